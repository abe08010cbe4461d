/*
 * Uses reflection on the InputMethodManager to null out private view references that point into a
 * given activity.
 */
package com.cmcc.andmusic.cache;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps the last focused views of a window; when those belong to an
 * activity that is being destroyed, they keep the whole activity alive. Called from onDestroy, this
 * drops such references.
 */
public final class ImeLeakFixer {
    /**
     * Private field names read by reflection; any that a platform lacks are skipped by the catch
     * below.
     */
    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private ImeLeakFixer() {
    }

    public static void clearInputMethodLeak(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                // Only views whose context is this very activity are cleared, so references held
                // for other windows stay in place.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    // Once the field is null, the manager no longer reaches the destroyed activity
                    // through that view.
                    field.set(manager, null);
                }
            } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
                // this platform version has no such field, or does not let it be reached
            }
        }
    }
}
