/*
 * Holds an ad-image reply as a list of imgurl and linkurl pairs, returned by getResult as the same
 * list object and null until something writes the field.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 广告模块获取图片地址：返回结果
 */
public class AdImageEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String imgurl;
        private String linkurl;

        public String getImgurl() {
            return imgurl;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
