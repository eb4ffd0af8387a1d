/*
 * Drives the Mine tab under Robolectric against the server from AppHost.server(), reached over
 * HTTP through its baseUrl, and checks both what the screens show and what the server's store
 * holds afterwards. Each test logs in, starts MainActivity, and clicks into a screen from the Mine
 * tab's view. It steps through the screens that follow with AppHost.follow, hands activity results
 * back with AppHost.result, and waits on asynchronous work with AppHost.until. Tests seed records
 * into the store before acting and read them back after. Helpers put one photo in a gallery
 * ContentProvider registered under the MediaStore authority, set date pickers by walking a
 * dialog's view tree, read streams fully and hex-encode digests.
 */
package com.melveren.cloudpiano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.activity.InstallDialogActivity;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.fragment.MineFragment;
import com.melveren.cloudpiano.imgselector.CropImageActivity;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorActivity;
import com.melveren.cloudpiano.service.DownLoadService;
import com.melveren.cloudpiano.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The Mine tab: my profile, favourites and comments, and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Reassigned before every test by seed; tests insert or change store records through it and
     * assert on the store once the app has saved.
     */
    private static StandInServer server;

    /**
     * Only fetches the server; unlike OtherUsersTest it does not call reset, so each test works on
     * whatever the store already holds.
     */
    @Before
    public void seed() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void editsNicknameBirthdayCityAndAvatar() throws Exception {
        // Here login comes before start, so MainActivity opens already signed in as the account
        // the store keeps as user 1003.
        AppHost.login("13800000003", "user123");
        MainActivity main = AppHost.start();
        mine(main).findViewById(R.id.rl_user_info).performClick();
        UserInfoAcitivity info = AppHost.follow(UserInfoAcitivity.class);

        info.findViewById(R.id.rl_editpro_nick).performClick();
        // Lets the nickname dialog come up, so getLatestDialog on the next line returns it rather
        // than an earlier dialog.
        AppHost.idle(50);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.find(dialog, EditText.class, null).setText("南京琴友");
        AppHost.find(dialog, TextView.class, "确定").performClick();
        // The sex dialog is an AlertDialog; the choice is left as it is and only the positive
        // button is pressed.
        info.findViewById(R.id.rl_editpro_sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.rl_editpro_birthday).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sets the first three NumberPickers found in view-tree order to 2012, 3 and 15; the
        // assertion below expects them shown zero-padded as 2012-03-15.
        pickers(dialog, 2012, 3, 15);
        AppHost.find(dialog, TextView.class, "确定").performClick();
        assertEquals("2012-03-15", ((TextView) info.findViewById(R.id.tv_editpro_birthday)).getText().toString());

        // 浙江省 (12th) -> 宁波市 (2nd)
        info.findViewById(R.id.rl_editpro_city).performClick();
        ProvinceActivity province = AppHost.follow(ProvinceActivity.class);
        ((ListView) province.findViewById(R.id.lv_p)).performItemClick(null, 11, 11);
        CityActivity city = AppHost.follow(CityActivity.class);
        ((ListView) city.findViewById(R.id.lv_p)).performItemClick(null, 1, 1);
        // Results go back innermost first: the city screen's result reaches the province screen
        // before the province screen's own result reaches the profile.
        AppHost.result(city, province);
        AppHost.result(province, info);

        // avatar: the photo in the gallery, cropped
        String photo = photo();
        info.findViewById(R.id.civ_editpro_tx).performClick();
        MultiImageSelectorActivity selector = AppHost.follow(MultiImageSelectorActivity.class);
        GridView grid = selector.findViewById(R.id.grid_selector);
        // The click at position 1 waits until the adapter holds two items, so it never lands on a
        // grid that is still loading the gallery query.
        AppHost.until(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        CropImageActivity crop = AppHost.follow(CropImageActivity.class);
        crop.findViewById(R.id.tv_crop_ok).performClick();
        // The cropped file's path is read from the crop screen's result intent before that result
        // is passed back to the selector.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
        AppHost.result(crop, selector);
        AppHost.result(selector, info);
        // A path differing from the gallery photo's shows that cropping wrote a new file instead
        // of reusing the original.
        assertFalse(photo.equals(cropped));

        // The right-hand title button saves; the screen finishing is the signal that the save
        // request has completed.
        info.findViewById(R.id.tv_right).performClick();
        AppHost.until(info::isFinishing);
        JsonObject user = server.store().byId("users", "1003");
        assertEquals("南京琴友", Store.str(user, "niceng"));
        assertEquals("2012-03-15", Store.str(user, "birthday"));
        assertEquals("浙江省", Store.str(user, "province"));
        assertEquals("宁波市", Store.str(user, "city"));
        String headpic = Store.str(user, "headpic");
        // The avatar must be stored as a URL under the server's /files/image/ path; the download
        // below compares its bytes with the cropped file, so the uploaded image must be exactly
        // the cropped one.
        assertTrue(headpic, headpic.startsWith(server.baseUrl() + "/files/image/"));
        try (InputStream in = new URL(headpic).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(cropped)), readAll(in));
        }

        // The tab's view is taken before coming back so the lambdas below can read it; on return
        // the tab reloads and must show both the new nickname and city.
        View mine = mine(main);
        AppHost.comeBack(main);
        AppHost.until(() -> AppHost.texts(mine).contains("南京琴友"));
        assertTrue(AppHost.texts(mine).contains("宁波市"));
    }

    @Test
    public void savesAProfileWhoseCityHasNoProvince() throws Exception {
        // the profile holds the city alone, as another client stores it
        server.store().byId("users", "1002").addProperty("province", "(null)");
        AppHost.login("13800000001", "student123");
        MainActivity main = AppHost.start();
        mine(main).findViewById(R.id.rl_user_info).performClick();
        UserInfoAcitivity info = AppHost.follow(UserInfoAcitivity.class);
        // With a province of "(null)" the city row shows the city name alone.
        assertEquals("杭州市", ((TextView) info.findViewById(R.id.tv_editpro_city)).getText().toString());

        info.findViewById(R.id.rl_editpro_nick).performClick();
        AppHost.idle(50);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.find(dialog, EditText.class, null).setText("小明同学");
        AppHost.find(dialog, TextView.class, "确定").performClick();
        info.findViewById(R.id.tv_right).performClick();
        AppHost.until(info::isFinishing);
        JsonObject user = server.store().byId("users", "1002");
        assertEquals("小明同学", Store.str(user, "niceng"));
        // Saving the nickname must not drop the city even though the profile has no province.
        assertEquals("杭州市", Store.str(user, "city"));
    }

    @Test
    public void collectsAWorkAndDeletesOwnComment() throws Exception {
        AppHost.login("13800000001", "student123");
        MainActivity main = AppHost.start();
        mine(main).findViewById(R.id.rl_user_comments).performClick();
        UserCommentsActivity comments = AppHost.follow(UserCommentsActivity.class);
        ViewGroup list = comments.findViewById(R.id.recyclelist);
        // Comments load asynchronously; the row is only looked up once its text is present.
        AppHost.until(() -> AppHost.texts(list).contains("老师弹得真好！"));

        // the commented work opens from its row; collect it there
        AppHost.row(list, "老师弹得真好！").performClick();
        WoksDetailsActivity work = AppHost.follow(WoksDetailsActivity.class);
        AppHost.until(() -> AppHost.texts(work.getWindow().getDecorView()).contains("月光奏鸣曲 第一乐章"));
        work.findViewById(R.id.iv_collect).performClick();
        // Collecting is checked on the store: at least one worksCollects row for user 1002 must
        // appear.
        AppHost.until(() -> !server.store().where("worksCollects", "userId", "1002").isEmpty());

        mine(main).findViewById(R.id.rl_user_collect).performClick();
        UserCollectActivity collect = AppHost.follow(UserCollectActivity.class);
        AppHost.until(() -> AppHost.texts(collect.findViewById(R.id.lv_popular)).contains("月光奏鸣曲 第一乐章"));
        // A collected row shows the author's name as well as the title.
        assertTrue(AppHost.texts(collect.findViewById(R.id.lv_popular)).contains("李老师"));
        // its retry button loads page one again in place of the rows shown
        collect.findViewById(R.id.btn_send).performClick();
        // The loading dialog is captured straight after the click, seen showing, then awaited
        // until it closes.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppHost.until(() -> !loading.isShowing());
        // After the reload page one holds one work; a count of 1 rather than 2 shows the rows were
        // replaced, not appended.
        assertEquals(1, ((ListView) collect.findViewById(R.id.lv_popular)).getAdapter().getCount());

        // delete the comment, after confirming
        AppHost.row(list, "老师弹得真好！").findViewById(R.id.btn_delete).performClick();
        AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        AppHost.until(() -> !AppHost.texts(list).contains("老师弹得真好！"));
        // With no worksComments left for user 1002, the deleted comment was the user's only one.
        assertTrue(server.store().where("worksComments", "userId", "1002").isEmpty());
    }

    @Test
    public void updatesTheAppReadsHelpSendsFeedbackAndLogsOut() throws Exception {
        AppHost.login("13800000003", "user123");
        MainActivity main = AppHost.start();
        View mine = mine(main);
        // Waits for the profile to load, then idles so the tab's own startup work is done before a
        // newer version is published.
        AppHost.until(() -> AppHost.texts(mine).contains("钢琴爱好者"));
        AppHost.idle(300);
        // a newer version is published
        byte[] apk = Files.readAllBytes(Paths.get("stubs/server/files/cloudpiano-3.73.apk"));
        JsonObject newer = new JsonObject();
        newer.addProperty("systemType", "2");
        newer.addProperty("versionNum", "3.73");
        newer.addProperty("versionOrder", 68);
        newer.addProperty("versionAddress", server.baseUrl() + "/files/cloudpiano-3.73.apk");
        // The digest of the exact apk bytes, as 32 lowercase hex digits from hex, so the app's md5
        // check of the downloaded file passes.
        newer.addProperty("md5", hex(MessageDigest.getInstance("MD5").digest(apk)));
        newer.addProperty("versionIntroduce", "新增练琴统计，修复已知问题");
        server.store().insert("versions", newer);

        mine.findViewById(R.id.rl_user_set).performClick();
        UserManageActivity settings = AppHost.follow(UserManageActivity.class);
        settings.findViewById(R.id.rl_user_check).performClick();
        // The version check runs asynchronously; the test waits until some service has been
        // started and then confirms it is DownLoadService.
        AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(DownLoadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        AppHost.startedServices();
        // The install screen is started off the main thread once the download ends, so it is
        // awaited rather than followed at once.
        InstallDialogActivity install = await(InstallDialogActivity.class);
        assertTrue(AppHost.texts(install.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("版本号：3.73", "新增练琴统计，修复已知问题")));
        install.findViewById(R.id.btn_sure).performClick();
        // Intents started earlier are still queued; they are drained until the ACTION_VIEW one
        // that hands the apk to the installer.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The file the installer is given must be byte-for-byte the published apk.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(view.getData().getPath())));

        settings.findViewById(R.id.rl_help).performClick();
        HtmlActivity help = AppHost.follow(HtmlActivity.class);
        // Robolectric's WebView does not fetch pages, so the last loaded URL is read from its
        // shadow and fetched separately below.
        String page = shadowOf((WebView) help.findViewById(R.id.wv_jianjie)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/user-api/help/index.html", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(readAll(in), "UTF-8").contains("产品使用说明"));
        }

        settings.findViewById(R.id.rl_user_suggest).performClick();
        AlertDialog write = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.et_dialog)).setText("希望多一些儿歌");
        write.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Feedback is sent asynchronously; the test waits for the record, then checks it is tied
        // to user 1003.
        AppHost.until(() -> server.store().find("feedbacks", "content", "希望多一些儿歌") != null);
        assertEquals("1003", Store.str(server.store().find("feedbacks", "content", "希望多一些儿歌"), "userId"));

        settings.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Logging out clears the uid to an empty string in MyApplication.
        assertEquals("", MyApplication.newInstance().getUid());
        MainActivity again = AppHost.follow(MainActivity.class);
        View mineAgain = mine(again);
        // The new MainActivity's Mine tab shows the signed-out prompt.
        AppHost.until(() -> AppHost.texts(mineAgain).contains("点击登录"));
        // the new Mine tab finds the downloaded version, checks its md5 and offers it
        await(InstallDialogActivity.class);
        assertEquals(View.VISIBLE, mineAgain.findViewById(R.id.iv_new).getVisibility());
    }

    /** Waits for the app to start this screen (from another thread) and opens it. */
    private static <T extends android.app.Activity> T await(Class<T> type) throws Exception {
        // Queued intents with no component, such as ACTION_VIEW ones, are thrown away, so the wait
        // ends only when an explicit activity start is next in line; AppHost.follow then opens it
        // as the given type.
        AppHost.until(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                    && next.getComponent() == null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null;
        });
        return AppHost.follow(type);
    }

    /**
     * Tab index 3 of MainActivity holds the MineFragment; its root view is what the tests search
     * and click.
     */
    private static View mine(MainActivity main) throws Exception {
        return AppHost.tab(main, 3, MineFragment.class).getView();
    }

    /** Sets the year, month and day of the date picker dialog. */
    private static void pickers(View dialog, int... values) {
        // values.length must not exceed the number of pickers found, or get throws
        // IndexOutOfBoundsException.
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        collect(dialog, found);
        for (int i = 0; i < values.length; i++) {
            found.get(i).setValue(values[i]);
        }
    }

    /**
     * Depth-first, so pickers are listed in layout order; a NumberPicker's own children are not
     * searched, so none is counted twice.
     */
    private static void collect(View view, java.util.List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A photo in the phone's gallery (MediaStore), as the image picker lists it. */
    private static String photo() throws Exception {
        // A 300 by 200 PNG filled with one colour, written to the app's cache directory so the
        // picker and the cropper can open it by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the provider is registered, because query reads this static field for its
        // only row.
        Gallery.photo = file;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granted so the image selector may query the gallery at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return file.getPath();
    }

    /** The gallery: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; it must be set before
         * the first query.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[]{photo.getPath(), photo.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are ignored; a null URI means nothing was added.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing, so each reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; a read of zero bytes also ends the loop.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Each byte becomes two lowercase hex digits, and negative bytes print as unsigned: 10 gives
     * "0a", -1 gives "ff"; a 16-byte MD5 gives 32 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
