package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

/***
 * 一个对象为一个按钮
 */
public final class PopItem {

    public int iconRes;//图片
    public String text;//文字
    public boolean enabled;//文字是否可点击

}
