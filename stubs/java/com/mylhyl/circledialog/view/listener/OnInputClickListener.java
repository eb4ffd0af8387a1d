// Stand-in for the CircleDialog library (not served): the input dialog's button listener, given the text typed.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {
    void onClick(String text, View v);
}
