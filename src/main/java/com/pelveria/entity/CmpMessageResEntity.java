package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 获取消息数量：返回结果
 */
public class CmpMessageResEntity extends BaseResult {
}
