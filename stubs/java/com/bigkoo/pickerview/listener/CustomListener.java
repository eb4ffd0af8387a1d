// Stand-in for Android-PickerView (not served): hands the caller its own inflated layout to wire up.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
