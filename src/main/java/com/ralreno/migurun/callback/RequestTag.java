/*
 * Declares an empty interface with no methods or constants.
 */
package com.ralreno.migurun.callback;

public interface RequestTag {
}
