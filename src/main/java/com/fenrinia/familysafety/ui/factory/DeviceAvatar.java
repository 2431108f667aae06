/*
 * Avatar widget made of an image, a border overlay, a name label, an invite badge and an optional
 * background, all found by id among its inflated children. Each setter looks up the child it needs
 * at call time, so the children must exist first. setDevice drives the common path: it picks the
 * device's rounded avatar or a default icon, shows or hides the name and then applies a border
 * style. The border style sets the border image, the avatar padding and, for some styles, the
 * frame size. A lock flag is kept for callers and has no effect on drawing here.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;

public class DeviceAvatar extends FrameLayout {
	
	/**
	 * Set by lock and never cleared in this class.
	 */
	private boolean locked = false;
	private int avatarPadding = 0;
	/**
	 * Only styles 3 and 7 set this, and nothing resets it, so after one of them every later style
	 * keeps that frame size.
	 */
	private int avatarSize = 0;
	private TextView nameView;
	private ImageView avatarView;
	private ImageView inviteView;
	private ImageView avatarBackground;
	private ImageView borderView;
	private FrameLayout avatarFrame;
	private Drawable borderDrawable;
	private DeviceConfig device;
	
	public DeviceAvatar(Context context) {
		super(context);
	}
	
	public DeviceAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DeviceAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * A null drawable falls back to the default device icon.
	 */
	public final void setAvatarDrawable(Drawable drawable) {
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		if (drawable == null)
			avatarView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_device_profile));
		else
			avatarView.setImageDrawable(drawable);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden badge takes no space.
	 */
	public final void setInviteVisible(boolean show) {
		inviteView = (ImageView) findViewById(R.id.ivContactInvite);
		if (show)
			inviteView.setVisibility(View.VISIBLE);
		else
			inviteView.setVisibility(View.GONE);
	}
	
	/**
	 * Zeroes the other three margins; a layout without the frame is left unchanged.
	 */
	public final void setAvatarMargin(int bottom) {
		FrameLayout frame = (FrameLayout) findViewById(R.id.flDeviceAvatar);
		if (frame != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
			
			params.leftMargin = 0;
			params.topMargin = 0;
			params.rightMargin = 0;
			params.bottomMargin = bottom;
			frame.setLayoutParams(params);
		}
	}
	
	/**
	 * A null or empty name hides the label entirely.
	 */
	public final void setDeviceName(String deviceName) {
		nameView = (TextView) findViewById(R.id.tvDeviceName);
		if (deviceName == null || deviceName.isEmpty())
			nameView.setVisibility(View.GONE);
		else {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(deviceName);
		}
	}
	
	/**
	 * Showing works one way only: this class makes the background view visible and never hides it
	 * again.
	 */
	public final void setAvatarBackground(Drawable drawable) {
		avatarBackground = (ImageView) findViewById(R.id.ivAvatarBg);
		if (avatarBackground != null) {
			avatarBackground.setVisibility(View.VISIBLE);
			avatarBackground.setImageDrawable(drawable);
		}
	}
	
	/**
	 * Unknown values, such as the -1 sent by setDevice(DeviceConfig), take the default case.
	 * Example: style 3 clears the border image, pads the avatar by 3 dp on each side and sizes the
	 * frame to 36 by 36 dp, with MapHelper.dpToPx converting each value to pixels.
	 */
	public final void setBorderStyle(int value) {
		switch (value) {
			case 0:
				borderDrawable = getContext().getResources().getDrawable(R.drawable.border_photo_timeline);
				avatarPadding = MapHelper.dpToPx(5, getContext());
				break;
			case 1:
				borderDrawable = getContext().getResources().getDrawable(R.drawable.border_photo_timeline_dark);
				avatarPadding = MapHelper.dpToPx(5, getContext());
				break;
			case 2:
				borderDrawable = getContext().getResources().getDrawable(R.drawable.border_photo_timeline_black);
				avatarPadding = MapHelper.dpToPx(5, getContext());
				break;
			case 3:
				borderDrawable = null;
				avatarPadding = MapHelper.dpToPx(3, getContext());
				avatarSize = MapHelper.dpToPx(36, getContext());
				break;
			case 4:
				borderDrawable = getContext().getResources().getDrawable(R.drawable.border_photo);
				avatarPadding = MapHelper.dpToPx(2, getContext());
				break;
			case 5:
				borderDrawable = getContext().getResources().getDrawable(R.drawable.border_white);
				avatarPadding = MapHelper.dpToPx(5, getContext());
				break;
			case 6:
				borderDrawable = null;
				avatarPadding = MapHelper.dpToPx(3, getContext());
				break;
			case 7:
				borderDrawable = null;
				avatarPadding = MapHelper.dpToPx(4, getContext());
				avatarSize = MapHelper.dpToPx(44, getContext());
				break;
			default:
				borderDrawable = getContext().getResources().getDrawable(R.drawable.border_devices);
				avatarPadding = MapHelper.dpToPx(5, getContext());
				break;
		}
		
		// Skipped while avatarSize is 0, which leaves the frame at its layout size.
		if (avatarSize > 0) {
			final int newWidth = avatarSize;
			final int newHeight = avatarSize;
			avatarFrame = (FrameLayout) findViewById(R.id.flDeviceAvatar);
			if (avatarFrame != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
				params.width = newWidth;
				params.height = newHeight;
				avatarFrame.setLayoutParams(params);
			}
		}
		
		// A null borderDrawable, from styles 3, 6 and 7, removes any border image.
		borderView = (ImageView) findViewById(R.id.ivBorder);
		borderView.setImageDrawable(borderDrawable);
		
		// Looked up here as well, because this method can run before any setter that assigns
		// avatarView.
		if (avatarView == null)
			avatarView = (ImageView) findViewById(R.id.ivAvatar);
		
		// Equal padding on all sides insets the avatar inside the border.
		avatarView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
	}
	
	public final void setAvatarFrameBackground(Drawable drawable) {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rlDeviceAvatar);
		if (frameLayout != null)
			frameLayout.setBackgroundDrawable(drawable);
	}
	
	public final void lock() {
		locked = true;
	}
	
	public final boolean isLocked() {
		return locked;
	}
	
	/**
	 * Both branches end in setBorderStyle, so the border and padding are applied whether or not a
	 * device is given. A null device shows the default icon with no name.
	 */
	public final void setDevice(DeviceConfig deviceConfig, int borderStyle) {
		device = deviceConfig;
		if (device != null) {
			Bitmap initialProfileImage = deviceConfig.getRoundedAvatar(getContext());
			avatarView = (ImageView) findViewById(R.id.ivAvatar);
			if (initialProfileImage != null)
				avatarView.setImageBitmap(initialProfileImage);
			else
				avatarView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_device_profile));
			
			setDeviceName(deviceConfig.getName());
			setBorderStyle(borderStyle);
		} else {
			setAvatarDrawable(null);
			setDeviceName(null);
			setBorderStyle(borderStyle);
		}
	}
	
	/**
	 * Passes -1, which falls to the default border style.
	 */
	public final void setDevice(DeviceConfig deviceConfig) {
		setDevice(deviceConfig, -1);
	}
	
	public final DeviceConfig getDevice() {
		return device;
	}
	
}
