/*
 * Holds a reply listing messages: the outer class adds a List of ResultEntity to what BaseResult
 * carries. Each element describes one message with its headline, content, send time, type, read
 * flag, and invitation and audit details. The element class has the same fields and types as
 * MessageListEntity, but the two are separate types and only MessageListEntity implements
 * Serializable. Moving data between them therefore means copying each field.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

public class MessageInfoResult extends BaseResult {

    /**
     * user_phone : null
     * id : 99
     * login_id :
     * news_headlines : 您接到一个配送订单
     * content_information_content : 配送-您接到一个订单,请及时配送。
     * sent_time : 12月29日 10:14
     * order_no :
     * message_type : 1
     * is_view : false
     * invite_user_id :
     * invite_user_phone :
     * inviteed_user_name :
     * audi_status : 3
     * audi_user : null
     */

    private List<ResultEntity> result;

    /**
     * Stores the list reference as given; getResult returns null rather than an empty list when
     * none was set.
     */
    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * The fields typed Object (user_phone and audi_user) hold values that were null in the sample;
     * check their runtime type before casting.
     */
    public static class ResultEntity {
        private Object user_phone;
        private String id;
        private String login_id;
        private String news_headlines;
        private String content_information_content;
        /**
         * Display text like "12月29日 10:14", with no year.
         */
        private String sent_time;
        private String order_no;
        /**
         * A type code as text, "1" in the sample for a delivery order notice.
         */
        private String message_type;
        /**
         * A primitive boolean, so an unset value reads as false, the same as an unread message. A
         * missing flag cannot be told apart.
         */
        private boolean is_view;
        private String invite_user_id;
        private String invite_user_phone;
        private String inviteed_user_name;
        /**
         * A status code as text, "3" in the sample; compare it with equals.
         */
        private String audi_status;
        private Object audi_user;

        public void setUser_phone(Object user_phone) {
            this.user_phone = user_phone;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogin_id(String login_id) {
            this.login_id = login_id;
        }

        public void setNews_headlines(String news_headlines) {
            this.news_headlines = news_headlines;
        }

        public void setContent_information_content(String content_information_content) {
            this.content_information_content = content_information_content;
        }

        public void setSent_time(String sent_time) {
            this.sent_time = sent_time;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public void setIs_view(boolean is_view) {
            this.is_view = is_view;
        }

        public void setInvite_user_id(String invite_user_id) {
            this.invite_user_id = invite_user_id;
        }

        public void setInvite_user_phone(String invite_user_phone) {
            this.invite_user_phone = invite_user_phone;
        }

        public void setInviteed_user_name(String inviteed_user_name) {
            this.inviteed_user_name = inviteed_user_name;
        }

        public void setAudi_status(String audi_status) {
            this.audi_status = audi_status;
        }

        public void setAudi_user(Object audi_user) {
            this.audi_user = audi_user;
        }

        public Object getUser_phone() {
            return user_phone;
        }

        public String getId() {
            return id;
        }

        public String getLogin_id() {
            return login_id;
        }

        public String getNews_headlines() {
            return news_headlines;
        }

        public String getContent_information_content() {
            return content_information_content;
        }

        public String getSent_time() {
            return sent_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getMessage_type() {
            return message_type;
        }

        /**
         * Returns false both for unread messages and when the value was never set.
         */
        public boolean getIs_view() {
            return is_view;
        }

        public String getInvite_user_id() {
            return invite_user_id;
        }

        public String getInvite_user_phone() {
            return invite_user_phone;
        }

        public String getInviteed_user_name() {
            return inviteed_user_name;
        }

        public String getAudi_status() {
            return audi_status;
        }

        /**
         * Returns an Object that was null in the sample, so callers test for null before casting.
         */
        public Object getAudi_user() {
            return audi_user;
        }
    }
}
