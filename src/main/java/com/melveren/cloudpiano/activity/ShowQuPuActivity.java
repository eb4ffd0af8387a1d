/*
 * Displays one image filling the screen, loaded through Universal Image Loader from the string in
 * the "jobCover" extra. A tap anywhere on the image closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

public class ShowQuPuActivity extends BaseActivity{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with at least one extra, normally jobCover.
        String jobCover = getIntent().getExtras().getString("jobCover");
		imageView.setLayoutParams(layoutParams);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The ImageView becomes the content before loading starts. displayImage fills it
		// asynchronously with the options from getfangOptions.
		setContentView(imageView);
		ImageLoader
				.getInstance()
				.displayImage(jobCover, imageView,
                        ImageLoadoptions.getfangOptions());
	}
}
