/*
 * Drives a phone login screen that offers SMS-code login, password login and one-key token login,
 * and keeps every login control disabled until the agreement checkbox is ticked. onActivityCreated
 * reads the consent flag and the last account from preferences, builds the agreement links, and
 * wires the text watchers and the checkbox listener. Taps are routed through onViewClicked, which
 * validates the phone number and starts requests through the presenter and the LoginPresenter$N
 * objects. Results come back through the LoginView callbacks and EventBus SMS result events, which
 * close the one shared loading dialog. A successful login stores the session, loads the user info,
 * switches the LitePal database and starts the next activity.
 */
package com.cmcc.andmusic.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.SettingBasicDataActivity;
import com.cmcc.andmusic.base.AppConstants;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.crypto.CryptoUtil;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.dialog.PrivacyDialog;
import com.cmcc.andmusic.dialog.ProgressDialog2;
import com.cmcc.andmusic.dialog.WhatsDialog;
import com.cmcc.andmusic.event.SmsLoginResultEvent;
import com.cmcc.andmusic.base.MvpFragment;
import com.cmcc.andmusic.login.presenter.LoginPresenter;
import com.cmcc.andmusic.login.presenter.LoginPresenter$1;
import com.cmcc.andmusic.login.presenter.LoginPresenter$2;
import com.cmcc.andmusic.login.presenter.LoginPresenter$5;
import com.cmcc.andmusic.login.presenter.LoginPresenter$6;
import com.cmcc.andmusic.login.presenter.LoginPresenter$7;
import com.cmcc.andmusic.login.presenter.LoginPresenter$8;
import com.cmcc.andmusic.login.presenter.LoginPresenter$9;
import com.cmcc.andmusic.login.view.LoginView;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.auth.AuthManager;
import com.cmcc.andmusic.soundbox.module.http.UserRequests;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TelEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * presenterDelegate and activity are inherited from MvpFragment and used throughout for the
 * presenter and preference access.
 */
public class AutoLoginFragment extends MvpFragment<LoginView, LoginPresenter> implements LoginView {

    @Bind(R.id.login_base_layout)
    LinearLayout baseLayout;

