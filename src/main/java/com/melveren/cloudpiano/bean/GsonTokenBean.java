/*
 * Bundles upload credentials for three kinds of file under one resultData, with the same triple of
 * path, token and visit URL for each kind. The three triples are independent: nothing here ties
 * them together or checks one against another, so an upload should use the fields of its own kind
 * only.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 postToken 的返回：上传 midi、图片、视频用的七牛路径、token 和访问地址。
 */
public class GsonTokenBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Midi triple: the path, token and visit URL belong together.
         */
        private String midiPath;
        private String midiToken;
        private String midiVisitUrl;
        /**
         * Image triple, kept apart from the midi and video fields.
         */
        private String imagePath;
        private String imageToken;
        private String imageVisitUrl;
        /**
         * Video triple, kept apart from the midi and image fields.
         */
        private String videoPath;
        private String videoToken;
        private String videoVisitUrl;

        public String getMidiPath() {
            return midiPath;
        }

        public String getMidiToken() {
            return midiToken;
        }

        public String getMidiVisitUrl() {
            return midiVisitUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getImageToken() {
            return imageToken;
        }

        public String getImageVisitUrl() {
            return imageVisitUrl;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getVideoToken() {
            return videoToken;
        }

        public String getVideoVisitUrl() {
            return videoVisitUrl;
        }
    }
}
