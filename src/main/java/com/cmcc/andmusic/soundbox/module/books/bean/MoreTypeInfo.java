package com.cmcc.andmusic.soundbox.module.books.bean;

/**
 * The type More type info.
 */
@SuppressWarnings("All")
public class MoreTypeInfo {

    /**
     * The Type updatetime.
     */
    private String typeUpdatetime;

    /**
     * The Parent id.
     */
    private String parentId;
    /**
     * The Type name.
     */
    private String typeName;
    /**
     * The Suport type.
     */
    private String suportType;
    /**
     * The Typeid.
     */
    private String typeid;
    /**
     * The Type ranking.
     */
    private String typeRanking;

    /**
     * Gets typeid.
     *
     * @return the typeid
     */
    public String getTypeid() {
        // Child categories use this value as their parentId to attach to this category.
        return typeid;
    }

    /**
     * Sets typeid.
     *
     * @param typeid the typeid
     */
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * Gets type name.
     *
     * @return the type name
     */
    public String getTypeName() {
        // Compared exactly with the strings in the type rank array to decide the display order.
        return typeName;
    }

    /**
     * Sets type name.
     *
     * @param typeName the type name
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Gets type ranking.
     *
     * @return the type ranking
     */
    public String getTypeRanking() {
        return typeRanking;
    }

    /**
     * Sets type ranking.
     *
     * @param typeRanking the type ranking
     */
    public void setTypeRanking(String typeRanking) {
        this.typeRanking = typeRanking;
    }

    /**
     * Gets type updatetime.
     *
     * @return the type updatetime
     */
    public String getTypeUpdatetime() {
        return typeUpdatetime;
    }

    /**
     * Sets type updatetime.
     *
     * @param typeUpdatetime the type updatetime
     */
    public void setTypeUpdatetime(String typeUpdatetime) {
        this.typeUpdatetime = typeUpdatetime;
    }

    /**
     * Gets parent id.
     *
     * @return the parent id
     */
    public String getParentId() {
        // TypePresenter calls equals on this without a null check, so a missing parentId throws an
        // exception there.
        return parentId;
    }

    /**
     * Sets parent id.
     *
     * @param parentId the parent id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Gets suport type.
     *
     * @return the suport type
     */
    public String getSuportType() {
        return suportType;
    }

    /**
     * Sets suport type.
     *
     * @param suportType the suport type
     */
    public void setSuportType(String suportType) {
        this.suportType = suportType;
    }
}
