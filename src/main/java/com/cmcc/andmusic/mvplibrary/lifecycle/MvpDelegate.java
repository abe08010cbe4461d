/*
 * Marker type for presenter hosts, adding nothing to MvpView.
 */
package com.cmcc.andmusic.mvplibrary.lifecycle;

import com.cmcc.andmusic.mvplibrary.view.MvpView;

public interface MvpDelegate extends MvpView {
}
