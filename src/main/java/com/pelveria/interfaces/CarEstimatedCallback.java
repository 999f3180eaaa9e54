/*
 * Receives estimate results, either as detailed estimate result entries or as a list of car type
 * entities.
 */
package com.pelveria.interfaces;

import com.pelveria.entity.CarTypeEntity;
import com.pelveria.entity.YdEstimatedEntity;

import java.util.List;

public interface CarEstimatedCallback {
    void estimatedPriceDetail(List<YdEstimatedEntity.ResultEntity> result);

    void estimatedPrice(List<CarTypeEntity> result);
}
