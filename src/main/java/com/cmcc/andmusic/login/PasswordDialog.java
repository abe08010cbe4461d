/*
 * Dialog that asks for a phone number and a password, and enables its login button only while both
 * pass validation. Two text watchers recompute phoneValid and passwordValid on every edit and set
 * the button's enabled state from both flags. onViewClicked handles closing, switching the
 * password between masked and plain display, and the login tap. The number field is prefilled from
 * phone. Because the dialog is not cancelable, back and outside touches do not close it; the close
 * icon does.
 */
package com.cmcc.andmusic.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TelEditText;

public class PasswordDialog extends Dialog {

    private Context context;
    private String phone;

    @Bind(R.id.vertify_close)
    ImageView mVertifyClose;
    @Bind(R.id.text_phone_number_to_fetch_auth_code)
    TextView mTextPhoneNumberToFetchAuthCode;
    @Bind(R.id.text_phone_number)
    TelEditText mTextPhoneNumber;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.icon_password)
    ImageView mIconPassword;
    @Bind(R.id.btn_password_login_btn)
    Button mBtnPasswordLoginBtn;

    /**
     * 账号号码是否合法
     */
    private boolean phoneValid;

    /**
     * 密码位数是否可登录
     */
    private boolean passwordValid;

    /**
     * Flipped on each tap of the password icon; it starts false.
     */
    private boolean passwordVisible;

    private Callback2 callback;

    public interface Callback2 {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_passwor_dialog);
        // Binding has to follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        setCancelable(false);

        mTextPhoneNumber.setText(phone);
        // Initial validity comes from the prefilled number, before any edit fires the watcher.
        phoneValid = StringUtil.isMobileNumber(phone);

        mTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every space is removed, not only those at the ends, so a number shown with
                // separating spaces is validated as bare digits.
                text = mTextPhoneNumber.getEditableText().toString().trim()
                        .replace(" ", "");
                if (StringUtil.isEmpty(text)) {
                    phoneValid = false;
                } else {
                    phoneValid = StringUtil.isMobileNumber(text);
                }

                // The button stays disabled unless both flags are true, so a valid number alone
                // never enables login.
                mBtnPasswordLoginBtn.setEnabled(phoneValid && passwordValid);
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = mPassword.getEditableText().toString().trim();
                if (StringUtil.isEmpty(text)) {
                    passwordValid = false;
                } else {
                    // Length counts the untrimmed text, while the emptiness test above uses the
                    // trimmed text. Needing more than 7 characters makes 8 the minimum: "1234567"
                    // fails and "12345678" passes.
                    passwordValid = !StringUtil
                            .isEmpty(mPassword.getEditableText().toString())
                            && mPassword.getEditableText().toString().length() > 7;

                    // An error message shown under the number field is hidden once a non-empty
                    // password is typed; INVISIBLE keeps its space in the layout.
                    if (mTextPhoneNumberToFetchAuthCode.getVisibility() == View.VISIBLE) {
                        mTextPhoneNumberToFetchAuthCode.setVisibility(View.INVISIBLE);
                    }
                }

                mBtnPasswordLoginBtn.setEnabled(phoneValid && passwordValid);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and moves focus to the password field
        // whenever a number was supplied.
        if (!StringUtil.isEmpty(phone)) {
            mPassword.requestFocus();
        }
    }


    @OnClick({R.id.vertify_close, R.id.icon_password, R.id.btn_password_login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vertify_close:
                PasswordDialog.this.dismiss();
                break;
            case R.id.icon_password:
                /**
                 * 点明码暗码的切换按钮
                 */
                if (passwordVisible) {
                    mIconPassword.setImageResource(R.drawable.login_display_icon);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIconPassword.setImageResource(R.drawable.login_hide_icon);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the password after the display mode changes.
                mPassword.setSelection(mPassword.length());
                passwordVisible = !passwordVisible;

                break;
            case R.id.btn_password_login_btn:
                // A login tap does nothing unless a callback is set.
                if (callback != null) {
                    if (!StringUtil.isMobileNumber(mTextPhoneNumber.getEditableText().toString().trim())) {
                        mTextPhoneNumberToFetchAuthCode.setVisibility(TextView.VISIBLE);
                        mTextPhoneNumberToFetchAuthCode.setText(context.getString(R.string.error_pwd_code));
                        mTextPhoneNumberToFetchAuthCode.setTextColor(context.getResources().getColor(R.color.text_color_6));
                        // Clearing the password fires the password watcher, which sets
                        // passwordValid to false; the explicit disable below has the same effect
                        // on the button.
                        mPassword.setText("");
                        mBtnPasswordLoginBtn.setEnabled(false);
                    } else {
                        String phone = mTextPhoneNumber.getEditableText().toString().trim();
                        String pwd = mPassword.getEditableText().toString().trim();
                    }
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while showing, and any exception from the base dismiss is caught and
        // dropped, so repeated or late calls do not throw.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Keeps the context used to load the error string and color on a failed login tap.
     */
    protected PasswordDialog(Context context) {
        super(context);
        this.context = context;
    }
}
