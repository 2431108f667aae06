package com.android.vending.billing.util;

/**
 * Stand-in for the in-app billing helper's Purchase: the fields of one order. Only a test makes
 * one (see IabHelper.testPurchase).
 */
public final class Purchase {

	private final String orderId;

	private final String packageName;

	private final String sku;

	private final long purchaseTime;

	private final String purchaseState;

	private final String developerPayload;

	private final String token;

	public Purchase(String orderId, String packageName, String sku, long purchaseTime,
			String purchaseState, String developerPayload, String token) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.sku = sku;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	/** orderId */
	public final String b() {
		return orderId;
	}

	/** packageName */
	public final String c() {
		return packageName;
	}

	/** sku */
	public final String d() {
		return sku;
	}

	/** purchaseTime in milliseconds */
	public final long e() {
		return purchaseTime;
	}

	/** purchase state */
	public final String f() {
		return purchaseState;
	}

	/** developerPayload */
	public final String g() {
		return developerPayload;
	}

	/** token */
	public final String h() {
		return token;
	}
}
