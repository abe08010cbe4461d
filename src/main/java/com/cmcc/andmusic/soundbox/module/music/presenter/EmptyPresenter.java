/*
 * A presenter bound to BaseMusicView that adds nothing to BasePresenter.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.music.view2.BaseMusicView;

public final class EmptyPresenter extends BasePresenter<BaseMusicView> {
}
