/*
 * Shows a FlyBanner image carousel inside the fragment's layout, kept hidden until MxBannerManage
 * reports banner data through a Backbean callback. onViewCreated builds the banner once the layout
 * from onCreateView exists. The callback hands the image list to the banner and copies the link
 * list into urlist. The item-click listener then reads urlist by position and opens WabActivity
 * with that link. The banner stays GONE when the callback gets an empty link list.
 */
package com.dratara.mxupdeteandroid;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratara.mxupdateandroidmodule.MxBannerManage;
import com.dratara.mxupdateandroidmodule.activity.WabActivity;
import com.dratara.mxupdateandroidmodule.utils.Backbean;

import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_banner,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initmx(view);

    }

    private void initmx(View view) {
        // The layout must contain a LinearLayout with id mxcounent, which becomes the banner's
        // parent. Its width is forced to match its own parent and its height wraps the banner.
        LinearLayout mContainer = (LinearLayout) view.findViewById(R.id.mxcounent);
        mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final FlyBanner flyBanner = new FlyBanner(getActivity());

        // The height is a fixed 220dp turned into pixels, so on a density-2.0 screen the banner is
        // 440px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(getActivity(), 220));
        // The banner starts hidden, so no empty carousel shows before the callback delivers data.
        flyBanner.setVisibility(View.GONE);
        mContainer.addView(flyBanner, params);
        // Both the callback and the click listener use this list, so it is final for the anonymous
        // classes to capture. It fills only when the callback gets links.
        final List<String> urlist = new ArrayList<String>();

        Backbean backbean = new Backbean() {
            @Override
            public void Callblackbean(List<String> blackbeanImagelist, List<String> blackbeandownlist) {
                // Visibility depends on the link list, not the image list. The links are kept so
                // that clicking item i opens link i.
                if (blackbeandownlist.size()>0) {
                    flyBanner.setImagesUrl(blackbeanImagelist);
                    flyBanner.setVisibility(View.VISIBLE);
                    urlist.addAll(blackbeandownlist);
                }else{
                    flyBanner.setVisibility(View.GONE);
                }
            }
        };



        MxBannerManage updeteManage = new MxBannerManage(getActivity());
        // The callback is passed in rather than a result returned, so the banner and urlist fill
        // whenever MxBannerManage calls back.
        updeteManage.update("123",backbean);

        //点击 flybanner
        flyBanner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are ignored until links have arrived; after that the click position
                // indexes urlist directly.
                if (urlist.size()>0){
                    String wap_url = urlist.get(position);
                    Intent intent = new Intent(getActivity(), WabActivity.class);
                    intent.putExtra("url",wap_url);
                    startActivity(intent);

                }

            }
        });


    }

    /**
     * The value is rounded by adding 0.5 before the cast truncates: 220dp at density 1.5 gives
     * 330.5, which becomes 330.
     */
    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


}
