/*
 * Adds nothing to BaseResult; the comment shows the reply it models.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class AddPersonCarResEntity extends BaseResult {

//    {"result":1,"errMsg":"","data":true}
}
