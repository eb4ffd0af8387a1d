/*
 * Shows a full-width panel along the bottom of the screen, offering to take a photo or pick one
 * from the gallery, then hands the chosen image path back to the caller. A click launches the
 * camera (request 1) or the image picker (request 2). onActivityResult saves the camera thumbnail
 * as a JPEG or resolves the picked Uri to a file path, previews it in iv_test, stores the path in
 * url and finishes through initData. Two cases return early and leave the panel open: storage not
 * mounted, and a null cursor.
 */
package com.melveren.cloudpiano;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片activity
 */

public class SelectImagActivity extends Activity {

    private TextView tvTakePicture;//拍照

    private TextView tvSelectImg;//从相册中选择

    /**
     * Path handed back to the caller; assigned only in onActivityResult.
     */
    String url = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        Window window = this.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Window width is set to the display width and gravity to bottom, so the panel spans the
        // screen along its bottom edge.
        p.width = display.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(p);
        iniUI();
    }

    /**
     * The chosen path goes back under "result" with code RESULT_OK. url is still null if nothing
     * was picked.
     */
    private void initData() {
        Intent intent = new Intent();
        intent.putExtra("result", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void iniUI() {

        tvTakePicture = (TextView) findViewById(R.id.tv_take_picture);
        tvSelectImg = (TextView) findViewById(R.id.tv_select_picture);
        tvTakePicture.setOnClickListener(onClickListener);
        tvSelectImg.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_take_picture://拍照
                    // 激活相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 1 leads to the camera branch of onActivityResult.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.tv_select_picture:
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // setDataAndType replaces the Uri given to the constructor with the same Uri
                    // plus the type image/jpeg, so the picker is asked for JPEG images.
                    intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                    startActivityForResult(intent1, 2);

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        ImageView imageView = (ImageView) findViewById(R.id.iv_test);
        switch (requestCode) {
            case 1:
                // A cancelled capture or missing data skips straight to initData, leaving url
                // unchanged.
                if (resultCode == RESULT_OK && data != null) {

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "test.jpg", Toast.LENGTH_LONG).show();
                        // With no output Uri given to the camera, the image comes back only as a
                        // small Bitmap under the "data" extra, and that Bitmap is what gets saved.
                        Bundle bundle = data.getExtras();
                        //获取相机返回的数据，并转换为Bitmap图片格式，
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        File file = new File("/sdcard/myImage/");
                        file.mkdirs();// 创建文件夹，名称为myImage

                        // Fixed file name: every capture overwrites the previous test.jpg.
                        String fileName = "/sdcard/myImage/" + "test.jpg";

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(fileName);
                            // Quality 100 is the highest JPEG quality setting.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // If the file cannot be opened, fileName becomes null, so url is null
                            // while the preview still shows the bitmap.
                            fileName = null;
                        } finally {
                            try {
                                // fos stays null when opening failed, so flush and close run only
                                // on an opened stream.
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        //将图片显示在界面上
                        imageView.setImageBitmap(bitmap);
                        url = fileName;
                    } else {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        // Returns before initData: no result is set and the panel stays open.
                        return;
                    }

                }


                break;
            case 2:
                //查询选择图片
                if (resultCode == RESULT_OK && data != null) {

                    // Uri of the picked image; its scheme decides how the path is found below.
                    Uri imageFilePath = data.getData();
                    // Build.VERSION.SDK holds the API level as text. A file Uri path is used
                    // as is. Otherwise the file path is read from the MediaStore DATA
                    // column.
                    String sdkInt = Build.VERSION.SDK;
                    String path = null;
                    if ("file".equals(imageFilePath.getScheme()))
                        path = imageFilePath.getPath();
                    else {
                        //从Uri对象中取出文件路径


                        String[] proj = {MediaStore.Images.Media.DATA};

                        //查询媒体库

                        Cursor cursor = getContentResolver().query(imageFilePath, proj, null, null, null);

                        if (cursor == null) {
                            // Also returns before initData, leaving the panel open.
                            Log.e("Select", "null");

                            //这里我们处理为空的情况

                            return;

                        }

                        //移动到第一行

                        cursor.moveToFirst();

                        //取出索引值

                        int columnIndex = cursor.getColumnIndex(proj[0]);

                        //根据索引值取出路径

                        path = cursor.getString(columnIndex);

                        //关闭游标

                        cursor.close();
                    }
                    ImageView img = (ImageView) findViewById(R.id.iv_test);
                    // decodeFile returns null when the path is null or the file cannot be decoded,
                    // and setImageBitmap(null) then clears the preview.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    img.setImageBitmap(bm);
                    url = path;


                }


                break;

            default:
                break;

        }
        // Reached for every request code, cancelled ones included, so apart from the two early
        // returns any result closes the panel with RESULT_OK.
        initData();
    }
}
