package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 注册：返回结果
 */
public class VerifySmsCodeResEntity extends BaseResult {
}
