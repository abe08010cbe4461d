/*
 * A view type extending MvpView with no methods of its own.
 */
package com.cmcc.andmusic.soundbox.module.music.view2;

import com.cmcc.andmusic.mvplibrary.view.MvpView;

public interface BaseMusicView extends MvpView {
}
