/*
 * Shows the current member's name, phone and icon in a dialog that ignores outside touches. User
 * info is read once from the application during construction. Without user info, the name and
 * phone both get the same fixed placeholder text and the icon loader receives an empty string.
 * show() widens the window after it is displayed.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.bean.UserInfo;
import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;

public final class SynPhoneResultDialog extends BaseDialog {


    private TextView nameView;
    private TextView phoneView;
    private ImageView iconView;

    /**
     * Public, so outside code can set the tip text directly on this view.
     */
    public TextView tipView;

    public SynPhoneResultDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_syn_phonelist_result_dialog);
        setCanceledOnTouchOutside(false);

        // Views are looked up right after setContentView, before any setter below writes to them.
        nameView = (TextView) findViewById(R.id.syn_phonelist_result_name);
        tipView = (TextView) findViewById(R.id.syn_phonelist_tv);
        phoneView = (TextView) findViewById(R.id.syn_phonelist_result_phone);
        iconView = (ImageView) findViewById(R.id.syn_phonelist_result_image);

        setLeftClickListener(null);
        setRightClickListener(null);

        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            setName(userInfo.getMemberName());
            setPhone(userInfo.getMemberPhone());
            userInfo.getMemberIcon();
            loadIcon(userInfo.getMemberIcon());
        } else {
            setName("未知");
            setPhone("未知");
            loadIcon("");
        }

    }

    private void setName(String name) {
        nameView.setText(name);
    }

    private void setPhone(String phone) {
        phoneView.setText(phone);
    }

    private void loadIcon(String icon) {
        ImageLoader.loadUserIcon(iconView, icon);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width becomes 90% of the screen, so 1080 px gives 972. It is applied to the shown
        // window's params after super.show().
        params.width = (int) (DensityUtil.getScreenWidth() * 0.9);
        getWindow().setAttributes(params);

    }


}
