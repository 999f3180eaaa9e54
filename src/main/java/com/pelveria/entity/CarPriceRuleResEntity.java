package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 价格规则：返回结果
 */
public class CarPriceRuleResEntity extends BaseResult {
}
