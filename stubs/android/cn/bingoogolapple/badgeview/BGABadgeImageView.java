// Stand-in for BGABadgeImageView (cn.bingoogolapple.badgeview), which no registry serves: written from this app's calls.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can draw a small red dot, or a red badge with text, at its top right corner. */
public class BGABadgeImageView extends ImageView {

    private final Badge badge;

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new Badge(this);
    }

    public void showCirclePointBadge() {
        badge.showDot();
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
