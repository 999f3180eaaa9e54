/*
 * Holds a reply carrying update details for two client platforms: andMsg and iosMsg each hold a
 * path, a name, an online version and a patch version. The two nested classes have identical
 * fields but are separate types, so a value of one cannot be assigned to the other. All values are
 * plain strings with unchecked getters and setters.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class FixedInfoResEntity extends BaseResult {
    /**
     * andMsg : {"path":"test","name":"test","onlineVer":"1.0.0","patchVer":"1.0.0"}
     * iosMsg : {"path":"test","name":"test","onlineVer":"1.0.0","patchVer":"1.0.0"}
     */

    private AndMsgEntity andMsg;
    /**
     * Either message stays null unless its setter is called, so check it before reading versions.
     */
    private IosMsgEntity iosMsg;

    public AndMsgEntity getAndMsg() {
        return andMsg;
    }

    public void setAndMsg(AndMsgEntity andMsg) {
        this.andMsg = andMsg;
    }

    public IosMsgEntity getIosMsg() {
        return iosMsg;
    }

    public void setIosMsg(IosMsgEntity iosMsg) {
        this.iosMsg = iosMsg;
    }

    public static class IosMsgEntity {
        /**
         * path : test
         * name : test
         * onlineVer : 1.0.0
         * patchVer : 1.0.0
         */

        private String path;
        private String name;
        /**
         * Versions such as "1.0.0" are Strings. compareTo orders them character by character, so
         * "1.10.0" comes before "1.9.0"; split on dots and compare the numbers instead.
         */
        private String onlineVer;
        private String patchVer;

        public String getOnlineVer() {
            return onlineVer;
        }

        public void setOnlineVer(String onlineVer) {
            this.onlineVer = onlineVer;
        }

        public String getPatchVer() {
            return patchVer;
        }

        public void setPatchVer(String patchVer) {
            this.patchVer = patchVer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the path text as stored; no joining with a base location happens here.
         */
        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Has the same four fields as IosMsgEntity. A change to one class is not carried over to the
     * other.
     */
    public static class AndMsgEntity {
        /**
         * path : test
         * name : test
         * onlineVer : 1.0.0
         * patchVer : 1.0.0
         */

        private String path;
        private String name;
        private String onlineVer;
        private String patchVer;

        public String getOnlineVer() {
            return onlineVer;
        }

        public void setOnlineVer(String onlineVer) {
            this.onlineVer = onlineVer;
        }

        public String getPatchVer() {
            return patchVer;
        }

        public void setPatchVer(String patchVer) {
            this.patchVer = patchVer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
