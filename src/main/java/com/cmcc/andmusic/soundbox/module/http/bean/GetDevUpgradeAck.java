/*
 * Holds two version strings, myversion and newversion, as plain text. No parsing or comparison
 * happens here.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

public class GetDevUpgradeAck {

    private String myversion;
    private String newversion;

    public String getMyversion() {
        return myversion;
    }

    public void setMyversion(String myversion) {
        this.myversion = myversion;
    }

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }

    /**
     * Quotes both values, so a null field prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "GetDevUpgradeAck{" +
                "myversion='" + myversion + '\'' +
                ", newversion='" + newversion + '\'' +
                '}';
    }
}
