/*
 * Lists DocListBean documents with a type icon and a delete button. Tapping a row opens the file
 * through FileUtil; confirming deletion posts the bean itself on the default EventBus, leaving
 * removal from the list to whoever receives it.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.DocListBean;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShowFileAdapter extends CommonRecyclerAdapter<DocListBean>{
    public ShowFileAdapter(Context context, List<DocListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final DocListBean item) {
        holder.setText(R.id.tv_name,item.getTitle());
        // The icon is chosen by title suffix without requiring a dot, so doc or docx gives the
        // Word icon and ppt or pptx the slide icon; any other title keeps whatever icon the row
        // view already has.
        if(item.getTitle().endsWith("doc")||item.getTitle().endsWith("docx")){
            holder.setImageResource(R.id.iv_icon_ic,R.drawable.word);
        }else if(item.getTitle().endsWith("ppt")||item.getTitle().endsWith("pptx")){
            holder.setImageResource(R.id.iv_icon_ic,R.drawable.ppt);
        }
        // The checkbox is always hidden and the delete button always shown in this list.
        holder.setViewVisibility(R.id.cb_file, View.GONE);
        holder.setViewVisibility(R.id.iv_delete,View.VISIBLE);
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil fileUtil = new FileUtil();
                // FileUtil receives the title together with the getVideoPath value as the file's
                // location.
                fileUtil.openFile(mContext, item.getTitle(), item.getVideoPath());
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.showDialog(mContext,"是否删除文档");
                dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
                    @Override
                    public void cancle() {

                    }

                    @Override
                    public void confim() {
                        EventBus.getDefault().post(item);
                    }
                });

            }
        });

    }
}
