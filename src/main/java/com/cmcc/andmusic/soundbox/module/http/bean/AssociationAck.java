/*
 * Wraps search suggestion data; each suggestion is read through the getters of ListBean.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Search suggestions; a tapped suggestion row is posted on the EventBus and searched for.
 */
public class AssociationAck {

    /**
     * One suggestion: the word to search and the search flag to use with it.
     */
    public static class ListBean {

        /**
         * Text of the suggestion, used as the search word.
         */
        private String resultName;

        /**
         * Flag passed along with the word when searching; its values are not interpreted here.
         */
        private int searchFlag;

        public String getResultName() {
            return resultName;
        }

        public int getSearchFlag() {
            return searchFlag;
        }
    }
}
