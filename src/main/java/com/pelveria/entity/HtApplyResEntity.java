package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 合同申请：返回结果
 */
public class HtApplyResEntity extends BaseResult {
}
