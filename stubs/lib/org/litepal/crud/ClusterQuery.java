// Stands in for LitePal's ClusterQuery (org.litepal.crud.ClusterQuery, an Android ORM library that cannot be had here).
package org.litepal.crud;

import java.util.List;

/**
 * The query that DataSupport.where(conditions) starts; find returns the matching rows in insert order.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        if (conditions == null || conditions.length == 0) {
            return DataSupport.findAll(modelClass);
        }
        return DataSupport.query(modelClass, conditions[0], DataSupport.args(conditions), null);
    }
}
