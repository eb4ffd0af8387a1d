// Stand-in for the CircleDialog library (not served): the callback that adjusts SubTitleParams before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.SubTitleParams;

public interface ConfigSubTitle {
    void onConfig(SubTitleParams params);
}
