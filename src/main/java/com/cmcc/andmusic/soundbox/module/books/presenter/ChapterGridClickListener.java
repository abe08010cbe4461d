/*
 * Handles a tap on a page entry in the chapter grid popup of a book detail screen. It marks the
 * tapped entry as the only selected one in the presenter's shared gridItems and requests that
 * page's chapters through the presenter's repository. It then dismisses the popup and sets the
 * title right away; when the chapters arrive they replace the presenter's detail chapter list and
 * are shown at the tapped position.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.soundbox.module.books.model.ChapterListApi;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterAllGridItem;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentChapterListAck;
import com.cmcc.andmusic.soundbox.module.books.ui.adapter.ChapterSelectAdapter;
import com.cmcc.andmusic.widget.GridPopupWindow;

import java.util.ArrayList;
import java.util.List;

public final class ChapterGridClickListener implements ChapterSelectAdapter.OnItemClickListener {
    final BookDetailPresenter presenter;
    final String contentId;
    final String sourceId;
    final GridPopupWindow popupWindow;

    public ChapterGridClickListener(BookDetailPresenter presenter, String contentId, String sourceId, GridPopupWindow popupWindow){
        this.presenter  = presenter;
        this.contentId = contentId;
        this.sourceId = sourceId;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(ChapterAllGridItem item, final int position) {
        List<ChapterAllGridItem> list = new ArrayList<>();
        // Rebuilds gridItems with the same items in order, with only the tapped position flagged
        // as clicked.
        for (int i = 0; i < presenter.gridItems.size(); i++) {
            if (position == i) {
                presenter.gridItems.get(i).setClick(true);
            } else {
                presenter.gridItems.get(i).setClick(false);
            }
            list.add(presenter.gridItems.get(i));
        }
        presenter.gridItems.clear();
        presenter.gridItems.addAll(list);
        // Page number and size come from the item: the "全 部" entry asks for page 1 sized to the
        // full count, range items for 20 chapters per page. presenter.detail must already be
        // loaded.
        presenter.repository.loadChapters(presenter,item.getPageNum(), item.getPageSize(), contentId, sourceId ,new ChapterListApi.ChapterListCallback() {

            @Override
            public void onSuccess(GetContentChapterListAck chapterList) {
                if (chapterList != null) {
                    List<ChapterInfo> chapters = chapterList.getChapterList();
                    presenter.detail.setChapterList(chapters);
                    if (presenter.view != null) {
                        presenter.view.showChapterDetail(presenter.detail, position);
                        // A result of more than 20 chapters overrides the title, set below from
                        // the item name, with "全 部".
                        if(presenter.detail.getChapterList().size() > 20) {
                            presenter.view.showTitle("全 部");
                        }
                    }
                }
            }

            @Override
            public void onError() {
                if (presenter.view != null) {
                    presenter.view.showLoadingProgress(-102);
                }
            }
        });
        // Runs before the request returns, so the title first shows the tapped item's name.
        popupWindow.dismiss();
        if(presenter.view != null){
            presenter.view.showTitle(item.getName());
        }
    }
}
