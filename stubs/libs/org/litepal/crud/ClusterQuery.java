// Replacement of LitePal 1.x: a query built by DataSupport.where(...).
package org.litepal.crud;

import java.util.List;

/**
 * No select or offset here, unlike LitePal's ClusterQuery.
 */
public class ClusterQuery {

    String[] mConditions;
    String mOrder;
    String mLimit;

    public ClusterQuery order(String column) {
        mOrder = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, this);
    }
}
