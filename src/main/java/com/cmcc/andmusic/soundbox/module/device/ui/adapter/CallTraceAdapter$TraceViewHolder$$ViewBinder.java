/*
 * Fills the twelve view fields of a CallTraceAdapter.TraceViewHolder from its row layout and
 * clears them again. bind looks up each id in the source view and casts it to the field's declared
 * type, so once the holder's constructor has called ButterKnife.bind, every field is set. unbind
 * sets the same twelve fields back to null.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.widget.RoundImageView;

/**
 * The type bound T lets this binder write the package-private fields of TraceViewHolder, or of any
 * subclass, directly.
 */
public class CallTraceAdapter$TraceViewHolder$$ViewBinder<T extends CallTraceAdapter.TraceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the row, and castView throws if the view
    // found is not the field's type. The quoted string names the field in that error, so a layout
    // change fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.trace_line, "field 'traceLine'");
    target.traceLine = finder.castView(view, R.id.trace_line, "field 'traceLine'");
    view = finder.findRequiredView(source, R.id.trace_device_img, "field 'traceDeviceImg'");
    target.traceDeviceImg = finder.castView(view, R.id.trace_device_img, "field 'traceDeviceImg'");
    view = finder.findRequiredView(source, R.id.trace_speaker_edit, "field 'traceSpeakerEdit'");
    target.traceSpeakerEdit = finder.castView(view, R.id.trace_speaker_edit, "field 'traceSpeakerEdit'");
    view = finder.findRequiredView(source, R.id.trace_device_description, "field 'traceDeviceDescription'");
    target.traceDeviceDescription = finder.castView(view, R.id.trace_device_description, "field 'traceDeviceDescription'");
    view = finder.findRequiredView(source, R.id.trace_device_state, "field 'traceDeviceState'");
    target.traceDeviceState = finder.castView(view, R.id.trace_device_state, "field 'traceDeviceState'");
    view = finder.findRequiredView(source, R.id.sound_box_call_status, "field 'soundBoxCallStatus'");
    target.soundBoxCallStatus = finder.castView(view, R.id.sound_box_call_status, "field 'soundBoxCallStatus'");
    view = finder.findRequiredView(source, R.id.trace_chat_to_img, "field 'traceChatToImg'");
    target.traceChatToImg = finder.castView(view, R.id.trace_chat_to_img, "field 'traceChatToImg'");
    view = finder.findRequiredView(source, R.id.trace_chat_to_edit, "field 'traceChatToEdit'");
    target.traceChatToEdit = finder.castView(view, R.id.trace_chat_to_edit, "field 'traceChatToEdit'");
    view = finder.findRequiredView(source, R.id.trace_chate_to_name, "field 'traceChateToName'");
    target.traceChateToName = finder.castView(view, R.id.trace_chate_to_name, "field 'traceChateToName'");
    view = finder.findRequiredView(source, R.id.trace_phone, "field 'tracePhone'");
    target.tracePhone = finder.castView(view, R.id.trace_phone, "field 'tracePhone'");
    view = finder.findRequiredView(source, R.id.trace_chat_to_status, "field 'traceChatToStatus'");
    target.traceChatToStatus = finder.castView(view, R.id.trace_chat_to_status, "field 'traceChatToStatus'");
    // The trace_device_remark view is the one stored in traceDeviceName, so the adapter writes the
    // device's display name into the remark slot of the layout.
    view = finder.findRequiredView(source, R.id.trace_device_remark, "field 'traceDeviceName'");
    target.traceDeviceName = finder.castView(view, R.id.trace_device_remark, "field 'traceDeviceName'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the row's views be released once the holder is unbound; the
    // fields stay null until bind runs again.
    target.traceLine = null;
    target.traceDeviceImg = null;
    target.traceSpeakerEdit = null;
    target.traceDeviceDescription = null;
    target.traceDeviceState = null;
    target.soundBoxCallStatus = null;
    target.traceChatToImg = null;
    target.traceChatToEdit = null;
    target.traceChateToName = null;
    target.tracePhone = null;
    target.traceChatToStatus = null;
    target.traceDeviceName = null;
  }
}
