package com.fenrinia.familysafety.ui.animation;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

import java.util.Random;

/**
 * Static helpers that animate or restyle the children of a layout.
 */
public final class ViewEffects {
	
	/**
	 * Every direct child gets its own random start scale and duration, so the children settle at
	 * different times.
	 */
	public static void animateChildren(RelativeLayout parentLayout) {
		final int count = parentLayout.getChildCount();
		Animation fadeInAnimation;
		Animation animation;
		AnimationSet animSet;
		int duration;
		
		for (int i = 0; i < count; i++) {
			//We create a scale animation, with random values for the initial scaling values. Range will be from 2 to 3.
			final Random random = new Random();
			final float scale = random.nextFloat() + 2;
			
			//We calculate a random value for animation duration, its range will be from 200ms to 500ms and it will the same for both alpha and scale animations.
			duration = random.nextInt(301) + 200;
			
			//We creat the alpha animation object for fade in and we assing the random duration calculated from above.
			fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnimation.setDuration(duration);
			
			//We create the scale animation object and assign the random duration calculated from above.
			animation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(duration);
			
			
			//We add both of the above animations to the animation set and we assign a starting offset to it.
			animSet = new android.view.animation.AnimationSet(true);
			// The 100 ms offset is the same for every child, so all of them start together and
			// only their end times differ.
			animSet.setStartOffset(100);
			animSet.addAnimation(animation);
			animSet.addAnimation(fadeInAnimation);
			
			//We start the animation.
			parentLayout.getChildAt(i).startAnimation(animSet);
		}
	}
	
	/**
	 * Recolours and refonts the TextViews under parent, recursing through nested layouts.
	 */
	public static void applyTextStyle(final ViewGroup parent) {
		final Resources resources = parent.getContext().getResources();
		final int color = resources.getColor(R.color.pink);
		final Typeface tutorialTypeface = FontLoader.createTypeface(1, parent.getContext());
		final int count = parent.getChildCount();
		
		for (int i = 0; i < count; i++) {
			//We won't style the call to action button.
			if (parent.getChildAt(i).getId() == R.id.tvTutorialBtnPanic) {
				continue;
			}
			final View child = parent.getChildAt(i);
			// The exact class is compared, so TextView subclasses such as Button or EditText are
			// left unstyled.
			if (child.getClass() == TextView.class) {
				((TextView) child).setTextColor(color);
				((TextView) child).setTypeface(tutorialTypeface);
			}
			// Only exact LinearLayout and RelativeLayout children are descended into; other
			// containers and subclasses are skipped.
			if (child.getClass() == LinearLayout.class || child.getClass() == RelativeLayout.class) {
				applyTextStyle((ViewGroup) child);
			}
		}
	}
	
}
