/*
 * An ImageView that pinch gestures scale between 1x and 4x by setting the view's own scaleX and
 * scaleY. Every touch is fed to a ScaleGestureDetector.
 */
package org.norlalio.volunteer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的 ImageView
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4.0f;
    private float mScale = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the gesture's factor, then clamps: scale 3 with factor 1.5 gives
                // 4.5, held at 4. The scale never goes below 1.
                mScale = Math.max(1.0f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed here and passed only to the detector; ImageView's own touch
        // handling is not called.
        mScaleGestureDetector.onTouchEvent(event);
        return true;
    }
}
