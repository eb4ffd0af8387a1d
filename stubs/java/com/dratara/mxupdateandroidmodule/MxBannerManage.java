// Stand-in for the outside update/banner module (no registry serves it): fetches the banner images and links from the update server.
package com.dratara.mxupdateandroidmodule;

import android.content.Context;
import android.net.Uri;

import com.dratara.mxupdateandroidmodule.utils.Backbean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播数据：GET {update.url}/banner?id=轮播号，回答 {"list":[{"imageUrl":"图片地址","linkUrl":"链接"}, ...]}；
 * 在主线程把图片地址和链接按同样的顺序交给 Backbean（请求失败时两个列表都为空）。
 * 没有设置 update.url 时什么也不做。
 */
public class MxBannerManage {
    public MxBannerManage(Context context) {
        // 回调在主线程进行，不需要保存 context
    }

    public void update(String id, final Backbean backbean) {
        String base = MxServer.baseUrl();
        if (base == null) {
            return;
        }
        MxServer.getJson(base + "/banner?id=" + Uri.encode(id), new MxServer.JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                List<String> images = new ArrayList<>();
                List<String> links = new ArrayList<>();
                JSONArray list = json == null ? null : json.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            images.add(item.optString("imageUrl", ""));
                            links.add(item.optString("linkUrl", ""));
                        }
                    }
                }
                backbean.Callblackbean(images, links);
            }
        });
    }
}
