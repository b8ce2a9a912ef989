// Part of the stand-in for BGABadgeView (cn.bingoogolapple.badgeview), which no registry serves: written from this app's calls.
package cn.bingoogolapple.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/** The badge of a badge view: hidden, a small red dot, or a red pill with text, at the top right corner. */
class Badge {

    private final View view;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown;
    /** null shows the plain dot. */
    private String text;

    Badge(View view) {
        this.view = view;
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics));
    }

    void showDot() {
        shown = true;
        text = null;
        view.invalidate();
    }

    void showText(String text) {
        shown = true;
        this.text = text;
        view.invalidate();
    }

    void hide() {
        shown = false;
        view.invalidate();
    }

    void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int width = view.getWidth();
        if (text == null) {
            float radius = 4 * density;
            canvas.drawCircle(width - radius, radius, radius, badgePaint);
        } else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float height = fm.descent - fm.ascent + 2 * density;
            float badgeWidth = Math.max(height, textPaint.measureText(text) + 6 * density);
            float left = width - badgeWidth;
            canvas.drawRoundRect(left, 0, width, height, height / 2, height / 2, badgePaint);
            canvas.drawText(text, left + badgeWidth / 2, height / 2 - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
