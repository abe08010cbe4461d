/*
 * Runs the runtime permission dialog on behalf of another screen. start() launches it for a
 * result, and onCreate reads the requested names. onResume then either finishes at once when
 * nothing is missing or asks once. The system's answer sets the result and finishes. The requested
 * flag stops onResume, which runs again after the dialog closes, from asking a second time.
 */
package com.cmcc.andmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.cmcc.andmusic.common.permission.PermissionChecker2;

/**
 * Asks for the permissions it is started with and reports to the caller under request code 0:
 * result 0 when all were granted, 1 when some were refused.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0;
    private static final int PERMISSIONS_GRANTED = 0;
    private static final int PERMISSIONS_DENIED = 1;

    private String[] permissions;
    private boolean requested;

    public static void start(Activity activity, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            // An empty array keeps the later checks from receiving null.
            permissions = new String[0];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking in onResume rather than onCreate means every return to this screen looks at the
        // current grant state.
        if (!new PermissionChecker2(this).lacksPermissions(permissions)) {
            setResult(PERMISSIONS_GRANTED);
            finish();
        } else if (!requested) {
            // Set before asking, because the dialog pauses this screen and onResume runs again
            // when it closes.
            requested = true;
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // The result is judged by re-checking this.permissions rather than reading
            // grantResults, so an interrupted dialog with empty results still gets a result from
            // the real state.
            setResult(new PermissionChecker2(this).lacksPermissions(this.permissions) ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED);
            finish();
        }
    }
}
