/*
 * Adds nothing to BaseParamEntity; it only gives this request its own type.
 */
package com.pelveria.entity.carpool;

import com.pelveria.entity.BaseParamEntity;

public class CpBeGoodAtReqEntity extends BaseParamEntity {
}
