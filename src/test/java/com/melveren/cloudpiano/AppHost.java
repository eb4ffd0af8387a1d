package com.melveren.cloudpiano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.cloudpiano.piano.MyPianoService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;
import stubs.server.TestServer;

/**
 * The host's part of a run under Robolectric, for the tests and the run command: points the app's
 * address settings at the stand-ins on this machine, gives bound and started services their real
 * instances as Android would, starts and follows activities, lets time pass, and reads a screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server and points the app's address settings at this machine. */
    public static StandInServer server() throws Exception {
        StandInServer server = TestServer.start();
        System.setProperty("piano.search.ip", "127.255.255.255");
        System.setProperty("update.url", server.baseUrl() + "/update");
        System.setProperty("help.ip", server.baseUrl());
        System.setProperty("update.ip", server.baseUrl());
        System.setProperty("media.url", server.baseUrl() + "/files");
        System.setProperty("cdn.url", server.baseUrl() + "/files");
        return server;
    }

    /** Binds MyPianoService for every screen that asks for it, as the system would. */
    public static MyPianoService pianoService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MyPianoService> controller = Robolectric.buildService(MyPianoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyPianoService.class), controller.get().onBind(new Intent()));
        return controller.get();
    }

    /** Creates and starts the services the app has asked to start since the last call. */
    public static void startedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (type == MyPianoService.class) {
                continue;
            }
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            controller.startCommand(0, 1);
        }
    }

    /** Launches StartActivity and follows it to the screen it opens (MainActivity). */
    public static MainActivity start() throws Exception {
        pianoService();
        Robolectric.buildActivity(StartActivity.class).setup();
        idle(50);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        startedServices();
        return main;
    }

    /** Logs in through the app's password login screen, as a user would. */
    public static void login(String phone, String password) throws Exception {
        LoginActivity page = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((android.widget.EditText) page.findViewById(R.id.et_login_phone)).setText(phone);
        ((android.widget.EditText) page.findViewById(R.id.et_login_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        until(() -> !com.melveren.cloudpiano.utils.MyApplication.newInstance().getUid().isEmpty());
    }

    /** Opens the screen that the app asked to start last, e.g. after a click. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, was " + next);
        }
        return open(type, next);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lets the main looper run for the given time of the app's clock and of the real one. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (replies of the stand-ins arrive on other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(20);
        }
    }

    /** The texts a user sees on the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the activity's window. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
