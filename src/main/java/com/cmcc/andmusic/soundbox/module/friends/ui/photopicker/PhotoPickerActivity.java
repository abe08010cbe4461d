/*
 * Lets the user choose one gallery image or shoot a new one, and returns its path. onCreate wires
 * the photo grid, the folder list and the folder-name toggle, then loadPhotos queries MediaStore
 * once and builds every folder. showFolder copies the chosen folder's photos into the shared
 * photos list that PhotoAdapter reads, so the grid always mirrors the selected folder. A photo tap
 * ends in finishWith; the camera cell goes through takePicture and returns through
 * onActivityResult, which needs cameraFile to have been set first.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.adapter.FolderAdapter;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.adapter.PhotoAdapter;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.model.Photo;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.model.PhotoFolder;
import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.util.PhotoPickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one image from the phone's gallery, folder by folder, or takes one with the camera (extra
 * is_show_camera). The result (RESULT_OK) carries the image's path in the extra "file".
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to know the result comes from the capture started
     * in takePicture.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Backing list of PhotoAdapter; showFolder clears and refills it in place instead of replacing
     * it, because the adapter was built on this very list.
     */
    private final List<Photo> photos = new ArrayList<>();
    /**
     * Backing list of FolderAdapter; after loadPhotos, index 0 is always the all-photos folder,
     * followed by one entry per directory in first-seen order.
     */
    private final List<PhotoFolder> folders = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private FolderAdapter folderAdapter;
    private ListView folderList;
    private TextView folderName;
    private TextView photoNum;
    private boolean showCamera;
    /**
     * Target file of the pending camera capture; it is null until takePicture runs, and
     * onActivityResult ignores any result while it is null.
     */
    private File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Defaults to false, so without the extra the adapter is never asked to show a camera
        // cell.
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderName = (TextView) findViewById(R.id.folder_name);
        photoNum = (TextView) findViewById(R.id.photo_num);
        GridView photoGrid = (GridView) findViewById(R.id.photo_gridview);
        photoAdapter = new PhotoAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter resolves the position, and its item may be the camera cell, which is
                // handled apart from real photos.
                Photo photo = photoAdapter.getPhoto(position);
                if (photo.isCamera()) {
                    takePicture();
                } else {
                    finishWith(photo.getPath());
                }
            }
        });
        folderList = (ListView) findViewById(R.id.folder_list);
        folderAdapter = new FolderAdapter(this, folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the folders list one to one because FolderAdapter was built on
                // it; the list is hidden once a folder is chosen.
                showFolder(folders.get(position));
                folderList.setVisibility(View.GONE);
            }
        });
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Runs last, after both adapters exist, because loadPhotos notifies folderAdapter and
        // showFolder notifies photoAdapter.
        loadPhotos();
    }

    /**
     * Reads the gallery, newest first, into an "all photos" folder and one folder per directory.
     */
    private void loadPhotos() {
        PhotoFolder all = new PhotoFolder();
        all.setName(getString(R.string.all_photos));
        all.setPhotoList(new ArrayList<Photo>());
        // LinkedHashMap keeps directories in the order their first photo appears, so with the DESC
        // sort the directory of the newest photo comes first.
        Map<String, PhotoFolder> byDir = new LinkedHashMap<>();
        // Projection order matters: index 0 is _ID and index 1 is DATA, read below as getInt(0)
        // and getString(1). A null cursor leaves only the empty all-photos folder.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Photo photo = new Photo(cursor.getInt(0), cursor.getString(1));
                all.getPhotoList().add(photo);
                // A path whose file has no parent groups under the key ""; for example
                // /sdcard/DCIM/a.jpg goes to the key /sdcard/DCIM and shows as DCIM.
                File dir = new File(photo.getPath()).getParentFile();
                String dirPath = dir == null ? "" : dir.getAbsolutePath();
                PhotoFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new PhotoFolder();
                    // Only the last path segment is shown, so two directories with the same leaf
                    // name under different parents appear as two folders with the same name.
                    folder.setName(dir == null ? dirPath : dir.getName());
                    folder.setDirPath(dirPath);
                    folder.setPhotoList(new ArrayList<Photo>());
                    byDir.put(dirPath, folder);
                }
                folder.getPhotoList().add(photo);
            }
            cursor.close();
        }
        // Cleared before filling so a repeated load does not duplicate folders.
        folders.clear();
        folders.add(all);
        folders.addAll(byDir.values());
        folderAdapter.notifyDataSetChanged();
        showFolder(all);
    }

    private void showFolder(PhotoFolder folder) {
        for (PhotoFolder f : folders) {
            // Exactly one folder ends up marked, compared by identity.
            f.setIsSelected(f == folder);
        }
        photos.clear();
        photos.addAll(folder.getPhotoList());
        // Set on every switch, so each folder view gets the camera setting taken from the intent.
        photoAdapter.setShowCamera(showCamera);
        photoAdapter.notifyDataSetChanged();
        // The folder list is redrawn too, so its selection marks follow the setIsSelected changes
        // above.
        folderAdapter.notifyDataSetChanged();
        folderName.setText(folder.getName());
        // Counts the folder's photos only, whatever extra cell the adapter shows for the camera.
        photoNum.setText(PhotoPickerUtils.getPhotoCountText(this, folder.getPhotoList().size()));
    }

    private void takePicture() {
        // Falls back to the internal cache when no external cache exists; the millisecond
        // timestamp gives each capture its own file name.
        cameraFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the image into this file; the returned intent is never read, and
        // onActivityResult returns this path instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open, because nothing happens unless the result is
        // RESULT_OK.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            finishWith(cameraFile.getAbsolutePath());
        }
    }

    /**
     * Shared by the gallery tap and the camera return, so both deliver the path the same way
     * before finishing.
     */
    private void finishWith(String path) {
        Intent result = new Intent();
        result.putExtra("file", path);
        setResult(RESULT_OK, result);
        finish();
    }
}
