/*
 * Pairs one page of MessageBean entries with an overall message count under resultData.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getMessageList 的返回：消息分页列表和消息总数。
 */
public class GsonMsgBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * An int, so it reads 0 rather than null when unset.
         */
        private int total;
        private List<MessageBean> list;

        public int getTotal() {
            return total;
        }

        public List<MessageBean> getList() {
            return list;
        }
    }
}
