/*
 * Follows a practice task from a teacher's lesson to the student's practice records, using
 * Robolectric, AppHost, a server and a Wi-Fi piano that the app connects to and that sends note
 * events. The piano is started once for the class and closed after it; the server store and the
 * static PracticeRecordActivity.weekData are reset before every test, because that static array
 * outlives one activity and the tests read it. The long test runs in a fixed order: the teacher
 * sets the task and a comment and ends the lesson, the student records under a failed upload and
 * then under a lapsed login, and finally the chart, the record row and the task card are read. The
 * two short tests either leave the store empty or seed it, and check the chart alone.
 */
package com.melveren.cloudpiano.musicroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveren.cloudpiano.AppHost;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.RecoderMidiActivity;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.activity.ShowStudentActivity;
import com.melveren.cloudpiano.fragment.OrganizationLearnedFragment;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.connect.MyDevice;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.piano.WifiPianoStandIn;
import stubs.server.StandInServer;

/**
 * The practice room: a teacher gives a student a practice task in a lesson, with notes; the
 * student practises on the piano; the practice record, the week's chart, the practice room and
 * the task card show it.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeRoomTest {

    private static StandInServer server;
    /**
     * One piano for the whole class, started in standIns and closed in closePiano.
     */
    private static WifiPianoStandIn piano;

    @BeforeClass
    public static void standIns() throws Exception {
        server = AppHost.server();
        // The piano's address; its search reply is what the app later connects to.
        piano = new WifiPianoStandIn("127.0.0.24");
        piano.start();
    }

    @AfterClass
    public static void closePiano() {
        piano.close();
    }

    @Before
    public void freshApp() throws Exception {
        // Without clearing weekData, a chart left by an earlier test would satisfy the waits on it
        // at once.
        server.reset();
        // a new process: the chart's week is not yet loaded
        PracticeRecordActivity.weekData = null;
    }

    @Test
    public void aTaskFromTheLessonIsPractisedOnThePianoAndShownInThePracticeRoom() throws Exception {
        // Logged in before start here, unlike the other tests.
        AppHost.login("13800000002", "teacher123");
        MainActivity main = AppHost.start();

        // the teacher's lesson with student 1002 (小明), from his page among the teacher's students
        // on the school tab of tab 2: a task of half an hour today, a note, two stars
        PianoClassRoomFragment classroom = AppHost.tab(main, 1, PianoClassRoomFragment.class);
        // One slot for the view found inside the lambda.
        View[] students = new View[1];
        // The page is selected on every try, because the student fragment's view may only exist
        // after the pager has shown that page.
        AppHost.until(() -> {
            ((ViewPager) classroom.getView().findViewById(R.id.vp_circle_works)).setCurrentItem(1);
            for (Fragment f : classroom.getChildFragmentManager().getFragments()) {
                if (f instanceof OrganizationLearnedFragment && f.getView() != null) {
                    students[0] = f.getView().findViewById(R.id.iv_stu2);
                }
            }
            return students[0] != null;
        });
        students[0].performClick();
        ShowStudentActivity mine = AppHost.started(ShowStudentActivity.class);
        AppHost.until(() -> AppHost.find(mine.getWindow().getDecorView(), TextView.class, "小明") != null);
        View name = AppHost.find(mine.getWindow().getDecorView(), TextView.class, "小明");
        // Climbs from the name label to the nearest ancestor with a click listener, which is the
        // view that opens the student's page.
        while (!name.hasOnClickListeners()) {
            name = (View) name.getParent();
        }
        name.performClick();
        PersonalCenterPianoClass student = AppHost.started(PersonalCenterPianoClass.class);
        AppHost.until(() -> student.findViewById(R.id.llsk).isShown());
        student.findViewById(R.id.llsk).performClick();
        TeachingActivity lesson = AppHost.started(TeachingActivity.class);
        // The lesson creates a class record for student 1002; this waits for it before the task is
        // set.
        AppHost.until(() -> !server.store().where("yunsClasses", "studentId", "1002").isEmpty());
        lesson.findViewById(R.id.tv_setmission).performClick();
        TaskCardActivity card = AppHost.started(TaskCardActivity.class);
        ((EditText) card.findViewById(R.id.et_task_name)).setText("本周练琴任务");
        ((LinearLayout) card.findViewById(R.id.ll_days)).getChildAt(0).performClick();
        // 0 hours and 30 minutes: the half-hour task.
        pickTime(0, 30);
        card.findViewById(R.id.tv_save).performClick();
        AppHost.until(card::isFinishing);
        // Hands the card's result back to the lesson, which then offers the comment button.
        AppHost.result(card, lesson);
        AppHost.find(lesson.getWindow().getDecorView(), TextView.class, "去点评").performClick();
        CommentActivity notes = AppHost.started(CommentActivity.class);
        ((EditText) notes.findViewById(R.id.et_comment)).setText("右手手腕要放松");
        notes.findViewById(R.id.btn_send).performClick();
        // Waits until the comment list's message column holds the note just sent.
        AppHost.until(() -> AppHost.rows(notes.findViewById(R.id.list_comments), R.id.comment_msg2).contains("右手手腕要放松"));
        ((ViewGroup) lesson.findViewById(R.id.floer_contener)).getChildAt(1).performClick();
        // Ending the lesson writes the class record that is checked below.
        AppHost.find(lesson.getWindow().getDecorView(), TextView.class, "结束上课").performClick();
        AppHost.until(lesson::isFinishing);
        JsonObject taught = server.store().where("yunsClasses", "studentId", "1002").get(0);
        // Index 1 of the star row was clicked, and the record stores 2.
        assertEquals(2, taught.get("num").getAsInt());
        // The class record points at the id of the task saved on the card.
        assertEquals(server.store().find("practiceTasks", "name", "本周练琴任务").get("id"), taught.get("task"));

        // the student plays four notes and the pedal on the piano, recorded as a practice
        AppHost.login("13800000001", "student123");
        // Connects the app's piano service to the address from the piano's search reply.
        MyApplication.newInstance().getBinder().getMyPianoService().connectDevice(new MyDevice(piano.searchReply()));
        // Waits up to 5000 ms for the app to connect.
        assertTrue(piano.awaitConnection(5000));
        main.findViewById(R.id.rl_play_time).performClick();
        AppHost.started(PracticeRecordActivity.class).findViewById(R.id.tv_record_midi).performClick();
        RecoderMidiActivity recorder = AppHost.started(RecoderMidiActivity.class);
        // first with the upload refused: no practice is recorded for it
        String upHost = System.getProperty("qiniu.up.host");
        // An unreachable upload host, so this first take fails to upload; the old value is put
        // back once it is done.
        System.setProperty("qiniu.up.host", "127.0.0.1:1");
        recorder.findViewById(R.id.iv_start_recoder).performClick();
        AppHost.idle(300);
        piano.sendNote(0x90, 60, 80, 40);
        piano.sendNote(0x80, 60, 0, 60);
        AppHost.idle(500);
        recorder.findViewById(R.id.iv_start_recoder).performClick();
        // A log line with this tag shows the upload was tried; the idle then lets its failure play
        // out.
        AppHost.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> "qiniutest".equals(l.tag)));
        AppHost.idle(1000);
        System.setProperty("qiniu.up.host", upHost);
        // The failed take left no practice for today's date.
        assertTrue(server.store().where("practices", "date", DateUtil.getCurrentDate()).isEmpty());
        // then with the session lapsed, as the class room marks it: the take waits for a login
        MyApplication.newInstance().setLogin(false);
        // A new take while logged out: it is held until the next login.
        recorder.findViewById(R.id.iv_start_recoder).performClick();
        AppHost.idle(300);
        // Key 60 goes down at 40 and up at 60, key 64 at 80 and 100, up to key 72 at 160 and 180.
        int[] keys = {60, 64, 67, 72};
        for (int i = 0; i < keys.length; i++) {
            piano.sendNote(0x90, keys[i], 80, 40 + 40 * i);
            piano.sendNote(0x80, keys[i], 0, 60 + 40 * i);
        }
        // Control 64 at 127 and then 0 at 240 makes one pedal press, counted as 1 in the record
        // row.
        piano.sendNote(0xB0, 64, 127, 200);
        piano.sendNote(0xB0, 64, 0, 240);
        AppHost.idle(1000);
        recorder.findViewById(R.id.iv_start_recoder).performClick();
        // leaving the login screen does not open it again; logging in sends the take
        AppHost.started(LoginActivity.class).findViewById(R.id.ll_back).performClick();
        AppHost.comeBack(recorder);
        // Nothing was started after the login screen was left, so it was not opened again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.login("13800000001", "student123");
        AppHost.until(MyApplication.newInstance()::isLogin);
        AppHost.comeBack(recorder);
        // After the login the held take is sent and stored under today's date.
        AppHost.until(() -> !server.store().where("practices", "date", DateUtil.getCurrentDate()).isEmpty());

        // tab 2's practice time again: the week's chart and today's record
        main.findViewById(R.id.rl_play_time).performClick();
        PracticeRecordActivity record = AppHost.started(PracticeRecordActivity.class);
        ListView list = record.findViewById(R.id.lv_list_task);
        AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // DAY_OF_WEEK runs from 1 on Sunday, so the array index is 0 on Sunday and 3 on Wednesday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Today's bar value is 30, the task's 30 minutes, not the minutes played.
        assertEquals(30f, PracticeRecordActivity.weekData[today].count, 0f);
        View row = list.getAdapter().getView(0, null, list);
        // One row for the take: 1 minute long, four key presses and one pedal press.
        assertEquals("时长:1分钟", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("击键数:4", ((TextView) row.findViewById(R.id.jijs)).getText().toString());
        assertEquals("踏板数:1", ((TextView) row.findViewById(R.id.tabans)).getText().toString());

        // the practice room lists the task; its card shows what is left of today's half hour
        main.findViewById(R.id.rl_practice_room).performClick();
        PracticeroomActivity room = AppHost.started(PracticeroomActivity.class);
        ListView tasks = room.findViewById(R.id.listView2);
        // Two tasks are listed; the new one is at position 0.
        AppHost.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 2);
        View task = tasks.getAdapter().getView(0, null, tasks);
        assertEquals("本周练琴任务", ((TextView) task.findViewById(R.id.tv_name)).getText().toString());
        task.findViewById(R.id.tv_look_detai).performClick();
        LookTaskDetailsActivity details = AppHost.started(LookTaskDetailsActivity.class);
        ListView cards = details.findViewById(R.id.list_cards);
        AppHost.until(() -> cards.getAdapter() != null);
        View todayCard = cards.getAdapter().getView(0, null, cards);
        // The card counts 0.0 of the day's 0.5 hours, so 0.5 is still left.
        assertEquals("练琴任务还差0.5小时", ((TextView) todayCard.findViewById(R.id.card_length)).getText().toString());
        assertEquals("0.0/0.5h", ((TextView) todayCard.findViewById(R.id.tv_retio)).getText().toString());

        // the task's own chart (yuns/class/record) from the card's menu
        shadowOf(details).clickMenuItem(R.id.record);
        // The menu opens the task's own week chart in a new PracticeRecordActivity.
        PracticeRecordActivity taskWeek = AppHost.started(PracticeRecordActivity.class);
        TextView finish = taskWeek.findViewById(R.id.tv_surprise_finish);
        // This chart states today's 0.5-hour task with 0.0 hours practised.
        AppHost.until(() -> "当天练琴任务：0.5小时，已练0.0小时".equals(finish.getText().toString()));
    }

    @Test
    public void aWeekWithNoPracticeShowsNoRecord() throws Exception {
        MainActivity main = AppHost.start();
        // This user has no practices or tasks in the reset store.
        AppHost.login("13800000005", "student123");
        main.findViewById(R.id.rl_play_time).performClick();
        PracticeRecordActivity record = AppHost.started(PracticeRecordActivity.class);
        // weekData is null until the chart loads, so it is checked before the placeholder image.
        AppHost.until(() -> PracticeRecordActivity.weekData != null
                && record.findViewById(R.id.iv_record_default).getVisibility() == View.VISIBLE);
        for (int day = 0; day < 7; day++) {
            assertEquals(0f, PracticeRecordActivity.weekData[day].count, 0f);
        }
        ListView list = record.findViewById(R.id.lv_list_task);
        // An adapter that was never set counts as no rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }

    @Test
    public void aDayPractisedBeyondItsTaskShowsDone() throws Exception {
        // today: a task of half an hour, practised for 45 minutes
        JsonObject day = new JsonObject();
        // A task day for today of 30 minutes, and a 45-minute practice by user 1002, the student
        // who logs in below; 45 is more than 30, so the day is done.
        day.addProperty("taskId", "1");
        day.addProperty("date", DateUtil.getCurrentDate());
        day.addProperty("length", 30);
        server.store().insert("practiceTaskDays", day);
        JsonObject practice = new JsonObject();
        practice.addProperty("userId", "1002");
        practice.addProperty("date", DateUtil.getCurrentDate());
        practice.addProperty("minutes", 45);
        server.store().insert("practices", practice);
        MainActivity main = AppHost.start();
        AppHost.login("13800000001", "student123");
        main.findViewById(R.id.rl_play_time).performClick();
        PracticeRecordActivity record = AppHost.started(PracticeRecordActivity.class);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Waits until today's bar holds the 30-minute task.
        AppHost.until(() -> PracticeRecordActivity.weekData != null && PracticeRecordActivity.weekData[today].count == 30f);
        View chart = record.findViewById(R.id.mhistogram);
        // The middle of today's bar: with a width of 700, each day is 100 wide, so index 3 gives
        // 3.5 × 100 = 350.
        float x = (today + 0.5f) * chart.getWidth() / 7;
        // A down event and an up event at the same point make a tap on that bar.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        // Clicking the bar shows that day's task as done.
        assertEquals("当天练琴任务：0.5小时已完成", ((TextView) record.findViewById(R.id.tv_surprise_finish)).getText().toString());
    }

    /** Sets the shown time picker to h:mm and confirms. */
    private static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The first wheel holds the hours and the second the minutes, in the order collect() finds
        // them.
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        AppHost.find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    /**
     * Depth-first, in child order; a view that matches is added and its own children are not
     * searched.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
