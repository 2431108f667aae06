/*
 * Maps a numeric font id from 1 to 5 to a font file in the app's assets and loads it as a
 * Typeface.
 */
package com.fenrinia.familysafety.ui.typeface;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {
	
	/**
	 * Every call loads the font from assets again, so callers that want one shared instance must
	 * keep the result themselves.
	 */
	public static Typeface createTypeface(int fontId, Context ctx) {
		// Stays null for any id outside 1 to 5, so callers must handle a null typeface.
		Typeface typeface = null;
		
		switch (fontId) {
			case 1: {
				// createFromAsset resolves the path relative to the assets folder, so the file
				// must sit under assets/fonts.
				typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Chalkduster.ttf");
				break;
			}
			
			case 2: {
				typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/omnes_girlscouts-regular.otf");
				break;
			}
			
			case 3: {
				typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/helveticaUL.otf");
				break;
			}
			
			case 4: {
				typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Aliquam.ttf");
				break;
			}
			
			case 5: {
				typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Asans.ttf");
				break;
			}
		}
		
		return typeface;
	}
	
}
