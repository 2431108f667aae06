/*
 * A scroll view holding one LinearLayout of payment options whose contents depend on the gateway
 * mode. Mode -1 builds labelled phone and card sections; modes 1, 2 and 3 add a single wallet,
 * PayPal or Fortumo view; mode 4 sets monthly and yearly wallet buttons side by side with prices
 * from LocalizedPrices; modes 5 to 7 each add one wallet view for a SKU chosen per mode. The
 * static productId is shared by all instances and is filled only while null, so the first SKU
 * picked sticks for later lists. After building, styleDividers shows and colours the divider of
 * each child after the first. The close listener reads the wallet views back through hasOptions
 * and getSelectedOption.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoPaymentView;
import com.fenrinia.familysafety.ui.payment.gwviews.GoogleWalletView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;

/**
 * Scrollable column of payment-gateway views. setGatewayMode must be called before
 * refresh() to choose which views appear.
 */
public final class PaymentListView extends ScrollView
{
	private String warning;
	/**
	 * The default of -1 gives the full labelled list if refresh() runs without a prior
	 * setGatewayMode call.
	 */
	private int gatewayMode = -1;
	/**
	 * Both flags are cleared by disableMonthly and disableYearly and passed to every option view
	 * built afterwards. Changing them after refresh() does not touch views that already exist.
	 */
	private boolean showMonthly = true;
	private boolean showYearly = true;
	private boolean frozen = false;
	private boolean alternateRows = false;
	private boolean enabled = false;
	
	public static int gatewayKind = 0;
	public static String productId;
	/**
	 * Passed to the wallet and Fortumo views. The four-argument constructor sets it to 2, while
	 * the byte overload leaves it at 1.
	 */
	public int displayMode = 1;
	
	private LinearLayout container = null;
	private GoogleWalletView primaryOption = null;
	private GoogleWalletView monthlyOption = null;
	private GoogleWalletView yearlyOption = null;
	private PayPalButtonView payPalOption = null;
	private FortumoPaymentView fortumoOption = null;
	private Context context;
	private SignInManager settings;
	private Handler handler;
	private Activity activity;
	protected LocalizedPrices priceTable;
	
	public PaymentListView(Context context, Activity activity, Handler handler, SignInManager settings)
	{
		this( context, activity, handler, settings, (byte)0 );
		displayMode = 2;
	}

