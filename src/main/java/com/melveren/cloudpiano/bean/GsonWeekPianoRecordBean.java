/*
 * resultData holds two separate weekly lists, one of practice-time entries and one of task
 * entries, each typed by its own entity class. Nothing ties their lengths or order together, so
 * read each list on its own.
 */
package com.melveren.cloudpiano.bean;

import com.melveren.cloudpiano.entity.PianoWeekListBean;
import com.melveren.cloudpiano.entity.TaskWeekListBean;

import java.util.List;

/**
 * 接口 getWeekPracticeOrTask 的返回：一周的练琴时长和任务。
 */
public class GsonWeekPianoRecordBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<PianoWeekListBean> pianoWeekList;
        private List<TaskWeekListBean> taskWeekList;

        public List<PianoWeekListBean> getPianoWeekList() {
            return pianoWeekList;
        }

        public List<TaskWeekListBean> getTaskWeekList() {
            return taskWeekList;
        }
    }
}
