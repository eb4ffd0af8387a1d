// Stand-in for the Qiniu upload SDK's AutoZone (the SDK itself, com.qiniu:qiniu-android-sdk, is
// served): every screen builds its UploadManager with no Configuration, so the upload host comes
// from the default zone, which the served AutoZone asks of the maker's fixed query host. This one
// takes the upload host from the setting qiniu.up.host ("host:port", e.g. the stand-in server on
// this machine) and else uses the SDK's own zone 0.
package com.qiniu.android.common;

/**
 * 默认的上传区域：上传域名取自设置 qiniu.up.host，没有设置时用华东区域（zone0）
 */
public final class AutoZone extends Zone {
    public static final AutoZone autoZone = new AutoZone();

    public AutoZone() {
    }

    /** 设置里的上传域名对应的区域 */
    private Zone zone() {
        String host = System.getProperty("qiniu.up.host");
        return host == null ? FixedZone.zone0 : new FixedZone(new String[]{host});
    }

    @Override
    public String upHost(String token, boolean useHttps, String frozenDomain) {
        return zone().upHost(token, useHttps, frozenDomain);
    }

    @Override
    public void preQuery(String token, QueryHandler complete) {
        zone().preQuery(token, complete);
    }

    @Override
    public boolean preQuery(String token) {
        return zone().preQuery(token);
    }

    @Override
    public void frozenDomain(String upHostUrl) {
        zone().frozenDomain(upHostUrl);
    }
}
