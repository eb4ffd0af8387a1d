/*
 * Screen for the popularity ranking: it sets the layout and top bar title, then puts a
 * PopularityRankingFragment in fl_ranking on first creation only.
 */
package com.melveren.cloudpiano.ranking;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.fragment.PopularityRankingFragment;

/**
 * 人气排行：放 PopularityRankingFragment 的排行榜。
 */
public class RankingActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        setTopBar("人气排行");
        // 重建时 FragmentManager 会自己恢复已加的 fragment
        if (savedInstanceState == null) {
            // Uses add rather than replace, since the container is empty on first creation.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_ranking, new PopularityRankingFragment());
            transaction.commit();
        }
    }
}
