package com.cmcc.andmusic.input;

/**
 * Basic action callback
 */
public interface ActionListener {

    /**
     * Called with no arguments when the action fires.
     */
    void onAction();
}