    @Bind(R.id.text_phone_number)
    TelEditText mPhoneNumberTv;
    @Bind(R.id.text_phone_smscode)
    EditText mPhoneSmsOrPasswordEdit;
    @Bind(R.id.text_send_smscode)
    TextView mSendSmsCodeTv;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.img_password_visiable)
    ImageView mPasswordVisiableImg;

    @Bind(R.id.btn_fetch_identify_code)
    Button mFetchIdentifyCodeBtn;
    @Bind(R.id.tv_password_login)
    TextView go2PassworLogin;
    @Bind(R.id.one_key_login)
    Button mOneKeyLogin;
    @Bind(R.id.whats_and)
    ImageView mWhatsAnd;
    @Bind(R.id.login_check)
    CheckBox loginCheck;
    @Bind(R.id.privacy_and_agreement)
    TextView privacyAndAgreement;
    /**
     * Single loading dialog, created lazily by showLoadingDialog and reused for every request
     * until onDestroyView cancels it.
     */
    protected ProgressDialog2 loadingDialog2;
    /**
     * Non-null only while a send-code countdown runs; showSmsSent and onDestroyView cancel it and
     * set it back to null.
     */
    private CountDownTimer smsTimer;
    private final int countdownSeconds = 60;
    /**
     * true selects SMS-code login and false selects password login; only the password-login link
     * flips it.
     */
    private boolean smsLoginMode = true;
    private boolean passwordVisible = false;
    /**
     * Comes from the "phone" argument. A non-empty value lets onActivityCreated and showToken log
     * in straight away instead of only revealing the one-key button.
     */
    private String savedPhone;
    protected boolean fromOneKeyLogin;
    private static final String ARG_FROM_ONE_KEY_LOGIN = "arg_from_one_key_login";
    /**
     * Mirrors loginCheck, copied once during setup and then kept in step by the checkbox listener;
     * watchers and showToken read it.
     */
    boolean privacyChecked;
    /**
     * The phone number as last read from the field. After the text watcher runs it holds no
     * spaces.
     */
    String account = "";
    boolean keyboardVisible = false;
    /**
     * Value shown on the send-code link. Each tick decrements it before display, so the first tick
     * shows 59, and it returns to 60 only when sending is enabled again.
     */
    int countdownRemaining = 60;

    public AutoLoginFragment() {
    }

    /**
     * With no phone argument, savedPhone stays null, so showToken only reveals the one-key button
     * and never logs in by itself.
     */
    public static AutoLoginFragment newInstance(boolean fromOneKeyLogin) {
        AutoLoginFragment fragment = new AutoLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_ONE_KEY_LOGIN, fromOneKeyLogin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the phone under "phone", which onCreate reads back into savedPhone.
     */
    public static AutoLoginFragment newInstance(boolean fromOneKeyLogin, String phone) {
        AutoLoginFragment fragment = new AutoLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_ONE_KEY_LOGIN, fromOneKeyLogin);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built without arguments, fromOneKeyLogin stays false and savedPhone
        // stays null.
        if (getArguments() != null) {
            fromOneKeyLogin = getArguments().getBoolean(ARG_FROM_ONE_KEY_LOGIN);
            savedPhone = getArguments().getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_login, container, false);
        ButterKnife.bind(this, view);
        // EventBus throws when one subscriber registers twice, so the check keeps a re-created
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first-run dialog appears until it is accepted, because the flag is written only on
        // accept. Later runs pre-check the box instead.
        Boolean showPrivacy = (Boolean) PreferenceUtil.getPreference(getContext(), "show_privacy", false);
        if (!showPrivacy) {
            // The two bracketed titles become clickable spans inside the dialog message.
            String agree = "《用户许可协议》";
            String pirvcay = "《隐私政策》";
            SpannableString spannableString1 = new SpannableString(agree);
            SpannableString spannableString2 = new SpannableString(pirvcay);

            AgreementSpan span1 = new AgreementSpan(agree, getContext());
            PrivacySpan span2 = new PrivacySpan(pirvcay, getContext());

            spannableString1.setSpan(span1, 0, agree.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(span2, 0, pirvcay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            final PrivacyDialog privacyDialog = new PrivacyDialog(getContext());
            TextView message = (TextView) privacyDialog.findViewById(R.id.dialog_message);
            message.setText("我们非常重视隐私和个人信息保护，请您先认真阅读");
            message.append(spannableString1);
            message.append("和");
            message.append(spannableString2);
            message.append("的全部条款，接受全部条款后再开始使用我们的服务。");
            // LinkMovementMethod makes the spans react to taps, and the transparent highlight
            // hides the press colour.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setHighlightColor(Color.TRANSPARENT);
            // Declining only dismisses: the flag stays false and the box stays unchecked, so the
            // dialog appears again on the next launch.
            privacyDialog.findViewById(R.id.leftbutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyDialog.dismiss();
                }
            });
            privacyDialog.findViewById(R.id.rightbutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyDialog.dismiss();
                    PreferenceUtil.putPreference(getContext(), "show_privacy", true);
                    // The dialog returns immediately, so a later accept arrives after the checkbox
                    // listener below is attached, and this setChecked fires it and enables the
                    // login controls.
                    loginCheck.setChecked(true);
                }
            });
            privacyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            privacyDialog.show();
        } else {
            loginCheck.setChecked(true);
        }
        // From a one-key entry the button is shown at once. Otherwise it is hidden, and a token
        // fetch starts here; showToken is the callback that later makes it visible.
        if (fromOneKeyLogin)  {
            mOneKeyLogin.setVisibility(View.VISIBLE);
            if (!privacyChecked) {
                mOneKeyLogin.setEnabled(false);
            } else {
                mOneKeyLogin.setEnabled(true);
            }
        } else {
            mOneKeyLogin.setVisibility(View.GONE);
            mPhoneNumberTv.setTextColor(getResources().getColor(R.color.text_color_1));
            presenterDelegate.getPresenter().fetchToken();
        }
        // Second copy of the links, without brackets, shown beside the checkbox on the screen
        // itself.
        String agree = "用户许可协议";
        String pirvcay = "隐私政策";
        SpannableString spannableString1 = new SpannableString(agree);
        SpannableString spannableString2 = new SpannableString(pirvcay);

        AgreementSpan span1 = new AgreementSpan(agree, getContext());
        PrivacySpan span2 = new PrivacySpan(pirvcay, getContext());

        spannableString1.setSpan(span1, 0, agree.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(span2, 0, pirvcay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        new PrivacyDialog(getContext());
        privacyAndAgreement.setText("同意 ");
        privacyAndAgreement.append(spannableString1);
        privacyAndAgreement.append(" 和 ");
        privacyAndAgreement.append(spannableString2);
        privacyAndAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        privacyAndAgreement.setHighlightColor(Color.TRANSPARENT);

        mPhoneNumberTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies the raw field text, which can still hold spaces. The click handlers strip
                // spaces again before validating.
                if (mPhoneNumberTv != null) {
                    account = mPhoneNumberTv.getText().toString();
                }
            }
        });

        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                baseLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = baseLayout.getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;

                if (keyboardHeight > 100) {

                    // 键盘显示中。。。
                    if (!keyboardVisible) {
                    }
                }
            }
        });
        // createFromAsset throws when the font file is missing from assets, so the file name must
        // match an asset.
        mTvTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf"));
        mFetchIdentifyCodeBtn.setText(R.string.text_fetch_identify_code);
        mPhoneNumberTv.setEnabled(true);
        mPhoneNumberTv.setFocusable(true);
        final TelEditText phoneEdit = mPhoneNumberTv;
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trims and removes inner spaces, so " 138 1234 5678 " becomes "13812345678"
                // before validation.
                account = phoneEdit.getText().toString().trim();
                account = account.replace(" ", "");
                if(StringUtil.isMobileNumber(account)) {
                    // Posted on every edit that leaves a valid number, so several identical events
                    // can follow one another.
                    new LoginEvent(1).post();
                }
            }
        });
        mPhoneSmsOrPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fetch button needs at least 6 characters and a ticked box; shorter text
                // always disables it. The same rule covers both modes, and the SMS filter caps
                // input at 6, so there only exactly 6 digits enable it.
                String smsCode = s.toString();
                if (smsCode.length() >= 6) {
                    if (privacyChecked) {
                        mFetchIdentifyCodeBtn.setEnabled(true);
                    }
                } else {
                    mFetchIdentifyCodeBtn.setEnabled(false);
                }
            }
        });

        // Restores the last saved account with "+86" removed, so "+8613812345678" shows as
        // "13812345678".
        account = ((String) PreferenceUtil.getPreference(activity, "last_account", "")).replace("+86", "");
        mPhoneNumberTv.setText(account);
        // Puts the cursor after the restored number.
        mPhoneNumberTv.setSelection(mPhoneNumberTv.getText().toString().length());

        // Clears the code or password field, and through the watcher that clear disables the fetch
        // button before the mode-specific views are set.
        refreshLoginMode();
        // Automatic one-key login needs a saved phone, a one-key entry and a box already checked
        // at this point, which the first-run path only reaches after its dialog is accepted.
        if (!StringUtil.isEmpty(savedPhone) && fromOneKeyLogin && loginCheck.isChecked()) {
            oneKeyLogin();
        }

        // The setChecked calls above ran before any listener existed, so this line copies their
        // result; without it privacyChecked would keep its field default.
        privacyChecked = loginCheck.isChecked();
        if (privacyChecked) {
            enableLoginButtons();
        } else {
            disableLoginButtons();
        }

        loginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                privacyChecked = isChecked;
                if (privacyChecked) {
                    enableLoginButtons();
                } else {
                    // Unchecking disables every login control and asks for confirmation. "Cancel"
                    // re-checks the box, and confirming leaves it unchecked.
                    disableLoginButtons();
                    final DeleteConfirmDialog dialog = new DeleteConfirmDialog(getActivity(),
                            "抱歉，若不同意用户许可协议和隐私政策，将无法登录App", R.string.btn_cancel, R.string.dialog_moment_confirm);
                    dialog.setRightTextColor(getResources().getColor(R.color.text_color_black));
                    int color = getResources().getColor(R.color.default_color);
                    dialog.getLeftButton().setTextColor(color);
                    dialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Re-checking fires the listener again with true, which enables the
                            // controls.
                            loginCheck.setChecked(true);
                        }
                    });
                    dialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The box is already unchecked, so this setChecked causes no change
                            // callback; disableLoginButtons is called directly for that reason.
                            loginCheck.setChecked(false);
                            disableLoginButtons();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Greys out and disables every login entry point. Must stay the mirror of enableLoginButtons.
     */
    final void disableLoginButtons() {
        mOneKeyLogin.setEnabled(false);
        go2PassworLogin.setTextColor(getResources().getColor(R.color.default_no_color));
        go2PassworLogin.setEnabled(false);
        mSendSmsCodeTv.setEnabled(false);
        mWhatsAnd.setEnabled(false);
        mSendSmsCodeTv.setTextColor(getResources().getColor(R.color.default_no_color));
        mWhatsAnd.setImageResource(R.drawable.problem_icon_no);
        mFetchIdentifyCodeBtn.setEnabled(false);
    }

    /**
     * Reverses disableLoginButtons, except that the fetch button is enabled only when the input
     * already holds 6 or more characters, the same rule the input watcher uses.
     */
    private void enableLoginButtons() {
        mOneKeyLogin.setEnabled(true);
        go2PassworLogin.setTextColor(getResources().getColor(R.color.default_color));
        go2PassworLogin.setEnabled(true);
        mSendSmsCodeTv.setEnabled(true);
        mWhatsAnd.setEnabled(true);
        mSendSmsCodeTv.setTextColor(getResources().getColor(R.color.default_color));
        mWhatsAnd.setImageResource(R.drawable.problem_icon);
        if (mPhoneSmsOrPasswordEdit.getText().toString().length() >= 6) {
            mFetchIdentifyCodeBtn.setEnabled(true);
        }
    }

    /**
     * Clears the input first so text typed for one mode never carries into the other, then applies
     * the mode's views and hides the keyboard.
     */
    private void refreshLoginMode() {
        this.mPhoneSmsOrPasswordEdit.setText("");
        if (smsLoginMode) {
            showSmsLoginMode();
        } else {
            showPasswordLoginMode();
        }
        AppUtil.hideKeyboard(activity);
    }

    /**
     * SMS mode uses the phone keypad and a 6-character limit, which matches the exact length the
     * login branch of onViewClicked requires.
     */
    private void showSmsLoginMode() {
        mFetchIdentifyCodeBtn.setEnabled(false);
        mSendSmsCodeTv.setVisibility(View.VISIBLE);
        mPasswordVisiableImg.setVisibility(View.GONE);
        this.go2PassworLogin.setText("和通行证账号登录");
        mPhoneSmsOrPasswordEdit.setHint("输入短信验证码");
        mWhatsAnd.setVisibility(View.VISIBLE);
        mPhoneSmsOrPasswordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneSmsOrPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * Password mode hides the send-code link and help icon, shows the visibility toggle and always
     * starts with the password masked.
     */
    private void showPasswordLoginMode() {
        mFetchIdentifyCodeBtn.setEnabled(false);
        mSendSmsCodeTv.setVisibility(View.GONE);
        mPasswordVisiableImg.setVisibility(View.VISIBLE);
        this.go2PassworLogin.setText("短信验证码登录");
        mWhatsAnd.setVisibility(View.GONE);
        mPhoneSmsOrPasswordEdit.setHint("输入密码");
        setPasswordVisible(false);
    }

    /**
     * Both branches keep the 22-character limit. The visible branch removes the transformation so
     * the text shows as typed; the hidden branch adds the password variation and masking.
     */
    private void setPasswordVisible(boolean visible) {
        this.passwordVisible = visible;
        if (this.passwordVisible) {
            mPasswordVisiableImg.setImageResource(R.drawable.password_show_ic);
            mPhoneSmsOrPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            mPhoneSmsOrPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
            mPhoneSmsOrPasswordEdit.setTransformationMethod(null);
        } else {
            mPasswordVisiableImg.setImageResource(R.drawable.password_hide_ic);
            mPhoneSmsOrPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPhoneSmsOrPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
            mPhoneSmsOrPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the dialog is dismissed before views are unbound, and the subscriber is
        // removed so no SMS event reaches null fields.
        super.onDestroyView();
        dismissLoadingDialog();
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // With the stored token gone, a later oneKeyLogin finds it empty and fetches a new one
        // instead of reusing it.
        PreferenceUtil.remove(activity, "sso_token");
        SsoTokenHelper.callback = null;
        //取消网络请求
        OkHttpUtils.getInstance().cancelTag("AutoLoginFragment");
        // Nulling the dialog makes the next showLoadingDialog build a new one against the current
        // activity.
        if (loadingDialog2 != null) {
            loadingDialog2.cancel();
            loadingDialog2 = null;
        }
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    /**
     * Creates the dialog once and only updates its message afterwards, and calls show only when it
     * is hidden, so repeated calls never stack dialogs.
     */
    private ProgressDialog2 showLoadingDialog(String msg) {
        if (loadingDialog2 == null) {
            loadingDialog2 = new ProgressDialog2(activity, msg, true, R.drawable.loading);
        } else {
            loadingDialog2.updateProgress(msg, R.drawable.loading, true);
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
        return loadingDialog2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsResult(SmsLoginResultEvent event) {
        // Codes 4, 5 and 9 show a message, code 6 returns with the dialog still open, and code 9
        // on a detached fragment also returns without dismissing. Every other code, including
        // unknown ones, falls through to the dismiss.
        switch (event.result) {
            case 4:
                ToastUtils.show("验证码错误");
                break;
            case 5:
                ToastUtils.show("登录用户处于黑名单，限制操作5分钟");
                break;
            case 6:
                return;
            case 9:
                if (isAdded()) {
                    ToastUtils.show("账号或密码错误");
                    break;
                }
                return;
            default:
                break;
        }
        dismissLoadingDialog();
    }

    /**
     * Dismisses but keeps the instance, so showLoadingDialog can reuse it.
     */
    protected final void dismissLoadingDialog() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    @OnClick({R.id.btn_fetch_identify_code, R.id.one_key_login, R.id.text_send_smscode,
            R.id.tv_password_login, R.id.img_password_visiable, R.id.whats_and})
    public void onViewClicked(View view) {
        // Single handler for the six ids bound in the ViewBinder; other ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.text_send_smscode:
                // Sending is ignored in password mode, where the link is hidden anyway.
                if (smsLoginMode) {
                    if (StringUtil.isEmpty(account)) {
                        ToastUtils.show("手机号码不能为空");
                        return;
                    }
                    account = account.replace(" ", "");
                    if(!StringUtil.isMobileNumber(account)) {
                        ToastUtils.show("手机号码有误");
                        return;
                    }
                    // With no presenter nothing happens: no countdown starts and no request is
                    // sent.
                    if (presenterDelegate.getPresenter() != null) {
                        setSendCodeEnabled(false);
                        // 60 × 1000L gives a 60000 ms countdown that ticks once per second.
                        smsTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                mSendSmsCodeTv.setText(getString(R.string.vericode_countdown,
                                        --countdownRemaining));
                            }

                            @Override
                            public void onFinish() {
                                // Re-enables the link, restores its label and resets the counter
                                // to 60 for the next send.
                                setSendCodeEnabled(true);
                            }
                        };
                        smsTimer.start();
                        LoginPresenter presenter = presenterDelegate.getPresenter();
                        String phone = account;
                        // account was already stripped at the check above, so trimmedPhone is
                        // equal to it here.
                        String trimmedPhone = !StringUtil.isEmpty(phone) ? phone.replace(" ", "") : phone;
                        AuthManager httpManager = AuthManager.getInstance();
                        LoginPresenter$1 callback = new LoginPresenter$1(presenter);
                        // The request starts after the countdown, so the link is already locked if
                        // the response comes back quickly.
                        httpManager.authHelper.getSmsCode(AppConstants.APP_ID, AppConstants.APP_KEY, trimmedPhone, "3", callback);
                    }
                }
                break;
            // Login button: checks the phone first, then the code or password for the current
            // mode.
            case R.id.btn_fetch_identify_code:
                if (StringUtil.isEmpty(account)) {
                    ToastUtils.show("手机号码不能为空");
                } else {
                    account = account.replace(" ", "");
                    if (StringUtil.isMobileNumber(account)) {
                        if (smsLoginMode) {
                            String smsCode = mPhoneSmsOrPasswordEdit.getText().toString();
                            // Exactly 6 characters are required; 5 shows the error message even
                            // though the watcher also disables the button below 6.
                            if (!StringUtil.isEmpty(smsCode) && smsCode.length() == 6) {
                                if (presenterDelegate.getPresenter() != null) {
                                    AppUtil.hideKeyboard(activity);
                                    showLoadingDialog(getResources().getString(R.string.login_in));
                                    LoginPresenter presenter = presenterDelegate.getPresenter();
                                    String phone = account;
                                    // The presenter's phone and start time are set before the
                                    // request so its callbacks can read them.
                                    presenter.phone = phone.replace(" ", "");
                                    presenter.lastLoginTime = System.currentTimeMillis();
                                    // The request runs on the io scheduler and its result reaches
                                    // LoginPresenter$7 on the main thread, tagged with the
                                    // fragment name.
                                    Observable.create(new LoginPresenter$9(presenter, phone, smsCode))
                                            .map(new LoginPresenter$8(presenter))
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new LoginPresenter$7(presenter, "AutoLoginFragment"));
                                }
                            } else  {
                                ToastUtils.show("验证码输入有误");
                            }
                        } else {
                            // In password mode this field holds the password, despite the variable
                            // name.
                            String smsCode = mPhoneSmsOrPasswordEdit.getText().toString();
                            if (!TextUtils.isEmpty(smsCode)) {
                                String phone = account;
                                if (presenterDelegate.getPresenter() != null) {
                                    AppUtil.hideKeyboard(activity);
                                    showLoadingDialog(getResources().getString(R.string.login_in));
                                    LoginPresenter presenter = presenterDelegate.getPresenter();
                                    Activity currentActivity = activity;
                                    presenter.lastLoginTime = System.currentTimeMillis();
                                    presenter.phone = phone.replace(" ", "");
                                    // Unlike the SMS chain there is no map step, both subscribeOn
                                    // and observeOn use the io scheduler, and LoginPresenter$5
                                    // receives the current activity.
                                    Observable.create(new LoginPresenter$6(presenter, smsCode))
                                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                            .subscribe(new LoginPresenter$5(presenter, currentActivity));
                                }
                            } else {
                                ToastUtils.show("请输入密码");
                            }
                        }
                    } else {
                        ToastUtils.show("手机号码有误");
                    }
                }
                break;
            case R.id.img_password_visiable:
                // The toggle does nothing in SMS mode.
                if (!smsLoginMode)
                    setPasswordVisible(!passwordVisible);
                break;
            case R.id.one_key_login:
                oneKeyLogin();
                break;
            case R.id.tv_password_login:
                // Flipping the mode also clears the input through refreshLoginMode.
                smsLoginMode = !smsLoginMode;
                refreshLoginMode();
                break;
            case R.id.whats_and:
                WhatsDialog whatsDialog = new WhatsDialog(this.activity);
                whatsDialog.show();
                break;
        }
    }

    /**
     * Logs in with the stored token when one exists; otherwise only starts a token fetch and waits
     * for showToken. Both paths require a presenter.
     */
    private void oneKeyLogin() {
        String token = (String) PreferenceUtil.getPreference(activity, "sso_token", "");
        if (StringUtil.isEmpty(token)) {
            if (presenterDelegate.getPresenter() != null) {
                presenterDelegate.getPresenter().fetchToken();
            }
        } else {
            if (presenterDelegate.getPresenter() != null) {
                showLoadingDialog(activity.getResources().getString(R.string.login_in));
                presenterDelegate.getPresenter().login(token, "");
            }
        }
    }

    /**
     * Always restores the link label, so the countdown text only lasts while the timer is ticking.
     * The counter is reset only on enable, which keeps a running count intact while disabled.
     */
    private void setSendCodeEnabled(boolean enabled) {
        mSendSmsCodeTv.setEnabled(enabled);
        mSendSmsCodeTv.setActivated(enabled);
        mSendSmsCodeTv.setClickable(enabled);
        mSendSmsCodeTv.setText(R.string.text_phone_get_smscode);

        if (enabled) {
            countdownRemaining = countdownSeconds;
        }
    }

    @Override
    public final void showToken(String token) {
        // Without a saved phone or a ticked box, the token only reveals the one-key button. With
        // both, it logs in at once.
        if (StringUtil.isEmpty(savedPhone) || !privacyChecked) {
            if (getActivity() != null) {

                // runOnUiThread makes the view changes run on the main thread whatever thread
                // delivers the token. A detached fragment skips them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOneKeyLogin.setVisibility(View.VISIBLE);
                        if (privacyChecked) {
                            mOneKeyLogin.setEnabled(true);
                        } else {
                            mOneKeyLogin.setEnabled(false);
                        }
                    }
                });
            }
        } else {
            presenterDelegate.getPresenter().login(token, "");
        }
    }

    @Override
    public final void onTokenFailed() {
        dismissLoadingDialog();
        new LoginEvent(2).post();
    }

    @Override
    public final void onLoginSuccess(final String sessionId) {
        // Wraps the session id in an Observable so the work below runs on an io thread.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(sessionId);
                emitter.onComplete();
            }
        });
        // There is no observeOn, so onSuccess runs on an io thread; the second subscribeOn has no
        // extra effect since both name the io scheduler.
        observable.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String session) {
                        PreferenceUtil.putPreference(activity, "session_id", session);
                        LoginPresenter presenter = presenterDelegate.getPresenter();
                        // The user-info request starts only while the presenter still has a view,
                        // and LoginPresenter$2 gets the time the request began.
                        if (presenter.view != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            UserRequests.fetchUserInfo().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new LoginPresenter$2(presenter, currentTimeMillis));
                        }
                        try {
                            // The used token is removed after a successful login, so the next
                            // one-key login fetches a fresh token.
                            PreferenceUtil.remove(activity, "sso_token");
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(int i, String msg) {
                    }
                });
    }

    @Override
    public final void showError(String msg) {
        ToastUtils.show(msg);
        dismissLoadingDialog();
        PreferenceUtil.remove(activity, "sso_token");
    }

    @Override
    public final void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            Observable.just(userInfo).subscribeOn(Schedulers.io())
                    .map(new Function<UserInfo, UserInfo>() {
                        @Override
                        public UserInfo apply(UserInfo userInfo) throws Exception {
                            // This map step runs on an io thread: it stores the user globally,
                            // persists it, and picks the database before leaving the screen.
                            BaseApplication.getInstance().userInfo = userInfo;
                            userInfo.update();
                            String mobile = userInfo.getMemberPhone();
                            if (!StringUtil.isEmpty(mobile)) {
                                String account = null;
                                try {
                                    account = CryptoUtil.encrypt(mobile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The plain mobile is saved here and read back by
                                // onActivityCreated, which strips "+86" before display.
                                PreferenceUtil.putPreference(getActivity(), "last_account", mobile);
                                // litepal的文件名不能带/
                                LitePalDB litePalDB = LitePalDB.fromDefault(account.replace("/", ""));
                                // From here on LitePal reads and writes the database named after
                                // the encrypted phone.
                                LitePal.use(litePalDB);
                                BaseApplication.getInstance().setUserPhone(mobile);
                            }
                            // A user with no member name goes to basic-data setup; anyone else
                            // goes to the music home. The login activity finishes in both cases.
                            if (StringUtil.isEmpty(userInfo.getMemberName())) {
                                SettingBasicDataActivity.start(getActivity());
                            } else {
                                MusicHomeActivity.start(getActivity());
                            }
                            getActivity().finish();
                            return userInfo;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                        }

                        @Override
                        public void onError(int i, String msg) {

                        }
                    });
        }
    }

    @Override
    public final void showUserInfoError(String msg) {
        dismissLoadingDialog();
        PreferenceUtil.putPreference(getActivity(), "session_id", "");
        ToastUtils.show(msg);
    }

    @Override
    public final void showSmsSent(boolean success, String msg) {
        // Only failure is handled: the countdown stops, the link returns to its send state and the
        // message is shown. On success the countdown keeps running.
        if (!success) {
            if (smsTimer != null) {
                smsTimer.cancel();
                smsTimer = null;
            }
            setSendCodeEnabled(true);
            ToastUtils.show(msg);
        }
    }
}
