/*
 * Renders a list of PopItem entries as icon-and-text rows and reports taps to a
 * PopItemClickListener. During binding, each row's position is stored as a string tag on its view.
 * The adapter itself is the row click listener and passes that tag to the listener, together with
 * the list type given at construction.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

import java.util.List;

public final class PopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Optional; taps are ignored while it is null.
     */
    public PopItemClickListener listener = null;
    private List<PopItem> items;
    /**
     * Not used for display; it is only passed back as the second argument of onPopItemClick, so
     * one listener can tell several lists apart.
     */
    private int listType;
    private Context context;

    public PopListAdapter(Context context, List<PopItem> items, int type) {
        this.items = items;
        this.listType = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_flow_layout, parent, false);
        PopItemViewHolder popItemViewHolder = new PopItemViewHolder(view);
        // Must run after the holder is created: the holder's constructor registers its own empty
        // click handler on the same view, and this call replaces it with the adapter's handler.
        view.setOnClickListener(this);
        return popItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopItem current = items.get(position);
        // Only the last row hides its divider.
        if (position == items.size() - 1) {
            ((PopItemViewHolder) holder).divider.setVisibility(View.GONE);
        }
        ((PopItemViewHolder) holder).popIcon.setImageResource(current.iconRes);
        ((PopItemViewHolder) holder).popText.setText(current.text);
        //用tag来记录当前是点击的那个
        ((PopItemViewHolder) holder).itemView.setTag(String.valueOf(position));
        ((PopItemViewHolder) holder).popContainer.setEnabled(current.enabled);
        // Disabled items keep their row but get greyed text and a disabled container.
        if (current.enabled) {
            ((PopItemViewHolder) holder).popText.setTextColor(context.getResources().getColor(R.color.text_black1));
        } else {
            ((PopItemViewHolder) holder).popText.setTextColor(context.getResources().getColor(R.color.text_color_3));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            // The type argument is the row position as a string, for example "0" for the first
            // item.
            listener.onPopItemClick((String) v.getTag(), listType);
        }

    }

    public interface PopItemClickListener {
        void onPopItemClick(String type, int lisType);
    }

    public final class PopItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View divider;
        ImageView popIcon;
        TextView popText;
        private RelativeLayout popContainer;

        PopItemViewHolder(View view) {
            super(view);
            popIcon = (ImageView) view.findViewById(R.id.pop_list_view);
            popText = (TextView) view.findViewById(R.id.pop_list_item);
            divider = view.findViewById(R.id.line);
            popContainer = (RelativeLayout) view.findViewById(R.id.pop_list_container);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


}
