/*
 * Exercises the alarm list and editor for a user signed in with a bound speaker. Alarms are either
 * seeded through Screens.post to the add-alarm endpoint or created in AddAlarmActivity. The list
 * is checked by the order of its visible texts, in which a time is followed by its repeat label.
 * Helpers reach the list from the mine tab, open an alarm by tapping its time, pick a repeat type,
 * scroll a picker and confirm the editor.
 */
package com.cmcc.andmusic.remind;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DateUtils;
import com.cmcc.andmusic.soundbox.module.remind.AddAlarmActivity;
import com.cmcc.andmusic.soundbox.module.remind.AlarmActivity;
import com.cmcc.andmusic.widget.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ALARM-LIST and ALARM-EDIT: the speaker owner's alarms, opened from the mine tab's alarm tile. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Tests that seed data sign this same account in first, so the posted alarms belong to the
     * user whose list loads.
     */
    private static final String OWNER = "13915000021";
    private static final String SPEAKER = "SBX150000001";

    private static AlarmActivity alarms() throws Exception {
        Activity home = Screens.home(OWNER, SPEAKER);
        Screens.tab(home, "我的");
        // The tile exists only after the mine tab has built its views, so the tap waits for it.
        Host.await(() -> home.findViewById(R.id.clock_hall_ll) != null);
        Screens.tap(home.findViewById(R.id.clock_hall_ll));
        return Screens.opened(home, AlarmActivity.class);
    }

    @Test
    public void listSortsByTimeAndLongPressDeletes() throws Exception {
        Host.signIn(Screens.app(), OWNER);
        // The two alarms are posted in reverse time order, so the list order proves sorting rather
        // than insertion order.
        Screens.post("/musesapp/alarmClock/addAlarmClock", "repeatType", "2", "alarmTime", "2030-1-2 22:41:00");
        Screens.post("/musesapp/alarmClock/addAlarmClock", "repeatType", "2", "alarmTime", "2030-1-2 05:11:00");
        AlarmActivity list = alarms();
        assertTrue(Screens.shows(list, "22:41"));
        List<String> texts = Screens.texts(list);
        // repeatType "2" shows as "每天". The texts list doubles as the failure message, so a wrong
        // order prints what was shown.
        assertTrue(texts.toString(), texts.indexOf("05:11") >= 0 && texts.indexOf("05:11") < texts.indexOf("22:41") && texts.contains("每天"));

        // A long press on the time opens a confirm dialog, fetched as the latest dialog
        // Robolectric has seen.
        Screens.longPress(Screens.root(list), "05:11");
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.delete_ll));
        assertTrue(Host.await(() -> !Screens.texts(list).contains("05:11")));
        assertTrue(Screens.texts(list).contains("22:41"));
    }

    private static void tick(View dialog, String day) {
        // A day label and its checkbox share a parent row, so the checkbox is found from the
        // label's parent.
        Screens.tap(((View) Host.find(dialog, day).getParent()).findViewById(R.id.item_album_edit_all_checkbox));
    }

    @Test
    public void addsWeeklyAlarm() throws Exception {
        AlarmActivity list = alarms();
        Screens.tap(list.findViewById(R.id.message));
        AddAlarmActivity add = Screens.opened(list, AddAlarmActivity.class);
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).scrollToValue(6);
        ((NumberPickerView) add.findViewById(R.id.picker_minute)).scrollToValue(42);
        // Gives the picker scrolls time to settle before the next tap.
        Host.run(1000);
        Screens.tap(add.findViewById(R.id.reminding_frequency));
        Screens.tap(Screens.dialog(add), "每周");
        Screens.tap(add.findViewById(R.id.reminding_date));
        View week = Screens.dialog(add);
        tick(week, "每周三");
        tick(week, "每周五");
        Screens.tap(week.findViewById(R.id.completed));
        // Two ticked days are joined with "、" and keep the "每周" prefix only once: "每周三、周五".
        assertEquals("每周三、周五", text(add, R.id.reminding_date_tv));
        done(add);
        assertTrue(Screens.shows(list, "06:42"));
        // A repeat label is the text right after its time, so this ties "每周三、周五" to 06:42.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).indexOf("06:42") + 1 == Screens.texts(list).indexOf("每周三、周五"));
    }

    @Test
    public void editsThroughRepeatTypesAndDeletes() throws Exception {
        Host.signIn(Screens.app(), OWNER);
        Screens.post("/musesapp/alarmClock/addAlarmClock", "repeatType", "1",
                "alarmTime", DateUtils.getTomorrowDate() + " 10:23:00");
        AlarmActivity list = alarms();
        assertTrue(Screens.shows(list, "10:23"));

        AddAlarmActivity edit = open(list, "10:23");
        // Opening an existing alarm shows the "设置闹钟" title.
        assertEquals("设置闹钟", text(edit, R.id.title_friend));
        pick(edit, "每月");
        Screens.tap(edit.findViewById(R.id.reminding_date));
        View day = Screens.dialog(edit);
        // Day picker values count from zero here, so 14 gives "每月15号".
        scroll(day, R.id.picker_day, 14);
        Screens.tap(day.findViewById(R.id.completed));
        done(edit);
        assertTrue(Screens.shows(list, "每月15号"));

        edit = open(list, "10:23");
        pick(edit, "每年");
        Screens.tap(edit.findViewById(R.id.reminding_date));
        View monthDay = Screens.dialog(edit);
        // Month 2 and day 7 are zero-based too, which gives "03月08日".
        scroll(monthDay, R.id.picker_month, 2);
        scroll(monthDay, R.id.picker_day, 7);
        Screens.tap(monthDay.findViewById(R.id.completed));
        assertEquals("03月08日", text(edit, R.id.reminding_date_tv));
        done(edit);
        assertTrue(Screens.shows(list, "每年03月08日"));

        edit = open(list, "10:23");
        pick(edit, "单次");
        Screens.tap(edit.findViewById(R.id.reminding_date));
        View date = Screens.dialog(edit);
        // Moving the year picker one step on gives next year.
        scroll(date, R.id.picker_year, 1);
        Screens.tap(date.findViewById(R.id.completed));
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        done(edit);
        // The expected text is the current date one year on, built after the tap and formatted as
        // "yyyy年MM月dd日".
        assertTrue(Screens.shows(list, new SimpleDateFormat("yyyy年MM月dd日").format(nextYear.getTime())));

        edit = open(list, "10:23");
        pick(edit, "每天");
        // A daily alarm needs no date, so the date row is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.reminding_date).getVisibility());
        done(edit);
        // This is polled because the list reloads after the editor closes, and the "每天" label must
        // directly follow the time.
        assertTrue(Host.await(() -> Screens.texts(list).indexOf("10:23") + 1 == Screens.texts(list).indexOf("每天")));

        edit = open(list, "10:23");
        Screens.tap(edit.findViewById(R.id.delete_alarm));
        assertTrue(Host.await(() -> !Screens.texts(list).contains("10:23")));
    }

    private static AddAlarmActivity open(AlarmActivity list, String time) {
        // Tapping a row's time opens the editor for that alarm.
        Screens.tap(Screens.root(list), time);
        return Screens.opened(list, AddAlarmActivity.class);
    }

    private static void pick(AddAlarmActivity edit, String repeat) {
        Screens.tap(edit.findViewById(R.id.reminding_frequency));
        Screens.tap(Screens.dialog(edit), repeat);
        // The chosen repeat type must show straight away in repeat_tv.
        assertEquals(repeat, text(edit, R.id.repeat_tv));
    }

    private static void scroll(View dialog, int picker, int value) {
        ((NumberPickerView) dialog.findViewById(picker)).scrollToValue(value);
        // Lets the picker scroll settle so the dialog reads the new value.
        Host.run(1000);
    }

    /** Confirms the screen; it closes and the list reloads. */
    private static void done(AddAlarmActivity edit) {
        Screens.tap(edit.findViewById(R.id.right_tv));
        assertTrue(Host.await(edit::isFinishing));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
