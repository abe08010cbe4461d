/*
 * Receives each converted page of interaction records, with a flag that is false for a presenter's
 * first delivered page.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.view;

import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.device.bean.HMIRecordBean;

import java.util.List;

public interface HMIRecordView extends MvpView {

    void showRecords(boolean hasLoaded, List<HMIRecordBean> recordBeanList);

}
