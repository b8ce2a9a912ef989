// Stand-in for BGABadgeTextView (cn.bingoogolapple.badgeview), which no registry serves: written from this app's calls.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that can draw a red badge with text at its top right corner. */
public class BGABadgeTextView extends TextView {

    private final Badge badge;

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new Badge(this);
    }

    public void showTextBadge(String text) {
        badge.showText(text);
    }

    public void hiddenBadge() {
        badge.hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas);
    }
}
