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

    /**
     * Starts the stand-in server (once) with the seed data (each time: an earlier test class's
     * changes are gone) and points the app's address settings at this machine.
     */
    public static StandInServer server() throws Exception {
        StandInServer server = TestServer.start();
        server.reset();
        System.setProperty("piano.search.ip", "127.255.255.255");
        System.setProperty("update.url", server.baseUrl() + "/update");
        System.setProperty("help.ip", server.baseUrl());
        System.setProperty("update.ip", server.baseUrl());
        System.setProperty("media.url", server.baseUrl() + "/files");
        System.setProperty("cdn.url", server.baseUrl() + "/files");
        System.setProperty("live.ws", stubs.server.LiveMidiSocket.start().address());
        System.setProperty("qiniu.up.host", server.baseUrl().substring("http://".length()));
        // the upload SDK's own usage log goes to its maker's host: not from here
        com.qiniu.android.collect.Config.isUpload = false;
        // nor is it kept (its folder, read before the app exists, is none: the first reply failed)
        com.qiniu.android.collect.Config.isRecord = false;
        return server;
    }

    /** Binds MyPianoService for every screen that asks for it, as the system would. */
    public static MyPianoService pianoService() {
        newProcess();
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
        clicksEnabled();
        newProcess();
        pianoService();
        screens.add(Robolectric.buildActivity(StartActivity.class).setup());
        idle(50);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        screens.add(controller);
        MainActivity main = controller.get();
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
        Intent next;
        do {
            // the system's screens (e.g. its permission dialog) have no component here: passed over
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, was " + next);
        }
        return open(type, next);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        clicksEnabled();
        newProcess();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * ButterKnife's click listeners take one click per main-loop turn, and the turn that lets the
     * next click through is lost when an earlier test ends before it: a new run starts with clicks on.
     */
    private static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application process;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The user leaves every screen opened so far (as by the back key): they are closed, once their
     * refreshes under way (some come 1 s after an event) have had their replies.
     */
    public static void closeScreens() throws InterruptedException {
        newProcess();
        idle(1200);
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /**
     * Robolectric gives each test a new application, as a new process would be; what the app keeps
     * in statics starts over with it too (the screens of an earlier test still listen on the old
     * EventBus, UserMessageService is started once per process, a Bluetooth drop is toasted
     * once in 2 s, and the chat SDK keeps its listeners in memory).
     */
    private static void newProcess() {
        if (RuntimeEnvironment.getApplication() == process) {
            return;
        }
        process = RuntimeEnvironment.getApplication();
        screens.clear();
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // the time of the last Bluetooth drop that MainActivity toasted
            java.lang.reflect.Field lastDrop = MainActivity.class.getDeclaredField("lastTime");
            lastDrop.setAccessible(true);
            lastDrop.setLong(null, 0);
            // nor do the chat SDK's login and message listeners (each login's MainActivity adds one)
            com.hyphenate.chat.EMClient.getInstance().logout(true);
            java.lang.reflect.Field listeners = com.hyphenate.chat.EMChatManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(com.hyphenate.chat.EMClient.getInstance().chatManager())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MainActivity.isFirstUp = true;
    }

    /**
     * Each test's process ends with it (surefire's listener, see pom.xml), and its piano links too:
     * WifiWrapper's reader polls its socket until the app closes it, and a closed stand-in alone
     * does not stop it. The app's requests under way have their replies first: Robolectric clears
     * what they post to the main thread as the next test starts, whereas a reply that came later
     * would run an old screen's callback in the next test's set-up. Reflection and stacks only: the
     * listener lives outside Robolectric's class loader.
     */
    public static class ProcessEnd extends org.junit.runner.notification.RunListener {
        @Override
        public void testFinished(org.junit.runner.Description description) {
            endPianoLinks();
            awaitRequests();
        }
    }

    /**
     * The frames of a request on the threads of the app's HTTP clients, from its start up to posting
     * its reply to the main thread; an idle pool thread waits in getTask, Volley's in take.
     */
    private static final String[] REQUEST_FRAMES = {
            "okhttp3.RealCall$AsyncCall", // Retrofit's calls and the upload SDK's
            "com.loopj.android.http.",
            "com.android.volley.",
            "com.nostra13.universalimageloader.core.", // the images
            "sun.net.www.protocol.http.HttpURLConnection", // the app's own downloads
    };

    /** Waits (30 s at most) until no thread has run a request for 100 ms: a queued one starts in between. */
    private static void awaitRequests() {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            quiet = requestsUnderWay() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean requestsUnderWay() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean request = false;
            boolean idle = false;
            for (StackTraceElement frame : stack) {
                idle |= frame.getMethodName().equals("getTask") || frame.getMethodName().equals("take");
                for (String prefix : REQUEST_FRAMES) {
                    request |= frame.getClassName().startsWith(prefix);
                }
            }
            if (request && !idle) {
                return true;
            }
        }
        return false;
    }

    private static void endPianoLinks() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String type = thread.getClass().getName();
            boolean search = type.equals("com.melveren.connect.wifi.WifiWrapper$SearchThread");
            if (!search && !type.equals("com.melveren.connect.wifi.WifiWrapper$RcvPianoThread")) {
                continue;
            }
            try {
                java.lang.reflect.Field owner = thread.getClass().getDeclaredField("this$0");
                owner.setAccessible(true);
                Object wrapper = owner.get(thread);
                // its last report (disconnected) would reach the next test's screens
                for (java.lang.reflect.Method method : wrapper.getClass().getMethods()) {
                    if (method.getName().equals("setUiCallbacks")) {
                        method.invoke(wrapper, (Object) null);
                    }
                }
                if (search) {
                    // its search socket would hear the piano's answers to later tests' searches
                    wrapper.getClass().getMethod("close").invoke(wrapper);
                    continue;
                }
                java.lang.reflect.Field running = thread.getClass().getField("isRunning");
                running.setAccessible(true);
                running.setBoolean(thread, false);
                java.lang.reflect.Method channel = thread.getClass().getMethod("getPianoChannel");
                channel.setAccessible(true);
                java.net.Socket socket = (java.net.Socket) channel.invoke(thread);
                if (socket != null) {
                    socket.close();
                }
            } catch (ReflectiveOperationException | java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user comes back to this screen (the one above it has closed): Android pauses and resumes it. */
    public static void comeBack(Activity activity) throws InterruptedException {
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        idle(20);
    }

    /** The finished screen's result goes back to the screen that started it for a result. */
    public static void result(Activity finished, Activity caller) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished + " has not finished");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Shows tab `index` of MainActivity and returns its fragment of the given type once it has a view. */
    public static <T extends android.support.v4.app.Fragment> T tab(MainActivity main, int index, Class<T> type)
            throws Exception {
        ((android.widget.TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(index);
        List<T> found = new ArrayList<>();
        until(() -> {
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The first shown view of the type under root (with this text when text is not null), or null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && root.isShown()
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        // generous: on a loaded machine a firmware transfer or a few songs take a while
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(20);
        }
    }

    /** Opens the screen of that type once the app has asked to start it (replies come on other threads). */
    public static <T extends Activity> T started(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && type.getName().equals(next[0].getComponent().getClassName());
        });
        return open(type, next[0]);
    }

    /** The text of each row of the list (the view textId of each). */
    public static List<String> rows(android.widget.ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row of the list (one of its children) that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the recycler list that holds this view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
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
