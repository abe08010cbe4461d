/*
 * Handles a BooksPresenter response whose data is posted as an event rather than passed to the
 * view. Failures reach the view through showMessage, with either the server text or a fixed
 * network text.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class BooksPresenter$4 extends MyCallback<BaseAckMsg>
{
    final BooksPresenter presenter;

    public BooksPresenter$4(BooksPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(int code, BaseAckMsg t, int count)
    {
        BaseAckMsg ack = (BaseAckMsg) t;
        if (code == 1)
        {
            // On code 1, a null ack or null data ends the callback with no event and no message.
            if (ack != null && ack.getData() != null)
            {
                // The data goes to the default EventBus even when the view field is null.
                EventBus.getDefault().post( ack.getData());
                if (presenter.view != null)
                {
                    ack.getData();
                }
            }
        }
        else
        {
            if (presenter.view != null)
            {
                ( presenter.view).showMessage(ack.getMsg());
            }
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id)
    {
        if (presenter.view != null)
        {
            ( presenter.view).showMessage("网络异常");
        }
    }
}
