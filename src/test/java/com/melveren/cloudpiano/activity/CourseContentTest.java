/*
 * Walks a teacher through writing the second lesson of a group class, then editing it, against the
 * StandInServer, by tapping screens and following the activities they start. Library scores, an
 * uploaded photo, four documents written to external storage and a video filmed through the
 * FilmingMediaRecorder shadow are all attached, then the server's courses, courseItems, uploads
 * and libraryMusics collections are checked. Results that the image selector would return are
 * handed back by hand through Robolectric's receiveResult. Shared helpers for tapping, finding
 * text and confirming come from TeacherClassTest; HomeworkTest supplies the camera setup and the
 * filming step.
 */
package com.melveren.cloudpiano.activity;

import static com.melveren.cloudpiano.activity.TeacherClassTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.RecordPublishTest;
import com.melveren.cloudpiano.ShowNextActivity;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorNoCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

/**
 * A teacher writes the next lesson of the group class 周末提高班: text, scores from the library and
 * from a photo, documents from the phone, a filmed video; then opens it again, takes a score out
 * and saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp", shadows = RecordPublishTest.FilmingMediaRecorder.class)
public class CourseContentTest {

    /**
     * Static so kinds can read the store; seed sets it before every test.
     */
    private static StandInServer server;

    @Before
    public void seed() throws Exception {
        server = AppHost.server();
        HomeworkTest.camera();
    }

    @After
    public void settle() throws Exception {
        // Idling after each test lets work still queued on the main thread run before teardown.
        AppHost.idle(50);
    }

    @Test
    public void aTeacherWritesALessonWithScoresAndDocumentsAndEditsIt() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // Four small .docx files in the external storage root are what the document picker later
        // lists and the test ticks.
        for (int i = 1; i <= 4; i++) {
            Files.write(new File(sd, "教案" + i + ".docx").toPath(), ("教案 " + i).getBytes("UTF-8"));
        }
        File photo = new File(sd, "DCIM/琶音.png");
        photo.getParentFile().mkdirs();
        // A real PNG is copied into DCIM so the selected photo has content to upload.
        Files.copy(Paths.get("stubs/server/files/score2.png"), photo.toPath());

        // school logs in as the teacher and returns the fragment whose my-teaching icon is tapped.
        tap(TeacherClassTest.school("13800000002", "teacher123").getView().findViewById(R.id.iv_my_tearch));
        MyTearchActivity mine = AppHost.follow(MyTearchActivity.class);
        ((ViewPager) mine.findViewById(R.id.vp_circle_works)).setCurrentItem(1);
        TeacherClassTest.shows(mine, "周末提高班");
        // row climbs from the class name to its list row, so the row's own to-class button is
        // tapped.
        tap(row(mine, "周末提高班").findViewById(R.id.tv_toclass));
        GoToClassActivity hours = AppHost.follow(GoToClassActivity.class);
        TeacherClassTest.shows(hours, "第2课时");
        TeacherClassTest.clickText(hours, "第2课时");
        AddCourseActivity add = AppHost.follow(AddCourseActivity.class);
        ((EditText) add.findViewById(R.id.et_class_name)).setText("琶音练习");
        ((EditText) add.findViewById(R.id.et_class_value)).setText("手腕放松，拇指穿过");
        ((EditText) add.findViewById(R.id.et_homework)).setText("C大调琶音弹五遍");

        // a score of four pages from the library
        tap(add.findViewById(R.id.btn_qupu));
        QupuMainActivity library = AppHost.follow(QupuMainActivity.class);
        TeacherClassTest.shows(library, "拜厄钢琴基本教程");
        TeacherClassTest.clickText(library, "拜厄钢琴基本教程");
        QupuListActivity book = AppHost.follow(QupuListActivity.class);
        TeacherClassTest.shows(book, "练习曲 第一首");
        TeacherClassTest.clickText(book, "练习曲 第一首");
        QupuDetailActivity pages = AppHost.follow(QupuDetailActivity.class);
        // "1/4" shows the chosen score has four pages; confirming closes the library, book and
        // page screens together.
        TeacherClassTest.shows(pages, "1/4");
        tap(pages.findViewById(R.id.tv_right));
        assertTrue(library.isFinishing() && book.isFinishing() && pages.isFinishing());
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_more_qupu).getVisibility());
        tap(add.findViewById(R.id.btn_more_qupu));
        // All four pages come back as separate scores in the more-scores list.
        assertEquals(4, ((RecyclerView) AppHost.follow(ShowMoreQupuActicity.class).findViewById(R.id.recyclelist))
                .getAdapter().getItemCount());

        // a photo of a score, uploaded
        tap(add.findViewById(R.id.btn_qupu));
        // The add screen's request intent is kept so library2's result can be routed back to it by
        // hand below.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        QupuMainActivity library2 = AppHost.follow(QupuMainActivity.class);
        tap(library2.findViewById(R.id.iv_right));
        ShadowActivity.IntentForResult selector = shadowOf(library2).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorNoCropActivity.class.getName(), selector.intent.getComponent().getClassName());
        // The selector's result is a list of picked paths under "select_result", here just the
        // photo.
        shadowOf(library2).receiveResult(selector.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertTrue(library2.isFinishing());
        // Passing library2's own result code and intent back to the add screen triggers the
        // photo's upload, seen as one record in uploads.
        shadowOf(add).receiveResult(asked, shadowOf(library2).getResultCode(), shadowOf(library2).getResultIntent());
        AppHost.until(() -> server.store().all("uploads").size() == 1);

        // four documents of the phone, uploaded
        tap(add.findViewById(R.id.btn_wendang));
        WendangActivity docs = AppHost.follow(WendangActivity.class);
        for (int i = 1; i <= 4; i++) {
            TeacherClassTest.shows(docs, "教案" + i + ".docx");
            TeacherClassTest.clickText(docs, "教案" + i + ".docx");
        }
        tap(docs.findViewById(R.id.tv_right));
        // The more-documents button appears only once the four documents are attached, which
        // happens asynchronously.
        AppHost.until(() -> add.findViewById(R.id.btn_more_wendang).getVisibility() == View.VISIBLE);
        tap(add.findViewById(R.id.btn_more_wendang));
        assertEquals(4, ((RecyclerView) AppHost.follow(ShowWendangActivity.class).findViewById(R.id.recyclelist))
                .getAdapter().getItemCount());

        // a demonstration video, filmed
        tap(add.findViewById(R.id.btn_vision));
        ShowNextActivity film = HomeworkTest.record(null);
        ((EditText) film.findViewById(R.id.et_work_name)).setText("琶音示范");
        tap(film.findViewById(R.id.btn_release));
        AppHost.until(() -> add.findViewById(R.id.rl_shifan).isShown());

        tap(add.findViewById(R.id.tv_right));
        AppHost.until(add::isFinishing);
        JsonObject lesson = server.store().find("courses", "name", "琶音练习");
        assertEquals("手腕放松，拇指穿过", lesson.get("keynote").getAsString());
        // Five staff items: the four library pages plus the uploaded photo.
        assertEquals(5, kinds(lesson, "staff").size());
        assertEquals(4, kinds(lesson, "doc").size());
        assertEquals(1, kinds(lesson, "video").size());
        // After saving, exactly one libraryMusics record belongs to user 1001.
        assertEquals(1, server.store().where("libraryMusics", "userId", "1001").size());

        // opened again: a score taken out, the keynote changed
        AppHost.comeBack(hours);
        TeacherClassTest.shows(hours, "琶音练习");
        TeacherClassTest.clickText(hours, "琶音练习");
        EditCourseActivity edit = AppHost.follow(EditCourseActivity.class);
        TeacherClassTest.shows(edit, "手腕放松，拇指穿过");
        // The first score is opened, removed through its right button and the confirm dialog, and
        // the edit screen resumed.
        tap(edit.findViewById(R.id.iv_qupu1));
        ClassQuPuActivity score = AppHost.follow(ClassQuPuActivity.class);
        tap(score.findViewById(R.id.tv_right));
        TeacherClassTest.confirm();
        AppHost.comeBack(edit);
        ((EditText) edit.findViewById(R.id.et_class_value)).setText("手腕放松，拇指穿过，速度均匀");
        tap(edit.findViewById(R.id.tv_right));
        AppHost.until(edit::isFinishing);
        // lesson is not fetched again, so this checks the same object the store returned before
        // the edit; the staff count drops from 5 to 4.
        assertEquals("手腕放松，拇指穿过，速度均匀", lesson.get("keynote").getAsString());
        assertEquals(4, kinds(lesson, "staff").size());
    }

    /**
     * Collects the lesson's courseItems, matched by its id, whose kind equals the given one.
     */
    private static List<JsonObject> kinds(JsonObject lesson, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : server.store().where("courseItems", "courseId", lesson.get("id").getAsString())) {
            if (kind.equals(item.get("kind").getAsString())) {
                out.add(item);
            }
        }
        return out;
    }

    /** The list row that shows this text. */
    static View row(Activity page, String text) {
        // The text must sit inside a RecyclerView row; otherwise the walk leaves the view tree and
        // the cast fails.
        View v = TeacherClassTest.withText(page.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
