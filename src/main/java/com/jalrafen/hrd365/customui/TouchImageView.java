/*
 * A single Matrix holds the picture's whole transform. fitImage resets it to the fitted, centred
 * picture whenever the picture or the view size changes. Pinches scale it about the fingers'
 * focus, between 1x and 4x the fitted size, and one-finger moves shift it. scale tracks the zoom
 * relative to the fit, so the limits hold across many pinches.
 */
package com.jalrafen.hrd365.customui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is fitted to the view, then pinch-zoomed (1x to 4x) and dragged.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;
    private Matrix matrix;
    /**
     * Zoom relative to the fitted picture; fitImage sets it back to 1.
     */
    private float scale = 1f;
    /**
     * The finger position last used, so each move pans by the distance since then.
     */
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // At this point the view has no size yet, so this only resets the matrix; the real fit
        // comes from onSizeChanged.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture drops any earlier zoom and pan.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Centres the whole picture in the view at zoom 1.
     */
    private void fitImage() {
        // The super constructor can set a picture before init has run.
        if (matrix == null)
            return;
        Drawable drawable = getDrawable();
        matrix.reset();
        scale = 1f;
        // Without a picture size or a laid-out view, the matrix stays the identity and the picture
        // is drawn at its own size from the top-left.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Example: a 200x100 picture in a 400x400 view is scaled by 2 to 400x200 and moved
            // down 100 to centre it.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep dragging with the finger that stays down.
                int up = event.getActionIndex();
                // Pointer 0 is kept unless it is the finger lifting, in which case pointer 1 is
                // kept. This stops the next move from jumping by the distance between the two
                // fingers.
                int stay = up == 0 ? 1 : 0;
                last.set(event.getX(stay), event.getY(stay));
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and with more than one finger down, so the two
                // gestures never add up.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                    last.set(event.getX(), event.getY());
                }
                break;
        }
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: at 3.5x a pinch factor of 1.5 would give 5.25, which is clamped to 4, so
            // the applied factor is 4/3.5, about 1.14. At a limit the factor becomes 1.
            float newScale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
            float factor = newScale / scale;
            scale = newScale;
            // Scaling about the focus point keeps the spot between the fingers still on screen.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(matrix);
            return true;
        }
    }
}
