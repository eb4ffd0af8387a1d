/*
 * Creates a bare activity: no layout is set and nothing else runs.
 */
package com.melveren.cloudpiano;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
