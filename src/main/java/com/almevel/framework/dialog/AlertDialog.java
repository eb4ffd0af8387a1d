package com.almevel.framework.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The framework's dialog: a Dialog showing the content view it is given.
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
