/*
 * Result type that adds no fields, carrying only what it inherits from BaseResult.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class PushLocationResEntity extends BaseResult {

    // 无结果
}
