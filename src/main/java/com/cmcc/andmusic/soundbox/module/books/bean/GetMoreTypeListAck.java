package com.cmcc.andmusic.soundbox.module.books.bean;

import java.util.List;

/**
 * The type Get more type list ack.
 */
@SuppressWarnings("All")
public class GetMoreTypeListAck {

    /**
     * The Page total.
     */
    private int pageTotal;
    /**
     * The Type rank.
     */
    private String[] typeRank;
    /**
     * The Type list.
     */
    private List<MoreTypeInfo> typeList;

    /**
     * A no-argument constructor, so a deserializer can build the bean before filling its fields.
     */
    public GetMoreTypeListAck() {
    }

    /**
     * Gets page total.
     *
     * @return the page total
     */
    public int getPageTotal() {
        // Stays 0 when the response gives no page total.
        return pageTotal;
    }

    /**
     * Sets page total.
     *
     * @param pageTotal the page total
     */
    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * Gets type rank.
     *
     * @return the type rank
     */
    public String[] getTypeRank() {
        // Names of top-level categories in display order; TypePresenter matches them against type
        // names and may receive null.
        return typeRank;
    }

    /**
     * Sets type rank.
     *
     * @param typeRank the type rank
     */
    public void setTypeRank(String[] typeRank) {
        this.typeRank = typeRank;
    }

    /**
     * Gets type list.
     *
     * @return the type list
     */
    public List<MoreTypeInfo> getTypeList() {
        // Flat list mixing top-level and child categories; they are told apart only by parentId.
        return typeList;
    }

    /**
     * Sets type list.
     *
     * @param typeList the type list
     */
    public void setTypeList(List<MoreTypeInfo> typeList) {
        this.typeList = typeList;
    }
}
