/*
 * Delivers the result of a balance query to the caller as one entity.
 */
package com.pelveria.interfaces;

import com.pelveria.entity.BalanceQueryResEntity;

/**
 * 查询余额回调
 */
public interface QueryBalanceCallback {
    void getBalance(BalanceQueryResEntity result);
}
