/*
 * Fixed option lists of product colour names and clothing sizes, in display order.
 */
package com.valvabex.shenyang.rjshop.utils;

public class Constants {
    public static final String colorArr[] = new String[]{
            "铁蓝灰", "孔雀蓝", "深蓝", "中国红", "艳紫"
    };
    public static final String sizeArr[] = new String[]{
            "S", "M", "L", "XL", "XXL", "XXXL"
    };
}
