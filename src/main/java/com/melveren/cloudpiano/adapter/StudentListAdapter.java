/*
 * Shows searched students in a list through one holder per row. initView inflates the row and
 * caches its views once. refreshView then fills them from a student record with avatar, nickname
 * and phone number. Tapping a row only reacts when the record has no id.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseHolder;
import com.melveren.cloudpiano.bean.SearchStudentListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.List;

public class StudentListAdapter extends DefaultAdapter<SearchStudentListBean.SearchStuderBean> {
    public StudentListAdapter(Activity activity, List<SearchStudentListBean.SearchStuderBean> data) {
        super(activity, data);
    }

    @Override
    protected BaseHolder<SearchStudentListBean.SearchStuderBean> getHolder() {
        return new Hoder();
    }

    private class Hoder extends BaseHolder<SearchStudentListBean.SearchStuderBean> implements View.OnClickListener {
        private ImageView iv_toux;
        private TextView item_Name, tv_state;
        private View view;

        @Override
        public View initView() {
            // The status icon is set to INVISIBLE rather than GONE, so it keeps its space in the
            // row layout.
            view = View.inflate(activity, R.layout.item_student, null);
            item_Name = (TextView) view.findViewById(R.id.tv_name);
            iv_toux = (ImageView) view.findViewById(R.id.iv_icon_ic);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            view.findViewById(R.id.iv_pic_state).setVisibility(View.INVISIBLE);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void refreshView(SearchStudentListBean.SearchStuderBean searchUserEntity) {
            ImageLoader.getInstance().displayImage(searchUserEntity.headpic, iv_toux, ImageLoadoptions.getHeadOptions());
            item_Name.setText(searchUserEntity.niceng);
            // The id is stored as the name view's tag. onClick reads it back, and a null id is the
            // only case it handles.
            item_Name.setTag(searchUserEntity.id);
            // The state text view is reused here to show the phone number.
            tv_state.setText(searchUserEntity.phone_number);
        }


        @Override
        public void onClick(View v) {
            // When the tag is set, the tap does nothing.
            if (item_Name.getTag() == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.cannt_get_userdetail));
            }
        }
    }
}
