/*
 * Renders a feed of works in a ListView, each row showing the author, counts, title, description,
 * cover and a MIDI marker, and handles avatar, play, comment, like and share taps. Rows are reused
 * through a ViewHolder held in the view tag. Binding the last row asks the registered CallBack for
 * more data, which the owner supplies through setList. A like tap animates the checkbox, checks
 * the network and the login, then calls the like endpoint and posts an EventBus event on success.
 * A share tap sends a link built from two fixed halves around the work id and reports the share to
 * the server when it succeeds.
 */
package com.melveren.cloudpiano.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ShareUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleWorksAdapter extends BaseAdapter {
    /**
     * Null is allowed and counts as an empty list.
     */
    private List<WorksBean> list;
    private DisplayImageOptions options;
    private Activity context;
    private CallBack callBack;

    /**
     * Stores the given list itself, not a copy, and redraws. Later changes to that list show on
     * the next redraw.
     */
    public void setList(List<WorksBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Paging hook: getMore fires whenever the last row is bound.
     */
    public interface CallBack {
        void getMore();
    }

    /**
     * The share link is shareUrl1, then the work id, then shareUrl2.
     */
    private String shareUrl1 = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3a%2f%2fwww.piano-share.example%2fyp-web%2fi%2fwk%2fwork%2f%2f";
    private String shareUrl2 = "&response_type=code&scope=snsapi_base&state=11#wechat_redirect";
    /**
     * When true, tapping an avatar does nothing instead of opening the author's page.
     */
    public boolean ismine = false;

    public CircleWorksAdapter(Activity context, List<WorksBean> list) {
        this.context = context;
        this.list = list;
        // Cover options shared by all rows: one placeholder for loading, empty and failed URLs,
        // caching in memory and on disk, and RGB_565 bitmaps, which take two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.fail_chang) // resource or drawable
                .showImageForEmptyUri(R.mipmap.fail_chang) // resource or drawable
                .showImageOnFail(R.mipmap.fail_chang) // resource or drawable
                .resetViewBeforeLoading(false) // default
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding the last row asks for more data. For example, with 10 items, binding position 9
        // calls getMore. The ListView can bind that row again, so getMore may run more than once
        // for one page and the callback has to tolerate repeats.
        if (position == getCount() - 1) {
            if (callBack != null)
                callBack.getMore();
        } else if (position > getCount() - 1) {
            // A position past the end returns the recycled view untouched.
            return convertView;
        }
        final ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so it is not attached while it is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WorksBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getHeadpic(), holder.ivToux, ImageLoadoptions.getHeadOptions());
        holder.ivToux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ismine) {
                    Intent intent = new Intent(context, OtherMainActivity.class);
                    intent.putExtra("uid", bean.getUserId());
                    context.startActivity(intent);
                }
            }
        });
        // The like and comment counts set here are replaced further down by a label when they are
        // zero.
        holder.darenzhi.setText(bean.getHeatAmount() + "");
        holder.tv_circle_comment.setText(bean.getCommentAmount() + "");
        holder.tv_circle_like.setText(bean.getLikeAmount() + "");
        holder.tv_circle_transpond.setText(bean.getShareAmount() + "");
        holder.tvUserName.setText(bean.getUserName());
        String time = bean.getCreateTime();
        String timeStr = "";
        // A null or blank time shows as empty, and any other time is shown trimmed.
        if (time == null || "".equals(time.trim())) {
            timeStr = "";
        } else {
            timeStr = time.trim();
        }
        if (TextUtils.isEmpty(bean.getMidiPath())) {
            holder.tv_circle_mid.setVisibility(View.GONE);
        } else {
            holder.tv_circle_mid.setVisibility(View.VISIBLE);
        }
        holder.tvTime.setText(timeStr);
        holder.tvSongDsc.setText(bean.getContent());
        holder.tvSongName.setText(bean.getTitle());
        holder.tvPlayCount.setText(bean.getPlayAmount() + context.getString(R.string.play_times));
        // The like box is checked only when isLike is exactly "1".
        holder.tv_circle_like.setChecked("1".equals(bean.getIsLike()));
        // A count of zero shows a label instead of the number. For example 0 likes shows thumbs_up
        // and 3 likes shows "3". Comments follow the same rule with the commet label.
        if (bean.getLikeAmount() > 0) {
            holder.tv_circle_like.setText("" + bean.getLikeAmount());
        } else {
            holder.tv_circle_like.setText(R.string.thumbs_up);
        }
        if (bean.getCommentAmount() > 0) {
            holder.tv_circle_comment.setText("" + bean.getCommentAmount());
        } else {
            holder.tv_circle_comment.setText(R.string.commet);
        }
        ImageLoader.getInstance().displayImage(bean.getVideoCover(), holder.ivBackground, options);
        // One listener serves all four targets and branches on the tapped view's id, so these
        // cases must match the ids resolved in ViewHolder.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_circle_play:
                    case R.id.tv_circle_comment:
                        // Both the play area and the comment count open the detail screen with the
                        // work id and a fixed usertype extra.
                        Intent intent = new Intent(context, WoksDetailsActivity.class);
                        intent.putExtra("usertype", "音乐圈");
                        intent.putExtra("workId", bean.getId());
                        context.startActivity(intent);
                        break;
                    case R.id.tv_circle_transpond:
                        share(bean);
                        break;
                    case R.id.tv_circle_like:
                        // The box is checked before the network and login checks. Without a
                        // network it returns to the work's liked state. Without a login it is
                        // unchecked again before the login screen opens.
                        holder.tv_circle_like.setChecked(true);
                        if (!NetHelper.isNetWorkAvailable(context)) {
                            holder.tv_circle_like.setChecked("1".equals(bean.getIsLike()));
                            ToastUtil.showNoNetToast(context);
                            return;
                        }
                        // The bounce runs before the login check, so it plays even when the user
                        // is not logged in.
                        togetherRun(holder.tv_circle_like);
                        // An empty uid means no login. The box is unchecked, the login screen
                        // opens and no request is sent.
                        if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
                            Intent intent1 = new Intent(context, CodeLoginActivity.class);
                            holder.tv_circle_like.setChecked(false);
                            context.startActivity(intent1);

                        } else {
                            RetrofitUtils.getInstance().getGood(MyApplication.newInstance().getUid(),
                                    bean.getId()).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Only an HTTP 200 body is parsed. A replyCode of 0 means
                                    // success, and any other code shows replyMsg. Parse errors are
                                    // only printed. Request failure restores the box and shows a
                                    // toast.
                                    if (response.code() == 200) {
                                        try {
                                            String result = response.body().string();
                                            Log.e("aaa", "result" + result);
                                            JSONObject jsonObject = new JSONObject(result);
                                            int replyCode = jsonObject.optInt("replyCode");
                                            String replyMsg = jsonObject.optString("replyMsg");
                                            if (replyCode == 0) {
                                                ToastUtil.showToast(context, context.getString(R.string.like_success));
                                                // Posts a plain String event, which reaches
                                                // subscribers that take String events.
                                                EventBus.getDefault().post("点赞");
                                            } else {
                                                ToastUtil.showToast(context, replyMsg);

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // A failed request returns the box to the work's stored liked
                                    // state.
                                    holder.tv_circle_like.setChecked("1".equals(bean.getIsLike()));
                                    ToastUtil.showNoNetToast(context);
                                }
                            });

                        }
                        break;
                }
            }
        };
        holder.ll_like.setOnClickListener(listener);
        holder.ll_comment.setOnClickListener(listener);
        holder.rl_circle_play.setOnClickListener(listener);
        holder.ll_transpond.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Shrinks the view to 80% and back on both axes at once, over 600 ms at a constant speed. It
     * is the feedback for a like tap.
     */
    public void togetherRun(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    /**
     * Holds a row's views so that reused rows skip findViewById.
     */
    class ViewHolder {
        private CircleImageView ivToux;
        private ImageView tv_circle_mid;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvSongDsc;
        private ImageView ivBackground;
        private TextView tvSongName;
        private CheckBox tv_circle_like;
        private TextView tv_circle_comment;
        private TextView tv_circle_transpond;
        private TextView tvPlayCount;
        private View rl_circle_play;
        private View ll_like;
        private View ll_comment;
        private View ll_transpond;
        private TextView darenzhi;

        public ViewHolder(View view) {
            ivToux = (CircleImageView) view.findViewById(R.id.iv_circle_toux);
            tv_circle_mid = (ImageView) view.findViewById(R.id.tv_circle_mid);
            tvUserName = (TextView) view.findViewById(R.id.tv_circle_username);
            tvTime = (TextView) view.findViewById(R.id.tv_circle_time);
            tvSongDsc = (TextView) view.findViewById(R.id.tv_circle_desc);
            ivBackground = (ImageView) view.findViewById(R.id.iv_circle_bg);
            tvSongName = (TextView) view.findViewById(R.id.tv_circle_songname);
            tv_circle_like = (CheckBox) view.findViewById(R.id.tv_circle_like);
            tv_circle_comment = (TextView) view.findViewById(R.id.tv_circle_comment);
            tv_circle_transpond = (TextView) view.findViewById(R.id.tv_circle_transpond);
            tvPlayCount = (TextView) view.findViewById(R.id.tv_circle_count);
            rl_circle_play = view.findViewById(R.id.rl_circle_play);
            // ll_like, ll_comment and ll_transpond resolve the same ids as the like box, the
            // comment text and the share text, so those are the views that get the click listener.
            ll_like = view.findViewById(R.id.tv_circle_like);
            ll_comment = view.findViewById(R.id.tv_circle_comment);
            ll_transpond = view.findViewById(R.id.tv_circle_transpond);
            darenzhi = (TextView) view.findViewById(R.id.darenzhi);


        }
    }

    /**
     * The share text falls back to the title when the content is empty. The share title is the
     * author's name followed by a fixed phrase.
     */
    private void share(final WorksBean bean) {
        String shareStr = "";
        if (TextUtils.isEmpty(bean.getContent())) {
            shareStr = bean.getTitle();
        } else {
            shareStr = bean.getContent();
        }
        ShareUtils.share(context, shareUrl1 + bean.getId() + shareUrl2, bean.getUserName()+"用一品钢琴演奏了一曲，好听到无限循环", bean.getVideoCover(), shareStr, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a successful share is toasted and reported to the server with the current
                // uid and the work id. The server's reply is ignored, and error and cancel do
                // nothing.
                ToastUtil.showToast(context, "分享成功");
                RetrofitUtils.getInstance().doWorksShare(MyApplication.newInstance().getUid(), bean.getId()).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {

                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }
}
