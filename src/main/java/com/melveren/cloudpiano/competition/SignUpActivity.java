/*
 * Entry screen for the competition, with three tappable panels and a share action. Each panel
 * opens another screen through openActivity: sign_up opens the ranking screen, details opens the
 * teacher comment list with type "1", and entries opens the event details. The toolbar menu adds a
 * share item that posts fixed competition details through ShareUtils.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.ranking.RankingActivity;
import com.melveren.cloudpiano.utils.ShareUtils;

/**
 * introduce:在线报名，详情
 */

public class SignUpActivity extends ToolBarActivity {

    LinearLayout sign_up;
    LinearLayout details;
    LinearLayout entries;
    private static final int THUMB_SIZE = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setTopBar(R.string.match);

        initView();
    }

    public void initView() {
        sign_up = (LinearLayout) findViewById(R.id.sign_up);
        details = (LinearLayout) findViewById(R.id.details);
        entries =(LinearLayout) findViewById(R.id.entries);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RankingActivity.class);
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Type "1" is not "5", so TeacherCommentsActivity also reads workid and realName,
                // which this bundle does not set; Bundle.getString returns null for them.
                bundle.putString("type","1");
                openActivity(TeacherCommentsActivity.class,bundle);
            }
        });
        entries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(EventDetailsActivity.class);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            showShare();
        }
        // Falls through to the superclass for every item, including after a share.
        return super.onOptionsItemSelected(item);
    }

    //分享
    private void showShare() {
        // Shares a fixed link and a fixed caption, using the app name as the title.
        ShareUtils.share(this,"http://g.eqxiu.com/s/GiWlztAs",getResources().getString(R.string.app_name),"http://www.piano-app.example/app_icon.png","2017年第十届上海国际青少年钢琴大赛");

    }
}
