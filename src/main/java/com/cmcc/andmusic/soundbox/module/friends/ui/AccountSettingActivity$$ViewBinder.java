/*
 * Wires AccountSettingActivity's five annotated views: bind looks up each required id, casts it
 * into the activity field and attaches a debouncing listener. Every listener, the one on the
 * logout text included, forwards to the single onViewClicked handler, which switches on the view
 * id. unbind clears the same five fields.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

public class AccountSettingActivity$$ViewBinder<T extends AccountSettingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // A layout without this id makes findRequiredView fail, and the quoted description is used
        // in that error message.
        view = (View) finder.findRequiredView(source, R.id.edit_data, "field 'editData' and method 'onViewClicked'");
        target.editData = (RelativeLayout) finder.castView(view, R.id.edit_data, "field 'editData'");
        // Debouncing ignores rapid repeat clicks, so a double tap opens the profile screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each of the following rows repeats the find, cast and listener steps with its own id and
        // field name.
        view = (View) finder.findRequiredView(source, R.id.soundbox_instructions, "field 'soundboxInstructions' and method 'onViewClicked'");
        target.soundboxInstructions = (RelativeLayout) finder.castView(view, R.id.soundbox_instructions, "field 'soundboxInstructions'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.common_problem, "field 'commonProblem' and method 'onViewClicked'");
        target.commonProblem = (RelativeLayout) finder.castView(view, R.id.common_problem, "field 'commonProblem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.about_music, "field 'aboutMusic' and method 'onViewClicked'");
        target.aboutMusic = (RelativeLayout) finder.castView(view, R.id.about_music, "field 'aboutMusic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Logout is a TextView rather than a RelativeLayout; castView fails if the layout declares
        // a different widget type for this id.
        view = (View) finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
        target.logout = (TextView) finder.castView(view, R.id.logout, "field 'logout'");
        // Debouncing here keeps a double tap from running the logout sequence twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Listeners remain on the views; only the activity's references are dropped.
     */
    @Override	public void unbind(T target) {
        target.editData = null;
        target.soundboxInstructions = null;
        target.commonProblem = null;
        target.aboutMusic = null;
        target.logout = null;
    }
}
