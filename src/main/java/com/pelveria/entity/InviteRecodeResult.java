/*
 * Holds a reply listing invitation records: the outer class adds a List of ResultEntity to what
 * BaseResult carries, one element per record. Each record holds the inviter and invitee details,
 * the invitation time, and the audit time, status and user. All record fields are Strings, with
 * getters and setters that store and return values unchanged.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

public class InviteRecodeResult extends BaseResult{

    /**
     * id : 149
     * invite_user_id :
     * invite_user_phone :
     * inviteed_user_phone :
     * inviteed_user_name :
     * invite_time : 01月24日 15:34
     * audi_time : null
     * audi_status : 0
     * audi_user : null
     * ent_id :
     */

    private List<ResultEntity> result;

    /**
     * Keeps the given list itself, so later changes to that list show through getResult. A null
     * list stays null and is distinct from an empty one.
     */
    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One invitation record; unset fields remain null.
     */
    public static class ResultEntity {
        /**
         * The id is numeric in the sample (149) but held as text, so sorting by id as a String
         * puts "1000" before "149".
         */
        private String id;
        private String invite_user_id;
        private String invite_user_phone;
        private String inviteed_user_phone;
        private String inviteed_user_name;
        /**
         * Preformatted display text such as "01月24日 15:34": month and day without a year, so it
         * cannot be turned back into a full date on its own.
         */
        private String invite_time;
        /**
         * Null in the sample, so readers must allow for null here and in audi_user.
         */
        private String audi_time;
        /**
         * A status code as text, "0" in the sample; compare it with equals.
         */
        private String audi_status;
        private String audi_user;
        private String ent_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setInvite_user_id(String invite_user_id) {
            this.invite_user_id = invite_user_id;
        }

        public void setInvite_user_phone(String invite_user_phone) {
            this.invite_user_phone = invite_user_phone;
        }

        public void setInviteed_user_phone(String inviteed_user_phone) {
            this.inviteed_user_phone = inviteed_user_phone;
        }

        public void setInviteed_user_name(String inviteed_user_name) {
            this.inviteed_user_name = inviteed_user_name;
        }

        public void setInvite_time(String invite_time) {
            this.invite_time = invite_time;
        }

        public void setAudi_time(String audi_time) {
            this.audi_time = audi_time;
        }

        public void setAudi_status(String audi_status) {
            this.audi_status = audi_status;
        }

        public void setAudi_user(String audi_user) {
            this.audi_user = audi_user;
        }

        public void setEnt_id(String ent_id) {
            this.ent_id = ent_id;
        }

        public String getId() {
            return id;
        }

        public String getInvite_user_id() {
            return invite_user_id;
        }

        public String getInvite_user_phone() {
            return invite_user_phone;
        }

        public String getInviteed_user_phone() {
            return inviteed_user_phone;
        }

        public String getInviteed_user_name() {
            return inviteed_user_name;
        }

        public String getInvite_time() {
            return invite_time;
        }

        public String getAudi_time() {
            return audi_time;
        }

        public String getAudi_status() {
            return audi_status;
        }

        public String getAudi_user() {
            return audi_user;
        }

        public String getEnt_id() {
            return ent_id;
        }
    }
}
