/*
 * Screen offering an alternative network-setup route. Its back button closes it with a slide-down
 * animation that mirrors the slide-up entry in launch. Its other button opens a companion app if
 * that package is installed, and otherwise opens a download address with a view intent.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class NetConfigAndLinkActivity extends BaseActivity {
    /**
     * Static entry point; the bottom-in enter animation pairs with the pop_bottom_out exit set in
     * the back handler.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NetConfigAndLinkActivity.class));
        activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_config_and_link);
        TitleBar titleBar = (TitleBar) findViewById(R.id.and_link_title);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setTitle(R.string.other_net_method);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish() so the closing transition slides the screen down.
                overridePendingTransition(0, R.anim.pop_bottom_out);
            }
        });
        findViewById(R.id.download_and_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed-package check decides between launching the companion app and
                // opening its download address.
                if (isPackageInstalled(NetConfigAndLinkActivity.this, "com.cmri.universalapp")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.cmri.universalapp");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example:18080/file16/apk/app-release.apk"));
                    // The view intent is flagged to run in a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true when packageName matches the name of any installed package; flags 0 request no
     * extra package details.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);

        List<String> pName = new ArrayList<>();
        // A null package list leaves pName empty, so the result is false.
        if (paklist != null) {
            for (int i = 0; i < paklist.size(); i++) {
                String pn = paklist.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
