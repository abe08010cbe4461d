/*
 * Builds the add-friends list from the phone book. onCreate reads every phone row into sortModels
 * and shows them through ContactAdapter. It then asks the server which numbers belong to users.
 * The answer only updates models already in the list, which is then sorted with the adapter as
 * comparator and redrawn. sortModels is the one list shared by the adapter, the network callback
 * and the search screen, so it is changed in place and never replaced.
 */
package com.cmcc.andmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.ContactAdapter;
import com.cmcc.andmusic.bean.SortModel;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.pinyin.PinyinConverter;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.friends.ui.SearchFriendDirectoriesActivity;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.message.bean.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The phone's contacts as friend candidates. Each number is stored as a Contact, then
 * /friend/findRelationship tells which numbers are users (state 1, "add") or friends already
 * (state 2); the others can be invited (state 0). The search row filters them in
 * SearchFriendDirectoriesActivity.
 */
public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Final because this same list is given to the adapter and later sorted in place.
     */
    private final List<SortModel> sortModels = new ArrayList<>();
    private ContactAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddFriendsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        findViewById(R.id.left_iv).setOnClickListener(this);
        findViewById(R.id.section_label).setOnClickListener(this);
        // Contacts must be read before the adapter is built and before findRelationship, which
        // returns at once on an empty list.
        readContacts();
        RecyclerView contactList = (RecyclerView) findViewById(R.id.contact_list);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter(this, sortModels);
        contactList.setAdapter(adapter);
        findRelationship();
    }

    private void readContacts() {
        PinyinConverter pinyin = PinyinConverter.getInstance();
        // Runs on the main thread and needs the read-contacts permission. A null cursor leaves the
        // list empty.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return;
        }
        // One row per phone number, so a contact with two numbers gives two models, and a number
        // stored twice gives duplicates.
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            if (number == null) {
                continue;
            }
            // Keeps digits only, so "(555) 010-9999" becomes "5550109999".
            number = number.replaceAll("[^0-9]", "");
            Contact contact = new Contact(number);
            if (name != null) {
                contact.setDisplayName(name);
            }
            // When the cursor has no name, the model takes whatever display name the Contact gives
            // itself.
            contact.save();
            SortModel model = new SortModel();
            model.setName(contact.getDisplayName());
            model.setPhone(number);
            String letter = pinyin.toPinyin(contact.getDisplayName());
            // Takes the first pinyin letter: a pinyin beginning "zhang" gives "Z". No pinyin, or a
            // first character outside A to Z such as a digit, gives "#".
            letter = letter == null || letter.isEmpty() ? "#" : letter.substring(0, 1).toUpperCase();
            model.setSortLetter(letter.matches("[A-Z]") ? letter : "#");
            sortModels.add(model);
        }
        cursor.close();
    }

    private void findRelationship() {
        if (sortModels.isEmpty()) {
            return;
        }
        List<String> phones = new ArrayList<>();
        for (SortModel model : sortModels) {
            phones.add(model.getPhone());
        }
        FriendApi.findRelationship(phones, new MyCallback<BaseAckMsg<List<SortModel>>>() {
            @Override
            public void onResult(int code, BaseAckMsg<List<SortModel>> ack, int id) {
                // Anything but code 1, a missing data list, or an answer arriving after the screen
                // is destroyed is ignored, so a dead adapter is never touched.
                if (code != 1 || ack.getData() == null || isDestroyed()) {
                    return;
                }
                // Indexes the answer by phone so each contact is matched once; if a phone repeats,
                // the later entry wins.
                Map<String, SortModel> byPhone = new HashMap<>();
                for (SortModel known : ack.getData()) {
                    byPhone.put(known.getPhone(), known);
                }
                for (SortModel model : sortModels) {
                    SortModel known = byPhone.get(model.getPhone());
                    // Numbers the server does not return keep the default state 0, the invite
                    // case.
                    if (known != null) {
                        model.setId(known.getId());
                        model.setIcon(known.getIcon());
                        model.setRemark(known.getRemark());
                        model.setState(known.getState());
                    }
                }
                // The adapter doubles as the Comparator, so the sort rule lives there.
                // notifyDataSetChanged then redraws the whole list.
                Collections.sort(sortModels, adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrors(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.section_label:
                Intent intent = new Intent(this, SearchFriendDirectoriesActivity.class);
                // The list goes into the intent as Serializable, so the search screen receives a
                // copy, not these same objects.
                intent.putExtra("SortModel", (Serializable) sortModels);
                startActivity(intent);
                break;
            // Any other registered view, the back icon here, closes the screen.
            default:
                finish();
                break;
        }
    }
}
