/*
 * Receives the list of car types once they have been fetched.
 */
package com.pelveria.interfaces;

import com.pelveria.entity.YdCarTypeEntity;

import java.util.List;

/**
 * 获取车型回调
 */
public interface CarTypeCallback {
    public void carType(List<YdCarTypeEntity> result);
}
