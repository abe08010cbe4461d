/*
 * Holds the contact id list from the getContactList reply as plain strings.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

import java.util.List;

public class GetContactListAck {

    private List<String> contactList;

    public GetContactListAck() {
    }

    /**
     * Returns the contactList field itself, so changes to the returned list also change this
     * object. The value is null until set.
     */
    public List<String> getContactId() {
        return contactList;
    }

    public void setContactId(List<String> contactId) {
        this.contactList = contactId;
    }

    @Override
    public String toString() {
        return "GetContactListAck{" +
                "contactId=" + contactList +
                '}';
    }

    /**
     * Nested holder for a single contactId string. The outer list stores strings, not instances of
     * this class.
     */
    protected static class ContactId {

        private String contactId;

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        @Override
        public String toString() {
            return "ContactId{" +
                    "contactId='" + contactId + '\'' +
                    '}';
        }
    }
}
