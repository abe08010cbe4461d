/*
 * Shows a bottom-anchored dialog that offers to save a QR bitmap to the gallery or to cancel.
 * newInstance stores the bitmap and device id in the arguments bundle, and onCreateView reads them
 * back and inflates the layout. onStart stretches the window to full width. A save reports success
 * or failure through the base class's loading indicator, hides it after one second, and dismisses
 * the dialog at once.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.friends.image.BitmapUtils;
import com.cmcc.andmusic.soundbox.module.music.view.BaseDialogFragment;

public class SaveBitmapFragment extends BaseDialogFragment {
    @Bind(R.id.save_qr)
    TextView saveQr;
    @Bind(R.id.cancel)
    TextView cancel;
    private Bitmap qrBitmap;
    private String deviceId;

    /**
     * Keeping the values in the arguments bundle rather than in fields lets them survive the
     * system recreating the fragment.
     */
    public static SaveBitmapFragment newInstance(Bitmap file, String deviceId) {

        SaveBitmapFragment fragment = new SaveBitmapFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putParcelable("qr", file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // BOTTOM combined with CENTER_HORIZONTAL pins the dialog to the bottom edge, centred
        // horizontally.
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(p);
        // Without arguments, qrBitmap and deviceId both stay null and are passed as null to
        // saveBitmap.
        if (getArguments() != null) {
            qrBitmap = getArguments().getParcelable("qr");
            deviceId = getArguments().getString("did");
        }
        contentView = inflater.inflate(R.layout.fragment_save_qr, container);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the AttachDialogFragment
        // theme applies to it.
        setStyle(STYLE_NO_FRAME, R.style.AttachDialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen width and
        // only as tall as its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.AttachDialogFragment;
        getDialog().setCanceledOnTouchOutside(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls saveQr and cancel once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.save_qr)
    public void onSaveQrClicked() {
        // The boolean from saveBitmap selects the message and icon: the success icon when the save
        // worked, the error icon otherwise.
        if (BitmapUtils.saveBitmap(getActivity(),qrBitmap,deviceId)) {
            showLoading("已保存到系统相册", R.drawable.icon_bind_success);
        }else{
            showLoading("保存失败", R.drawable.asset_error_icon);
        }
        // The hide is posted on the application's handler, not on the fragment, so it still runs
        // one second later after dismiss has removed the dialog.
        BaseApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        },1000);
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        dismiss();
    }
}
