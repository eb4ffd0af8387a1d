package com.melveren.cloudpiano;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The run command (see README): the host's part only. Starts the stand-in server, launches
 * StartActivity and follows it to MainActivity, or, with -Dscreen=<activity class>, opens that
 * screen instead (after logging in through LoginActivity with -Dlogin=<phone>:<password>).
 * Prints the shown screen's visible texts and writes a PNG of it under target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppHost.server();
        Activity shown = AppHost.start();
        AppHost.idle(1500);
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            AppHost.login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
            shown = AppHost.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
            AppHost.idle(1500);
        }
        System.out.println("== " + shown.getClass().getName());
        for (String text : AppHost.texts(shown.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = AppHost.screenshot(shown, new File("target/run/" + shown.getClass().getSimpleName() + ".png"));
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
