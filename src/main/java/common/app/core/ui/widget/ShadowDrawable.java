/*
 * Draws one rounded rectangle with a Paint shadow layer. The constructor sets the colour and the
 * shadow, onBoundsChange shrinks the rectangle so the blurred, offset shadow ends at the
 * drawable's edges, and draw only paints it. apply installs it as a view's background after
 * switching the view to a software layer.
 */
package common.app.core.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded background with a soft shadow around it.
 */
public class ShadowDrawable extends Drawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();
    public int radius;
    public int shadowRadius;
    public int offsetX;
    public int offsetY;

    public ShadowDrawable(int color, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        paint.setColor(color);
        paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }

    /** Gives view this background; the view keeps room for the shadow through its software layer. */
    public static void apply(View view, int color, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(color, radius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The rectangle is inset by shadowRadius and shifted against the offset, so the shadow's
        // blur reaches exactly the bounds. Example: bounds 0..100 across, shadowRadius 10 and
        // offsetX 4 give a rectangle from 6 to 86, whose shadow spans 6+4-10 = 0 to 86+4+10 = 100.
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow's edges are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
