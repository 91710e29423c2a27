/*
 * Level meter view: callers pass a bar count and a lit count to setLevel, and onDraw fills the
 * canvas with black, then draws one lit or off drawable per bar, sized from the lit drawable.
 */
package com.melnozo.claptofl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/*
* SoundLevelView displays like the classic sound level display.
*/
public class SoundLevelView extends View {
   
   private Drawable litBarDrawable;
   private Drawable offBarDrawable;
   
   private Paint backgroundPaint;
   
   private int barWidth;
   private int barHeight;
   
   private int litBars = 0;
   private int barCount = 0;
   
   public SoundLevelView(Context context, AttributeSet attrs) { 
      super(context, attrs);

      litBarDrawable = context.getResources().getDrawable(R.drawable.polcs);
      offBarDrawable = context.getResources().getDrawable(R.drawable.policd);
      
      barWidth = litBarDrawable.getIntrinsicWidth();
      setMinimumWidth(barWidth * 10);
      barHeight = litBarDrawable.getIntrinsicHeight();
      setMinimumHeight(barHeight);

      backgroundPaint = new Paint();
      backgroundPaint.setColor(Color.BLACK);
   }
   
   /**
    * Redraws only when either value changed, so repeating the same level every frame costs
    * nothing.
    */
   public void setLevel(int barCount, int litBars) {
      if (barCount != this.barCount || litBars != this.litBars) {
         this.barCount = barCount;
         this.litBars = litBars;
         invalidate();
      }
   }
   
   @Override
   public void onDraw(Canvas canvas) {
      canvas.drawPaint(backgroundPaint);

      int i;
      Drawable barDrawable;
      // Bars are drawn right to left
      for (i=0; i<=barCount; i++) {
         // Bar i is lit when i is below litBars; with barCount 5 and litBars 2, bars 0 and 1 are
         // lit, bars 2 to 5 are off, and the loop runs barCount+1 times.
         if (i<litBars)
            barDrawable = litBarDrawable;
         else
            barDrawable = offBarDrawable;
         // Bar i spans (10-i) to (11-i) bar widths; with barWidth 20, bar 0 sits at 200-220 and
         // bar 3 at 140-160.
         barDrawable.setBounds((10 - i) * barWidth, 0, (10 - i + 1) * barWidth, barHeight);
         barDrawable.draw(canvas);
      }
   }
}
