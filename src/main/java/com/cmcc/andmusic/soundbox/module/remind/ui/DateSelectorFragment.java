/*
 * Shows a bottom dialog that either lists repeat types or lets the user tick weekdays, depending
 * on the mType argument given to newInstance. Types 1 and 2 show the list, and a tapped entry is
 * posted as an IndexEvent carrying its index before the dialog closes. Type 3 shows the weekday
 * list, whose ticks live in the static WeekRepeatAdapter.selectedDays array, and completed posts
 * them as a NameEvent string.
 */
package com.cmcc.andmusic.soundbox.module.remind.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.event.IndexEvent;
import com.cmcc.andmusic.event.NameEvent;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;
import com.cmcc.andmusic.soundbox.module.remind.adapter.RepeatTypeAdapter;
import com.cmcc.andmusic.soundbox.module.remind.adapter.WeekRepeatAdapter;

public class DateSelectorFragment extends BaseDialogFragment {
    private LinearLayout textLayout;
    @Bind(R.id.pop_layout)
    LinearLayout popLayout;
    @Bind(R.id.pop_list)
    RecyclerView popList;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.completed)
    TextView completed;
    private RepeatTypeAdapter dateAdapter;
    private WeekRepeatAdapter weekAdapter;
    /**
     * Holds the raw mType argument. Only 1, 2 and 3 are acted on, and any other or missing value
     * leaves popList with no adapter.
     */
    private String selectType;
    private LinearLayoutManager layoutManager;
    private double popRatio = 0.5;


    public static DateSelectorFragment newInstance(String str) {
        DateSelectorFragment fragment = new DateSelectorFragment();

        Bundle bundle = new Bundle();
        bundle.putString("mType", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);
        contentView = inflater.inflate(R.layout.date_selector_fragment, null);
        if (getArguments() != null) {
            selectType = getArguments().getString("mType");
        }
        ButterKnife.bind(this, contentView);

        textLayout = (LinearLayout) contentView.findViewById(R.id.text_layout);

        // The list needs a vertical LinearLayoutManager before any adapter is set in the branches
        // below.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        popList.setLayoutManager(layoutManager);
        // Tapping the text area closes the dialog without posting any event.
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Types 1 and 2 take the same path, and the type value itself is not passed on.
        if ("1".equals(selectType)) {
            showDateList();
        } else if ("2".equals(selectType)) {
            showDateList();
        } else if ("3".equals(selectType)) {
            popLayout.setVisibility(View.VISIBLE);
            weekAdapter = new WeekRepeatAdapter(getContext());
            popList.setAdapter(weekAdapter);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedDays is static and outlives this dialog, so both buttons reset it to
                    // seven zeros. Otherwise the next week picker would open with the old ticks.
                    WeekRepeatAdapter.selectedDays = new int[]{0, 0, 0, 0, 0, 0, 0};
                    dismiss();
                }
            });

            completed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the flags in array order, so {1,0,1,0,0,0,0} becomes 1010000, the
                    // seven-digit shape that RemindDateUtils.describeWeekPattern reads.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < WeekRepeatAdapter.selectedDays.length; i++) {
                        stringBuilder.append(WeekRepeatAdapter.selectedDays[i]); //拼接选中的星期
                    }
                    new NameEvent(stringBuilder.toString()).post();
                    WeekRepeatAdapter.selectedDays = new int[]{0, 0, 0, 0, 0, 0, 0};
                    dismiss();
                }
            });
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    private void showDateList() {
        // List mode shows the tap-to-close text area and hides pop_layout, which type 3 makes
        // visible.
        textLayout.setVisibility(View.VISIBLE);
        popLayout.setVisibility(View.GONE);
        dateAdapter = new RepeatTypeAdapter(getContext());
        // The listener is set before the adapter is attached. On selection the index goes out as
        // an IndexEvent and the dialog closes.
        dateAdapter.listener = new RepeatTypeAdapter.RepeatTypeSelectListener() {
            @Override
            public void onSelect(int index) {
                new IndexEvent(index).post();
                DateSelectorFragment.this.dismiss();
            }
        };
        popList.setAdapter(dateAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width and height are applied after super.onStart, once the dialog's window is shown.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
