/*
 * Binds message rows in a RecyclerView and sends every user action back to the hosting page
 * through one callback. Messages whose bizType is "1", "2" or "3" show the agree button, and their
 * row has no click listener. All other messages hide the button and make the whole row tappable.
 * Either way the page receives the same MessageBean and decides what to do with it.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.MessageBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 消息列表。bizType 1~3 的申请消息显示“同意”按钮，点击交给页面处理；
 * 其他消息点击整行交给页面处理（查看用户或作品）。
 */
public class MessageShowAdapter extends CommonRecyclerAdapter<MessageBean> {

    /**
     * 处理消息：同意申请或打开相关页面
     */
    public interface CallBack {
        /**
         * Receives the message the user acted on, for both agree taps and row taps.
         */
        void isSubmite(MessageBean bean);
    }

    private CallBack callBack;

    public MessageShowAdapter(Context context, List<MessageBean> data, int layoutId, CallBack callBack) {
        super(context, data, layoutId);
        this.callBack = callBack;
    }

    @Override
    public void convert(ViewHolder holder, final MessageBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
        holder.setText(R.id.tv_content, bean.getContent());
        holder.setText(R.id.tv_time, bean.getCreateTime());
        String type = bean.getBizType();
        // Comparing from the literal side keeps a null bizType from throwing; null counts as not
        // an application.
        boolean isApply = "1".equals(type) || "2".equals(type) || "3".equals(type);
        View btnAgree = holder.getView(R.id.btn_agree);
        btnAgree.setVisibility(isApply ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden; a GONE view receives no taps.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.isSubmite(bean);
            }
        });
        // Passing null on application rows removes a listener left over when a recycled row showed
        // an ordinary message.
        holder.itemView.setOnClickListener(isApply ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.isSubmite(bean);
            }
        });
    }
}
