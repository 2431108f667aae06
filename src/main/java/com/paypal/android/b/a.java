package com.paypal.android.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/** check box drawn with its own state images.
 * 
 */
public final class a extends CheckBox{
  
  private StateListDrawable a;
  
  public a(Context context) {
    super(context);
    
    Drawable checked = com.paypal.android.a.f.a(92148, 842);
    Drawable unchecked = com.paypal.android.a.f.a(162620, 1154);
    
    GradientDrawable blankButton = new GradientDrawable();
    blankButton.setVisible( false, false);
    
    a = new StateListDrawable();
    a.addState( new int[] {-android.R.attr.state_checked }, 
        unchecked );
    a.addState( new int[] { android.R.attr.state_checked }, 
        checked );
    
    //scale for display density.
    int newWidth = (int) ( (float) checked.getIntrinsicWidth() *  Math.pow( com.paypal.android.MEP.e.a().D(), 2 ) );
    int newHeight = (int) ( (float) checked.getIntrinsicHeight() * Math.pow( com.paypal.android.MEP.e.a().D(), 2 ) );
    
    // Both sides come from the checked image scaled by D() squared; e.g. D() of 1.5 turns 40 px
    // into 90 px. The unchecked image gets the same box.
    this.setLayoutParams( new LinearLayout.LayoutParams( newWidth, newHeight ) );
    // The states are drawn as the background, and the button drawable is swapped for a hidden
    // empty one so only they show.
    setBackgroundDrawable(a);
    
    //remove button drawable
    setButtonDrawable( blankButton);
  }
}
