// Stand-in for the Qiniu Pili streaming SDK (not served): the publish profile.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 推流参数：推流地址须是 rtmp:// 地址
 */
public class StreamingProfile {
    private URI publishUrl;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url == null) {
            throw new URISyntaxException("", "publish url is empty");
        }
        URI uri = new URI(url);
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            throw new URISyntaxException(url, "not an rtmp:// address");
        }
        publishUrl = uri;
        return this;
    }

    URI getPublishUrl() {
        return publishUrl;
    }
}
