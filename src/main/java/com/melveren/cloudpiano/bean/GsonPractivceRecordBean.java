/*
 * Wraps one day's PracticeListBean entries under resultData; the field is named practiceList
 * rather than list as in the paged beans, and it is null until set.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.PracticeListBean;

import java.util.List;

/**
 * 接口 getDayPractice 的返回：一天的练琴记录。
 */
public class GsonPractivceRecordBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<PracticeListBean> practiceList;

        public List<PracticeListBean> getPracticeList() {
            return practiceList;
        }
    }
}
