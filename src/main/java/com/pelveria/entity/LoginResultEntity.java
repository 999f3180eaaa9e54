/*
 * Holds a login reply: the outer class adds a result made of an access token and a UserInfoEntity
 * to what BaseResult carries. The outer toString calls the nested toString, which in turn appends
 * userInfo through its own toString.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class LoginResultEntity extends BaseResult {
    /**
     * result : {"accessToken":"...","userInfo":{...}}
     */

    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Printing this object also prints the access token text, since the nested toString includes
     * it. A null result prints as result=null.
     */
    @Override
    public String toString() {
        return "LoginResultEntity{" +
                "result=" + result +
                '}';
    }

    public static class ResultEntity {
        /**
         * accessToken : 登录令牌
         * userInfo : 用户信息
         */

        private String accessToken;
        private UserInfoEntity userInfo;

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setUserInfo(UserInfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "accessToken='" + accessToken + '\'' +
                    ", userInfo=" + userInfo +
                    '}';
        }
    }
}
