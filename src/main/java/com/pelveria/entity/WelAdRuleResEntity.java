package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 首页广告获取规则参数：返回结果
 */
public class WelAdRuleResEntity extends BaseResult {
}
