/*
 * Handles taps on rows of the discover list. A type 2 row holds a MusicSheetInfo: unless the tap
 * is a fast repeat or there is no network, it opens AlbumDetailActivity with the sheet's id,
 * count, title and image, records an analytics event, and calls MusicApi.countSheetMusic with the
 * sheet's type and id. A type 15 row whose data is the network-error text reloads the page through
 * the presenter.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.content.Context;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel;
import com.cmcc.andmusic.soundbox.module.music.discover.DiscoverMusicModel$8;
import com.cmcc.andmusic.soundbox.module.music.presenter.HomePresenter;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.request.MusicApi;
import com.umeng.analytics.MobclickAgent;

final class ItemClickHandler implements PerfectRecyclerAdapter.OnItemClickCallback {
    final DiscoverMusicFragment fragment;

    ItemClickHandler(DiscoverMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final <T> void onItemClick(View view, int index, ItemModel<T> item) {

        switch (item.itemType) {

            case 2:
                // The double-click check runs first, so a fast repeat is dropped before the
                // network is checked.
                if (!StatusBarHelper.isFastDoubleClick()
                        && NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    MusicSheetInfo info = (MusicSheetInfo) item.data;
                    // An empty music count is sent as 0; otherwise the count is parsed as an int,
                    // so "25" gives 25.
                    AlbumDetailActivity.start(fragment.getActivity(),
                            info.getMusicSheetId(),
                            5,
                            StringUtil.isEmpty(info.getMusicCount()) ? 0 : Integer.parseInt(info.getMusicCount()),
                            info.getTitle(), info.getImgUrl(), view.findViewById(R.id.song_icon));

                    MobclickAgent.onEvent(fragment.getContext(), "click_23");
                    HomePresenter presenter = ((HomePresenter) fragment.presenterHolder.getPresenter());
                    Context context = fragment.getContext();
                    DiscoverMusicModel model = presenter.repository;
                    // The DiscoverMusicModel$8 callback for this request is built from the
                    // presenter's repository.
                    MusicApi.countSheetMusic(context, info.getTypeId(), info.getMusicSheetId(), new DiscoverMusicModel$8(model));
                }

                break;

            case 15:

                // With no network, the tap is ignored and no retry is started.
                if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    return;
                }
                // Only a row holding exactly this error text triggers a reload; other type 15 rows
                // do nothing.
                if ("网络出错了，点击刷新重试".equals(item.data)) {
                    ((HomePresenter) fragment.presenterHolder.getPresenter()).loadHome(fragment.getContext());
                    return;
                }
                break;

            default:
                break;
        }

    }

}
