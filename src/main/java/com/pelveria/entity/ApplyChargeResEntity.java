package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * No fields are added, so the keys listed below are not mapped here.
 */
public class ApplyChargeResEntity extends BaseResult {
//   "energy_card": 10, // 每天充电次数
//   "energy_card": 30, // 每个月充电次数
//   "EnergyDesc":"" //额外说明
}
