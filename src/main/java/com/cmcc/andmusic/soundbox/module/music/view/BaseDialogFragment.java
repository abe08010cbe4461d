/*
 * A presenter-backed dialog fragment base that shows as a frameless, full-width, wrap-height panel
 * which closes on an outside touch, and lends subclasses one reusable loading dialog. onAttach
 * stores the host activity, which showLoading later needs both to build the loading dialog and to
 * check that the host is not finishing. The style set in onCreate is reused in onStart as the
 * window animation.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.ProgressDialog2;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.mvplibrary.view.PresenterDialogFragment;
import com.cmcc.andmusic.mvplibrary.view.MvpView;

public class BaseDialogFragment<V extends MvpView, P extends BasePresenter<V>> extends PresenterDialogFragment<V, P>
{

    protected View contentView;
    public Activity activity;
    /**
     * Created on the first showLoading call and then reused, so later calls only update its
     * message and style.
     */
    ProgressDialog2 loadingDialog;

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        this.activity = activity;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setStyle( STYLE_NO_FRAME, R.style.AttachDialogFragment );
    }

    @Override
    public void onStart()
    {
        super.onStart();
        getDialog().getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT );
        getDialog().setCanceledOnTouchOutside( true );
        // 设置窗口动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
    }

    public final void showLoading( String message, int style )
    {
        if ( loadingDialog == null )
        {
            loadingDialog = new ProgressDialog2( activity, message, false, style );
        }
        else
        {
            loadingDialog.updateProgress( message, style, false );
        }
        // It is shown only when not already visible and the host activity is not finishing, so
        // repeated calls don't stack windows or show one for a closing activity.
        if ( !loadingDialog.isShowing() && !activity.isFinishing() )
        {
            loadingDialog.show();
        }
    }

    public final void hideLoading()
    {
        if ( loadingDialog != null && loadingDialog.isShowing() )
        {
            loadingDialog.dismiss();
        }
    }

}
