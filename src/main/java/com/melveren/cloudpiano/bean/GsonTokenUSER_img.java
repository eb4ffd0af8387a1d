/*
 * Holds the same kind of triple as the multi-file token response, but for one file only:
 * resultData carries a single token, path and visit-address value, all strings that are null until
 * set.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 postLogoToken / getFileUploadToken 的返回：一个文件的上传 token、存放路径（key）和访问地址前缀。
 */
public class GsonTokenUSER_img extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String token;
        private String path;
        private String visitUrl;

        public String getToken() {
            return token;
        }

        public String getPath() {
            return path;
        }

        public String getVisitUrl() {
            return visitUrl;
        }
    }
}
