/*
 * Downloads a score image from the "music" extra and shows it in a LargeImageView, with a progress
 * dialog during the request. An unsuccessful HTTP response or a failed request instead reveals a
 * no-data panel with the no_qupu text. The request completes after onCreate returns, so the title
 * and enabled state are set before any image appears.
 */
package com.melveren.cloudpiano.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.view.largeimage.LargeImageView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.RetrofitUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicPuActivity extends ToolBarActivity {

    @BindView(R.id.iv_qupu)
    LargeImageView ivQupu;

    @BindView(R.id.iv_nodata)
    ImageView ivNodata;

    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;

    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;

    private String music;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu);
        ButterKnife.bind(this);
        music = getIntent().getStringExtra("music");
        showProgressDialog();
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // callbacks change views directly.
        RetrofitUtils.getInstance().downloadFile(music).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                stopProgressDialog();
                if (response.isSuccessful()) {
                    // decodeStream reads the whole body, and the body is closed right after
                    // decoding to release the connection; BitmapFactory returns null when the
                    // bytes are not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                    ivQupu.setImage(bitmap);
                } else {
                    rlNomsg.setVisibility(View.VISIBLE);
                    tvNomsg.setText(R.string.no_qupu);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stopProgressDialog();
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText(R.string.no_qupu);
            }
        });
        // Runs before either callback, while the request is still pending.
        ivQupu.setEnabled(true);
        setTopBar(getString(R.string.music_pu));
    }


}
