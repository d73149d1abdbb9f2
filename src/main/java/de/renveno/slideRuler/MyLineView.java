/*
 * Draws two translucent horizontal bands across the view, one blue and one red, which the user
 * drags up and down independently. onSizeChanged places the bands 40 px in from the top and bottom
 * edges, builds their gradients and picks their thickness. onTouchEvent grabs the band within
 * reach and shifts it by the finger's vertical travel. onDraw paints both bands at their current
 * centres, which are the only state that touch handling and drawing share.
 */
package de.renveno.slideRuler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLineView extends View {

    /**
     * These are the vertical centres of the bands in view pixels, which dragging keeps within 0 to
     * height.
     */
    private float mainPoint1, mainPoint2;
    int height, width;
    float downpoint = 0, movablePoint = 0;
    float devicePixelsWidth, devicePixelsHeight;
    private Paint gradientPaint1, gradientPaint2;
    private int lineHalfThickness;
    /**
     * These flags say which band the current gesture drags; at most one is set, and both clear
     * when the finger lifts.
     */
    boolean move1 = false, move2 = false;


    public MyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;

        init(context);
    }

    private void init(Context context){

        gradientPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 170 out of 255 lets whatever lies beneath the bands show through.
        gradientPaint1.setAlpha(170);
        gradientPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint2.setAlpha(170);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            // grab whichever line is within reach of the touch
            case MotionEvent.ACTION_DOWN:
                downpoint = event.getY();
                // The first band wins when the touch is within 70 px of both. A touch near neither
                // returns false, so this view does not get the rest of that gesture.
                if (downpoint <= mainPoint1 + 70 && downpoint >= mainPoint1 - 70) {
                    move1 = true;
                } else if (downpoint <= mainPoint2 + 70 && downpoint >= mainPoint2 - 70) {
                    move2 = true;
                } else
                    return false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (move1) {
                    movablePoint = event.getY();
                    float newPoint = mainPoint1 + movablePoint - downpoint;
                    // A step that would put the centre outside the view is dropped and downpoint
                    // is kept. For example, with the centre at 10 and the finger going from 20 to
                    // -40, the result is -50, so the band stays at 10.
                    if ((newPoint <= height) && (newPoint >= 0)) {
                        mainPoint1 = newPoint;
                        // Resetting the reference to the finger makes the next step relative to it.
                        downpoint = movablePoint;
                    }
                } else if (move2) {
                    movablePoint = event.getY();
                    float newPoint = mainPoint2 + movablePoint - downpoint;
                    if ((newPoint <= height) && (newPoint >= 0)) {
                        mainPoint2 = newPoint;
                        downpoint = movablePoint;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                move1 = false;
                move2 = false;
                break;

            default:
                break;

        }

        return true;

    }

    @Override
    public void onDraw(Canvas c) {
        c.drawRect(0, mainPoint1 - lineHalfThickness, width, mainPoint1
                + lineHalfThickness, gradientPaint1);
        c.drawRect(0, mainPoint2 - lineHalfThickness, width, mainPoint2
                + lineHalfThickness, gradientPaint2);

        // This asks for another frame on every draw, which is how band moves made in onTouchEvent
        // reach the screen without their own invalidate call.
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int old_w, int old_h) {
        devicePixelsWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        devicePixelsHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        width = w;
        height = h;
        // Every size change resets both bands to 40 px from the edges and drops any dragged
        // position.
        mainPoint1 = 40;
        mainPoint2 = h - 40;

        // The gradient runs diagonally over 60 by 60 px and is mirrored along the band, fading
        // from the band colour to transparent white.
        gradientPaint1.setShader(new LinearGradient(0, 0, 60, 60,
                Color.parseColor("#4287f5"),
                getResources().getColor(R.color.transparent_white),
                Shader.TileMode.MIRROR));
        gradientPaint2.setShader(new LinearGradient(0, 0, 60, 60,
                Color.parseColor("#ff0057"),
                getResources().getColor(R.color.transparent_white),
                Shader.TileMode.MIRROR));

        // The display height is used when the view is wider than tall, otherwise the display
        // width, divided by 17. A 1080 px wide display in portrait gives 63 px, so each band is
        // 126 px tall.
        if (width > height) {
            lineHalfThickness = (int) (devicePixelsHeight / 17);

        } else {
            lineHalfThickness = (int) (devicePixelsWidth / 17);
        }


    }

}
