/*
 * Places the shop module's CheckableLinearLayout in this package, passing context and attributes
 * straight through with nothing added.
 */
package org.norlalio.volunteer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可选中的 LinearLayout，与商城模块共用同一实现
 */
public class CheckableLinearLayout extends com.valvabex.shenyang.rjshop.view.CheckableLinearLayout {

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
