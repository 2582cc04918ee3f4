// Stand-in for the TextDrawable library (com.amulyakhare.textdrawable): a letter avatar, written
// from the app's calls only (builder().round().build(text, color)).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/** A filled circle in one colour with a short text centred on it. */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(isLight(color) ? Color.BLACK : Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static Builder builder() {
        return new Builder();
    }

    // No size of its own: the view sizes it to itself.
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (text == null) {
            return;
        }
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    // Black text on light colours, white on the rest.
    private static boolean isLight(int color) {
        double lum = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return lum > 160;
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static class Builder {
        /** Round avatars: the only shape the app asks for. */
        public IBuilder round() {
            return new IBuilder() {
                @Override
                public TextDrawable build(String text, int color) {
                    return new TextDrawable(text, color);
                }
            };
        }
    }
}
