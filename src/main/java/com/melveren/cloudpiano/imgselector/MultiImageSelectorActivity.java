/*
 * Shows the device's images from MediaStore in a grid, newest first, with an optional camera cell
 * in front, and returns the chosen file paths as a string list under "select_result". In single
 * mode the tapped image or new photo goes through CropImageActivity and only the cropped file is
 * returned. In multi mode taps toggle selections up to the maximum, which are returned by the
 * commit button, or at once after a photo is taken. Grid positions shift by one when the camera
 * cell is shown, both in the click handler and in ImageAdapter.
 */
package com.melveren.cloudpiano.imgselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册（MediaStore）选择图片，可拍照。
 * 参数：show_camera 是否显示拍照，max_select_count 最多选几张，select_count_mode 0 单选 / 1 多选。
 * 单选时选好的图片先裁剪（裁剪方式见 CropImageActivity.type）。
 * 结果：select_result 为图片路径列表。
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_RESULT = "select_result";

    /**
     * Any select_count_mode other than 0 acts as multi-select.
     */
    private static final int MODE_SINGLE = 0;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_CROP = 101;
    private static final int REQUEST_PERMISSION = 102;

    private boolean mShowCamera;
    private int mMaxCount;
    private int mMode;
    /**
     * Paths from the latest MediaStore query, replaced as a whole on the UI thread.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Selected paths in tap order; in multi mode this is the list returned.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();

    private GridView mGridView;
    private TextView mEmptyView;
    private TextView mCommitView;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        // Defaults when extras are missing: camera shown, up to 9 images, single mode.
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);

        mGridView = (GridView) findViewById(R.id.grid_selector);
        mEmptyView = (TextView) findViewById(R.id.tv_selector_empty);
        mCommitView = (TextView) findViewById(R.id.btn_selector_commit);
        findViewById(R.id.tv_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // 单选时点图片即返回，不需要“完成”
        mCommitView.setVisibility(mMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A commit with nothing selected is ignored.
                if (mSelected.size() > 0) {
                    finishWithResult(mSelected);
                }
            }
        });
        updateCommit();

        mAdapter = new ImageAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mShowCamera && position == 0) {
                    openCamera();
                    return;
                }
                // Example: with the camera cell shown, grid position 3 is mImages index 2.
                String path = mImages.get(mShowCamera ? position - 1 : position);
                if (mMode == MODE_SINGLE) {
                    onImagePicked(path);
                } else {
                    toggle(path);
                }
            }
        });

        // Without the permission the grid stays empty until onRequestPermissionsResult either
        // loads it or shows the empty text.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 在后台查询相册里的图片，最新的在前
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> images = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Reads the file path column, skips zero-size entries and sorts by date added,
                    // newest first; paths whose file no longer exists are dropped.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                            MediaStore.Images.Media.SIZE + ">0", null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            if (path != null && new File(path).exists()) {
                                images.add(path);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // A query error still reaches this point with the paths collected so far, possibly
                // none; the grid is updated on the UI thread because views may only change there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(images);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private void toggle(String path) {
        // Tapping a selected image deselects it; adding beyond mMaxCount is refused with a toast
        // and changes nothing.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else {
            if (mSelected.size() >= mMaxCount) {
                Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        updateCommit();
        // The whole grid is refreshed so the check icons match mSelected.
        mAdapter.notifyDataSetChanged();
    }

    private void updateCommit() {
        // Example: with 3 of 9 selected the button reads 完成(3/9); with none selected it reads just
        // 完成.
        mCommitView.setText(mSelected.isEmpty() ? "完成" : "完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    /**
     * 单选时选中一张：先裁剪
     */
    protected void onImagePicked(String path) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra(CropImageActivity.EXTRA_PATH, path);
        startActivityForResult(intent, REQUEST_CROP);
    }

    protected void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        // The list object itself is handed over, so in multi mode the result is mSelected.
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starting a capture intent that no app can handle would throw, so that case is stopped
        // here with a toast.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results from both the crop and the camera are ignored, and the grid
        // stays open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CROP) {
            String path = data.getStringExtra(CropImageActivity.EXTRA_PATH);
            if (path != null) {
                // The crop returns one path, wrapped in a single-item list to match the
                // multi-select result.
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                finishWithResult(result);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // 相机返回的照片存成文件
            Bundle extras = data.getExtras();
            // With no output file given, the camera app returns only a small preview bitmap in the
            // "data" extra, and that bitmap is what gets saved.
            Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
            String path = bitmap == null ? null : saveBitmap(bitmap);
            if (path == null) {
                return;
            }
            if (mMode == MODE_SINGLE) {
                onImagePicked(path);
            } else {
                // In multi mode the photo is added only if there is room, and the screen finishes
                // at once either way, so a full selection is returned without the photo.
                if (mSelected.size() < mMaxCount) {
                    mSelected.add(path);
                }
                finishWithResult(mSelected);
            }
        }
    }

    private String saveBitmap(Bitmap bitmap) {
        // Same cache choice and timestamp naming as CropImageActivity.saveCrop, with a camera_
        // prefix; returns null on any write error.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 图片格子：第一格可能是拍照
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell in front when the camera is shown.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; clicks look up paths in mImages instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_image, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_select_image);
            ImageView check = (ImageView) convertView.findViewById(R.id.iv_select_check);
            // 正方形格子
            int size = mGridView.getColumnWidth();
            // Sets the height to the column width once the grid knows it, so each cell is square;
            // layout is requested only when the value changes.
            if (size > 0 && image.getLayoutParams().height != size) {
                image.getLayoutParams().height = size;
                image.requestLayout();
            }
            if (mShowCamera && position == 0) {
                // The view may be recycled from an image cell, so its pending load is cancelled
                // first; otherwise the late image would replace the camera icon.
                ImageLoader.getInstance().cancelDisplayTask(image);
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                check.setVisibility(View.GONE);
                return convertView;
            }
            String path = mImages.get(mShowCamera ? position - 1 : position);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + path, image, ImageLoadoptions.getfangOptions());
            // Check icons appear only in multi mode and follow mSelected.
            if (mMode == MODE_SINGLE) {
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                check.setImageResource(mSelected.contains(path) ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
            }
            return convertView;
        }
    }
}
