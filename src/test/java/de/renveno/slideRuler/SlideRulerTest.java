/*
 * Drives MainActivity under Robolectric and checks what its scale and band views draw after drags
 * and button clicks. Before each test a fresh activity is built and its two views and the scale
 * height are looked up. The helpers render a view into a recording Canvas to read back where
 * numbers, lines and rectangles land. Touches are sent as synthetic event sequences to the
 * window's decor view, so they are routed as real ones would be. Each test compares positions
 * before and after an action.
 */
package de.renveno.slideRuler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each job through MainActivity's own views: touches go to its window, clicks to its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SlideRulerTest {

    private MainActivity activity;
    private MyScaleView scale;
    private MyLineView bands;
    /**
     * Scale height in pixels after layout; the tests take one millimetre as height / 67.
     */
    private int height;

    /** Records the lines (x1, y1, x2, y2, colour), texts (x, y) and rectangles a view draws. */
    static class Recorder extends Canvas {
        /**
         * The colour is kept as a float in slot 4 so each line fits one array.
         */
        final List<float[]> lines = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        /**
         * Parallel to texts: the same index gives the position of that text.
         */
        final List<float[]> textAt = new ArrayList<>();
        final List<float[]> rects = new ArrayList<>();

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            lines.add(new float[]{x1, y1, x2, y2, paint.getColor()});
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textAt.add(new float[]{x, y});
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new float[]{left, top, right, bottom});
        }
    }

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so the views have
        // sizes before they are read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        scale = activity.findViewById(R.id.my_scale1);
        bands = activity.findViewById(R.id.my_line1);
        height = scale.getHeight();
    }

    /**
     * Draws afresh on each call, so the record shows the view's current state.
     */
    private Recorder draw(View view) {
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /** Where the scale draws a number: on the right scale or the left one (split at 40 %). */
    private float numberY(String number, boolean right) {
        Recorder canvas = draw(scale);
        for (int i = 0; i < canvas.texts.size(); i++) {
            float[] at = canvas.textAt.get(i);
            // A number counts as on the right scale when its x lies past 40 % of the width; the
            // first match is returned.
            if (canvas.texts.get(i).equals(number) && (at[0] > 0.4 * scale.getWidth()) == right) {
                return at[1];
            }
        }
        throw new AssertionError("number " + number + " not drawn");
    }

    private float band(int index) {
        float[] rect = draw(bands).rects.get(index);
        // The vertical middle of the indexed rectangle is the band position.
        return (rect[1] + rect[3]) / 2;
    }

    /** A finger put down at x, ys[0], moved through the other ys and lifted. */
    private void drag(float x, float... ys) {
        View window = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // Runs ys.length + 1 times: drag(50, 200, 230) sends DOWN at 200, MOVE at 230, then UP at
        // 230, because Math.min clamps the last index.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    @Test
    public void drawsTwoMillimetreScalesOverTheHeight() {
        float mm = height / 67f;
        assertEquals(5 * mm, numberY("1", false) - numberY("0", false), 0.01);
        assertEquals(5 * mm, numberY("1", true) - numberY("0", true), 0.01);
        int red = 0, frame = 0;
        for (float[] line : draw(scale).lines) {
            if (line[4] == Color.RED) {
                red++;
                assertTrue(Math.abs(line[1] - mm) < 0.01 || Math.abs(line[1] - 51 * mm) < 0.01);
            }
            // Counts lines running from y 0 down to the full height.
            if (line[1] == 0 && line[3] == height) frame++;
        }
        assertEquals("two red ticks a scale, at 0 and 50 mm", 8, red);
        assertEquals(4, frame);
    }

    @Test
    public void dragOnTheLeftMovesTheLeftScaleAlone() {
        float left = numberY("5", false), right = numberY("5", true);
        drag(50, 200, 230);
        assertEquals(left + 30, numberY("5", false), 0.01);
        assertEquals(right, numberY("5", true), 0.01);
    }

    @Test
    public void dragIgnoresJitterAndRestartsOnATurn() {
        float left = numberY("5", false);
        drag(50, 200, 201);
        assertEquals(left, numberY("5", false), 0.01);
        // 200→230 adds 30, the turn step 230→220 is dropped, and 220→210 subtracts 10, which
        // leaves a net +20.
        drag(50, 200, 230, 220, 210);
        assertEquals("the step into the turn is not applied", left + 20, numberY("5", false), 0.01);
    }

    @Test
    public void dragOnTheRightMovesTheRightScaleAloneAndMirroredStaysUnderTheFinger() {
        float left = numberY("5", false), right = numberY("5", true);
        drag(250, 200, 230);
        assertEquals(left, numberY("5", false), 0.01);
        assertEquals(right + 30, numberY("5", true), 0.01);

        // After mirroring, the same downward drag must still move the number 30 px down on screen.
        activity.findViewById(R.id.btnRotate).performClick();
        right = numberY("5", true);
        drag(250, 200, 230);
        assertEquals(right + 30, numberY("5", true), 0.01);
    }

    @Test
    public void rotateMirrorsTheRightScaleAndFlipsBack() {
        View rotate = activity.findViewById(R.id.btnRotate);
        rotate.performClick();
        assertEquals(height - height / 67f + 13, numberY("0", true), 0.01);
        assertTrue(numberY("1", true) < numberY("0", true));
        assertTrue(numberY("1", false) > numberY("0", false));
        rotate.performClick();
        assertTrue(numberY("1", true) > numberY("0", true));
    }

    @Test
    public void pinMovesBothScalesAndTurnsGreenUntilUnpinned() {
        FloatingActionButton pin = activity.findViewById(R.id.btnPin);
        int accent = activity.getColor(R.color.colorAccent);
        // The pin button is tinted with the accent colour while unpinned and green while pinned.
        assertEquals(accent, pin.getBackgroundTintList().getDefaultColor());
        pin.performClick();
        assertEquals(activity.getColor(R.color.green), pin.getBackgroundTintList().getDefaultColor());

        float left = numberY("5", false), right = numberY("5", true);
        drag(50, 200, 230);
        assertEquals(left + 30, numberY("5", false), 0.01);
        assertEquals(right + 30, numberY("5", true), 0.01);

        pin.performClick();
        assertEquals(accent, pin.getBackgroundTintList().getDefaultColor());
        drag(50, 200, 230);
        // Once unpinned, only the left scale moves: its total is now +60, while the right one
        // keeps its +30.
        assertEquals(left + 60, numberY("5", false), 0.01);
        assertEquals(right + 30, numberY("5", true), 0.01);
    }

    @Test
    public void bandsStartInsideTheEdgesAndFollowTheFinger() {
        assertEquals(40, band(0), 0.01);
        assertEquals(height - 40, band(1), 0.01);
        // The finger starts 20 px from the band at 40, yet still grabs it; a 20 px drag moves the
        // band to 60. The second drag moves the lower band from height − 40 by −20.
        drag(100, 60, 70, 80);
        assertEquals(60, band(0), 0.01);
        drag(100, height - 100, height - 110, height - 120);
        assertEquals(height - 60, band(1), 0.01);
    }

    @Test
    public void bandRulesBoundsReachAndMisses() {
        // The step to height + 5 is dropped, and the next step is measured from height − 40 again:
        // +10 gives height − 30.
        drag(100, height - 40, height + 5, height - 30);
        assertEquals("a step below the height is dropped whole", height - 30, band(1), 0.01);
        // The step to −10 is dropped; 60→20 is −40, so the band moves from 40 to 0.
        drag(100, 60, -10, 20);
        assertEquals("a step above 0 is dropped whole", 0, band(0), 0.01);

        // Moves the first band from 0 by +400 to 400, so that it sits where the next drag can also
        // reach the lower band.
        drag(100, 0, 400);
        drag(100, 420, 410);
        assertEquals("the first band wins where both are in reach", 390, band(0), 0.01);
        assertEquals(height - 30, band(1), 0.01);

        float left = numberY("5", false);
        // A drag at 200 is out of reach of both bands, so it moves the left scale instead.
        drag(100, 200, 230);
        assertEquals(390, band(0), 0.01);
        assertEquals("a miss reaches the scales", left + 30, numberY("5", false), 0.01);
    }
}
