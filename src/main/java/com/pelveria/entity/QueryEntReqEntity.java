package com.pelveria.entity;

/**
 * Class 园区请求
 **/

public class QueryEntReqEntity extends BaseParamEntity {
}
