/*
 * Carpool personal info result nested three levels: the BaseResult holds result, which holds
 * userInfo, which holds the profile fields. No level is assigned in this class, so reading a field
 * means calling getResult().getUserInfo() and then the field getter, with a null check at each
 * step. The nested classes implement Serializable, and the profile holds only Strings, so it can
 * be passed on with Java serialization.
 */
package com.pelveria.entity.carpool;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;

/**
 * 使用拼车 获取个人信息接口：返回结果
 */
public class CpMineInfoResEntity extends BaseResult {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        private UserInfoEntity userInfo;

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        /**
         * This class shares its simple name with the top-level UserInfoEntity in
         * com.pelveria.entity, but it is a different type with different fields, so import the one
         * you mean.
         */
        public static class UserInfoEntity implements Serializable {

            private String userId;
            /**
             * Age is a String, so numeric comparisons need parsing first.
             */
            private String age;
            private String hometown;
            private String sex;
            private String nickname;
            private String constellation;
            private String signature;
            private String headportrait;
            private String applystatus;
            private String company;
            private String profession;
            /**
             * xchengNum, zqje and rated are kept as Strings, with no numeric conversion here.
             */
            private String xchengNum;
            private String zqje;
            private String rated;
            /**
             * goodareas is a single String here, not a list like the goodList in
             * CpBeGoodAtResEntity.
             */
            private String goodareas;

            public String getUserId() {
                return userId;
            }

            public String getAge() {
                return age;
            }

            public String getHometown() {
                return hometown;
            }

            public String getSex() {
                return sex;
            }

            public String getNickname() {
                return nickname;
            }

            public String getConstellation() {
                return constellation;
            }

            public String getSignature() {
                return signature;
            }

            public String getHeadportrait() {
                return headportrait;
            }

            public String getApplystatus() {
                return applystatus;
            }

            public String getCompany() {
                return company;
            }

            public String getProfession() {
                return profession;
            }

            public String getXchengNum() {
                return xchengNum;
            }

            public String getZqje() {
                return zqje;
            }

            public String getRated() {
                return rated;
            }

            public String getGoodareas() {
                return goodareas;
            }
        }
    }
}
