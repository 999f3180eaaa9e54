package com.pelveria.entity;

/**
 * 车型资源基类
 */
public class PcarCarResource {
}
