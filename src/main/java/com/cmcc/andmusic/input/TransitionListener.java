/*
 * An adapter that implements all five Transition.TransitionListener methods as empty, so a
 * subclass overrides only the callbacks it needs; TargetApi(19) matches the API level at which
 * android.transition was added.
 */
package com.cmcc.andmusic.input;

import android.annotation.TargetApi;
import android.transition.Transition;

/**
 * A window transition listener that does nothing; subclasses override the moments they need.
 */
@TargetApi(19)
public abstract class TransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
