/*
 * Exercises ShadowRenderer with a Canvas that only counts drawArc calls. It checks that the base
 * color reaches the shadow paint with alpha 68, that drawEdge with 4 moves the rect's top from 10
 * to 6 in place while the bottom stays at 20, and that drawCorner draws one arc when its fourth
 * argument is 4 on a 10x10 rect but none when it is 0 on an empty rect.
 */
package shadow;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.graphics.ColorUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowRendererTest {
    private final ShadowRenderer renderer = new ShadowRenderer();
    private int arcs;
    /**
     * Arcs are only counted, not drawn, so the corner test checks whether drawing happens, not
     * what is drawn.
     */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            arcs++;
        }
    };

    @Test
    public void baseColorGivesShadowPaintAlpha68() {
        int c = Color.rgb(0x12, 0x34, 0x56);
        renderer.setBaseColor(c);
        assertEquals(ColorUtils.setAlphaComponent(c, 68), renderer.getShadowPaint().getColor());
    }

    @Test
    public void edgeMovesTopUpAndKeepsBottom() {
        RectF r = new RectF(0, 10, 10, 20);
        renderer.drawEdge(canvas, new Matrix(), r, 4);
        assertEquals(6f, r.top, 0f);
        assertEquals(20f, r.bottom, 0f);
    }

    @Test
    public void cornerDrawsOnlyWithPositiveRadius() {
        renderer.drawCorner(canvas, new Matrix(), new RectF(), 0, 0, 90);
        assertEquals(0, arcs);
        renderer.drawCorner(canvas, new Matrix(), new RectF(0, 0, 10, 10), 4, 0, 90);
        assertEquals(1, arcs);
    }
}
