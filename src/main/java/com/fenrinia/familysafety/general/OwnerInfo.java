package com.fenrinia.familysafety.general;

import android.graphics.Bitmap;

/**
 * Owner details filled by loadOwnerInfo; every field starts null and may stay null.
 */
public final class OwnerInfo
{

	final SignInManager signInManager;
	public String	contactId;
	public Bitmap	photo;
	public String	name;
	public String	phoneNumber;
	public String	email;

	public OwnerInfo(SignInManager signInManager)
	{
		this.signInManager = signInManager;
		contactId = null;
		photo = null;
		name = null;
		phoneNumber = null;
		email = null;
	}
}
