/*
 * Assembles the music-class home page under one resultData: time values and flags, all kept as
 * strings, plus three lists of course, open-class and grant entries. OpenClassBean is the same
 * element type used by the open-class list response.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 postMusicClass 的返回：音乐课堂首页。时间都是分钟数的文本；grantLock、isBind 为 "1" 表示锁定、已绑定。
 */
public class GsonYSKTBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Compare it with "1".equals(...), so a null flag gives false instead of throwing; the
         * same applies to isBind.
         */
        private String grantLock;
        /**
         * Text, not an int: for example "90" must be parsed to 90 before it is added to weekTime,
         * or the two strings would be joined as text.
         */
        private String learnTime;
        private String currentTime;
        private String weekTime;
        private String isBind;
        private List<MusicMasterClass> classList;
        private List<OpenClassBean> openClassList;
        private List<GrantListBean> grantList;

        public String getGrantLock() {
            return grantLock;
        }

        public String getLearnTime() {
            return learnTime;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getWeekTime() {
            return weekTime;
        }

        public String getIsBind() {
            return isBind;
        }

        public List<MusicMasterClass> getClassList() {
            return classList;
        }

        public List<OpenClassBean> getOpenClassList() {
            return openClassList;
        }

        public List<GrantListBean> getGrantList() {
            return grantList;
        }
    }
}
