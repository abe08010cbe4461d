/*
 * Callback contract for reporting a newly chosen integer index.
 */
package com.cmcc.andmusic.widget;

public interface IndexListener {
	public void onIndexChanged(int index);
}
