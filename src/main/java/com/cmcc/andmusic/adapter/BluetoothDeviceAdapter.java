/*
 * Shows Bluetooth devices as single-line rows, each labelled with an address string. The devices
 * list is passed to the ListAdapter base and also read directly here. The addresses list holds
 * label overrides matched to devices by position. getView prefers the override for a row and falls
 * back to the device's own address.
 */
package com.cmcc.andmusic.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ListAdapter;
import com.cmcc.andmusic.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothDeviceAdapter extends ListAdapter<BluetoothDevice> {

    private List<BluetoothDevice> devices;

    /**
     * Indexed in step with devices; a label lines up with its device only if callers add labels in
     * the same order the devices were added.
     */
    private List<String> addresses=new ArrayList<>();

    public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> list) {
        super(context, list);
        this.devices = list;
    }

    public final void addAddress(String address) {
        addresses.add(address);
        notifyDataSetChanged();
    }

    /**
     * Labels are always dropped, but the device list is cleared and the view refreshed only when a
     * device list exists.
     */
    public final void clearAll(){
        addresses.clear();
        if (devices != null) {
            devices.clear();
            notifyDataSetChanged();
        }
    }

    static final class DeviceViewHolder {
        TextView nameView;
        TextView lineView;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled: a new view is inflated and its holder stored as the tag only when no
        // old view is offered.
        DeviceViewHolder deviceHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_device_item, null);
            deviceHolder = new DeviceViewHolder();
            deviceHolder.nameView = (TextView) view.findViewById(R.id.device_name);
            deviceHolder.lineView = (TextView) view.findViewById(R.id.line);
            view.setTag(deviceHolder);
        } else {
            deviceHolder = (DeviceViewHolder) view.getTag();
        }
        BluetoothDevice device = devices.get(position);
        String address = device.getAddress();
        try {
            // If addresses has no entry at this position, get throws and the catch keeps the
            // device address; for example, with three devices and two labels, row 2 shows its
            // device's own address.
            address = StringUtil.isEmpty(addresses.get(position)) ? devices.get(position).getAddress() : addresses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the last row hides its divider; the else branch must show it again because a
        // recycled view may come from a former last row.
        if (devices.size()-1==position){
            deviceHolder.lineView.setVisibility(View.GONE);
        }else{
            deviceHolder.lineView.setVisibility(View.VISIBLE);
        }
        deviceHolder.nameView.setText(address);
        return view;
    }

}
