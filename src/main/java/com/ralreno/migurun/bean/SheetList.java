/*
 * Holds a list of MusicSheetInfo with an int count, plus Result's code and message, which toString
 * leaves out.
 */
package com.ralreno.migurun.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SheetList extends Result implements Serializable {

    private ArrayList<MusicSheetInfo> sheetInfos;

    private int count;

    public SheetList(){

    }

    /**
     * Parameters come count first and list second, the reverse of QueryMusicSheetInfo's
     * constructor; both are stored as given, so count need not match the list size.
     */
    public SheetList(int count, ArrayList<MusicSheetInfo> sheetInfos) {
        this.sheetInfos = sheetInfos;
        this.count = count;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<MusicSheetInfo> getSheetInfos() {
        return sheetInfos;
    }

    public void setSheetInfos(ArrayList<MusicSheetInfo> sheetInfos) {
        this.sheetInfos = sheetInfos;
    }

    @Override
    public String toString() {
        return "SheetList{" +
                "count='" + count + '\'' +
                "sheetInfos='" + sheetInfos + '\'' +
                '}';
    }
}
