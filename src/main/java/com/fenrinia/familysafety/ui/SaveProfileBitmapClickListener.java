/*
 * Save button of the crop dialog. It takes the cropped bitmap, shows it on the profile, uploads
 * it, then drops the crop view.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class SaveProfileBitmapClickListener implements
		DialogInterface.OnClickListener {

	final ProfileScreen screen;
	
	SaveProfileBitmapClickListener(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The same Bitmap object goes to both setBitmap and uploadBitmap.
		Bitmap bitmapToUpload = screen.cropView.getBitmap();
		screen.setBitmap(bitmapToUpload);
		screen.uploadBitmap(bitmapToUpload);
		screen.cropView = null;
		dialog.dismiss();
	}

}
