/*
 * A modal loading dialog using the normal_dialog theme, with a spinning icon and a message.
 * onCreate inflates the layout and loads the animation; show() then starts the animation and
 * applies the stored text.
 */
package com.melveren.cloudpiano.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;

public class WaitDialog extends Dialog {
    private String contentString = "loading...";
    private ImageView icon;
    private TextView content;
    private Animation animation = null;
    private Context mContext;

    public WaitDialog(Context context) {
        super(context, R.style.normal_dialog);
        mContext = context;
    }

    private void initWidget() {
        icon = (ImageView) findViewById(R.id.dialog_wait_icon);
        content = (TextView) findViewById(R.id.dialog_wait_content);
    }

    private void init() {
        animation = AnimationUtils.loadAnimation(
                mContext, R.anim.loading_animation);
    }

    private void setAnimation() {
        icon.startAnimation(animation);
    }


    /**
     * Before the layout exists the text is only stored, and show() applies it later.
     */
    public void setContent(String text) {
        contentString = text;
        if (content != null) {
            content.setText(contentString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait);
        initWidget();
        init();
    }

    /**
     * Relies on onCreate having run during super.show(), so the icon, text view and animation
     * exist before they are used.
     */
    @Override
    public void show() {
        super.show();
        setAnimation();
        content.setText(contentString);
    }

}
