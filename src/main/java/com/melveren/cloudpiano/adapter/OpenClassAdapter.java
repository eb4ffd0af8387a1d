/*
 * Binds open-class works into recycler rows: branch logo, optional MIDI marker, texts, play, like
 * and comment counts, a cover image and a colored audit-status badge. One click listener per row
 * handles all four actions. The play area and comment open the work's detail screen. The like view
 * sends a like request whose reply is parsed as JSON. The forward view shares a link built from
 * the work id. The row count comes from the adapter's own `datas` list, so `setDatas` and the
 * constructor keep it the same list the base class binds from.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MusicClassDetailActivity;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ShareUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenClassAdapter extends CommonRecyclerAdapter<OpenClassBean> {

    /**
     * This Activity is used for strings, toasts, starting the detail screen and sharing.
     */
    private Activity mContext;
    /**
     * `getItemCount` reads this list, so it must stay the list the base class binds rows from.
     */
    private List<OpenClassBean> datas = new ArrayList<>();
    /**
     * Labels indexed by audit status 0 to 3. The index matches the same position in `statuscolor`
     * and `statustxtcolor`.
     */
    private String[] status;
    /**
     * The share link is this prefix, then the work id, then `shareUrl2`. See `share`.
     */
    private String shareUrl1 = "https://open.weixin.qq.com/connect/oauth2/authorize?appid="
            + "YOUR_WECHAT_APP_ID" + "&redirect_uri=http%3a%2f%2fwww.pianoshare.example%2fyp-web%2fi%2fwk%2fwork%2f%2f";
    private String shareUrl2 = "&response_type=code&scope=snsapi_base&state=11#wechat_redirect";
    /**
     * Badge background per audit status. Only index 2, check passed, uses a different color from
     * the rest.
     */
    private int[] statuscolor = {Color.parseColor("#dbac66"),
            Color.parseColor("#dbac66"),
            Color.parseColor("#668ddb")
            , Color.parseColor("#dbac66")};
    /**
     * Badge text color per audit status: white on index 2 and black on the others.
     */
    private int[] statustxtcolor = {Color.parseColor("#000000"),
            Color.parseColor("#000000"),
            Color.parseColor("#FFFFFF")
            , Color.parseColor("#000000")};

    public OpenClassAdapter(Activity context, List data, int layoutId) {
        super(context, data, layoutId);
        mContext = context;
        datas = data;
        // The order here fixes what each status value shows. 0 is not submitted, 1 is not applied,
        // 2 is check passed and 3 is check not passed.
        status = new String[]{mContext.getString(R.string.not_submit),
                mContext.getString(R.string.not_apply),
                mContext.getString(R.string.check_pass), mContext.getString(R.string.check_not_pass)};

    }

    /**
     * Row count comes from datas and rows are bound from mData, so both take the new list.
     */
    public void setDatas(List data) {
        datas = data;
        mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final OpenClassBean bean) {
        // A logo loads only when its URL is non-empty. Otherwise any pending load on this recycled
        // view is cancelled first, so an image requested for its previous bean cannot replace the
        // default head.
        if (bean.getBranchLogo() != null && !"".equals(bean.getBranchLogo())) {
            holder.setImageByUrl(R.id.iv_circle_toux,
                    new ViewHolder.HolderImageLoader(bean.getBranchLogo()) {
                        @Override
                        public void displayImage(Context context, ImageView imageView, String imageUrl) {
                            ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoadoptions.getfangOptions());
                        }
                    });
        } else {
            ImageLoader.getInstance().cancelDisplayTask((ImageView) holder.getView(R.id.iv_circle_toux));
            ((ImageView) holder.getView(R.id.iv_circle_toux)).setImageResource(R.drawable.headsculpture_default);
        }
        // The MIDI marker appears only when the work has a MIDI path. It is hidden again for
        // recycled rows that lack one.
        if (TextUtils.isEmpty(bean.getMidiPath())) {
            holder.setViewVisibility(R.id.tv_circle_mid, View.GONE);
        } else {
            holder.setViewVisibility(R.id.tv_circle_mid, View.VISIBLE);
        }
        holder.setText(R.id.tv_circle_username, "" + bean.getBranchName());
        // A null or blank create time shows as empty text. Otherwise it is shown trimmed.
        String createTime = bean.getCreateTime() != null && !"".equals(bean.getCreateTime().trim()) ? bean.getCreateTime().trim() : "";
        holder.setText(R.id.tv_circle_time, createTime);
        holder.setText(R.id.tv_circle_desc, "" + bean.getContent());
        holder.setText(R.id.tv_circle_songname, "" + bean.getTitle());
        // The play count is followed by a localized suffix, for example 42 and then the "play
        // times" label.
        holder.setText(R.id.tv_circle_count, bean.getPlayAmount() + mContext.getString(R.string.play_times));
        int status = bean.getAuditStatus();
        // Values above 3 are clamped to 3 so the lookup stays inside the four-entry arrays. A
        // status of 7 therefore shows the check-not-pass badge.
        status = status > 3 ? 3 : status;

        holder.setViewVisibility(R.id.public_class_status, View.VISIBLE);
        holder.setText(R.id.public_class_status, this.status[status]);
        ((TextView) holder.getView(R.id.public_class_status)).setTextColor(statustxtcolor[status]);
        holder.getView(R.id.public_class_status).setBackgroundColor(statuscolor[status]);

        // A count of zero shows the action word instead of a number. The comment count below does
        // the same.
        if (bean.getLikeAmount() > 0) {
            holder.setText(R.id.tv_circle_like, "" + bean.getLikeAmount());
        } else {
            holder.setText(R.id.tv_circle_like, mContext.getString(R.string.thumbs_up));
        }
        if (bean.getCommentAmount() > 0) {
            holder.setText(R.id.tv_circle_comment, "" + bean.getCommentAmount());
        } else {
            holder.setText(R.id.tv_circle_comment, mContext.getString(R.string.commet));
        }

        // Same pattern as the logo. A missing cover cancels any pending load and shows the
        // placeholder image.
        if (bean.getVideoCover() != null && !"".equals(bean.getVideoCover())) {
            holder.setImageByUrl(R.id.iv_circle_bg, new ViewHolder.HolderImageLoader(bean.getVideoCover()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String imageUrl) {
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoadoptions.getfangOptions());
                }
            });
        } else {
            ImageLoader.getInstance().cancelDisplayTask((ImageView) holder.getView(R.id.iv_circle_bg));
            ((ImageView) holder.getView(R.id.iv_circle_bg)).setImageResource(R.drawable.ph_image);
        }
        // One listener is shared by four views and branches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the play area and the comment view open the detail screen for this work id.
                // The return keeps the switch below from running.
                if (view.getId() == R.id.rl_circle_play ||
                        view.getId() == R.id.tv_circle_comment) {

                    Intent intent = new Intent(mContext, MusicClassDetailActivity.class);
                    intent.putExtra("workId", bean.getId());
                    intent.putExtra("name", mContext.getString(R.string.openclass_msg));
                    mContext.startActivity(intent);
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_circle_like:
                        // Sends the current user's uid and the work id. The reply arrives
                        // asynchronously in the callback below.
                        RetrofitUtils.getInstance().getGood(MyApplication.newInstance().getUid()
                                , bean.getId()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Only HTTP 200 is parsed. Other codes produce no message; a
                                // network failure puts the box back and shows a toast.
                                if (response.code() == 200) {
                                    try {
                                        String result = response.body().string();
                                        Log.e("aaa", "result" + result);
                                        JSONObject json = new JSONObject(result);
                                        int replyCode = json.optInt("replyCode");
                                        String replyMsg = json.optString("replyMsg");
                                        // A replyCode of 0 means the like succeeded. It shows a
                                        // toast and posts an empty BusEvent on the default bus so
                                        // subscribers can react. Any other code shows the server's
                                        // replyMsg.
                                        if (replyCode == 0) {
                                            ToastUtil.showToast(mContext, mContext.getString(R.string.like_success));
                                            EventBus.getDefault().post(new BusEvent());
                                        } else {
                                            ToastUtil.showToast(mContext, replyMsg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ((CheckBox) view).toggle();
                                ToastUtil.showNoNetToast(mContext);
                            }
                        });
                        break;
                    case R.id.tv_circle_transpond:
                        share(bean);
                        break;
                }
            }
        };
        // The listener is reassigned on every bind so that a recycled row acts on the bean it
        // currently shows.
        holder.getView(R.id.tv_circle_like).setOnClickListener(listener);
        holder.getView(R.id.tv_circle_comment).setOnClickListener(listener);
        holder.getView(R.id.rl_circle_play).setOnClickListener(listener);
        holder.getView(R.id.tv_circle_transpond).setOnClickListener(listener);
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Shares the work link with a title made of the author plus a localized suffix, along with the
     * video cover and the work title.
     */
    private void share(OpenClassBean bean) {
        ShareUtils.share(mContext, shareUrl1 + bean.getId() + shareUrl2,
                bean.getAuthor() + mContext.getString(R.string.his_openclass), bean.getVideoCover(), bean.getTitle());
    }
}
