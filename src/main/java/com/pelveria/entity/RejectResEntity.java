/*
 * Rejection reason result: a single nested object, not a list, that holds the note text.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

/**
 * 查询拒绝原因：返回结果
 */
public class RejectResEntity extends BaseResult {

    /**
     * Nothing here assigns it, so check getResult() for null before calling getNote.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String note;

        public String getNote() {
            return note;
        }
    }
}
