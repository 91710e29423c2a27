/*
 * Full-screen image viewer: onCreate shows the first entry of splashImages, and horizontal swipes
 * step imageIndex through that array, moving the ImageSwitcher and the ImageView background
 * together. Back returns to Mainpanel1, reusing it if it is still in the stack.
 */
package com.melnozo.claptofl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.AdHelper;

public class Preview extends Activity{

	ImageSwitcher imageSwitcher;

    ImageView imageView;

    /**
     * X position of the latest ACTION_DOWN, compared with the ACTION_UP position to tell the swipe
     * direction.
     */
    float touchStartX;
    
    private static int[] splashImages = new int[]{R.drawable.splash_screen
    };

    private int imageIndex = 0;
    /**
     * Highest index a left swipe may reach; with one image and this at 0, every swipe ends at a
     * toast.
     */
    private int maxImageIndex = 0;
    AdHelper adHelper = new AdHelper();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);

        imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setBackgroundResource(splashImages[0]);

    }

    // Swipe left/right to move between images
    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        
    	switch (touchEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartX = touchEvent.getX();
            break;
        case MotionEvent.ACTION_UP:
            float currentX = touchEvent.getX();
           
            // A finger moving left advances and any other release goes back, including a tap with
            // no movement; for example, down at 300 and up at 120 advances.
            if (touchStartX > currentX) {
                if (imageIndex < maxImageIndex) {
                    imageSwitcher.showNext();
                    // The pre-increment moves the index before the array read, and the guard above
                    // keeps it at or below maxImageIndex.
                    imageView.setBackgroundResource(splashImages[++imageIndex]);
                } else {
                	
                	Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
                }
            } else {
            	
                if (imageIndex > 0) {
                    imageSwitcher.showPrevious();
                    imageView.setBackgroundResource(splashImages[--imageIndex]);
                } else {
                	Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
        return false;
    	
    	
    }

@Override
public void onBackPressed() {
	
	super.onBackPressed();
	Intent i = new Intent(this, Mainpanel1.class);
	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(i);
	}


}
