/*
 * Checks whether the hosting activity holds camera, microphone and external storage write
 * permissions, and asks the system for any that are missing, sometimes after a dialog that names
 * them. checkPermission collects the missing ones through addPermission and starts one request for
 * all of them under a shared request code. The activity must forward its permission result
 * callback to onRequestPermissionsResult, which matches that code and shows a toast when any grant
 * is refused.
 */
package com.melveren.cloudpiano.Live.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /**
     * Tags the system permission request so onRequestPermissionsResult can ignore results that
     * belong to other requests.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private Activity mActivity;

    public PermissionChecker(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns true only when every entry is PERMISSION_GRANTED; an empty array, which the system
     * can deliver when the request is interrupted, counts as a failure.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The annotation adds no runtime version check, so call this only on API 23 or later, where
     * checkSelfPermission and requestPermissions exist.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission() {
        boolean result = true;
        final List<String> permissionsList = new ArrayList<String>();
        List<String> permissionNameList = new ArrayList<String>();
        // Each missing permission adds its manifest name to permissionsList and a display label to
        // permissionNameList, in the same order; with only the camera granted, the lists become
        // [RECORD_AUDIO, WRITE_EXTERNAL_STORAGE] and ["MICROPHONE", "Write external storage"].
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionNameList.add("CAMERA");
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionNameList.add("MICROPHONE");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionNameList.add("Write external storage");

        if (permissionNameList.size() > 0) {
            // For the example above the message reads "You need to grant access to MICROPHONE,
            // Write external storage".
            String message = "You need to grant access to " + permissionNameList.get(0);
            for (int i = 1; i < permissionNameList.size(); i++) {
                message = message + ", " + permissionNameList.get(i);
            }
            // The rationale decision looks only at the first missing permission, but the request
            // that follows always asks for the whole list.
            if (mActivity.shouldShowRequestPermissionRationale(permissionsList.get(0))) {
                // Explain to the user why we need the permission then call requestPermissions();
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is sent only if the user taps OK; Cancel has no
                                // listener and just closes the dialog.
                                mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
            } else {
                mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
            // Returns false whenever anything was missing, because the grant arrives later and
            // asynchronously; true means all three were already held.
            result = false;
        }
        return result;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        boolean result = true;
        // Appends to the caller's list as a side effect and returns false, so a false result means
        // the permission is still needed.
        if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            result = false;
        }
        return result;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored here.
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if(!verifyPermissions(grantResults)){
                Util.showToast(mActivity,"some permissions denied");
            }
        }
    }
}
