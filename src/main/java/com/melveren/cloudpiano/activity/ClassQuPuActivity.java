/*
 * Downloads the image at the music item's cover address and shows it in a LargeImageView. The
 * right button is hidden for students. For others it asks for confirmation, then posts the
 * MusicListBean on the default EventBus and closes. This screen does not remove the item itself;
 * subscribers to that event handle the removal.
 */
package com.melveren.cloudpiano.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassQuPuActivity extends BaseActivity {
    @BindView(R.id.iv_qupu)
    LargeImageView ivQupu;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private MusicListBean music;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_qupu);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.music_pu);
        // Students never see the delete button; its text is still set below, but that has no
        // visible effect while it is hidden.
        if(application.isStudent()){
            tvRight.setVisibility(View.GONE);
        }
        tvRight.setText(R.string.delete);
        music = (MusicListBean) getIntent().getSerializableExtra("data");
        showProgressDialog();
        // The request is asynchronous, so the image appears only after onResponse. The progress
        // dialog is stopped on success, on an unsuccessful status and on failure alike.
        RetrofitUtils.getInstance().downloadFile(music.getCover())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        stopProgressDialog();
                        if(response.isSuccessful()){
                            // The body stream is read completely before close; closing first would
                            // leave nothing to decode.
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                            response.body().close();
                            //读出来的图片自动显示到了imageview
                            ivQupu.setImage(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        stopProgressDialog();
                    }
                });
        // Runs right after the request is queued, before the image has arrived.
        ivQupu.setEnabled(true);
    }



    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        DialogUtils utils = new DialogUtils(mContext);
        utils.showDialog(mContext, "是否删该曲谱");
        utils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                // The whole MusicListBean is posted, so subscribers can tell which item to drop.
                EventBus.getDefault().post(music);
                finish();
            }
        });
    }
}
