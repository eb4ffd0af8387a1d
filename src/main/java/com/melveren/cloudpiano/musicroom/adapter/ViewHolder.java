/*
 * ButterKnife binds the avatar, name and id views of one search-result row once, at construction.
 * SeachBoxAdapter keeps it in that row's tag.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.cloudpiano.R;

/**
 * 搜索用户结果的一行：头像、昵称、id
 */
public class ViewHolder {
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvId)
    TextView tvId;

    ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
