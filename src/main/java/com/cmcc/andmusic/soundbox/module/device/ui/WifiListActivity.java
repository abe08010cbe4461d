/*
 * Lets the user pick a Wi-Fi network and returns its SSID to the caller. onCreate switches Wi-Fi
 * on if it is off, and loadWifiList then scans once coarse location permission is held, otherwise
 * asking for it with request code 1. The permission callback retries the scan on a grant. Tapping
 * a row returns its SSID as the "wifi" extra with RESULT_OK and closes the screen.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.util.WifiHelper;

import java.util.List;
import java.util.Objects;

public class WifiListActivity extends BaseActivity {
    private ListView listView;
    private WifiHelper wifiHelper;
    /**
     * Shared by the click handler and the adapter, so a row's position indexes the same list in
     * both.
     */
    List<ScanResult> scanResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.wifi_listview);
        wifiHelper = new WifiHelper(this);
        if (!wifiHelper.wifiManager.isWifiEnabled()) {
            wifiHelper.wifiManager.setWifiEnabled(true);
        }
        listView = (ListView) findViewById(R.id.wifi_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position maps straight into the scan list because the adapter shows that
                // list without filtering or sorting.
                intent.putExtra("wifi", scanResults.get(position).SSID);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        loadWifiList();
    }

    private void loadWifiList() {
        // Coarse location is checked before scanning; without it, the request is made and the scan
        // waits for onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(Objects.requireNonNull(this),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //申请ACCESS_COARSE_LOCATION权限
            ActivityCompat.requestPermissions(Objects.requireNonNull(this),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } else {
            // The previous results are emptied before a new scan replaces the field.
            if (scanResults != null) {
                scanResults.clear();
            }
            wifiHelper.startScan();
            scanResults = wifiHelper.getScanResults();
            // A null list shows a toast and sets no adapter.
            if (scanResults == null) {
                ToastUtils.show("wifi未打开或周边无wifi信号");
            } else {
                listView.setAdapter(new WifiListAdapter(this, scanResults));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults counts as a denial and only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadWifiList();
                } else {
                    ToastUtils.show("没有获取到定位权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the scan list; getItem and getItemId both return the position itself rather
     * than the ScanResult.
     */
    public final class WifiListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<ScanResult> scanResults;

        public WifiListAdapter(Context context, List<ScanResult> scanResults) {
            this.inflater = LayoutInflater.from(context);
            this.scanResults = scanResults;
        }

        @Override
        public int getCount() {
            return scanResults.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(R.layout.wifi_list_item, null);
            ScanResult scanResult = scanResults.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(scanResult.SSID);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // level is in dBm (negative): a smaller magnitude means a stronger signal
            if (Math.abs(scanResult.level) <= 50) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_strong));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_weak));
            }
            return convertView;
        }
    }
}
