package com.paypal.android.MEP;

/**
 * Stand-in for the PayPal MEP library's session: the payment being checked out and the display
 * density the library's own views scale by.
 */
public final class e {

	private static e session;

	private h details = new h(null);

	private float density = 1.0f;

	public static synchronized e a() {
		if (session == null) {
			session = new e();
		}
		return session;
	}

	void a(h details) {
		this.details = details;
	}

	void a(float density) {
		this.density = density;
	}

	/** payment details */
	public h e() {
		return details;
	}

	/** payment type: 0 simple, 2 chained, 3 preapproval; only simple payments are made here */
	public int C() {
		return 0;
	}

	/** whether the receiver is shown by email rather than by name */
	public boolean E() {
		return false;
	}

	/** display density */
	public float D() {
		return density;
	}

	/** primary receiver */
	public l f() {
		return details.g();
	}
}
