package com.paypal.android.MEP;

/**
 * Stand-in for the PayPal MEP library's receiver of a payment (used by the library's own views
 * in com.paypal.android.a/b).
 */
public final class l {

	private final String email;

	private final String phone;

	public l(String email, String phone) {
		this.email = email;
		this.phone = phone;
	}

	/** email */
	public String a() {
		return email;
	}

	/** phone */
	public String h() {
		return phone;
	}
}
