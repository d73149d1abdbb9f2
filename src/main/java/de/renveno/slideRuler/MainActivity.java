/*
 * Sets up the slide-rule screen. It takes the two-strip scale view, the overlay of draggable bands
 * and two floating buttons from the layout. One button flips the counting direction of the right
 * strip, and the other toggles dragging both strips together.
 */
package de.renveno.slideRuler;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity extends AppCompatActivity {

    MyScaleView rulerView1;
    FloatingActionButton bRotate;
    FloatingActionButton bPin;
    MyLineView lineView1;
    boolean isPinned = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rulerView1 = findViewById(R.id.my_scale1);
        bRotate = findViewById(R.id.btnRotate);
        bPin = findViewById(R.id.btnPin);
        lineView1 = findViewById(R.id.my_line1);
        // This runs before layout, so the value is only stored; the first size change of the scale
        // turns it into an offset.
        rulerView1.setStartingPoint(0);
        setOnClickListeners();

    }

    private void setOnClickListeners() {
        bRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rulerView1.setCountUp(!rulerView1.getCountUp());
                // The scale does not redraw itself on its own, so invalidating here shows the
                // mirrored numbering at once.
                rulerView1.invalidate();
            }
        });
        bPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tint shows the state after the click: green once pinned, the accent colour
                // once released.
                if (isPinned) {
                    bPin.setBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
                } else {
                    bPin.setBackgroundTintList(getResources().getColorStateList(R.color.green));
                }
                isPinned = !isPinned;
                rulerView1.setPinned(isPinned);

            }
        });
    }
}
