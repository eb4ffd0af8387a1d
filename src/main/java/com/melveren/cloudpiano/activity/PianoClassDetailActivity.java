/*
 * Shows one piano class: it reads string extras from the launching intent into fields, fills in
 * the teacher name and brief, then routes clicks on four rows to other screens. getData() must run
 * before initView(), since the texts come from the extras. Each row passes on a different mix of
 * the stored values.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

/**
 * Registers itself as the listener for its views, so onClick both handles its own rows and passes
 * every click up to BaseActivity.
 */
public class PianoClassDetailActivity extends BaseActivity{
    private String TAG = getClass().getSimpleName();
    private String videoPath;
    private String midiPath;
    private String keynote;//教案
    private String music;
    private String job;//homework
    private String id;//课程id
    private String study;//观摩
    private TextView tv_title;
    private String name;
    private String remarks;
    private String brief;
    private String jobCover;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pianoclass_detail);
        // Must come before initView(), which shows name and brief; swapping the calls would
        // display the fields while they are still null.
        getData();
        initView();
    }
    public void initView(){
        // Passing this works because BaseActivity is a View.OnClickListener, so all five views
        // report to onClick below.
        findViewById(R.id.ll_back).setOnClickListener(this);

        findViewById(R.id.rl_jiaoan).setOnClickListener(this);
        findViewById(R.id.rl_video).setOnClickListener(this);
        findViewById(R.id.rl_pic).setOnClickListener(this);

        findViewById(R.id.rl_homework).setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.toolbar_title);
        tv_title.setText(R.string.course_detail);
        ((TextView)findViewById(R.id.tv_teach_name)).setText(name);
        ((TextView)findViewById(R.id.tv_teacher_msg)).setText(brief);
    }
    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch then handles only the ids registered
        // in initView().
        super.onClick(v);
        Intent intent;
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            // The lesson plan is sent under the "remarks" key, with a localized title under
            // "name", so MusicClassContentActivity can show different content through the same
            // keys.
            case R.id.rl_jiaoan:
                intent = new Intent(mContext, MusicClassContentActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("midiPath", midiPath);
                intent.putExtra("remarks", keynote);
                intent.putExtra("music", music);
                intent.putExtra("name", getString(R.string.course_msg));

                mContext.startActivity(intent);
                break;
            case R.id.rl_video:
                intent = new Intent(mContext, PlayMidiActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("midiPath", midiPath);
                mContext.startActivity(intent);
                break;
            // Same screen as the lesson plan, but it passes study instead of keynote and its own
            // title; music is not passed here.
            case R.id.rl_pic:
                intent = new Intent(mContext, MusicClassContentActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("midiPath", midiPath);
                intent.putExtra("remarks", study);
                intent.putExtra("name", getString(R.string.gg_study));
                mContext.startActivity(intent);
                break;
            case R.id.rl_homework:
                intent = new Intent(mContext, HomeWorkActivity.class);
                intent.putExtra("job", job);
                intent.putExtra("id", id);
                intent.putExtra("jobCover",jobCover);
                intent.putExtra("classname", name);
                // The teacher extra is read from the incoming intent at click time rather than
                // stored by getData().
                intent.putExtra("teacher", getIntent().getStringExtra("teacher"));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * getStringExtra returns null for any key that is absent, so each field may be null and is
     * passed on as is.
     */
    public void getData(){
        videoPath=getIntent().getStringExtra("videoPath");
        midiPath=getIntent().getStringExtra("midiPath");
        music=getIntent().getStringExtra("music");
        job=getIntent().getStringExtra("job");
        id=getIntent().getStringExtra("id");
        keynote=getIntent().getStringExtra("keynote");
        study=getIntent().getStringExtra("study");
        name=getIntent().getStringExtra("name");
        remarks=getIntent().getStringExtra("remarks");
        brief = getIntent().getStringExtra("brief");
        jobCover=getIntent().getStringExtra("jobCover");
    }
}
