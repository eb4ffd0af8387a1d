/*
 * Builds the frame that ToolBarActivity installs as its content: a FrameLayout holding, in order,
 * a black divider, the caller's inflated layout pushed down by a top margin, and the toolbar
 * layout. The toolbar is inflated last, so it draws above both. Constructor order matters because
 * the frame must exist before views are added, and the toolbar must follow the user view to stay
 * on top. The margin is the action bar height plus the status bar height on API 19+, except in the
 * two excluded activities. hideToolBar and showToolBar later rewrite only that margin.
 */
package com.melveren.cloudpiano.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.ScreenUtil;

public class ToolBarHelper {

        private FrameLayout mContentView;
        private View mUserView;

        /**
         * Only index 0, the overlay flag, is read, in initUserView.
         */
        private static int[] ATTRS = {R.attr.windowActionBarOverlay,
                R.attr.actionBarSize};

        private Toolbar mToolBar;
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * The context must be an Activity, because the margin code casts it to read the component
         * class name.
         */
        public ToolBarHelper(Context context, int layoutId) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            initContentView();
            initUserView(layoutId);
            initToolBar();
        }

        private void initContentView() {
            mContentView = new FrameLayout(mContext);
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContentView.setLayoutParams(mParams);

        }


        /**
         * Leaves room only for the status bar, so the user view moves up under the toolbar; the
         * toolbar view itself keeps its visibility.
         */
        public void hideToolBar() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = ScreenUtil.getStatusBarHeight(mContext);
            mUserView.setLayoutParams(params);
            mContentView.requestLayout();
        }

        public void showToolBar() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // getDimension returns pixels, and the int cast truncates any fraction.
            int topMargin = (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);

            String clzName = ((Activity) mContext).getComponentName().getClassName();
            if (!"com.melveren.cloudpiano.activity.WoksDetailsActivity".equals(clzName) && !"com.pili.pldroid.playerdemo.WorkDetailActivity".equals(clzName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    topMargin += ScreenUtil.getStatusBarHeight(mContext);
                }
            }

            params.topMargin = topMargin;

            mUserView.setLayoutParams(params);
            mContentView.requestLayout();
        }


        private void initToolBar() {
            mInflater.inflate(R.layout.toolbar, mContentView);
            mToolBar = (Toolbar) mContentView.findViewById(R.id.topbar);

        }


        private void initUserView(int layoutId) {
            // Inflated without a parent, so the layout's own root params are not used; the
            // FrameLayout params built here apply when it is added.
            mUserView = mInflater.inflate(layoutId, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
            boolean overlay = a.getBoolean(0, false);

            int topMargin = (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
            int statusBarHeight = 0;

            String clzName = ((Activity) mContext).getComponentName().getClassName();
            if (!"com.melveren.cloudpiano.activity.WoksDetailsActivity".equals(clzName) && !"com.pili.pldroid.playerdemo.WorkDetailActivity".equals(clzName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
                    topMargin = topMargin + statusBarHeight;
                }
            }

            // When the theme sets windowActionBarOverlay, content starts at the top with no margin
            // and the divider gets zero height.
            if (overlay) {
                topMargin = 0;
                statusBarHeight = 0;
            }
            a.recycle();
            params.topMargin = topMargin;

            ViewGroup.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Without overlay, the black divider is as tall as the margin. For example, with a 168
            // px action bar and a 72 px status bar, it fills the 240 px strip behind the toolbar
            // and status bar.
            dividerLayoutParams.height = overlay ? (statusBarHeight) : topMargin;
            View divider = new View(mContext);
            divider.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            mContentView.addView(divider, dividerLayoutParams);
            mContentView.addView(mUserView, params);

        }

        public FrameLayout getContentView() {
            return mContentView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

}
