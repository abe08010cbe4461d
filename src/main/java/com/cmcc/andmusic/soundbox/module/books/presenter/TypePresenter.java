/*
 * Fetches the book category list from the server and turns it into a two-level tree of TypeGroup
 * objects for a TypeGroupView. loadTypes posts the session parameters plus the equipment id. The
 * success callback builds the tree on an io thread, stores it in typeGroups and typeList, and
 * shows it on the main thread. Top-level groups come from types whose parent is TS001, ordered by
 * the typeRank names. Other types become children of the group whose typeid matches their
 * parentId. A null reply goes to the view as a null list, and a failed request as a load error.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;
import com.cmcc.andmusic.soundbox.module.books.model.MoreTypeListApi;
import com.cmcc.andmusic.soundbox.module.books.model.MoreTypeListRequest;
import com.cmcc.andmusic.soundbox.module.books.bean.GetMoreTypeListAck;
import com.cmcc.andmusic.soundbox.module.books.bean.MoreTypeInfo;
import com.cmcc.andmusic.soundbox.module.books.view.TypeGroupView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The type Type presenter.
 */
@SuppressWarnings("All")
public final class TypePresenter extends BasePresenter<TypeGroupView> {

    /**
     * The Type list.
     */
    List<MoreTypeInfo> typeList;
    /**
     * The Type groups.分类列表
     */
    public List<TypeGroup> typeGroups = new ArrayList<>();
    /**
     * The Type model.
     */
    private MoreTypeListApi typeModel = new MoreTypeListApi();

