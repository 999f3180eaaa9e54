/*
 * Treats a BaseResult as successful only when its code equals "200".
 */
package com.pelveria.helper;

import cmp.com.common.entity.BaseResult;

public class SuccessHelper {

    public static boolean success(BaseResult baseResult) {
        return baseResult.getCode().equals("200");
    }
}