	public PaymentListView(Context context, Activity activity, Handler handler, SignInManager settings, byte dummy)
	{
		super( context );
		this.context = context;
		this.settings = settings;
		this.handler = handler;
		this.priceTable = new LocalizedPrices( context );
		this.activity = activity;
	}
	
	
	public final void setGatewayMode(int gatewayType)
	{
		this.gatewayMode = gatewayType;
	}
	
	
	public final void refresh()
	{
		// Without a context no views or strings can be made, so refresh does nothing, not even
		// divider styling.
		if (context == null)
			return;
		
		switch (gatewayMode)
		{
		case -1:
			this.ensureContainer();
			this.addLabel(context.getString(R.string.pay_by_phone));
			this.addFortumoOption();
			this.addLabel(context.getString(R.string.pay_by_credit_card));
			this.addPrimaryOption();
			this.addPayPalOption();
			break;
		case 1:
			this.ensureContainer();
			this.addPrimaryOption();
			break;
		case 3:
			this.ensureContainer();
			this.addFortumoOption();
			break;
		case 4:
			this.ensureContainer();
			// Each button is 120 dp wide with 10 dp of margin facing the other, so the pair sits
			// 20 dp apart in the horizontal container. The final arguments passed to
			// GoogleWalletView are 3 for the monthly button and 4 for the yearly one.
			if (SignInManager.isGoogleWalletEnabled())
			{
				// This local productId shadows the static field, so mode 4 neither reads nor sets
				// the shared SKU.
				String productId = SignInManager.getFlatMonthlyNtSku();
				monthlyOption = new GoogleWalletView(context, activity, productId, showMonthly, showYearly, warning, 3);
				LinearLayout.LayoutParams paramsMonthly = new LinearLayout.LayoutParams(MapHelper.dpToPx(120, context), LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsMonthly.topMargin = paramsMonthly.bottomMargin = MapHelper.dpToPx( 5, context);
				paramsMonthly.rightMargin = MapHelper.dpToPx( 10, context);
				paramsMonthly.leftMargin = 0;
				monthlyOption.setLayoutParams(paramsMonthly);
				
				// When the SKU matches the table's flat monthly entry, the default row gives "USD"
				// and "9.99", so the button shows the monthly label, a newline, then "USD 9.99".
				String currency = priceTable.getCurrency(productId);
				String price = priceTable.getPrice(productId);
				String priceText = context.getString(R.string.monthly) + "\n" + currency + " " + price; 
				((Button)monthlyOption.findViewById(R.id.btnPriceMonthlyYearly)).setText(priceText);
				
				container.addView(monthlyOption);
			}
			
			if (SignInManager.isGoogleWalletEnabled())
			{
				String productId = SignInManager.getFlatAnnualNtSku();
				yearlyOption = new GoogleWalletView(context, activity, productId, showMonthly, showYearly, warning, 4);
				LinearLayout.LayoutParams paramsYearly = new LinearLayout.LayoutParams(MapHelper.dpToPx(120, context), LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsYearly.topMargin = paramsYearly.bottomMargin = MapHelper.dpToPx( 5, context);
				paramsYearly.leftMargin = MapHelper.dpToPx( 10, context);
				paramsYearly.rightMargin = 0;
				yearlyOption.setLayoutParams(paramsYearly);

				String currency = priceTable.getCurrency(productId);
				String price = priceTable.getPrice(productId);
				String priceText = context.getString(R.string.yearly) + "\n" + currency + " " + price; 
				((Button)yearlyOption.findViewById(R.id.btnPriceMonthlyYearly)).setText(priceText);
								
				container.addView(yearlyOption);
			}
			break;
		case 2:
			this.ensureContainer();
			this.addPayPalOption();
			break;
		case 5:
			this.ensureContainer();
			if (SignInManager.isGoogleWalletEnabled())
			{
				// Mode 5 keeps any SKU already stored and otherwise falls back to the premium
				// monthly SKU. Modes 6 and 7 do the same with the flat annual and subscription
				// SKUs.
				if (PaymentListView.productId == null)
					PaymentListView.productId = SignInManager.getPremiumMonthlySku();
				
				primaryOption = new GoogleWalletView(
					context, 
					activity, 
					productId, 
					showMonthly, 
					showYearly, 
					warning, 
					displayMode);
				
				container.addView(primaryOption);
			}
			break;
		case 6:
			this.ensureContainer();
			if (SignInManager.isGoogleWalletEnabled())
			{
				if (PaymentListView.productId == null)
					PaymentListView.productId = SignInManager.getFlatAnnualSku();
				
				primaryOption = new GoogleWalletView(
					context, 
					activity, 
					productId, 
					showMonthly, 
					showYearly, 
					warning, 
					displayMode);
				
				container.addView(primaryOption);
			}
			break;
		case 7:
			this.ensureContainer();
			if (SignInManager.isGoogleWalletEnabled())
			{
				if (PaymentListView.productId == null)
					PaymentListView.productId = SignInManager.getSubscriptionSku();
				
				primaryOption = new GoogleWalletView(
					context, 
					activity, 
					productId, 
					showMonthly, 
					showYearly, 
					warning, 
					displayMode);
				
				container.addView(primaryOption);
			}
			break;
		default:
			break;
		}
		
		styleDividers();
	}
	
	/**
	 * Creates and attaches the container only once: a column, or a row for mode 4's monthly and
	 * yearly buttons. Every add method and styleDividers need it.
	 */
	private void ensureContainer()
	{
		if (container == null)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			container = new LinearLayout(context);
			// Orientation is fixed from the mode at the moment of first creation; a later refresh
			// with another mode reuses this container unchanged.
			container.setOrientation( gatewayMode == 4 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL );
			container.setLayoutParams( params );
			this.addView(container);
		}
	}
	
	
	private void addLabel(String label)
	{
		TextView text = new TextView(context);
		text.setText( label );
		text.setTextSize( 18 );
		text.setTextColor( context.getResources().getColor( R.color.blue_d));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative bottom margin pulls the next option 10 dp up toward its label.
		lp.height = MapHelper.dpToPx( 25, context );
		lp.width = MapHelper.dpToPx( 275, context );
		lp.topMargin = MapHelper.dpToPx( 15, context );
		lp.bottomMargin = MapHelper.dpToPx( -10, context );
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		text.setLayoutParams( lp );
		container.addView(text);		
	}
	
	private void styleDividers()
	{
		int children = container.getChildCount();
		// With zero or one child no divider is needed, because the first child never gets one.
		if (children <= 1)
			return;
		
		for (int i = 0; i < children; ++i)
		{
			if (i == 0)
				continue;
			
			View v = container.getChildAt(i);
			// Only LinearLayout children are searched for ivLineDivider, so plain labels from
			// addLabel are passed over, and a child without that view is left as is.
			if (v instanceof LinearLayout)
			{
				ImageView divider = (ImageView)v.findViewById(R.id.ivLineDivider);
				if (divider != null)
				{
					divider.setVisibility( View.VISIBLE );
					// alternateRows selects grey, otherwise off-white. Either way the divider
					// becomes 1 dp high with 10 dp above and below it.
					if (alternateRows)
						divider.setBackgroundColor(context.getResources().getColor(R.color.grey));					
					else
						divider.setBackgroundColor(context.getResources().getColor(R.color.off_white));
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.height = MapHelper.dpToPx( 1, context );
					params.topMargin = MapHelper.dpToPx( 10, context );
					params.bottomMargin = MapHelper.dpToPx( 10, context );
					
					divider.setLayoutParams( params );
				}
			}
		}
	}
	
	private void addFortumoOption()
	{
		if(SignInManager.isFortumoEnabled())
		{
			// With no product chosen yet, Fortumo uses the getFlatMonthlyNtSku value and stores it
			// in the static field, where later options pick it up.
			if(productId == null)
				productId = SignInManager.getFlatMonthlyNtSku();
			
			fortumoOption = new FortumoPaymentView(
					context, 
					productId, 
					showMonthly,
					showYearly,
					warning,
					displayMode);
			container.addView(fortumoOption);
		}
	}
	private void addPayPalOption()
	{
		// Add a PayPal option
		if(SignInManager.isPayPalEnabled() && payPalOption == null)
		{
			if(productId == null)
				productId = SignInManager.getFlatMonthlyNtSku();
			payPalOption = new PayPalButtonView(
					context,
					activity,
					productId,
					showMonthly,
					showYearly);
			container.addView(payPalOption);
		}
	}
	
	
	public final boolean hasOptions()
	{
		// True when any wallet view was built; PayPal and Fortumo views do not count.
		return (primaryOption != null || monthlyOption != null || yearlyOption != null);
	}
	
	public final GoogleWalletView getSelectedOption()
	{
		// The order of preference is primary, then monthly, then yearly. In mode 4 both buttons
		// are built under the same check, so this returns the monthly one.
		GoogleWalletView result = null;
		if (primaryOption != null)
			result = primaryOption;
		else if (monthlyOption != null)
			result = monthlyOption;
		else if (yearlyOption != null)
			result = yearlyOption;
		return result;
	}
	
	private void addPrimaryOption()
	{
		if(SignInManager.isGoogleWalletEnabled())
		{
			if(productId == null)
				productId = SignInManager.getFlatMonthlyNtSku();
			primaryOption = new GoogleWalletView(
					context, 
					activity, 
					productId, 
					showMonthly, 
					showYearly, 
					warning, 
					displayMode);
			container.addView(primaryOption);
		}
	}
	
	
	public final void freeze()
	{
		frozen = true;
	}
	
	public final void disableMonthly()
	{
		showMonthly = false;
	}
	
	public final void disableYearly()
	{
		showYearly = false;
	}

	public final void setOptionsEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
