// Stand-in for the CircleDialog library (not served): the callback that adjusts DialogParams before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
