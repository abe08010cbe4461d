/*
 * Shows a looping GIF under a tip line and can swap in a one-shot failure GIF that dismisses the
 * dialog when it finishes. The constructor caches the tip and GIF views. show() resizes the window
 * after it appears. The message overrides route all text to the tip view instead of the base
 * dialog's message handling.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.DensityUtil;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class SynPhoneListDialog extends BaseDialog {

    private GifImageView gifView;
    private TextView tipView;
    private Context context;

    public SynPhoneListDialog(Context context, String title) {
        super(context);
        this.context = context;
        setContentView(R.layout.layout_syn_phonelist_dialog);
        setCanceledOnTouchOutside(false);

        tipView = (TextView) findViewById(R.id.syn_phonelist_tv);
        gifView = (GifImageView) findViewById(R.id.syn_phonelist_img);
        tipView.setText(title);

        try {
            // A loop count of 0 makes the GIF repeat without end, and a speed of 1.2 plays it 20%
            // faster. If decoding throws an IOException, it is only printed and the view gets no
            // drawable.
            GifDrawable gifDrawable = new GifDrawable(BaseApplication.getInstance().getResources(), R.drawable.syn_phonelist_pic);
            gifDrawable.setLoopCount(0);
            gifDrawable.setSpeed(1.2f);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void playFailAnimation() {
        try {
            GifDrawable gifDrawable = new GifDrawable(BaseApplication.getInstance().getResources(), R.drawable.syn_phonelist_fail_pic);
            // The failure GIF plays one loop, so onAnimationCompleted fires once and dismisses the
            // dialog. If decoding throws, the earlier animation stays and this path never
            // dismisses the dialog.
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if (listener != null) {
                        DismissCallback callback = listener;
                    }
                    dismiss();
                }
            });
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //展示失败动画
    }

    @Override
    public void dismiss() {
        // Clears the listener before the base dismiss, so the closed dialog keeps no reference to
        // it.
        listener = null;
        super.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // Text goes to tipView, which the constructor assigns right after setContentView.
        tipView.setText(message);
    }

    @Override
    public void showMessageRes(int resId) {
        tipView.setText(resId);
    }

    DismissCallback listener;

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window params are changed after super.show(). y becomes minus 15% of the screen
        // height, so 2000 px gives -300. The width becomes 86% of the screen, so 1080 px gives 928
        // after truncation.
        params.y = (int) (DensityUtil.getScreenHeight() * -0.15);
        params.width = (int) (DensityUtil.getScreenWidth() * 0.86);
        getWindow().setAttributes(params);

    }

    public interface DismissCallback {
    }

}
