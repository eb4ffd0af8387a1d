/*
 * Response whose resultData carries ip, port and painoUserId. The reply code and message come from
 * GsonBaseBean.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 getTcpAddress 的返回：钢琴要连的服务器地址、端口和钢琴用户 id。
 */
public class GsonAddressBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String ip;
        /**
         * An int, so a missing port reads as 0.
         */
        private int port;
        /**
         * The field name is kept as painoUserId and must match the response key exactly.
         */
        private String painoUserId;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public String getPainoUserId() {
            return painoUserId;
        }
    }
}
