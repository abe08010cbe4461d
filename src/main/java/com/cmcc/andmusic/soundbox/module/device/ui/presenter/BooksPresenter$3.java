/*
 * Handles the chapter list response for BooksPresenter, passing the chapter data or an error text
 * to the presenter's BooksView. Every view call first checks that the view field is non-null, so a
 * response that arrives with no view is dropped.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;

import okhttp3.Call;

public final class BooksPresenter$3 extends MyCallback<BaseAckMsg<GetContentChapterListAck>>
{
    final BooksPresenter presenter;

    public BooksPresenter$3(BooksPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(int code, BaseAckMsg<GetContentChapterListAck> t, int count)
    {
        BaseAckMsg ack = (BaseAckMsg) t;
        // Code 1 shows the chapter list; any other code shows the server's message.
        if (code == 1)
        {
            if (presenter.view != null)
            {
                ( presenter.view).showChapterList((GetContentChapterListAck) ack.getData());
            }
        }
        else
        {
            if (presenter.view != null)
            {
                ( presenter.view).showChapterError(ack.getMsg());
            }
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id)
    {
        // A network failure shows a fixed error text.
        if (presenter.view != null)
        {
            ( presenter.view).showChapterError("网络异常！");
        }
    }
}
