/*
 * Response for a message list: each entry carries a title, time, content, template type, image
 * path, subtitle, status, audit fields and link data. Entries are Serializable and read-only
 * except audiStatus, whose setter lets a caller update an entry in place after loading. The result
 * list itself stays null if the response omits it.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 获取消息列表：返回结果
 */
public class MessageListResEntity extends BaseResult {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {

        private String msgTitle;
        private String createTime;
        private String msgContent;
        private String templateType;
        private String imgPath;
        private String subtitle;
        private String status;
        private String audiStatus;
        private String audiId;
        /**
         * linkType, cipherCode and linkURL are passed through as text, with no check that the URL
         * is well-formed.
         */
        private String linkType;
        private String cipherCode;
        private String linkURL;

        public String getMsgTitle() {
            return msgTitle;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getTemplateType() {
            return templateType;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getStatus() {
            return status;
        }

        public String getAudiStatus() {
            return audiStatus;
        }

        /**
         * The only mutator on an entry; it overwrites the loaded value, null included.
         */
        public void setAudiStatus(String audiStatus) {
            this.audiStatus = audiStatus;
        }

        public String getAudiId() {
            return audiId;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getCipherCode() {
            return cipherCode;
        }

        public String getLinkURL() {
            return linkURL;
        }
    }
}
