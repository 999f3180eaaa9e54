package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * No fields are added. In the sample, data true means bound and false means not bound.
 */
public class BindCardResEntity extends BaseResult {
//    {"result":1,"errMsg":"","data":  true 绑定成功，false 绑定失败}
}
