/*
 * Turns a sheet-list reply into the list of Sheet objects to show and keeps the local Sheet table
 * in step. A recode of 1 with data replaces the table's rows with the reply's sheets and returns
 * them. Any other recode toasts the server message and returns an empty list.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.bean.MyAdapter;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.AndMusicFunction;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SheetListFunction extends AndMusicFunction {

    private final SoundBoxMusicLoader mLoader;

    public SheetListFunction(SoundBoxMusicLoader loader) {
        mLoader = loader;
    }

    @Override
    public Object change(Object data) throws Exception {
        BaseAckMsg<MyAdapter> myMusic = (BaseAckMsg<MyAdapter>) data;
        List<Sheet> sheets = new ArrayList<>();
        if (myMusic.getRecode() == 1) {
            MyAdapter adapter = myMusic == null ? null : myMusic.getData();
            // With no data, the table is left as it was and an empty list is returned.
            if (adapter == null) return sheets;
            DataSupport.deleteAll(Sheet.class);
            sheets.clear();
            if (adapter.getSheetList() != null) {
                sheets.addAll(adapter.getSheetList());
                //保存新的数据库
                DataSupport.saveAll(adapter.getSheetList());
            }
        } else {
            ToastUtils.show(myMusic.getMsg());
        }

        return sheets;

    }
}
