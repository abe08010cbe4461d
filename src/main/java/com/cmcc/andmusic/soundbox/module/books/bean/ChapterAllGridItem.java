/*
 * A plain mutable bean in which pageNum is an int while pageSize is kept as a String, the form in
 * which it is sent with the request.
 */
package com.cmcc.andmusic.soundbox.module.books.bean;

/**
 * One cell of the chapter page picker of the book detail: its label ("1~20", "全 部"), the page
 * it loads and the page size sent with it, and whether it is the selected cell.
 */
public class ChapterAllGridItem {

    private String name;
    private int pageNum;
    private String pageSize;
    /**
     * click starts false; setting it on one cell does not clear the other cells here, so whoever
     * sets it must reset the rest.
     */
    private boolean click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
