/*
 * Wires AboutMusicActivity's annotated fields and click handling to its inflated layout. bind
 * looks up each required view by id and casts it into the matching activity field. For the three
 * layout rows it also attaches a debouncing listener that forwards to onViewClicked. unbind clears
 * the same four fields so the activity no longer holds the views.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

public class AboutMusicActivity$$ViewBinder<T extends AboutMusicActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The description string names the field and method, and it appears in the error raised
        // when the id is absent from the layout.
        view = (View) finder.findRequiredView(source, R.id.feature_layout, "field 'featureLayout' and method 'onViewClicked'");
        target.featureLayout = (RelativeLayout) finder.castView(view, R.id.feature_layout, "field 'featureLayout'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not open the same web page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same lookup, cast and listener steps as for featureLayout; all three rows share the one
        // onViewClicked handler, which tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.agreement_layout, "field 'agreementLayout' and method 'onViewClicked'");
        target.agreementLayout = (RelativeLayout) finder.castView(view, R.id.agreement_layout, "field 'agreementLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.privacy_layout, "field 'privacyLayout' and method 'onViewClicked'");
        target.privacyLayout = (RelativeLayout) finder.castView(view, R.id.privacy_layout, "field 'privacyLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version label is only looked up and cast; it gets no click listener.
        target.buildVersionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.build_version, "field 'buildVersionTv'"), R.id.build_version, "field 'buildVersionTv'");
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay attached to the views.
     */
    @Override	public void unbind(T target) {
        target.featureLayout = null;
        target.agreementLayout = null;
        target.privacyLayout = null;
        target.buildVersionTv = null;
    }
}
