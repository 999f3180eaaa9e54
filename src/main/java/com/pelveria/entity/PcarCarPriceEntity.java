package com.pelveria.entity;

/**
 * 车型预估价格
 */
public class PcarCarPriceEntity {
}
