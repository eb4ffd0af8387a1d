/*
 * Subclass of MultiImageSelectorActivity whose image pick returns a one-element list holding the
 * picked path as the result.
 */
package com.melveren.cloudpiano.imgselector;

import java.util.ArrayList;

/**
 * 选择图片，不裁剪（曲谱图片等）：参数和结果同 MultiImageSelectorActivity
 */
public class MultiImageSelectorNoCropActivity extends MultiImageSelectorActivity {

    @Override
    protected void onImagePicked(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        finishWithResult(result);
    }
}
