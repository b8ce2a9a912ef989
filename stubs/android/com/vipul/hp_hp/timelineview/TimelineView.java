// Stand-in for TimelineView (com.vipul.hp_hp.timelineview), which no registry serves: written from this app's calls.
package com.vipul.hp_hp.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marker of one row of a vertical timeline: a dot in the middle, a start line above it and an
 * end line below it. The first row has no start line, the last no end line.
 */
public class TimelineView extends View {

    private static final int NORMAL = 0;
    private static final int BEGIN = 1;
    private static final int END = 2;
    private static final int ONLYONE = 3;

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable startLine = new ColorDrawable(Color.GRAY);
    private Drawable endLine = new ColorDrawable(Color.GRAY);
    private boolean showStartLine = true;
    private boolean showEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setColor(Color.rgb(0x58, 0xAF, 0x4E));
    }

    /** The line type of the row at position in a timeline of totalSize rows, for initLine. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return BEGIN;
        } else if (position == totalSize - 1) {
            return END;
        }
        return NORMAL;
    }

    /** Shows or hides the two lines for a type from getTimeLineViewType. */
    public void initLine(int viewType) {
        showStartLine = viewType == NORMAL || viewType == END;
        showEndLine = viewType == NORMAL || viewType == BEGIN;
        invalidate();
    }

    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int radius = (int) Math.min(8 * density, Math.min(getWidth(), getHeight()) / 2f);
        int half = Math.max(1, (int) density);
        if (showStartLine && startLine != null) {
            startLine.setBounds(cx - half, 0, cx + half, cy - radius);
            startLine.draw(canvas);
        }
        if (showEndLine && endLine != null) {
            endLine.setBounds(cx - half, cy + radius, cx + half, getHeight());
            endLine.draw(canvas);
        }
        canvas.drawCircle(cx, cy, radius, markerPaint);
    }
}
