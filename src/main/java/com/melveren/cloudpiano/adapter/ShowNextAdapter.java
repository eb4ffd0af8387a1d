/*
 * Binds each category bean to one checkbox row and keeps at most one bean chosen, held in the
 * adapter rather than in the views. A click stores or clears the chosen bean and then redraws
 * every row. Each row's checked state is therefore recomputed from choseBean on every bind, not
 * kept from the checkbox's own toggle.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 发布作品时选择音乐圈分类：单选，再点一次取消
 */
public class ShowNextAdapter extends CommonRecyclerAdapter<GsonYyqfengleiBean.ResultDataBean> {

    /**
     * Matched against list items with ==, not equals, so it only counts as checked while it is the
     * very same object held in the data list.
     */
    private GsonYyqfengleiBean.ResultDataBean choseBean;

    public ShowNextAdapter(Context context, List<GsonYyqfengleiBean.ResultDataBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * 选中的分类，没选时为 null
     */
    public GsonYyqfengleiBean.ResultDataBean getChoseBean() {
        return choseBean;
    }

    @Override
    public void convert(ViewHolder holder, final GsonYyqfengleiBean.ResultDataBean bean) {
        CheckBox cbType = holder.getView(R.id.cb_type);
        cbType.setText(bean.getName());
        // Recycled rows are reset here on each bind, so a row reused for another bean never keeps
        // a stale check mark.
        cbType.setChecked(bean == choseBean);
        cbType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click on the chosen bean clears it; a click on another bean replaces
                // it. Example: A chosen, click A gives null; then click B gives B.
                choseBean = bean == choseBean ? null : bean;
                // A full refresh is needed because the row that was checked before must be
                // unchecked as well.
                notifyDataSetChanged();
            }
        });
    }
}
