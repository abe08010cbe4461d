/*
 * Keeps local contacts in the database through LitePal, one row per phone number.
 * findContactByPhone reads the row that matches a number. save uses that lookup so that saving the
 * same number a second time updates the stored row instead of inserting a duplicate.
 */
package com.cmcc.andmusic.soundbox.module.message.bean;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 本地联系人
 */
public class Contact extends DataSupport {
    @Column(unique = true)
    private String number;//联系人号码
    private String displayName;// 联系人姓名
    public Contact() {
    }
    /**
     * Uses the number as the display name too, so a contact built from a bare number still has
     * something to show.
     */
    public Contact(String number) {
        this.number = number;
        this.displayName = number;
    }
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "number='" + number + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    /**
     * Returns null when nothing matches. The unique number column allows at most one matching row,
     * so taking the first is enough.
     */
    public static Contact findContactByPhone(String phone){
        List<Contact> contacts = DataSupport.where("number = ?", phone).find(Contact.class);
        if(contacts == null || contacts.size() == 0){
            return null;
        }
        return contacts.get(0);
    }

    @Override
    public synchronized boolean save() {
        //查找本地数据库是否已经存在该联系人，如果存在则更新
        Contact contact=findContactByPhone(number);
        // updateAll writes only the fields that are not at their default value, and the method
        // reports true without checking how many rows changed.
        if (contact!=null){
            //更新本地联系人备注
            updateAll("number = ?",number);
            return true;
        }else {
            return super.save();
        }
    }
}
