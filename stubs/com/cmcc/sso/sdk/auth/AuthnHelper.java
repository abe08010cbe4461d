/*
 * Plain stand-in for the operator sign-in SDK's AuthnHelper (com.cmcc.sso.sdk.auth), which no registry serves and
 * whose service (SMS gateway, SIM/mobile-data identification) cannot run here. It keeps its state in memory and
 * answers each listener on the main thread with the JSON the callers read:
 * - getSmsCode: issues a random 6-digit code for the phone (11 digits), logs it and answers resultCode 102000;
 *   lastSmsCode(phone) gives a test the code last issued.
 * - getAccessTokenByCondition, type 3 (SMS): the code last issued for the phone gives 102000 with the token
 *   "sso." + phone (the token the server stand-in's verifyLogin accepts); any other code gives 103108.
 * - getAccessTokenByCondition, type 2 (password): any password of 8 or more characters for an 11-digit phone
 *   gives 102000 with the token; otherwise 103105 (wrong account or password).
 * - getAccessToken (one-key sign-in by the mobile network): the phone given by the caller, or else the SIM's number
 *   that the telephony service reports, gives the token when it has 11 digits; otherwise 102101.
 * - operateSecurityCode: operation "0" sets the user's security code, "1" checks it (wrong or unset: 103153).
 * - cleanSSO forgets the signed-in phones and answers 102000.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AuthnHelper {
    private static final String TAG = "AuthnHelper";
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> securityCodes = new HashMap<>();
    private static final Set<String> signedIn = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private boolean defaultUI = true;

    public AuthnHelper(Context context) {
        this.context = context;
    }

    /** The SMS code last issued for this phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void setDefaultUI(boolean defaultUI) {
        this.defaultUI = defaultUI;
    }

    public void getSmsCode(String appId, String appKey, String phone, String type, TokenListener listener) {
        if (!isPhone(phone)) {
            answer(listener, 103901, "手机号码格式错误", null);
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (AuthnHelper.class) {
            smsCodes.put(phone, code);
        }
        Log.i(TAG, "SMS code for " + phone + ": " + code);
        answer(listener, 102000, "短信验证码已发送", null);
    }

    /** loginType 2: condition is the password; 3: condition is the SMS code. */
    public void getAccessTokenByCondition(String appId, String appKey, int loginType, String phone, String condition,
                                          TokenListener listener) {
        boolean ok;
        if (loginType == 3) {
            synchronized (AuthnHelper.class) {
                ok = isPhone(phone) && condition != null && condition.equals(smsCodes.get(phone));
            }
            if (!ok) {
                answer(listener, 103108, "短信验证码错误", null);
                return;
            }
        } else {
            ok = isPhone(phone) && condition != null && condition.length() >= 8;
            if (!ok) {
                answer(listener, 103105, "账号或密码错误", null);
                return;
            }
        }
        signIn(phone, listener);
    }

    public void getAccessToken(String appId, String appKey, String phone, String loginType, TokenListener listener) {
        if (!isPhone(phone) && context != null) {
            phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        }
        if (!isPhone(phone)) {
            answer(listener, 102101, "未检测到移动数据网络", null);
            return;
        }
        signIn(phone, listener);
    }

    /** operType "0" sets the user's security code, "1" checks it. */
    public void operateSecurityCode(String appId, String appKey, String userName, String code, String operType,
                                    TokenListener listener) {
        synchronized (AuthnHelper.class) {
            if ("0".equals(operType)) {
                securityCodes.put(userName, code);
            } else if (code == null || !code.equals(securityCodes.get(userName))) {
                answer(listener, 103153, "安全码错误", null);
                return;
            }
        }
        answer(listener, 102000, "成功", null);
    }

    public void cleanSSO(TokenListener listener) {
        synchronized (AuthnHelper.class) {
            signedIn.clear();
        }
        answer(listener, 102000, "成功", null);
    }

    private void signIn(String phone, TokenListener listener) {
        synchronized (AuthnHelper.class) {
            signedIn.add(phone);
        }
        answer(listener, 102000, "成功", "sso." + phone);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    private void answer(final TokenListener listener, int resultCode, String resultString, String token) {
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put("resultString", resultString);
            if (token != null) {
                result.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }
}
