/*
 * Serializable value object for one folder of photos: its display name, directory path, photo list
 * and a selection flag, which FolderAdapter reads to show its select icon. Serializing succeeds
 * only if the list and its Photo elements are themselves serializable.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.model;

import java.io.Serializable;
import java.util.List;

public final class PhotoFolder implements Serializable {
    /**
     * 文件夹名字
     */
    private String name;
    /**
     * 文件夹目录
     */
    private String dirPath;
    /**
     * 包含的照片列表
     */
    private List<Photo> photoList;
    /**
     * 当前文件夹是否被选中
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this folder.
     */
    public List<Photo> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the caller's list reference as given; null is accepted, and FolderAdapter skips
     * binding such a folder.
     */
    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
