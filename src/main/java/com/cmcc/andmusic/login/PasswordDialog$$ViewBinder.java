/*
 * Connects PasswordDialog's annotated fields and click handler to its layout. bind looks up each
 * required view by id in source and casts it into the matching target field. It gives the close
 * icon, the password visibility icon and the login button debouncing listeners that all forward to
 * onViewClicked. unbind clears the six fields so the dialog no longer holds its views.
 */
package com.cmcc.andmusic.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

public class PasswordDialog$$ViewBinder<T extends com.cmcc.andmusic.login.PasswordDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every
    // one of these ids must exist in the dialog layout.
    view = finder.findRequiredView(source, R.id.vertify_close, "field 'mVertifyClose' and method 'onViewClicked'");
    target.mVertifyClose = finder.castView(view, R.id.vertify_close, "field 'mVertifyClose'");
    // Each listener is attached to view right after that view's lookup, before view is reassigned
    // to the next id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_phone_number_to_fetch_auth_code, "field 'mTextPhoneNumberToFetchAuthCode'");
    target.mTextPhoneNumberToFetchAuthCode = finder.castView(view, R.id.text_phone_number_to_fetch_auth_code, "field 'mTextPhoneNumberToFetchAuthCode'");
    view = finder.findRequiredView(source, R.id.text_phone_number, "field 'mTextPhoneNumber'");
    target.mTextPhoneNumber = finder.castView(view, R.id.text_phone_number, "field 'mTextPhoneNumber'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.icon_password, "field 'mIconPassword' and method 'onViewClicked'");
    target.mIconPassword = finder.castView(view, R.id.icon_password, "field 'mIconPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_password_login_btn, "field 'mBtnPasswordLoginBtn' and method 'onViewClicked'");
    target.mBtnPasswordLoginBtn = finder.castView(view, R.id.btn_password_login_btn, "field 'mBtnPasswordLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are reset; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mVertifyClose = null;
    target.mTextPhoneNumberToFetchAuthCode = null;
    target.mTextPhoneNumber = null;
    target.mPassword = null;
    target.mIconPassword = null;
    target.mBtnPasswordLoginBtn = null;
  }
}
