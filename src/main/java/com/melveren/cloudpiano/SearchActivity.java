/*
 * Scans external storage on a background thread for files ending in .mid, lists them, and returns
 * the ones the user ticks to the caller. onCreate builds the views, starts SearchThread and starts
 * a timed progress ticker on the main-thread handler. The scan fills lstFile, turns each path into
 * an entry of selectionDatas (the list the adapter shares), then posts message 1 to reveal the
 * import button and hide the spinner. Ticks in the list add to or remove from leads, and the
 * import button sends leads back under "data".
 */
package com.melveren.cloudpiano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.cloudpiano.adapter.SearchAdapter;
import com.melveren.cloudpiano.entity.SelectionData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */

public class SearchActivity extends Activity {

    /**
     * Paths of matching files collected by GetFiles; written on the scan thread.
     */
    private List<String> lstFile = new ArrayList<>();
    /**
     * The same list object is handed to SearchAdapter, so entries added here appear once
     * notifyDataSetChanged runs.
     */
    private List<SelectionData> selectionDatas = new ArrayList<>();


    private LinearLayout llBack;//返回按钮

    private ListView lvMidi;//曲目列表

    private SearchAdapter searchAdapter;//适配器

    private RelativeLayout rlSearch;//搜索动画

    private ImageView ivSearchOut;//搜索动画View

    private TextView tvProgress;//搜索进度

    private Button btnLead;//导入按钮

    private int progress;

    private int courrent;

    private int total;

    /**
     * Created on the main thread without a Looper argument, so it runs messages on the main
     * thread; the scan thread reaches the UI only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 means the scan ended, and message 2 is one progress tick.
            switch (msg.what) {
                case 1:
                    btnLead.setVisibility(View.VISIBLE);
                    rlSearch.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // 当搜索过程中
                    total++;
                    // Each tick adds 1 and shows total * 3, so a tick every second runs 3%, 6% …
                    // 96%. At the 33rd tick it shows 99% and stops rescheduling, so the ticker
                    // runs about 33 seconds however long the scan takes.
                    if (total == 33) {
                        tvProgress.setText("99%");
                    } else {
                        int percent = total * 3;
                        tvProgress.setText(percent + "%");
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // 初始化界面
        initUI();

        // 扫描手机
        new Thread(new SearchThread()).start();

        // First progress tick, one second after start; each later tick is scheduled by the handler
        // itself.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * 初始化界面
     */

    private void initUI() {

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(onClickListener);

        // 初始化曲目列表
        lvMidi = (ListView) findViewById(R.id.lv_midi);
        // The adapter reports ticks back through adapterListener, which keeps leads in step with
        // the list.
        searchAdapter = new SearchAdapter(this, selectionDatas);
        searchAdapter.setListener(adapterListener);
        lvMidi.setAdapter(searchAdapter);
        // 设置搜索动画
        rlSearch = (RelativeLayout) findViewById(R.id.rl_serach);
        ivSearchOut = (ImageView) findViewById(R.id.iv_search_out);
        // R.anim.circle_img is run with a linear interpolator so the search image spins at a
        // constant speed.
        Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.circle_img);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
        circle_anim.setInterpolator(interpolator);
        if (circle_anim != null) {
            ivSearchOut.startAnimation(circle_anim);

        }
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvProgress.setText("0%");
        btnLead = (Button) findViewById(R.id.btn_lead);
        btnLead.setOnClickListener(onClickListener);
    }


    /**
     * Runs on the SearchThread, not on the main thread, so it touches no views directly.
     */
    private void initSearch() {

        SearchActivity.this.GetFiles(Environment
                .getExternalStorageDirectory().toString(), "db", true);

        // Each path becomes one SelectionData whose work name is the bare file name and whose path
        // is absolute.
        for (int i = 0; i < lstFile.size(); i++) {
            File file = new File(lstFile.get(i));
            SelectionData data = new SelectionData();
            data.setWorksName(file.getName());
            data.setMidiPath(file.getAbsolutePath());
            selectionDatas.add(data);
        }

        // Sent from the scan thread; the handler then updates the views on the main thread.
        handler.sendEmptyMessage(1);


    }

    /**
     * 遍历文件
     *
     * @param Path
     * @param Extension
     * @param IsIterative
     */

    public void GetFiles(String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
    {
        File[] files = new File(Path).listFiles();
        // 目录不可读时返回 null
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Entries with this exact name are skipped, whether file or folder, so nothing beneath
            // such a folder is scanned.
            if (f.getName().equals("yfyh")) {
                continue;
            }
            // Only regular files are tested. A folder is entered only if its path has no "/.", so
            // hidden folders and everything inside them are passed over.
            if (f.isFile()) {
                if (checkShapeFile(f)) {
                    lstFile.add(f.getPath());
                }
                // With IsIterative false, the loop stops at the first regular file reached,
                // matched or not.
                if (!IsIterative)
                    break;
            } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1)
                GetFiles(f.getPath(), Extension, IsIterative);
        }

    }

    /**
     * 判断文件是否是 mid 文件（目录也返回 true）
     *
     * @param file
     * @return
     */
    public boolean checkShapeFile(File file) {
        boolean accepted = false;
        String fileName = file.getName();
        // Takes the text after the last dot and lower-cases it, so "Song.MID" gives "mid" and is
        // accepted. A name with no dot gives lastIndexOf -1, so the whole name is used: a file
        // named exactly "mid" is accepted.
        String extension = (fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length())).toLowerCase();
        if (file.isDirectory()) {
            accepted = true;
        } else if (extension.equals("mid")) {
            accepted = true;
        }
        return accepted;
    }

    // 点击事件监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back://返回
                    finish();
                    break;
                case R.id.btn_lead://导入
                    Intent intent = new Intent();
                    // ArrayList is Serializable; the cast picks the Serializable overload of
                    // putExtra.
                    intent.putExtra("data", (Serializable) leads);
                    // The caller sees result code 1, not RESULT_OK.
                    setResult(1, intent);
                    finish();
                    break;
            }
        }
    };

    class SearchThread implements Runnable {
        @Override
        public void run() {
            initSearch();
        }
    }

    /**
     * Entries the user has ticked, in tick order; returned by the import button.
     */
    List<SelectionData> leads = new ArrayList<>();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initSearch();
        }
    };

    /**
     * 列表view监听
     */
    private AdapterListener adapterListener = new AdapterListener() {

        @Override
        public void onSelected(int pos, boolean isSelected) {
            if (isSelected) {
                // pos indexes selectionDatas, so the entry added is the one shown at that row.
                leads.add(selectionDatas.get(pos));
            } else {
                // remove(Object) drops the first element equal to the row's entry.
                leads.remove(selectionDatas.get(pos));
            }

        }
    };

    /**
     * 适配器监听
     */
    public interface AdapterListener {
        /**
         * Called by the adapter with the row index and its new ticked state.
         */
        void onSelected(int pos, boolean isSelected);
    }
}
