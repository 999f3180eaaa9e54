package com.pelveria.entity;

/**
 * 修改车辆状态：请求参数
 */
public class UpdateCarStatusEntity {
}
