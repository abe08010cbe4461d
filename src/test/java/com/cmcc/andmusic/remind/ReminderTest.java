/*
 * Covers memos in four ways. One is seeded through the add-memo endpoint and deleted by long
 * press. One is created, edited and deleted in AddReminding2Activity. One is saved through the
 * older AddRemindingActivity started from its own intent. Lists are reached from the mine tab's
 * reminder tile for a signed-in owner with a bound speaker, and each check after a save waits for
 * the editor to finish so the list shows reloaded data.
 */
package com.cmcc.andmusic.remind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.remind.AddReminding2Activity;
import com.cmcc.andmusic.soundbox.module.remind.AddRemindingActivity;
import com.cmcc.andmusic.soundbox.module.remind.RemindingActivity;
import com.cmcc.andmusic.widget.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** REMIND-LIST and REMIND-EDIT: the speaker owner's memos, opened from the mine tab's reminder tile. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private static final String OWNER = "13915000022";
    private static final String SPEAKER = "SBX150000002";

    private static RemindingActivity reminders() throws Exception {
        Activity home = Screens.home(OWNER, SPEAKER);
        Screens.tab(home, "我的");
        // The tile is awaited because the mine tab builds it only after the tab switch.
        Host.await(() -> home.findViewById(R.id.schedule_remind_ll) != null);
        Screens.tap(home.findViewById(R.id.schedule_remind_ll));
        return Screens.opened(home, RemindingActivity.class);
    }

    @Test
    public void listShowsMemosAndLongPressDeletes() throws Exception {
        Host.signIn(Screens.app(), OWNER);
        // repeatType "4" with monthCfg "15" shows in the list as "每月15号" at 18:05.
        Screens.post("/musesapp/alarmMemo/addAlarmMemo", "repeatType", "4", "alarmTime", "2030-1-15 18:05:00",
                "monthCfg", "15", "msg", "交物业费");
        RemindingActivity list = reminders();
        assertEquals("提醒", ((TextView) list.findViewById(R.id.titile)).getText().toString());
        assertTrue(Screens.shows(list, "交物业费"));
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("18:05", "每月15号")));

        Screens.longPress(Screens.root(list), "交物业费");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ll));
        assertTrue(Host.await(() -> !Screens.texts(list).contains("交物业费")));
    }

    @Test
    public void addsEditsAndDeletesMemo() throws Exception {
        RemindingActivity list = reminders();
        Screens.tap(list.findViewById(R.id.message));
        AddReminding2Activity add = Screens.opened(list, AddReminding2Activity.class);
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).scrollToValue(20);
        ((NumberPickerView) add.findViewById(R.id.picker_minute)).scrollToValue(7);
        // Lets the hour and minute pickers settle on 20 and 7, which the list later shows as
        // "20:07".
        Host.run(1000);
        Screens.tap(add.findViewById(R.id.right_tv));
        // Saving with empty content shows a toast and keeps the editor open.
        assertTrue(Screens.toast(add, "提醒内容不能为空！"));

        ((TextView) add.findViewById(R.id.et_text)).setText("给花浇水");
        Screens.tap(add.findViewById(R.id.reminding_frequency));
        Screens.tap(Screens.dialog(add), "每周");
        // No day was picked for the weekly memo, and it is saved as "每周一".
        Screens.tap(add.findViewById(R.id.right_tv));
        assertTrue(Host.await(add::isFinishing));
        assertTrue(Screens.shows(list, "给花浇水"));
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("20:07", "每周一")));

        Screens.tap(Screens.root(list), "给花浇水");
        AddReminding2Activity edit = Screens.opened(list, AddReminding2Activity.class);
        // Reopening shows the saved weekday in the editor.
        assertEquals("每周一", ((TextView) edit.findViewById(R.id.reminding_date_tv)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_text)).setText("给花施肥");
        Screens.tap(edit.findViewById(R.id.right_tv));
        assertTrue(Host.await(edit::isFinishing));
        assertTrue(Screens.shows(list, "给花施肥"));

        Screens.tap(Screens.root(list), "给花施肥");
        edit = Screens.opened(list, AddReminding2Activity.class);
        // Deleting from the editor removes the memo from the reloaded list.
        Screens.tap(edit.findViewById(R.id.delete_alarm));
        assertTrue(Host.await(() -> !Screens.texts(list).contains("给花施肥")));
    }

    /** The older memo editor: nothing in the app opens it, so it starts from its own intent. */
    @Test
    public void olderEditorAddsFromItsOwnStart() throws Exception {
        Screens.signedIn(OWNER, SPEAKER);
        AddRemindingActivity add = Robolectric.buildActivity(AddRemindingActivity.class,
                new Intent(Screens.app(), AddRemindingActivity.class).putExtra("type", "1")).setup().get();
        assertTrue(Host.await(() -> "单次".contentEquals(((TextView) add.findViewById(R.id.repeat_tv)).getText())));
        ((TextView) add.findViewById(R.id.et_text)).setText("取快递");
        Screens.tap(add.findViewById(R.id.reminding_repeat));
        Screens.tap(Screens.dialog(add), "每天");
        // Choosing "每天" makes the end-repeat row visible.
        assertEquals(View.VISIBLE, add.findViewById(R.id.end_repeat_layout).getVisibility());
        Screens.tap(add.findViewById(R.id.right_tv));
        assertTrue(Host.await(add::isFinishing));

        // A freshly built list loads from the account, so the memo saved above appears with its
        // "每天" label.
        RemindingActivity list = Robolectric.buildActivity(RemindingActivity.class).setup().get();
        assertTrue(Screens.shows(list, "取快递"));
        assertTrue(Screens.texts(list).contains("每天"));
    }
}
