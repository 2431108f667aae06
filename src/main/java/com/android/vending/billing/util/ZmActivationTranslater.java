package com.android.vending.billing.util;

import com.fenrinia.familysafety.general.SignInManager;

/**
 * Maps a store product code to the account type id the server keeps for it. Codes that are not
 * one of this app's paid products give null, so no activation is written for them.
 */
public final class ZmActivationTranslater
{
	/** The account type id of a paid account, as SignInManager counts it. */
	static final String PAID_ACCOUNT_TYPE = "2";

	/**
	 * Every paid product code maps to the same paid account type. Any other code, null included,
	 * gives null, so the caller writes no activation for it.
	 */
	public static String a(String productCode)
	{
		if (productCode == null)
			return null;
		if (productCode.equals(SignInManager.getPremiumMonthlySku())
				|| productCode.equals(SignInManager.getFlatMonthlyNtSku())
				|| productCode.equals(SignInManager.getFlatAnnualNtSku())
				|| productCode.equals(SignInManager.getFlatAnnualSku()))
			return PAID_ACCOUNT_TYPE;
		return null;
	}

	/**
	 * The same table as a(): an activation code that is not a paid product code gives null.
	 */
	public static String translate(String activationCode)
	{
		return a(activationCode);
	}
}
