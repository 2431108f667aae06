/*
 * Lets the user change a profile photo inside a layout: setup binds the image view and two
 * clickable rows, shows a starting picture and attaches the capture and gallery listeners. The
 * chosen picture comes back through handleActivityResult, which the hosting activity must forward
 * its results to. Request 102 decodes a file found through a URI at reduced size, rotates it by
 * its EXIF data and crops it square. Request 101 crops a bitmap carried in the intent. Each
 * success shows the image with rounded corners and stores it for getBitmap, while a failure shows
 * an error dialog.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;

import java.io.IOException;

public class ChangePhoto extends RelativeLayout {
	
	/**
	 * Last picture produced by handleActivityResult; null until one succeeds, and set back to null
	 * by several failure paths.
	 */
	protected Bitmap bitmap;
	protected LinearLayout takePictureView;
	protected LinearLayout selectPhotoView;
	protected ImageView profileImage;
	protected Handler handler;
	/**
	 * Saved in the constructors, before setup runs, because showGalleryDialog and the content
	 * query depend on it.
	 */
	protected Context context;
	protected Resources resources;
	protected Activity activity;
	
	
	public ChangePhoto(Context context) {
		super(context);
		this.context = context;
	}
	
	public ChangePhoto(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}
	
	/**
	 * Must run after the child views exist, since it finds them by id, and before
	 * handleActivityResult, which draws into profileImage. A given image view takes priority over
	 * the device avatar; with neither, the layout's own image stays.
	 */
	public final void setup(DeviceConfig device, Activity activity, ImageView initialProfileImage) {
		handler = new Handler();
		this.resources = this.getResources();
		this.activity = activity;
		
		this.profileImage = (ImageView)this.findViewById(R.id.imgProfilePhoto);
		this.takePictureView = (LinearLayout) findViewById(R.id.llTakePicture);
		this.selectPhotoView = (LinearLayout) findViewById(R.id.llSelectPhoto);
		
		if (initialProfileImage != null)
			this.profileImage.setImageDrawable(initialProfileImage.getDrawable());
		else if (device != null)
			showBitmap(device.getAvatar(context));
		
		takePictureView.setOnClickListener(new PhotoCaptureListener(this));
		selectPhotoView.setOnClickListener(new PhotoGalleryListener(this));
	}
	
	/**
	 * A null bitmap leaves the current image in place.
	 */
	private void showBitmap(Bitmap bitmap){
		if (bitmap != null)
			this.profileImage.setImageBitmap(Utils.roundCorners(bitmap, 100));
	}
	
	/**
	 * Returns null when the file can't be read; callers treat that as a failed pick.
	 */
	private static ExifInterface readExif(String path) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exif;
	}
	
	/**
	 * The stored context is wrapped in a Holo light dialog theme; the dialog's only button is the
	 * negative one.
	 */
	private void showGalleryDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog)).create();
		dialog.setMessage(context.getString(R.string.images_device_library));
		dialog.setTitle(context.getString(R.string.image_gallery));
		dialog.setCancelable(true);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ok), new ChangePhotoDismissListener(this));
		dialog.show();
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * Cancelled results change nothing, not even the stored bitmap.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 102) {
				try {
					Bitmap fullImage = null;
					if (intent != null) {
						final BitmapFactory.Options opt = new BitmapFactory.Options();
						String photoPath = "";
						final Uri photoFullUri = intent.getData();
						if (photoFullUri != null) {
							// Content URIs are resolved to a file path through the MediaStore DATA
							// column. An empty cursor throws, once closed, and ends in the error
							// dialog.
							if ("content".equals(photoFullUri.getScheme())) {
								final String[] filePath = {MediaStore.Images.Media.DATA};
								final Cursor cursor = context.getContentResolver().query(photoFullUri, filePath, null, null, null);
								try {
									cursor.moveToFirst();
									photoPath = cursor.getString(0);
								} finally {
									cursor.close();
								}
							} else {
								photoPath = photoFullUri.getPath();
							}
						}

						// cursor.getString returns null for a row with no path; that case shows
						// the dialog instead of decoding.
						if (photoPath == null) {
							showGalleryDialog();
							bitmap = null;
							return;
						}

						final ExifInterface exif = readExif(photoPath);
						if (exif == null) {
							showGalleryDialog();
							bitmap = null;
							return;
						}

						// This first decode reads only the bounds into opt and allocates no
						// pixels, so the sample size can be chosen before the real decode.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoPath, opt);

						int height = opt.outHeight;
						int width = opt.outWidth;

						int inSampleSize = 1;

						// requested size of the decoded image
						final int reqWidth = 100;
						final int reqHeight = 100;

						// Example: a 4000 by 3000 image gives a width ratio of 40 and a height
						// ratio of 30. The smaller value, 30, is used, so the shorter side stays
						// at about 100 pixels or more and still covers a 100 by 100 square. Images
						// no larger than 100 in either side keep a sample size of 1.
						if (height > reqHeight || width > reqWidth) {

							// Calculate ratios of height and width to requested height and width
							final int heightRatio = Math.round((float) height / (float) reqHeight);
							final int widthRatio = Math.round((float) width / (float) reqWidth);

							// Choose the smallest ratio as inSampleSize value.
							inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
						}
						opt.inSampleSize = inSampleSize;
						opt.inJustDecodeBounds = false;
						fullImage = BitmapFactory.decodeFile(photoPath, opt);

						// rotate based on exif
						int rotate = MapHelper.getExifRotation(exif);
						if (rotate > 0) {
							Matrix matrix = new Matrix();
							matrix.setRotate(rotate);
							fullImage = Bitmap.createBitmap(fullImage, 0, 0, fullImage.getWidth(), fullImage.getHeight(), matrix, true);
						}

						fullImage = MapHelper.cropToSquare(fullImage);

						showBitmap(fullImage);

					} else {
						// With no intent there is no picture, and the stored bitmap is cleared.
						fullImage = null;
					}
					bitmap = fullImage;
				} catch (Exception e) {
					// Any exception on the way ends here, and bitmap keeps whatever value it had
					// before.
					showGalleryDialog();
				}
			} else if (requestCode == 101) {
				try {
					// A null intent or null extras throws here and is caught below, which shows
					// the dialog. A data extra that is present but null just clears the stored
					// bitmap.
					Bitmap pic = (Bitmap) intent.getExtras().get("data");
					if (pic != null) {
						pic = MapHelper.cropToSquare(pic);
						showBitmap(pic);
						bitmap = pic;
					} else {
						bitmap = null;
					}
				} catch (Exception impOut) {
					showGalleryDialog();
				}
			}
		}
	}
}
