/*
 * Part of the LitePal stand-in (org.litepal), which no registry serves: a query built from
 * DataSupport.where(clause, args...), with order and limit.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String orderBy;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            return TableModel.of(modelClass).query(conditions, orderBy, limit);
        }
    }

    public <T> T findFirst(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> list = TableModel.of(modelClass).query(conditions, orderBy, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }
}
