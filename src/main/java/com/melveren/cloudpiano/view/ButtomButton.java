/*
 * A bottom tab item that inflates an icon, a label and an underline from a layout and switches
 * them between a highlighted red style and a normal black one. setText stores the label as the tab
 * key. setTextColor compares that key with three string resources to choose the icon, and any
 * other label gets the person icon.
 */
package com.melveren.cloudpiano.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.cloudpiano.R;

public class ButtomButton extends RelativeLayout {
    private ImageView ivTabMusichall;
    private TextView tvTabMusichall;
    private View TabMusichallHX;
    /**
     * Holds the last text passed to setText; setTextColor calls equals on it, so setText must come
     * first or a NullPointerException is thrown.
     */
    String Tag;

    public ButtomButton(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ButtomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ButtomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ButtomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor, the one used for XML inflation, inflates the
        // children; with the other constructors the child view fields stay null.
        iniUI(context);
    }

    private void iniUI(Context context) {
        // attachToRoot true places the layout's views directly under this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_buttom_button, this, true);
        ivTabMusichall = (ImageView) findViewById(R.id.iv_tab_musichall);
        tvTabMusichall = (TextView) findViewById(R.id.tv_tab_musichall);
        TabMusichallHX = findViewById(R.id.iv_musichall_henxian);
    }


    public void setTextColor(String textColor) {
        // Any value other than exactly "red", including other letter cases, takes the normal
        // branch; a null argument throws.
        if (textColor.equals("red")) {
            tvTabMusichall.setTextColor(getResources().getColor(R.color.tab_color_red));
            TabMusichallHX.setBackgroundColor(getResources().getColor(R.color.background_login));


            // The key is matched against string resources, so the tab text has to come from these
            // same resources for its icon to be picked.
            if (Tag.equals(getResources().getString(R.string.music_hall))) {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tab_musichall_h));
            } else if (Tag.equals(getResources().getString(R.string.music_hub))) {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tab_square_h));
            } else if (Tag.equals(getResources().getString(R.string.music_room))) {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.piano_classroom_click));
            } else {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tab_person_h));
            }
        } else {
            tvTabMusichall.setTextColor(getResources().getColor(R.color.tab_color_black));
            TabMusichallHX.setBackgroundColor(getResources().getColor(R.color.white));

            if (Tag.equals(getResources().getString(R.string.music_hall))) {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tab_musichall));
            } else if (Tag.equals(getResources().getString(R.string.music_hub))) {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tab_square));
            } else if (Tag.equals(getResources().getString(R.string.music_room))) {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.piano_classroom));
            } else {
                ivTabMusichall.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tab_person));
            }
        }
    }

    public void setText(String text) {
        Tag = text;
        tvTabMusichall.setText(text);
    }

}
