/*
 * Binds the login fragment's views by resource id: bind looks up each required view in source,
 * casts it to its field's type and stores it on the target fragment, and unbind clears the same
 * twelve fields. Six of the views also get a click listener, and each of those listeners forwards
 * to the fragment's single onViewClicked(View), which branches on the view id. The description
 * strings name the field or method, so a missing or wrongly typed view fails with a message that
 * points at it.
 */
package com.cmcc.andmusic.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cmcc.andmusic.R;

public class AutoLoginFragment$$ViewBinder<T extends AutoLoginFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs once per inflated layout, before the fragment touches any bound field. findRequiredView
     * throws when the id is absent from source rather than returning null, so every field below is
     * non-null after bind returns normally.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_phone_number, "field 'mPhoneNumberTv'");
        target.mPhoneNumberTv = finder.castView(view, R.id.text_phone_number, "field 'mPhoneNumberTv'");
        view = finder.findRequiredView(source, R.id.text_phone_smscode, "field 'mPhoneSmsOrPasswordEdit'");
        target.mPhoneSmsOrPasswordEdit = finder.castView(view, R.id.text_phone_smscode, "field 'mPhoneSmsOrPasswordEdit'");
        view = finder.findRequiredView(source, R.id.text_send_smscode, "field 'mSendSmsCodeTv' and method 'onViewClicked'");
        target.mSendSmsCodeTv = finder.castView(view, R.id.text_send_smscode, "field 'mSendSmsCodeTv'");
        // DebouncingOnClickListener drops a second click that arrives before its posted reset
        // runs, so a rapid double tap reaches onViewClicked once. The same pattern repeats for the
        // password-visibility image, fetch button, password-login link, one-key button and help
        // image.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.img_password_visiable, "field 'mPasswordVisiableImg' and method 'onViewClicked'");
        target.mPasswordVisiableImg = finder.castView(view, R.id.img_password_visiable, "field 'mPasswordVisiableImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_fetch_identify_code, "field 'mFetchIdentifyCodeBtn' and method 'onViewClicked'");
        target.mFetchIdentifyCodeBtn = finder.castView(view, R.id.btn_fetch_identify_code, "field 'mFetchIdentifyCodeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.login_base_layout, "field 'baseLayout'");
        target.baseLayout = finder.castView(view, R.id.login_base_layout, "field 'baseLayout'");
        view = finder.findRequiredView(source, R.id.tv_password_login, "field 'go2PassworLogin' and method 'onViewClicked'");
        target.go2PassworLogin = finder.castView(view, R.id.tv_password_login, "field 'go2PassworLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.one_key_login, "field 'mOneKeyLogin' and method 'onViewClicked'");
        target.mOneKeyLogin = finder.castView(view, R.id.one_key_login, "field 'mOneKeyLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.whats_and, "field 'mWhatsAnd' and method 'onViewClicked'");
        target.mWhatsAnd = finder.castView(view, R.id.whats_and, "field 'mWhatsAnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.login_check, "field 'loginCheck'");
        target.loginCheck = finder.castView(view, R.id.login_check, "field 'loginCheck'");
        view = finder.findRequiredView(source, R.id.privacy_and_agreement, "field 'privacyAndAgreement'");
        target.privacyAndAgreement = finder.castView(view, R.id.privacy_and_agreement, "field 'privacyAndAgreement'");
    }

    /**
     * Nulls every field set in bind so the fragment no longer holds its destroyed views. After
     * this, any access to these fields throws a NullPointerException until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mPhoneNumberTv = null;
        target.mPhoneSmsOrPasswordEdit = null;
        target.mSendSmsCodeTv = null;
        target.mTvTitle = null;
        target.mPasswordVisiableImg = null;
        target.mFetchIdentifyCodeBtn = null;
        target.baseLayout = null;
        target.go2PassworLogin = null;
        target.mOneKeyLogin = null;
        target.mWhatsAnd = null;
        target.loginCheck = null;
        target.privacyAndAgreement = null;
    }
}
