/*
 * Response for city location: a list of places, each with city, coordinates, display name,
 * address, city id and a hot flag. Unlike most result types here, the nested entry has setters for
 * every field except the hot flag, so callers can edit entries after loading. Entries are
 * Serializable, so they can be handed on whole.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 定位城市：返回结果
 */
public class LCityResEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        private String city;
        private String lat;
        private String lng;
        private String displayname;
        /**
         * Primitive, so it reads false when the response omits it; with no setter, only reflective
         * population can make it true.
         */
        private boolean hot;
        private String address;
        private String city_id;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public boolean isHot() {
            return hot;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }
    }
}
