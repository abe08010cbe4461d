/*
 * Callbacks for an int value as it changes and once it is selected.
 */
package com.cmcc.andmusic.input;

/**
 * Value change callbacks
 */
public interface ValueListener {
    void onValueChanged(int value);
    void onValueSelected(int value);
}
