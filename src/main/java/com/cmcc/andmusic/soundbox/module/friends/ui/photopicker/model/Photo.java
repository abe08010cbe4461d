/*
 * Holds one gallery image as its MediaStore id and file path, plus a flag that marks the grid's
 * camera cell.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.model;

import java.io.Serializable;

/**
 * One image of the picker; the camera cell is a Photo with a null path and isCamera set.
 */
public class Photo implements Serializable {

    /**
     * The MediaStore _ID from the picker's query; it stays 0 when built through the path-only
     * constructor.
     */
    private int id;
    private String path;
    private boolean isCamera;

    public Photo(String path) {
        this.path = path;
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setIsCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }
}
