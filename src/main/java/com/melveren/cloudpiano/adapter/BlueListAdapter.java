/*
 * Lists nearby piano devices with a name, a connection state and, for some devices, a signal icon,
 * and lets a connected device open the Wi-Fi setup screen. Devices of type 1 are named from the
 * device name and get a signal icon chosen from their RSSI. Other devices are named by IP with an
 * optional stored label. Labels and a teacher marker come from shared preferences keyed by the
 * device name, and the device connected over Wi-Fi is matched by IP against a stored key.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.SetWifiActivity;
import com.melveren.connect.MyDevice;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.List;

public class BlueListAdapter extends CommonRecyclerAdapter<MyDevice> {
    /**
     * Kept from the constructor. The Wi-Fi button casts it to Activity, so the adapter must be
     * built with an Activity.
     */
    private Context mContext;


    public BlueListAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        mContext = context;
    }

    @Override
    public void setmData(List<MyDevice> mData) {
        // Replaces the list and then redraws every row, so connection changes show at once.
        super.setmData(mData);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MyDevice device) {
        String name = mContext.getString(R.string.piano);
        // For type 1 devices, a value of "00" stored under the plain device name adds the Chinese
        // word for teacher before the name.
        if (device.getType() == 1) {
            if ("00".equals(SharedPreferencesUtils.getString(device.getName()))) {
                holder.setText(R.id.name, "教师" + name + device.getName());
            } else {
                holder.setText(R.id.name, name + device.getName());
            }
            ImageView iv = holder.getView(R.id.power);
            iv.setVisibility(View.VISIBLE);
            // A higher RSSI, closer to zero, picks an earlier icon in the ladder, and each step is
            // 6 dBm wide. For example -70 fails > -65 but passes > -71, so it gets si. A value of
            // -89 or lower gets wuxinhao.
            if (device.getRssi() > -65) {
                iv.setImageResource(R.drawable.wu);
            } else if (device.getRssi() > -71) {
                iv.setImageResource(R.drawable.si);
            } else if (device.getRssi() > -77) {
                iv.setImageResource(R.drawable.san);
            } else if (device.getRssi() > -83) {
                iv.setImageResource(R.drawable.er);
            } else if (device.getRssi() > -89) {
                iv.setImageResource(R.drawable.yi);
            } else {
                iv.setImageResource(R.drawable.wuxinhao);
            }
        } else {
            // Other devices read two preference keys. The device name gives an optional label
            // shown after the IP, and "id" plus the name gives the teacher marker.
            String string = SharedPreferencesUtils.getString(device.getName());
            String name2 = SharedPreferencesUtils.getString("id" + device.getName());
            if ("00".equals(name2)) {
                name = "教师" + name;
            }
            // A null, empty or whitespace-only label shows only the name and the IP.
            if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
                holder.setText(R.id.name, name + device.getIp());

            } else {
                holder.setText(R.id.name, name + device.getIp() + "(Piano_" + string + ")");
            }
        }
        // The progress spinner follows the connecting flag.
        ProgressBar lianjie = holder.getView(R.id.connecting);
        if (device.connecting) {
            lianjie.setVisibility(View.VISIBLE);
        } else {
            lianjie.setVisibility(View.GONE);
        }
        if (device.isConnect()) {
            holder.getView(R.id.lianjie).setVisibility(View.VISIBLE);
            holder.getView(R.id.wifi_set).setVisibility(View.VISIBLE);
        } else {
            if (!device.connecting)
                lianjie.setVisibility(View.GONE);
            holder.getView(R.id.lianjie).setVisibility(View.INVISIBLE);
            holder.getView(R.id.wifi_set).setVisibility(View.GONE);
        }
        // A device with an IP never shows the Wi-Fi button. Its connected mark is forced on when
        // the IP equals the stored connected address, even if isConnect is false.
        if (device.getIp() != null) {
            if (SharedPreferencesUtils.getString("CONNECTWIFIDEVICE").equals(device.getIp())) {
                holder.getView(R.id.lianjie).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.wifi_set).setVisibility(View.GONE);
        }
        // Opening the Wi-Fi setup screen with tag 1 also finishes the current Activity.
        holder.getView(R.id.wifi_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetWifiActivity.class);
                intent.putExtra("tag", 1);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();

            }
        });
    }
}
