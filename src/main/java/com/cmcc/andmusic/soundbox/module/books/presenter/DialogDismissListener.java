/*
 * Holds the book detail presenter as the grid popup's callback; it declares no methods of its own.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.widget.GridPopupWindow;

public final class DialogDismissListener implements GridPopupWindow.PopupCallback {
    final BookDetailPresenter presenter;

    public DialogDismissListener(BookDetailPresenter presenter){
        this.presenter = presenter;
       }

}
