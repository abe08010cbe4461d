/*
 * Carries one row of the contact lists and moves between screens by Java serialization. Name,
 * phone and sortLetter come from the phone book, and id, icon, remark and state from the server.
 * Equality uses only id and phone, so two rows with the same number match while neither has a
 * server id.
 */
package com.cmcc.andmusic.bean;

import java.io.Serializable;

/**
 * A phone contact as the contact lists show it. state: 0 not a user yet (invite), 1 a user who is
 * not a friend (add), 2 already a friend. sortLetter is the upper-case first letter of the name's
 * pinyin, or "#".
 */
public class SortModel implements Serializable {

    private int id;
    private String name;
    private String phone;
    private String remark;
    private String icon;
    private String sortLetter;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public char getSortLetterChar() {
        // Throws when sortLetter was never set or is empty; the list code always sets a single
        // letter or "#" first.
        return sortLetter.charAt(0);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SortModel)) return false;
        SortModel other = (SortModel) o;
        // Compares phone null-safely. Name, state and the other fields are ignored, so a row whose
        // state changed still equals its old copy.
        return id == other.id && (phone == null ? other.phone == null : phone.equals(other.phone));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rows hash alike in sets and maps; id 0 with
        // a null phone hashes to 0.
        return 31 * id + (phone == null ? 0 : phone.hashCode());
    }
}
