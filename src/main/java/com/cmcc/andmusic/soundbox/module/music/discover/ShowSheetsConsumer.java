/*
 * Hands the sheet list produced upstream, such as by SheetListFunction, to the view's showSheets
 * with the flag true.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.soundbox.module.music.view2.SheetView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ShowSheetsConsumer implements Consumer{

    private final SheetView mView;
    private final SoundBoxMusicLoader mLoader;

    public ShowSheetsConsumer(SoundBoxMusicLoader loader, SheetView view) {
        mLoader = loader;
        mView = view;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast is unchecked, so an item that is not a List fails here with ClassCastException.
        List<Sheet> sheets = (List<Sheet>) o;
        mView.showSheets(sheets, true);
    }
}
