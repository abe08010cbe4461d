/*
 * Runs two Robolectric scenarios on the app's friend-finding screens, with users registered on the
 * test server through MessageHost before the app is signed in. inviteContact registers AddressBook
 * as the contacts provider, then goes from home to the add-friend screen and on to the
 * phone-contacts list. It expects a contact who has an account to show 添加 and one who has none to
 * be invited. syncFriendsToSpeaker binds a device to the user and opens that device's
 * more-settings screen, where the sync dialog reports how many friends were synced. close() runs
 * after each test and starts a fresh process, so neither test sees the other's activities.
 */
package com.cmcc.andmusic.message;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cmcc.andmusic.Host;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.BaseDialog;
import com.cmcc.andmusic.dialog.SynPhoneListDialog;
import com.cmcc.andmusic.soundbox.module.friends.ui.AddFriendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's contacts (adapter/ContactAdapter): people who use the app can be added, the others invited; friends synced. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @After
    public void close() {
        MessageHost.close();
    }

    @Test
    public void inviteContact() throws Exception {
        MessageHost.user("13960000095", "小离");
        MessageHost.user("13960000096", "小震");
        // The permission is granted before any activity is launched, so a check the contacts
        // screen makes when it opens already sees it.
        shadowOf(MessageHost.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // From here on, every query on the ContactsContract authority returns AddressBook's two
        // fixed rows, whatever URI or selection the app passes.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity home = MessageHost.home("13960000095");

        home.startActivity(new Intent(home, AddFriendActivity.class));
        Activity add = MessageHost.open(home);
        // the ripple row has no click listener (the tap reports false); it acts once its ripple has played
        Host.tap(add.getWindow().getDecorView(), "手机通讯录");
        // Advances the main looper 1000 ms so the delayed action can run before open() takes the
        // activity it started.
        Host.run(1000);
        Activity contacts = MessageHost.open(add);
        assertTrue(MessageHost.shows(contacts, "小震"));
        assertTrue(MessageHost.shows(contacts, "王五"));
        // 添加 should come from the contact with an account, whose number is stored as "139 6000
        // 0096". It therefore expects that spaced number to be matched to the registered
        // 13960000096.
        assertTrue(MessageHost.shows(contacts, "添加"));
        // MessageHost.click climbs from the 邀请 text to the nearest ancestor that has a click
        // listener and clicks that view.
        MessageHost.click(contacts, "邀请");
        // Accepts the result either as the latest toast or as a view in the window, so the check
        // passes whichever way the app shows it.
        assertTrue(MessageHost.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())
                || Host.find(contacts.getWindow().getDecorView(), "发送成功") != null));
    }

    /** The contact sync dialogs: a speaker's more settings hands the friends to the speaker and tells how many went. */
    @Test
    public void syncFriendsToSpeaker() throws Exception {
        String me = MessageHost.user("13960000097", "小坎");
        MessageHost.befriend(me, MessageHost.user("13960000098", "小艮"));
        // Binds device SBX600000003 to this user with an empty remark, so the 我的 tab has a speaker
        // entry to open.
        MessageHost.post(me, "/musesapp/mdevice/addMdevice", "sn", "SBX600000003", "mDidRemark", "");
        Activity home = MessageHost.home("13960000097");
        MessageHost.tab(home, "我的");
        // Polls instead of checking once, because the speaker view may only appear after the tab
        // has loaded its data.
        assertTrue(MessageHost.until(() -> home.findViewById(R.id.loudspeaker_box) != null));
        home.findViewById(R.id.loudspeaker_box).performClick();
        Activity more = MessageHost.open(home);
        more.findViewById(R.id.sync_phone_number).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SynPhoneListDialog));
        // The user has exactly one friend, so the expected report is 1 synced and 0 failed.
        assertTrue(MessageHost.dialogShows("同步成功1条，同步失败0条。"));
        ((BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        // The right button leads to another activity, which must list the synced friend.
        assertTrue(MessageHost.shows(MessageHost.open(more), "小艮"));
    }

    /** The host's address book: a person who uses the app and one who does not. */
    public static final class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the name and number columns are built; projection, selection, arguments and
            // order are all ignored, so every query gets the same two rows.
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"小震", "139 6000 0096"});
            // The two rows write their numbers differently, one with spaces and one with dashes,
            // and neither in the bare form used at sign-up.
            phones.addRow(new Object[]{"王五", "139-1111-2222"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            // The type is null and insert, delete and update do nothing, because the scenario only
            // reads.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
