/*
 * Address-suggestion response: a list of places, each with coordinates, address, city and display
 * name as strings. Entries have getters only and, unlike the LCityResEntity entries, are not
 * Serializable and carry no hot flag or city id.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 地址联想：返回结果
 */
public class OrderMapArrLianXiang extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String lat;
        private String lng;
        private String address;
        private String city;
        private String displayname;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getDisplayname() {
            return displayname;
        }
    }
}
