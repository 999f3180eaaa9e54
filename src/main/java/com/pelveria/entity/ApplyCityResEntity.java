package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 申请城市：返回结果
 */
public class ApplyCityResEntity extends BaseResult {
}
