/*
 * Draws two vertical ruler strips side by side and lets the user slide them up and down by touch.
 * onSizeChanged derives the tick spacing, strip width and strip positions from the view size.
 * onDraw copies each strip's offset into a working cursor and walks it down the view to draw ticks
 * and numbers. A touch at or left of 40% of the width drags the left strip and a touch further
 * right drags the right one; when pinned, both follow one gesture. The right strip can also be
 * numbered from the bottom up, with its drag direction inverted to match.
 */
package de.renveno.slideRuler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyScaleView extends View {
    int screenSize = 480;
    float devicePixelsWidth, devicePixelsHeight;
    /**
     * downpoint marks where the gesture began or last turned, downPointClone the finger position
     * last applied, and movablePoint the latest finger position. Suffix 1 is the left strip and 2
     * the right one.
     */
    float startingPoint1 = 0, startingPoint2 = 0, downpoint1 = 0, movablePoint1 = 0, downPointClone1 = 0, downpoint2 = 0, movablePoint2 = 0, downPointClone2 = 0;
    /**
     * These are the strip offsets, the y from which each tick series starts; dragging changes
     * them.
     */
    private float mainPoint1 = 0, mainPoint2 = 0;
    int height, width;
    int midScreenPoint1, midScreenPoint2;
    private int endPoint1, endPoint2;
    boolean isDown1 = false, isDown2 = false, isUpward1 = false, isUpward2 = false, isSizeChanged = false;
    float userStartingPoint = 0;
    boolean isFirstTime = true;
    boolean countUp = false;
    /**
     * The field is static, so all instances share the spacing from the most recent size change.
     */
    private static float pxmm;
    private Paint rulerPaint1;
    private Paint textPaint1;
    private Paint rulerPaint2;
    private Paint textPaint2;
    private int scaleLineMedium;
    boolean isRight = false;

    boolean pinned = false;

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setCountUp(boolean countUp) {
        this.countUp = countUp;
    }

    public boolean getCountUp() {
        return this.countUp;
    }

    public MyScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        init();
    }

    private void init() {
        rulerPaint1 = new Paint();
        rulerPaint1.setStyle(Paint.Style.STROKE);
        rulerPaint1.setStrokeWidth(0);
        rulerPaint1.setAntiAlias(false);
        rulerPaint1.setColor(Color.BLACK);

        textPaint1 = new TextPaint();
        textPaint1.setStyle(Paint.Style.STROKE);
        textPaint1.setStrokeWidth(0);
        textPaint1.setAntiAlias(true);
        textPaint1.setTextSize(getResources().getDimension(R.dimen.txt_size));
        textPaint1.setColor(Color.BLACK);
        textPaint1.setTextAlign(Align.CENTER);

        rulerPaint2 = new Paint();
        rulerPaint2.setStyle(Paint.Style.STROKE);
        rulerPaint2.setStrokeWidth(0);
        rulerPaint2.setAntiAlias(false);
        rulerPaint2.setColor(Color.BLACK);

        textPaint2 = new TextPaint();
        textPaint2.setStyle(Paint.Style.STROKE);
        textPaint2.setStrokeWidth(0);
        textPaint2.setAntiAlias(true);
        textPaint2.setTextSize(getResources().getDimension(R.dimen.txt_size));
        textPaint2.setColor(Color.BLACK);
        textPaint2.setTextAlign(Align.CENTER);

        scaleLineMedium = (int) getResources().getDimension(R.dimen.scale_line_medium);
        countUp = false;
    }

    @Override
    public void onSizeChanged(int w, int h, int old_w, int old_h) {
        devicePixelsWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        devicePixelsHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        width = w;
        height = h;
        screenSize = h;
        // The view height is split into 67 steps, so a 1340 px tall view gives 20 px per step.
        pxmm = h / 67f;
        midScreenPoint1 = 0;
        midScreenPoint2 = 0;

        if (width < height) {
            scaleLineMedium = (int) (devicePixelsWidth / 10);

        } else {

            scaleLineMedium = (int) (devicePixelsHeight / 10);
        }

        // The right edges of the strips sit at 40% and 80% of the width, less 40 px; with a width
        // of 1080 px that is 392 and 824.
        endPoint2 = (int) (width * 0.8 - 40);
        endPoint1 = (int) (width * 0.4 - 40);
        // A pending starting point shifts both strips up by ten steps per unit. For example, a
        // value of 2 with 20 px steps gives an offset of -400.
        if (isSizeChanged) {
            isSizeChanged = false;
            mainPoint1 = midScreenPoint1 - userStartingPoint * 10 * pxmm;
            mainPoint2 = midScreenPoint2 - userStartingPoint * 10 * pxmm;
        }
    }

    @Override
    public void onDraw(Canvas c) {

        // The draw loops advance startingPoint, so it is reloaded from the offset on each frame
        // and the offset itself stays put.
        startingPoint1 = mainPoint1;

        drawNumberWithLines1(c, scaleLineMedium);
        rulerPaint1.setColor(Color.BLUE);
        rulerPaint1.setStrokeWidth(5);
        // Each strip spans three scaleLineMedium widths to the left of its end point, with a blue
        // border line on each side.
        c.drawLine(endPoint1 - (scaleLineMedium * 3), 0, endPoint1 - (scaleLineMedium * 3), screenSize, rulerPaint1);
        c.drawLine(endPoint1, 0, endPoint1, screenSize, rulerPaint1);

        startingPoint2 = mainPoint2;

        drawNumberWithLines2(c, scaleLineMedium);
        rulerPaint2.setColor(Color.BLUE);
        rulerPaint2.setStrokeWidth(5);
        c.drawLine(endPoint2 - (scaleLineMedium * 3), 0, endPoint2 - (scaleLineMedium * 3), screenSize, rulerPaint2);
        c.drawLine(endPoint2, 0, endPoint2, screenSize, rulerPaint2);

    }

    private void drawNumberWithLines1(Canvas c, int scale) {
        int i = 0;
        // The cursor advances before drawing, so label 0 sits one step below the offset. Ticks
        // above the top are drawn off-canvas until the cursor reaches the view.
        while (startingPoint1 < screenSize) {
            startingPoint1 += pxmm;
            // Only every fifth step gets a tick, labelled i / 5, and every fiftieth is red and
            // thicker. With 20 px steps, labels are 100 px apart and red ones 1000 px apart.
            if (i % 5 == 0) {
                if (i % 50 == 0) {
                    rulerPaint1.setColor(Color.RED);
                    rulerPaint1.setStrokeWidth(5);
                } else {
                    rulerPaint1.setColor(Color.BLUE);
                    rulerPaint1.setStrokeWidth(3);
                }
                c.drawLine(endPoint1 - (scale * 3), startingPoint1, endPoint1 - (scale * 2), startingPoint1, rulerPaint1);
                String number1 = "" + i / 5;
                // The label is centred in the middle third between the two tick stubs and set 13
                // px lower.
                c.drawText(number1, (float) ((endPoint1 - (scale * 2)) + (scale / 2.0)), startingPoint1 + 13, textPaint1);
                c.drawLine(endPoint1 - (scale), startingPoint1, endPoint1, startingPoint1, rulerPaint1);
            }
            i = i + 1;
        }
    }

    private void drawNumberWithLines2(Canvas c, int scale) {
        int i = 0;
        while (startingPoint2 < screenSize) {
            startingPoint2 += pxmm;
            float tickY = startingPoint2;
            // Counting up mirrors each tick about the strip length, so the numbers grow from the
            // bottom upward.
            if (countUp) {
                tickY = screenSize - startingPoint2;
            }
            if (i % 5 == 0) {
                if (i % 50 == 0) {
                    rulerPaint2.setColor(Color.RED);
                    rulerPaint2.setStrokeWidth(5);
                } else {
                    rulerPaint2.setColor(Color.BLUE);
                    rulerPaint2.setStrokeWidth(3);
                }
                c.drawLine(endPoint2 - (scale * 3), tickY, endPoint2 - (scale * 2), tickY, rulerPaint2);
                String number2 = "" + i / 5;
                c.drawText(number2, (float) ((endPoint2 - (scale * 2)) + (scale / 2.0)), tickY + 13, textPaint2);
                c.drawLine(endPoint2 - (scale), tickY, endPoint2, tickY, rulerPaint2);
            }
            i = i + 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("touch event fire");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("action down");
                setParameters(event);
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("up");
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("action move");
                // Only the strips chosen at touch-down take the new finger position; in pinned
                // mode both do.
                if (isRight || isPinned())
                    movablePoint2 = event.getY();
                if (!isRight || isPinned())
                    movablePoint1 = event.getY();

                moveRuler(event);
                break;
        }

        return true;
    }

    private void moveRuler(MotionEvent event) {
        // In pinned mode the right strip's values decide the direction for both strips.
        if (isPinned()) {
            if (downPointClone2 > movablePoint2) {
                move(event, isUpward2, true, false);
                move(event, isUpward1, true, false);
            } else {
                move(event, isDown2, false, true);
                move(event, isDown1, false, true);
            }
        } else if (isRight) {
            if (downPointClone2 > movablePoint2) {
                move(event, isUpward2, true, false);

            } else {
                move(event, isDown2, false, true);

            }
        } else {
            if (downPointClone1 > movablePoint1) {
                move(event, isUpward1, true, false);

            } else {
                move(event, isDown1, false, true);
            }
        }

        if (isPinned()) {
            // downpoint changes only at touch-down or a turn, so once the finger is more than 1 px
            // from it, every step applies, measured from downPointClone. For example, a clone of
            // 500 and a finger at 503 move the offset by 3.
            if (Math.abs(movablePoint2 - downpoint2) > 1) {

                // With count-up the drawing is mirrored, so the offset moves against the finger
                // and the ticks still follow it.
                if (countUp) {
                    mainPoint2 = mainPoint2 - movablePoint2 + downPointClone2;
                } else {
                    mainPoint2 = mainPoint2 + movablePoint2 - downPointClone2;
                }

                // The left strip is never mirrored and always follows the finger.
                mainPoint1 = mainPoint1 + movablePoint1 - downPointClone1;
                downPointClone2 = movablePoint2;
                downPointClone1 = movablePoint1;
            }
        } else if (isRight) {
            if (Math.abs(movablePoint2 - downpoint2) > 1) {

                if (countUp) {
                    mainPoint2 = mainPoint2 - movablePoint2 + downPointClone2;
                } else {
                    mainPoint2 = mainPoint2 + movablePoint2 - downPointClone2;
                }

                downPointClone2 = movablePoint2;
            }
        } else {
            if (Math.abs(movablePoint1 - downpoint1) > 1) {
                mainPoint1 = mainPoint1 + movablePoint1 - downPointClone1;
                downPointClone1 = movablePoint1;
            }
        }
        invalidate();
    }

    private void setParameters(MotionEvent event) {
        isRight = false;
        // A pinned touch sets up both strips; otherwise the x of the touch picks one, whose
        // references and direction flags restart at the touch y.
        if (event.getX() > 0.4 * width || isPinned()) {
            isRight = true;
            isDown2 = false;
            isUpward2 = false;
            downpoint2 = event.getY();
            downPointClone2 = event.getY();
        }


        if (!isRight || isPinned()) {
            isDown1 = false;
            isUpward1 = false;
            downpoint1 = event.getY();
            downPointClone1 = event.getY();
        }

    }

    /**
     * When turned is true (the finger has changed direction) the reference points jump to the
     * current finger position; after that the up and down flags record the latest direction.
     */
    private void move(MotionEvent event, boolean turned, boolean up, boolean down) {

        if (turned) {
            if (isRight || isPinned()) {
                downpoint2 = event.getY();
                downPointClone2 = event.getY();
            }

            if (!isRight || isPinned()) {
                downpoint1 = event.getY();
                downPointClone1 = event.getY();
            }
        }

        if (isRight || isPinned()) {
            // The up argument goes into isDown and down into isUpward. So after an upward step
            // isDown is true, and a following downward step passes it as turned, whose rebase
            // leaves that step no travel in moveRuler.
            isDown2 = up;
            isUpward2 = down;
        }

        if (!isRight || isPinned()) {
            isDown1 = up;
            isUpward1 = down;
        }
    }

    /**
     * set the starting position of the ScaleView (vertical movement)
     */
    public void setStartingPoint(float point) {

        // The value is only stored here; the next onSizeChanged applies it, once pxmm is known.
        userStartingPoint = point;
        isSizeChanged = true;
        if (isFirstTime) {
            isFirstTime = false;
        }

    }
}
