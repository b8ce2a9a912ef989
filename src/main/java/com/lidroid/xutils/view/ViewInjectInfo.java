/*
 * Pairs a value with a parent id; equality and hashing both use the two fields, so equal pairs act
 * as one map or set key.
 */
package com.lidroid.xutils.view;

public class ViewInjectInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof ViewInjectInfo) {
            ViewInjectInfo that = (ViewInjectInfo) o;
            if (this.parentId != that.parentId) {
                return false;
            } else {
                // Null values equal only null.
                return this.value == null ? that.value == null : this.value.equals(that.value);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        // A null value hashes as 0, so parentId 4 alone gives 4.
        result = 31 * result + parentId;
        return result;
    }
}
