/*
 * Turns the screen into a color toy: each touch on the layout picks a random entry from an
 * eleven-color array and sets it as the background, after a toast prompts the user to touch. Back
 * opens Mainpanel1 with a flag extra of 0, using CLEAR_TOP and SINGLE_TOP to reuse an existing
 * instance, then finishes.
 */
package com.melnozo.claptofl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Random;

public class ColorScreenActivity extends Activity implements View.OnTouchListener {

    // Screen
    LinearLayout touchLayout;

    // Colors

    private int[] mColors = {Color.RED, // red
            Color.GREEN, // green
            Color.YELLOW, // yellow
            Color.BLUE, // blue
            Color.GRAY, // gray
            Color.TRANSPARENT, // transparent
            Color.WHITE, // white
            Color.CYAN, // cyan
            Color.DKGRAY, // dark gray
            Color.LTGRAY, // light gray
            Color.MAGENTA, // magenta
    };

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.pol);

        touchLayout = (LinearLayout) findViewById(R.id.LayoutTouch);
        touchLayout.setOnTouchListener(this);

        Toast.makeText(getApplicationContext(), "Touch To Change Screen Color..", Toast.LENGTH_LONG)
                .show();

    }

    // Screen Color Change Code

    private void setScreenColor(int color) {
        touchLayout.setBackgroundColor(color);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new Random is built on each event, and nextInt(11) returns 0 to 10, so the same color
        // can repeat and a touch may show no change.
        Random rand = new Random();

        // This runs for every touch event, including move events, so a drag changes the color many
        // times.
        int index = rand.nextInt(mColors.length);
        setScreenColor(mColors[index]);


        // Returning true consumes the down event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Mainpanel1.class);
        Bundle b = new Bundle();
        b.putInt("flag", 0);
        i.putExtras(b);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);

        super.onBackPressed();
    }
}
