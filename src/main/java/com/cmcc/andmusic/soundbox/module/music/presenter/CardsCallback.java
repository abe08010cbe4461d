/*
 * Stores the card list delivered by a result callback on the home presenter and shows it. It then
 * starts the home load, which fills banner and recommendation cards into that same list.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import android.content.Context;

import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.soundbox.module.music.discover.ResultCallback;

import java.util.List;

public final class CardsCallback implements ResultCallback {
    final HomePresenter presenter;
    final Context context;

    public CardsCallback(HomePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object result) {
        List<ItemModel> cardList = (List<ItemModel>) result;
        presenter.cards = cardList;
        if (presenter.view != null) {
            presenter.view.showCards(cardList);
            // loadHome starts only when a view is attached, though the cards are stored on the
            // presenter either way; failures leave everything as it was.
            presenter.loadHome(context);
        }
    }

    @Override
    public final void onFailure() {

    }
}
