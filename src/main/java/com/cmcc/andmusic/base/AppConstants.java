/*
 * Holds values shared across the app; the private constructor keeps the class from being
 * instantiated.
 */
package com.cmcc.andmusic.base;

/**
 * App-wide constants.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /**
     * The app id and key of the sign-in SDK, issued to the app by the sign-in service. They are not
     * part of this source; the values stay empty.
     */
    public static final String APP_ID = "";
    public static final String APP_KEY = "";

    /**
     * What the start-up check emits when the app's signature is the expected one.
     */
    public static final String SUCCESS = "success";
}
