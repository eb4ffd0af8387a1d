/*
 * Shows a user's works in one container, choosing between two fragments by the "iszyj" intent flag
 * and passing the "uid" extra to whichever is chosen. The back icon closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.OtherWorkFragment;
import com.melveren.cloudpiano.fragment.ShowHomeWorkFragment;

public class UserWorkListActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.content)
    FrameLayout content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userworklist);
        // Binding must follow setContentView so the annotated views can be found in the layout.
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.works);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();

        // When iszyj is true, ShowHomeWorkFragment gets the uid through setUid and the tag "ONE";
        // otherwise OtherWorkFragment receives it as a "uid" argument and the tag "TWO". A missing
        // flag counts as false.
        if (getIntent().getBooleanExtra("iszyj",false)){

            ShowHomeWorkFragment showHomeWorkFragment= new ShowHomeWorkFragment();
            showHomeWorkFragment.setUid(getIntent().getStringExtra("uid"));
            transaction.replace(R.id.content,showHomeWorkFragment,"ONE");
        }else {

            bundle.putString("uid", getIntent().getStringExtra("uid"));
            OtherWorkFragment otherWorkFragment = new OtherWorkFragment();
            otherWorkFragment.setArguments(bundle);
            transaction.replace(R.id.content, otherWorkFragment, "TWO");
        }
        // The replace takes effect only on commit, swapping whatever is in the content container
        // for the chosen fragment.
        transaction.commit();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
