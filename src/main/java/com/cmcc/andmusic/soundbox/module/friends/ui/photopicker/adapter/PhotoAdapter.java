/*
 * Feeds a three-column photo grid. Each photo cell is loaded from its file path with Glide, and
 * its checkmark is kept hidden. setShowCamera(true) inserts a marker Photo flagged as camera at
 * index 0 of the shared list. getItemViewType then separates that marker (type 0, camera layout)
 * from real photos (type 1). The cell height is computed once in the constructor from the screen
 * width minus the grid spacing, divided by three.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.model.Photo;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.util.PhotoPickerUtils;

import java.util.List;

/**
 * 图片gridview adapter
 */
public final class PhotoAdapter extends BaseAdapter {

    /**
     * The field is public, but assigning it directly does not insert the camera entry; only
     * setShowCamera does that.
     */
    public boolean showCamera = false;//是否显示拍照按钮
    private int itemSize;//图片大小
    private List<Photo> photos;//图片集合
    private Context context;

    public PhotoAdapter(Context context, List<Photo> photos) {
        this.photos = photos;
        this.context = context;
        // Example: a 1080 px wide screen at density 3 has a spacing of (int)(12 + 0.5) = 12, so
        // the size is (1080 - 12) / 3 = 356 px.
        itemSize = (PhotoPickerUtils.getScreenWidth(context) - PhotoPickerUtils.getSpacingPx(context))/3;
    }

    @Override
    public int getCount() {
        // Unlike getPhoto, this does not guard against a null list.
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return getPhoto(i);
    }

    public Photo getPhoto(int i){
        if(photos != null && photos.size() != 0)
            return photos.get(i);
        else return null;
    }

    @Override
    public long getItemId(int i) {
        return photos.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder;

        // The camera cell is inflated anew on every call and gets a null tag. Because it has its
        // own view type, it is never handed back as a convertView for a photo cell.
        if(getItemViewType(position) == 0){
            view = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, null);
            view.setTag(null);
            // A width of -1 is MATCH_PARENT; the height matches the photo cells.
            view.setLayoutParams(new AbsListView.LayoutParams(-1 , itemSize));
        }else{
            if (view == null) {
                holder = new PhotoViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, null);
                holder.image = (ImageView) view.findViewById(R.id.imageview_photo);
                holder.checkmark = (ImageView) view.findViewById(R.id.checkmark);
                view.setTag(holder);
            } else {
                holder = (PhotoViewHolder) view.getTag();
            }
            // The loading drawable is set before the asynchronous load so that a recycled cell
            // does not briefly show the previous photo.
            holder.image.setImageResource(R.drawable.ic_photo_loading);
            Photo photo = getPhoto(position);

            holder.checkmark.setVisibility(View.GONE);

            // DiskCacheStrategy.SOURCE keeps the original image data in Glide's disk cache; ic_dir
            // is shown both while loading and when the load fails.
            Glide.with(context)
                    .load(photo.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.ic_dir)
                    .error(R.drawable.ic_dir)
                    .into(holder.image);
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a non-null photo marked as camera is type 0; a null photo falls to type 1.
        return (getPhoto(position) != null && getPhoto(position).isCamera()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the AbsListView separate recycle pools for camera and photo cells.
        return 2;
    }

    /**
     * Each call with true inserts another marker, and a call with false does not remove one
     * already inserted.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        //拍照按钮布局
        if (this.showCamera) {
            Photo photo = new Photo(null);
            photo.setIsCamera(true);
            // Inserting at index 0 makes the camera cell the first cell; this mutates the list the
            // caller passed in.
            photos.add(0, photo);
        }
    }

    static final class PhotoViewHolder {
        ImageView image;
        ImageView checkmark;
    }
}
