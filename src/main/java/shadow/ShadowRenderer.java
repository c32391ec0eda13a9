/*
 * Paints soft shadows for rounded shapes with gradient fills in three alpha levels of one base
 * color. drawEdge fills a rectangle with a linear fade along its height, and drawCorner fills an
 * arc with a radial fade. The gradient color and stop arrays are static, so all instances share
 * them, and each call rewrites them just before building its shader. Each draw call concatenates
 * the given matrix between save and restore, which leaves the canvas state unchanged afterwards,
 * but the passed bounds are changed in place.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = {0.0f, 0.5f, 1.0f};
    private static final int[] radialColors = new int[4];
    /**
     * Stop 0 stays 0, and drawCorner rewrites stops 1 and 2 for each corner. Entry 0 of
     * radialColors is set to transparent on every call.
     */
    private static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    private final Path arcPath = new Path();
    private Paint clipPaint = new Paint();
    private final Paint cornerPaint;
    private int innerColor;
    private final Paint edgePaint;
    private int middleColor;
    private int outerColor;
    private final Paint shadowPaint;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    /**
     * setBaseColor writes into shadowPaint, so shadowPaint must be created first.
     */
    public ShadowRenderer(int shadowColor) {
        this.shadowPaint = new Paint();
        setBaseColor(shadowColor);
        this.clipPaint.setColor(Color.TRANSPARENT);
        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.cornerPaint);
    }

    public void drawCorner(Canvas canvas, Matrix transform, RectF bounds, int cornerOffset, float startAngle, float sweepAngle) {
        Path path;
        int[] colors;
        // A negative sweep selects the full-circle form: no clip is applied, bounds are not inset,
        // and the colors run outer to inner instead of inner to outer.
        boolean drawAsCircle = sweepAngle < 0.0f;
        if (drawAsCircle) {
            path = this.arcPath;
            radialColors[0] = 0;
            colors = radialColors;
            colors[1] = this.outerColor;
            colors[2] = this.middleColor;
            colors[3] = this.innerColor;
        } else {
            path = this.arcPath;
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // Growing bounds by cornerOffset on each side lets the gradient reach past the arc.
            // The arc path was built before the inset, so the clip keeps the original size.
            float inset = -cornerOffset;
            bounds.inset(inset, inset);
            radialColors[0] = 0;
            colors = radialColors;
            colors[1] = this.innerColor;
            colors[2] = this.middleColor;
            colors[3] = this.outerColor;
        }
        float radius = bounds.width() / 2.0f;
        if (radius <= 0.0f) {
            return;
        }
        // Example: bounds 40 wide after the inset give radius 20. With cornerOffset 8, innerStop
        // is 0.6 and the middle stop is 0.8, so the fade spans the outer 8 units.
        float innerStop = 1.0f - (cornerOffset / radius);
        radialStops[1] = innerStop;
        radialStops[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        this.cornerPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(transform);
        if (!drawAsCircle) {
            // DIFFERENCE removes the original arc from the drawable area, so the shadow shows only
            // outside the shape. The transparent drawPath adds nothing visible.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clipPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix transform, RectF bounds, int shadowOffset) {
        // Example: top 0, bottom 10 and shadowOffset 4 become top -4 and bottom 10, so the
        // rectangle grows upward by the offset.
        bounds.bottom += shadowOffset;
        bounds.offset(0.0f, -shadowOffset);
        linearColors[0] = this.outerColor;
        linearColors[1] = this.middleColor;
        linearColors[2] = this.innerColor;
        int[] colors = linearColors;
        float left = bounds.left;
        // The gradient runs from top to bottom, from outer (alpha 0) to inner (alpha 68), so the
        // edge is darkest at its bottom.
        this.edgePaint.setShader(new LinearGradient(left, bounds.top, left, bounds.bottom, colors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, this.edgePaint);
        canvas.restore();
    }

    public Paint getShadowPaint() {
        return this.shadowPaint;
    }

    public void setBaseColor(int baseColor) {
        // Alphas 68, 20 and 0 out of 255 replace the base color's own alpha, and the shadow paint
        // takes the darkest one.
        this.innerColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.middleColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.outerColor = ColorUtils.setAlphaComponent(baseColor, 0);
        this.shadowPaint.setColor(this.innerColor);
    }
}
