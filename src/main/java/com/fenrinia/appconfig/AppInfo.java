package com.fenrinia.appconfig;

/**
 * Config of this app package. Each int[] is indexed by account type (0 free, 1 trial expired,
 * 2 paid), and -1 there turns the feature off for that type: an expired trial loses them.
 */
public class AppInfo
{
	/**
	 * Each array needs three entries, one per account type, in the order the class comment gives.
	 */
	public int[] quietHours = {0, -1, 0};
	public int[] batchSizes = {0, -1, 0};
	public int[] activeHours = {0, -1, 0};
	public int[] maxAges = {0, -1, 0};
	public int[] warnLevels = {0, -1, 0};
	public int[] tailCounts = {0, -1, 0};
	public int[] thresholds = {0, -1, 0};

	public int cacheSeconds = 5;
	public int refreshSeconds = 5;

	/** The payment route PaymentLauncher opens. */
	public Integer maxRetries = 30;

	public String subscriptionSku = "com.fenrinia.base.family.subscription";
	public String flatMonthlyNtSku = "com.fenrinia.base.family.flat.monthly.nt.subscription";
	public String premiumMonthlySku = "com.fenrinia.base.family.premium.monthly.subscription";
	public String flatAnnualNtSku = "com.fenrinia.base.family.flat.annual.nt.subscription";
	public String flatAnnualSku = "com.fenrinia.base.family.flat.annual.subscription";

	/** App id put into the invitation link. */
	public int category = 1;
}
