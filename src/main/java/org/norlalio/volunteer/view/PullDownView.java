/*
 * A LinearLayout under its own name, with the code and XML constructors and no added behaviour.
 */
package org.norlalio.volunteer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉列表容器
 */
public class PullDownView extends LinearLayout {

    public PullDownView(Context context) {
        super(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
