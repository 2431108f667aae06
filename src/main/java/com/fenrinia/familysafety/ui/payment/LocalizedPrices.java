/*
 * A fixed price table, keyed first by product id and then by country code. Each row is a string
 * array whose index 3 holds the currency code and index 4 the price. The constructor reads the
 * device locale's country, keeps the key "default" when that country is empty, and fills four
 * product entries that each hold only a "default" row. getCurrency and getPrice both go through
 * lookupRow, which tries the device country and then "default".
 */
package com.fenrinia.familysafety.ui.payment;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public final class LocalizedPrices
{
	private HashMap prices = new HashMap();
	private Context context = null;
	private String countryCode = "default";
	
	public LocalizedPrices(Context context)
	{
		this.context = context;
		
		Locale locale = this.context.getResources().getConfiguration().locale;
		String countryCode = locale.getCountry();
		
		if (!TextUtils.isEmpty(countryCode))
			this.countryCode = countryCode;
		
		HashMap unrecurrentMonthly = new HashMap();
		unrecurrentMonthly.put("default", new String[] {"United States", "US", "USA", "USD", "9.99", "$"});
		
		HashMap recurrentMonthly = new HashMap();
		recurrentMonthly.put("default", new String[] {"United States", "US", "USA", "USD", "9.99", "$"});
		
		HashMap unrecurrentYearly = new HashMap();
		unrecurrentYearly.put("default", new String[] {"United States", "US", "USA", "USD", "39.99", "$"});
		
		HashMap recurrentYearly = new HashMap();
		recurrentYearly.put("default", new String[] {"United States", "US", "USA", "USD", "39.99", "$"});
		
		prices.put("com.fenrinia.base.family.premium.monthly.subscription", recurrentMonthly);
		prices.put("com.fenrinia.base.family.flat.monthly.nt.subscription", unrecurrentMonthly);
		prices.put("com.fenrinia.base.family.flat.annual.nt.subscription", unrecurrentYearly);
		prices.put("com.fenrinia.base.family.flat.annual.subscription", recurrentYearly);
	}
	
	/**
	 * Returns the currency code of the given product for the device's country.
	 */
	public final String getCurrency(String productId)
	{
		String[] tmp = lookupRow(productId);
		final int fieldIndex = 3;
		return tmp[fieldIndex];
	}
	
	public final String getPrice(String productId)
	{
		String[] tmp = lookupRow(productId);
		final int fieldIndex = 4;
		return tmp[fieldIndex];
	}
	
	private String[] lookupRow(String productId)
	{
		String[] result;
		if (TextUtils.isEmpty(productId))
			result = (String[])((HashMap)prices.get(productId)).get("default");
		else
		{
			// Looks up the device's country first. Every product here has only a default row, so a
			// country such as DE misses and the next line returns the default row, giving USD 9.99
			// for the monthly products.
			result = (String[])((HashMap)prices.get(productId)).get(this.countryCode);
			if (result == null)
				result = (String[])((HashMap)prices.get(productId)).get("default");
		}
		return result;
	}
}
