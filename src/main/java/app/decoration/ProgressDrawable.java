/*
 * Draws a horizontal bar split at a fixed ratio: the left part is painted with a linear gradient
 * from the start colour, through an optional middle colour, to the end colour, and the rest is
 * painted in a flat fill colour. onBoundsChange computes both rectangles and the gradient, so draw
 * relies on the bounds having been set first; before that, both rectangles are empty. The paint's
 * alpha, set through setAlpha, scales both parts.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ProgressDrawable extends Drawable
{
    public final int startColor;
    
    public final Integer midColor;
    
    public final int endColor;
    
    public final int fillColor;
    
    /**
     * The fraction of the width given to the gradient part. It is not clamped, so values outside 0
     * to 1 push the split past the bounds.
     */
    public final float ratio;
    
    public final Paint paint;
    
    /**
     * Both rectangles and the gradient are rebuilt on every bounds change and only read in draw.
     */
    public Rect leftRect;
    
    public Rect rightRect;
    
    public int leftWidth;
    
    public Shader gradient;
    
    public ProgressDrawable(final int startColor, final Integer midColor, final int endColor, final int fillColor, final float ratio, final int defaultsMask) {
        // Bits in defaultsMask select the default middle colour (none) and ratio (0.2)
        this.startColor = startColor; this.midColor = (defaultsMask & 2) != 0 ? null : midColor; this.endColor = endColor; this.fillColor = fillColor; this.ratio = (defaultsMask & 0x10) != 0 ? 0.2F : ratio;
        paint = new Paint();
        leftRect = new Rect();
        rightRect = new Rect();
    }
    
    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    
    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }
    
    @Override
    public int getOpacity() {
        // TRANSLUCENT, because the alpha and colour filter can make the bar
        // partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    public void draw(final Canvas canvas) {
        // The alpha set through setAlpha, kept across the fill colour below.
        final int alpha = paint.getAlpha();
        // The gradient shader also carries the paint's alpha for the left part.
        paint.setShader(gradient);
        canvas.drawRect(leftRect, paint);
        paint.setShader(null);
        // setColor also replaces the paint's alpha, which is why the saved alpha is combined back
        // on the next line.
        paint.setColor(fillColor);
        // Multiplies the two alphas. Example: a fill alpha of 128 with a paint alpha of 128 gives
        // 64. The paint alpha is restored afterwards so the next gradient draw uses the setAlpha
        // value.
        paint.setAlpha(Color.alpha(fillColor) * alpha / 255);
        canvas.drawRect(rightRect, paint);
        paint.setAlpha(alpha);
    }
    
    @Override
    public void onBoundsChange(final Rect rect) {
        super.onBoundsChange(rect);
        // The width is truncated toward zero. Example: a width of 500 with ratio 0.2 gives 100, so
        // the left part spans 100 pixels and the right part 400.
        leftWidth = (int)(rect.width() * ratio);
        leftRect.set(rect.left, rect.top, rect.left + leftWidth, rect.bottom);
        rightRect.set(rect.left + leftWidth, rect.top, rect.right, rect.bottom);
        final Integer middle = midColor;
        if (middle != null) {
            // The gradient spans the left part, from rect.left; CLAMP holds the end colours outside
            // that span.
            gradient = new LinearGradient((float)rect.left, 0.0f, (float)(rect.left + leftWidth), 0.0f, new int[] { startColor, middle.intValue(), endColor }, null, Shader.TileMode.CLAMP);
            return;
        }
        gradient = new LinearGradient((float)rect.left, 0.0f, (float)(rect.left + leftWidth), 0.0f, startColor, endColor, Shader.TileMode.CLAMP);
    }
}
