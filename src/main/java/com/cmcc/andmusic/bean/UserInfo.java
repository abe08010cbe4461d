/*
 * A LitePal-backed record of the signed-in member, with plain fields, getters and setters, plus
 * update(), which writes the row keyed by memberId.
 */
package com.cmcc.andmusic.bean;

import org.litepal.crud.DataSupport;

/**
 * The signed-in user, as the server sends it in getUserInfo and as it is kept in the user's own
 * database.
 */
public class UserInfo extends DataSupport {
    /**
     * update() matches rows on this key, so two objects with the same memberId write to the same
     * row.
     */
    private int memberId;
    private String memberName;
    private String memberPhone;
    private String memberIcon;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    /**
     * Stores this user: its row (same memberId) is updated, or inserted when there is none yet.
     * Returns 1 when stored.
     */
    public synchronized int update() {
        // saveOrUpdate updates the rows where memberId equals this value, or inserts a new row
        // when none matches; a false result becomes 0.
        return saveOrUpdate("memberId = ?", String.valueOf(memberId)) ? 1 : 0;
    }
}
