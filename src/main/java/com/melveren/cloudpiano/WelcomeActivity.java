/*
 * Splash screen that opens MainActivity and finishes itself after three seconds; onDestroy cancels
 * the timer, so leaving earlier launches nothing.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.melveren.cloudpiano.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // With the interval equal to the total time, onTick does nothing, and onFinish does the
        // work once the 3000 ms have elapsed.
        mTimer = new CountDownTimer(3000,3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent in = new Intent(WelcomeActivity.this,MainActivity.class);
                startActivity(in);
                WelcomeActivity.this.finish();
            }
        }.start();
    }

}
