/*
 * Places the shop module's CustomerFooter in this package; the constructor only forwards the
 * context.
 */
package org.norlalio.volunteer.view;

import android.content.Context;

/**
 * XRefreshView 自定义底部：加载更多，与商城模块共用同一实现
 */
public class CustomerFooter extends com.valvabex.shenyang.rjshop.view.CustomerFooter {

    public CustomerFooter(Context context) {
        super(context);
    }
}
