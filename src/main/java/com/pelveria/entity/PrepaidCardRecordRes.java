/*
 * Spending-record response: one result object holding a list of records, each with amount, date,
 * time and type name. A record is reached through getResult().getList(), and both calls may return
 * null. Date and time come as separate strings, so callers join them if they need one timestamp.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * 查询消费记录：返回结果
 */
public class PrepaidCardRecordRes extends BaseResult {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String amount;
            private String date;
            private String time;
            private String typeName;

            public String getAmount() {
                return amount;
            }

            public String getDate() {
                return date;
            }

            public String getTime() {
                return time;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