    /**
     * Load types.
     */
    public void loadTypes() {
        MoreTypeListApi api = typeModel;
        MoreTypeListApi.MoreTypeListCallback callback = new MoreTypeListApi.MoreTypeListCallback() {
            @Override
            public void onSuccess(final GetMoreTypeListAck ack, final String message) {
                if (ack != null) {
                    // Building the tree runs on Schedulers.io, and the result is delivered on the
                    // Android main thread, where the view is updated.
                    Observable.create(new ObservableOnSubscribe<List<TypeGroup>>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<List<TypeGroup>> o) throws Exception {
                                /*
                                 * Get the ranking of category ranking information
                                 */
                            String[] rankings = ack.getTypeRank();
                            int rankingsSize = 0;
                            if (rankings != null) {
                                rankingsSize = rankings.length;
                            }
                            // typeList is a field; it is written here on the io thread and read
                            // again in the child pass below.
                            typeList = ack.getTypeList();

                             /*
                              * Initializes the first level category object
                              */
                            List<TypeGroup> typeGroups = new ArrayList<>();
                            // With no types at all, an empty group list is still stored and
                            // emitted.
                            if (typeList != null && !typeList.isEmpty()) {
                                int typeListSize = typeList.size();
                                for (int i = 0; i < typeListSize; i++) {
                                    MoreTypeInfo temp = typeList.get(i);
                                    // Only types whose parent is TS001 become top-level groups.
                                    if ("TS001".equals(temp.getParentId())) {
                                        TypeGroup group = new TypeGroup();
                                        group.typeInfo = temp;
                                        // Every new group starts at 120, above any ranking index,
                                        // so groups not named in typeRank sort after the ranked
                                        // ones.
                                        group.setSortOrder(120);
                                        typeGroups.add(group);
                                    }
                                }
                                // Ordering only happens when typeRank is present; otherwise groups
                                // keep their typeList order.
                                if (rankings != null) {
                                    for (int i = 0; i < rankingsSize; i++) {
                                        for (int j = 0; j < typeGroups.size(); j++) {
                                            TypeGroup group = typeGroups.get(j);
                                            // Each ranking name picks the first group with exactly
                                            // that type name, and its index becomes that group's
                                            // sort key; a name listed twice keeps its later index.
                                            // Example: typeRank ["Novels", "Kids"] with groups
                                            // Kids, History, Novels gives Novels 0, Kids 1,
                                            // History 120.
                                            if (group.typeInfo.getTypeName().equals(rankings[i])) {
                                                group.setSortOrder(i);
                                                typeGroups.set(j, group);
                                                break;
                                            }
                                        }
                                    }

                                    /*
                                     * Arrange Categories
                                     */
                                    Collections.sort(typeGroups, new Comparator() {
                                        @Override
                                        public int compare(Object arg0, Object arg1) {
                                            TypeGroup g1 = (TypeGroup) arg0;
                                            TypeGroup g2 = (TypeGroup) arg1;
                                            // The sort is ascending by sortOrder. Collections.sort
                                            // is stable, so groups tied at 120 keep their typeList
                                            // order, which gives Novels, Kids, History in the
                                            // example above.
                                            return g1.sortOrder.compareTo(g2.sortOrder);
                                        }
                                    });
                                }

                                    /*
                                     * Add two-level classes to the secondary category object
                                     */
                                for (int i = 0; i < typeListSize; i++) {
                                    // A second pass covers every type, top-level ones included.
                                    // Each type is added to the first group whose typeid equals
                                    // its parentId, in typeList order. Types with no such group
                                    // are left out, so only two levels are built.
                                    MoreTypeInfo temp1 = typeList.get(i);
                                    for (int j = 0; j < typeGroups.size(); j++) {
                                        if (typeGroups.get(j).typeInfo.getTypeid().equals(temp1.getParentId())) {
                                            if (typeGroups.get(j).getChildren() != null) {
                                                typeGroups.get(j).getChildren().add(temp1);
                                            } else {
                                                List<MoreTypeInfo> typeInfoList = new ArrayList<>();
                                                typeInfoList.add(temp1);
                                                typeGroups.get(j).children = typeInfoList;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            TypePresenter.this.typeGroups = typeGroups;
                            o.onNext(TypePresenter.this.typeGroups);
                            o.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseCallback() {
                        // typeGroups here is the presenter's field, set on the io thread before
                        // onNext, and message is the text from the server reply.
                        @Override
                        public void onSuccess(Object o) {
                            // Runs on the main thread; view is not checked for null, so calling
                            // this after release could fail.
                            view.showTypeGroups(typeGroups, message);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A failure reported through BaseCallback reaches the view as a null
                            // list with that message.
                            view.showTypeGroups(null, msg);
                        }
                    });
                } else {
                    // A null reply is shown as a null list with the server's message, not as a
                    // load error.
                    view.showTypeGroups(null, message);
                }
            }

            @Override
            public void onError() {
                // A failed request shows the load error rather than an empty category list.
                view.showLoadError();
            }
        };
        // The current view is used as the request tag, tying the call to the screen that started
        // it.
        MvpView tag = view;
        MoreTypeListRequest requestCallback = new MoreTypeListRequest(api, callback);
        // The session parameters are fetched first, and the equipment id is added to the same map
        // before posting.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("equipmentId", NetworkUtils.getEquipmentId(BaseApplication.getAppContext()));
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/lingxi/getMoreTypeList"))
                .tag(tag)).params(params).build().execute(requestCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typeModel != null) {
            typeModel = null;
        }
    }

    /**
     * 默认分类集合
     */
    public static final class TypeGroup {
        /**
         * The Type info.
         */
        public MoreTypeInfo typeInfo;
        /**
         * The Children.
         */
        List<MoreTypeInfo> children;
        /**
         * The Sort order.
         */
        Integer sortOrder = 100;

        /**
         * Sets sort order.
         *
         * @param sortOrder the sort order
         */
        public final void setSortOrder(int sortOrder) {
            // sortOrder is boxed, so the comparator in loadTypes uses Integer.compareTo. The field
            // default of 100 is overwritten with 120 for every group loadTypes creates.
            this.sortOrder = sortOrder;
        }

        /**
         * Gets children.
         *
         * @return the children
         */
        public final List<MoreTypeInfo> getChildren() {
            // The children list is created on first access, so callers always get a non-null list
            // they can add to.
            if (children == null) {
                children = new ArrayList<>();
            }
            return children;
        }
    }
}
