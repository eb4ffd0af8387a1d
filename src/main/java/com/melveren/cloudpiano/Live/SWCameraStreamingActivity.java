/*
 * Software-encoding variant of AVStreamingActivity that takes the push url from Cache instead of
 * the intent extra. When no url is cached, it requests one and prepares publishing once the reply
 * arrives. Its startPublish runs from the base class's onCreate.
 */
package com.melveren.cloudpiano.Live;

import android.text.TextUtils;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;
import com.melveren.cloudpiano.Live.utils.Cache;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.HashMap;

/**
 * 摄像头推流（软编码）：用最近一次的推流地址，没有时先向服务器要一个。
 */
public class SWCameraStreamingActivity extends AVStreamingActivity {

    @Override
    protected AVCodecType getEncodingType() {
        return AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
    }

    @Override
    protected void startPublish() {
        String url = Cache.retrieveURL(this);
        // Without a cached url, preparation waits for the server reply in handleHttpMessage.
        if (TextUtils.isEmpty(url)) {
            // The request carries no parameters.
            HashMap params = new HashMap<String, String>();
            netHelper.postJsonRequest(NetConstant.getPublishUrl, params, NetConstant.GETPUBLISHURL);
        } else {
            preparePublish(url);
        }
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean is_RequestSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        try {
            if (is_RequestSuccess && NetConstant.RESULT_OK == replyCode) {
                if (NetConstant.GETPUBLISHURL == requestCode) {
                    if (baseBean.getJsonObject().getInt("code") == 0) {
                        String url = baseBean.getJsonObject().getString("url");
                        // Saved so that the next start of this screen skips the request.
                        Cache.saveURL(getApplication(), url);
                        preparePublish(url);
                    }
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
