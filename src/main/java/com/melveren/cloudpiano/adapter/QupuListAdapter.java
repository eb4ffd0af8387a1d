/*
 * Lists score collections by name and page count and opens QupuDetailActivity with the item id and
 * name on tap. When setType(1) has been called, each row swaps its iv_1 icon for a delete button.
 * Confirming the delete dialog sends an asynchronous server request; a success reply code posts
 * the string delete_qupu on the default EventBus, and the server message is toasted. The adapter
 * never removes the item itself.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.QupuDetailActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.MusicListInfo;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QupuListAdapter extends CommonRecyclerAdapter<MusicListInfo> {

    /**
     * Defaults to 0; only the value 1 turns on delete mode, and it affects rows bound after
     * setType is called.
     */
    private int type;

    public QupuListAdapter(Context context, List<MusicListInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, final MusicListInfo item) {
        holder.setText(R.id.tv_name, item.getName());
        // Shows the count followed by the page unit in brackets, e.g. an amount of 12 gives (12页).
        holder.setText(R.id.tv_count, "(" + item.getAmout() + "页)");
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getName());
                mContext.startActivity(intent);
            }
        });
        if (type == 1) {
            holder.setViewVisibility(R.id.iv_1, View.GONE);
            holder.setViewVisibility(R.id.iv_delete, View.VISIBLE);
            holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils dialogUtils = new DialogUtils(mContext);
                    dialogUtils.showDialog(mContext, "是否删除曲谱");
                    dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
                        @Override
                        public void cancle() {

                        }

                        @Override
                        public void confim() {
                            // Deletes by the logged-in user's id and the item id; enqueue returns
                            // at once and the result arrives in the callback.
                            RetrofitUtils.getInstance().delMyEduMusic(MyApplication.newInstance().userId, item.getId())
                                    .enqueue(new Callback<GsonSimpleBean>() {
                                        @Override
                                        public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                            // An HTTP error status shows nothing; for a successful
                                            // response, reply code "0" counts as success and the
                                            // reply message is toasted whatever the code.
                                            if (response.isSuccessful()) {
                                                GsonSimpleBean bean = response.body();
                                                if ("0".equals(bean.getReplyCode())) {
                                                    // This string event is the only signal of a
                                                    // successful delete that leaves the adapter.
                                                    EventBus.getDefault().post("delete_qupu");
                                                }
                                                ToastUtil.showToast(mContext, bean.getReplyMsg());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                                        }
                                    });
                        }
                    });
                }
            });
        }
    }
}
