package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the PayPal MEP library's PayPalPayment: what is to be paid.
 */
public final class PayPalPayment implements Serializable {

	String currencyType;

	BigDecimal subtotal;

	String description;

	String merchantName;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	/** setDescription */
	public void f(String description) {
		this.description = description;
	}

	/** setMerchantName */
	public void b(String merchantName) {
		this.merchantName = merchantName;
	}
}
