/*
 * Backs a list of photo folders for an AdapterView. Each row shows the folder name, a photo count
 * with a "张" suffix, a rounded cover loaded from the first photo's path, and a select icon that
 * appears only when the folder's selected flag is set. Rows are recycled through a
 * FolderViewHolder kept in the view's tag. The folder list is held by reference, so the caller's
 * changes to it show up once the adapter is refreshed.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.image.ImageLoader;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.model.PhotoFolder;

import java.util.List;

/**
 * 文件夹列表adapter
 */
public final class FolderAdapter extends BaseAdapter {
    List<PhotoFolder> folders;

    Context context;

    public FolderAdapter(Context context, List<PhotoFolder> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows rather than throwing.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    /**
     * Returns null for a null or empty list; for a non-empty list it indexes directly, so the
     * caller must pass a valid position.
     */
    private PhotoFolder getFolder(int i) {
        if (folders != null && folders.size() != 0)
            return folders.get(i);
        else return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids change when folders are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FolderViewHolder holder;
        // A fresh row is inflated and its four child views are looked up once; a recycled row gets
        // them back from the tag without another findViewById.
        if (view == null) {
            holder = new FolderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_folder_layout, null);
            holder.cover = (ImageView) view.findViewById(R.id.imageview_folder_img);
            holder.name = (TextView) view.findViewById(R.id.textview_folder_name);
            holder.count = (TextView) view.findViewById(R.id.textview_photo_num);
            holder.selectIcon = (ImageView) view.findViewById(R.id.imageview_folder_select);
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        PhotoFolder folder = getFolder(position);
        if (folder != null && folder.getPhotoList() != null && folder.getPhotoList().size() != 0) {
            // The icon and cover are reset first because a recycled row may still show a previous
            // folder's selection or cover.
            holder.selectIcon.setVisibility(View.GONE);
            holder.cover.setImageResource(R.drawable.ic_photo_loading);
            if(folder.isSelected()){
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
            holder.name.setText(folder.getName());
            // For example, a folder holding 12 photos shows "12张".
            holder.count.setText(folder.getPhotoList().size() + "张");
            ImageLoader.loadRoundedWithRadius(holder.cover, folder.getPhotoList().get(0).getPath(),R.drawable.ic_dir);
        }
        return view;
    }

    /**
     * Caches the row's child views so getView can skip repeated lookups.
     */
    static final class FolderViewHolder {
        ImageView cover, selectIcon;
        TextView name;
        TextView count;
    }
}
