/*
 * Builds presenters from the CreatePresenter annotation on a view class. fromAnnotation reads the
 * annotation and returns null when there is nothing to build. createPresenter then makes a new
 * instance of the declared class by reflection on every call.
 */
package com.cmcc.andmusic.mvplibrary.factory;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

/**
 * Creates the presenter class declared by {@link CreatePresenter}.
 */
public final class AnnotationPresenterFactory<V extends MvpView, P extends BasePresenter<V>> implements PresenterFactory<V, P> {

    private final Class<P> presenterClass;

    /**
     * 获取注解传递的实体类
     *
     * @param viewClass 视图类
     * @param <V>          视图生命周期接口
     * @param <P>（泛型）
     * @return 当没有@CreatePresenter注解或者@CreatePresenter注解的presenterClass(),没有声明
     * 时，则返回空
     */
    public static <V extends MvpView, P extends BasePresenter<V>>
    AnnotationPresenterFactory<V, P> fromAnnotation(Class<?> viewClass) {
        // CreatePresenter is @Inherited, so a view class that only gets the annotation from a
        // superclass is still found here.
        CreatePresenter createAnnotation = viewClass.getAnnotation(CreatePresenter.class);
        Class<? extends BasePresenter> presenterClass = (createAnnotation != null) ? createAnnotation.presenterClass() : null;
        // The cast is unchecked, so a declared class whose view type does not match V is not
        // caught at this point.
        return presenterClass == null ? null : new AnnotationPresenterFactory<V, P>((Class<P>) presenterClass);
    }


    @SuppressWarnings("WeakerAccess")
    private AnnotationPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    @Override
    public P createPresenter() {
        try {
            // The presenter class needs a no-argument constructor that can be reached. Each call
            // returns a new instance.
            return presenterClass.newInstance();
        } catch (Exception e) {
            // Any reflection failure, such as a missing constructor, is turned into an unchecked
            // exception.
            throw new RuntimeException("Presenter创建失败!，检查是否声明了@CreatePresenter(xx.class)注解");
        }
    }
}
