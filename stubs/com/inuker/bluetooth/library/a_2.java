/*
 * Stand-in for the Bluetooth client of a BLE library (com.inuker.bluetooth.library), which no registry serves;
 * the class and method names are the ones the app calls. It runs a SearchRequest's tasks one after another over
 * Android's BluetoothAdapter (Bluetooth LE scans and classic discovery) and tells the SearchResponse on the main
 * thread.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.List;

public class a_2 {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResponse response;
    private List<SearchRequest.Task> tasks;
    private int taskIndex;
    private BroadcastReceiver discoveryReceiver;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            found(new SearchResult(device, rssi, scanRecord));
        }
    };

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            stopTask();
            taskIndex++;
            runTask();
        }
    };

    public a_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether the phone's Bluetooth is switched on. */
    public static boolean b() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Starts the request's tasks, replacing any search in progress. */
    public void startSearch(SearchRequest request, SearchResponse response) {
        stopSearch();
        this.response = response;
        this.tasks = request.getTasks();
        this.taskIndex = 0;
        final SearchResponse r = response;
        handler.post(new Runnable() {
            @Override
            public void run() {
                r.onSearchStarted();
            }
        });
        runTask();
    }

    /** Cancels the search in progress, if any. */
    public void stopSearch() {
        if (response == null) {
            return;
        }
        handler.removeCallbacks(nextTask);
        stopTask();
        final SearchResponse r = response;
        response = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                r.onSearchCanceled();
            }
        });
    }

    private void runTask() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (response == null) {
            return;
        }
        if (adapter == null || taskIndex >= tasks.size()) {
            final SearchResponse r = response;
            response = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    r.onSearchStopped();
                }
            });
            return;
        }
        SearchRequest.Task task = tasks.get(taskIndex);
        if (task.lowEnergy) {
            adapter.startLeScan(leScanCallback);
        } else {
            discoveryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (device != null) {
                        found(new SearchResult(device, rssi, null));
                    }
                }
            };
            context.registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            adapter.startDiscovery();
        }
        handler.postDelayed(nextTask, task.duration);
    }

    private void stopTask() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        adapter.stopLeScan(leScanCallback);
        if (discoveryReceiver != null) {
            adapter.cancelDiscovery();
            context.unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
    }

    private void found(final SearchResult result) {
        final SearchResponse r = response;
        if (r == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                r.onDeviceFounded(result);
            }
        });
    }
}
