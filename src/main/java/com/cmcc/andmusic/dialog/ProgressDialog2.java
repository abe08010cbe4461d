/*
 * Status dialog without a window animation. It shows a message plus either a progress bar or a
 * result image in the same slot, toggling them so one is visible and the other gone. Callers can
 * change it in place while it shows, for example switching from progress to a success image.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcc.andmusic.R;

public final class ProgressDialog2 extends BaseDialog {

    private ProgressBar progressBar;
    private ImageView imageView;

    public ProgressDialog2(Context context, String str) {
        // The byte only selects the overload. This form starts in progress state and can be closed
        // by the back key but not by an outside touch.
        this(context, str, (byte) 0);
    }

    public ProgressDialog2(Context context, String str, byte b) {
        super(context, false);
        setContentView(R.layout.dialog_process);
        showMessage(str);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
        imageView = (ImageView) findViewById(R.id.dialog_img);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    /**
     * A true progress shows the bar, and false shows image res. The image is set even when it is
     * hidden. This form cannot be cancelled by the user.
     */
    public ProgressDialog2(Context context, String msg, boolean progress, int res) {
        super(context, false);
        setContentView(R.layout.dialog_process);
        showMessage(msg);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
        imageView = (ImageView) findViewById(R.id.dialog_img);
        imageView.setImageResource(res);
        if (progress) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets to progress state with a new message. Both views must exist in the layout.
     */
    public final void showProgressMessage(String msg) {
        showMessage(msg);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    /**
     * For example, updateProgress with "Done", an icon id and false hides the bar and shows the
     * icon. imageView is null-checked here but progressBar is not.
     */
    public final void updateProgress(String msg, int imageRes, boolean progress) {
        showMessage(msg);
        if (imageView != null) {
            imageView.setImageResource(imageRes);
        }
        if (progress) {
            progressBar.setVisibility(View.VISIBLE);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls through to BaseDialog, which catches exceptions from the framework show and dismiss.
     */
    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
