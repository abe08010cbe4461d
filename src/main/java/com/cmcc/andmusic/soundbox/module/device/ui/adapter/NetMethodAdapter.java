/*
 * Shows a list of NetMethod choices, each with a title and description, and passes the tapped
 * NetMethod to listener. styleType is fixed at construction and changes only the row backgrounds.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.device.bean.NetMethod;

import java.util.List;

public final class NetMethodAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<NetMethod> methods;
    /**
     * May stay null, in which case taps are ignored.
     */
    public OnNetMethodClickListener listener;
    private int styleType;

    public final static class NetMethodViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView recommendView;
        private TextView descView;
        private LinearLayout layout;

        public NetMethodViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_net_method_title);
            recommendView = (TextView) view.findViewById(R.id.item_net_method_recomand);
            descView = (TextView) view.findViewById(R.id.item_net_method_desc);
            layout = (LinearLayout) view.findViewById(R.id.item_net_method_layout);
        }
    }

    public interface OnNetMethodClickListener {
        void onNetMethodClick(NetMethod method);
    }

    public NetMethodAdapter(Context context, List<NetMethod> methods, int styleType) {
        this.context = context;
        // The list is held by reference and read on each count and each bind.
        this.methods = methods;
        this.styleType = styleType;
    }

    @Override
    public final int getItemCount() {
        return this.methods.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        NetMethodViewHolder holder = (NetMethodViewHolder) viewHolder;
        final NetMethod method = methods.get(index);
        holder.titleView.setText(method.getTitleId());
        holder.descView.setText(method.getDescId());
        // style 1 gives the first entry its own background
        if (this.styleType == 1) {
            // With style 1, row 0 gets layer1_img and rows 1 onward get layer3_img.
            if (index == 0) {
                holder.layout.setBackgroundResource(R.drawable.layer1_img);
            } else {
                holder.layout.setBackgroundResource(R.drawable.layer3_img);
            }
        } else {
            // Every style other than 1 uses layer3_img for all rows, including row 0.
            holder.layout.setBackgroundResource(R.drawable.layer3_img);
        }
        // A new listener is set on each bind, so a tap reports the NetMethod currently bound to
        // this row.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNetMethodClick(method);
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted.
        return new NetMethodViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_choose_net_method, parent, false));
    }
}
