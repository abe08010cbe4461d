/*
 * Holds one scene's title, subtitle and picture as plain settable fields. The picture is an int
 * id, not a path or URL, so whoever builds the list supplies it.
 */
package com.cmcc.andmusic.soundbox.module.device.bean;

/**
 * One calling scenario shown on the device scene screen: a title, a subtitle and a picture.
 */
public class Scene {

    private String title;
    private String subTitle;
    private int sceneImgId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSceneImgId() {
        return sceneImgId;
    }

    public void setSceneImgId(int sceneImgId) {
        this.sceneImgId = sceneImgId;
    }
}
