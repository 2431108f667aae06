/*
 * Downloads the inviter photo from InviteInfo.photoUrl off the UI thread and stores it in
 * photoBitmap, then rounds it and shows it in photoView on the UI thread.
 */
package com.fenrinia.familysafety.ui.invites;

import android.os.AsyncTask;

import com.fenrinia.familysafety.general.MapHelper;

final class BitmapLoadTask extends AsyncTask<Void, String, Void> {
	BitmapLoadTask(InviteInfo info) {
		super();
		this.info = info;
	}

	final InviteInfo info;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
	    try {
			// downloadBitmap returns null on a non-OK status or a failed request, so photoBitmap
			// can stay null here.
			info.photoBitmap = InviteInfo.downloadBitmap(info.photoUrl);
		} 
	    catch (Exception e) {
	    	e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void param) {
		super.onPostExecute(param);

		// Null bitmaps and those one pixel wide or less are not shown.
		if (info.photoBitmap != null && info.photoBitmap.getWidth() > 1) {
			// The radius is half the width, so a 120-pixel-wide photo gets radius 60.
			final int radius = info.photoBitmap.getWidth() / 2;
			info.photoBitmap = MapHelper.roundCorners(info.photoBitmap, radius);
			// photoView was found in onCreate before this task started, and the task is only
			// started when it is non-null.
			info.photoView.setImageBitmap(info.photoBitmap);
		}
	}
}
