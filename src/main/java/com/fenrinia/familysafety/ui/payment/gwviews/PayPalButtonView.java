package com.fenrinia.familysafety.ui.payment.gwviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.util.ZmActivationTranslater;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.brarinix.fenrinia.api.activation.ActivationStoreProvider;
import com.brarinix.fenrinia.api.activation.RecordStore;
import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.payment.gwviews.observers.PayPalResultListener;

import java.util.Calendar;

/**
 * @description PayPal button container view which contains all PayPal-related logic
 */
public final class PayPalButtonView extends LinearLayout implements View.OnClickListener {

	/**
	 * application context
	 */
	public static Context appContext = null;

	/**
	 * root view
	 */
	View rootView = null;

	/**
	 * progress dialog
	 */
	protected ProgressDialog progressDialog;

	/**
	 * parent activity
	 */
	Activity hostActivity;

	/**
	 * title view
	 */
	private TextView titleView;

	/**
	 * subtitle view
	 */
	private TextView subtitleView;

	/**
	 * title text 
	 */
	String title;

	/**
	 * flag indicating if the title is to be used
	 */
	boolean titleEnabled = true;

	/**
	 * subtitle text
	 */
	private String subtitle;

	/**
	 * flag indicating if the subtitle is to be used
	 */
	private boolean subtitleEnabled = true;

	/**
	 * container of the placeholder payment button
	 */
	FrameLayout buttonContainer;

	/**
	 * activation code
	 */
	private String activationCode = null;


	/**
	 * pre approval async task
	 */
	private PreapprovalTask preapprovalTask = null;

	/**
	 * pre approval listener
	 */
	PayPalResultListener paymentObserver;

	/**
	 * runnable to be executed after approving
	 */
	private static Runnable onApproveAction = null;

	/**
	 * runnable to be executed after payment is dismissed
	 */
	private static Runnable onDismissAction = null;

	/**
	 * Message Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new PayPalMessageHandler(this);

	/**
	 * the PayPal Mobile Express Payment solution object
	 */
	PayPal payPalService = null;

	/**
	 * the PayPal payment button
	 */
	CheckoutButton payButton = null;

	/**
	 * preapproval key (returned by PayPal when nailing service)
	 */
	static String preapprovalKey = null;

	/**
	 * Stores the context in the static appContext, which this view and its helper classes all
	 * read. The placeholder is built synchronously by initView. The real PayPal button replaces it
	 * once the background initializer posts message 2.
	 */
	public PayPalButtonView(final Context context, final Activity host, final String code, final boolean showTitle, 
			final boolean showSubtitle) {
		super(context);

		// set the application context
		appContext = context;

		// save parent activity 
		hostActivity = host;

		// set the activation code to the one provided during object construction 
		activationCode = code;

		// set the visibility flags
		titleEnabled = showTitle;
		subtitleEnabled = showSubtitle;

		// instantiate the payment observer object
		paymentObserver = new PayPalResultListener();

		// set action on dismiss observer
		PayPalResultListener.setOnDismissHandler();

		// set action on approve observer
		PayPalResultListener.setOnApproveHandler();

		// verify if the payPalService has been initialized
		if (payPalService == null) {

			// instantiate PayPal service
			payPalService = PayPal.getInstance();

			// initialize PayPal service 
			final Thread payPalServiceInitializer = new Thread(new PayPalServiceInitializer(this));
			// Initialization runs on its own thread. Message 2 on messageHandler signals
			// completion, and payPalService is reassigned by the initializer.
			payPalServiceInitializer.start();
		}

		// initialize the view
		initView();
	}

	/**
	 * returns the activation id if found
	 * @return The id if found, null otherwise
	 */
	public static String getActivationId () {
		// Looks up the stored activation whose name is the current preapproval key. Returns null
		// when no key is set or no record matches.
		String activationCode = null;
		if (preapprovalKey != null) {
			final RecordStore store = ActivationStoreProvider.create(appContext);
			String _tmp_debug = "Contacted database with: " + preapprovalKey;
			final Activation result = store.findByName(preapprovalKey);
			if (result != null) {
				_tmp_debug = "Activation Id: " + result.getActivationId(); 
				activationCode = result.getActivationId();
			}
		}
		return activationCode;
	}

	protected static String getPreapprovalKey() {
		return preapprovalKey;
	}

	/**
	 * These are no-ops while the static action is null. Being static, one action is shared by
	 * every instance.
	 */
	public static void runOnApprove() {
		if (onApproveAction != null) {
			onApproveAction.run();
		}
	}
	public static void runOnDismiss() {
		if (onDismissAction != null) {
			onDismissAction.run();
		}
	}

	/**
	 * Builds the layout at most once per instance, and only when appContext is set. Later calls,
	 * such as from handler message 1, do nothing.
	 */
	final void initView() {

		if (appContext != null && rootView == null) {

			// instantiate the button container
			buttonContainer = new FrameLayout(appContext);
			final Button dummyButton = new Button(appContext);

			// set the root view
			rootView = inflate(appContext, R.layout.payment_gateway_line, null);

			// initialize the view 
			titleView = (TextView) rootView.findViewById(R.id.tvPaymentTitle);
			subtitleView = (TextView) rootView.findViewById(R.id.tvPaymentSubtitle);

			// set the title
			title = getResources().getString(R.string.payment_paypal_title);

			// set the subtitle
			subtitle = getResources().getString(R.string.payment_paypal_subtitle);

			// This title test also picks the placeholder size and gravity below, and the PayPal
			// button kind in PayPalMessageHandler.
			if (!titleEnabled || TextUtils.isEmpty(title)) {
				if (titleView != null) {
					titleView.setVisibility(View.GONE);
				}
			} else {
				if (titleView != null) {
					titleView.setText(title);
					titleView.setVisibility(View.VISIBLE);
				}
			}

			if (!subtitleEnabled || TextUtils.isEmpty(subtitle)) {
				if (subtitleView != null) {
					subtitleView.setVisibility(View.GONE);
				}
			} else {
				if (subtitleView != null) {
					subtitleView.setText(subtitle);
					subtitleView.setVisibility(View.VISIBLE);
				}
			}

			// Placeholder size in dp. It is 278x43 centred without a title, or 194x37
			// right-aligned beside the title.
			int buttonHeight = 43, buttonWidth = 278;

			// set the button parent layout parameters 
			final LinearLayout parentLayout = (LinearLayout) rootView.findViewById(R.id.llPaymentLayoutWrapper);
			final LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			int gravity = Gravity.CENTER;
			final RelativeLayout buttonPlace = (RelativeLayout) rootView.findViewById(R.id.rlPaymentButtonPlace);

			// check if title is enabled 
			if (titleEnabled && !TextUtils.isEmpty(title)) {
				// the paypal button view 
				dummyButton.setBackgroundResource(R.drawable.button_paypal_unabled_194_37);
				gravity = Gravity.RIGHT;
				buttonHeight = 37; buttonWidth = 194;
			} else {
				dummyButton.setBackgroundResource(R.drawable.button_paypal_unabled_278_43);
			}

			// update the parent layout for the button 
			parentLayoutParams.gravity = gravity;
			buttonPlace.setGravity(gravity);
			buttonPlace.setLayoutParams(parentLayoutParams);

			buttonHeight = MapHelper.dpToPx(buttonHeight, appContext);
			buttonWidth = MapHelper.dpToPx(buttonWidth, appContext);

			final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The strip is 10000 px wide and as tall as the button. The container is only
			// buttonWidth wide and clips, so just a window of the strip shows.
			final LinearLayout.LayoutParams continuousImgViewParams = new LinearLayout.LayoutParams(
					10000, buttonHeight);
			final LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
					buttonWidth, LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.gravity = gravity;
			// The placeholder button is added first, so the strip is drawn over it.
			buttonContainer.addView(dummyButton, buttonLayoutParams);
			ImageView numbersImage = new ImageView(appContext);
			numbersImage.setBackgroundResource(R.drawable.btn_bg_continuous);
			// Slides the strip 5000 px left over 15000 ms (about 333 px per second), repeating
			// forever. The 10000 px strip still covers the window at full shift.
			TranslateAnimation anim = new TranslateAnimation(0,-5000,0,0);  
			anim.setDuration(15000);
			anim.setRepeatCount(Animation.INFINITE);
			numbersImage.startAnimation(anim);
			buttonContainer.setClipChildren(true);
			buttonContainer.addView(numbersImage, continuousImgViewParams);
			buttonPlace.addView(buttonContainer, buttonContainerParams);

			parentLayout.setLayoutParams(parentLayoutParams);
			addView(rootView, parentLayoutParams);
		}
	}

	/**
	 * Each click reuses one progress dialog but starts a new preapproval task. The handler
	 * continues with message 0 or 1.
	 */
	@Override
	public final void onClick(final View view) { 

		final ConnectivityManager conManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		// Any non-null active network counts as connected; its connection state is not checked.
		final boolean connectedToInternet = (networkInfo == null) ? false : true;

		// connected to the internet 
		if (connectedToInternet) {
			// check if progress dialog is initialized  
			if (progressDialog != null) {
				progressDialog.show();
			} else {  
				// instantiate progress dialog 
				progressDialog = new ProgressDialog(appContext);
				progressDialog.setMessage(getResources().getString(R.string.connecting_to_paypal));
				progressDialog.setTitle(getResources().getString(R.string.getting_data_from_server));
				// Not cancelable, so it stays until showErrorDialog dismisses it or handler
				// message 1 hides it.
				progressDialog.setCancelable(false);

				// show progress dialog
				progressDialog.show();
			}

			// instantiate the pre-approval async task 
			preapprovalTask = new PreapprovalTask(this);

			// execute the async task
			preapprovalTask.execute(0);

		} else { // no internet connectivity 

			// dismiss progress dialog 
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// show error dialog
			final String message = appContext.getString(R.string.error_paypal_post);
			showErrorDialog(message);
		}
	}

	/**
	 * The OK button runs the static dismiss action. Cancelling the dialog with back does not run
	 * it.
	 */
	final void showErrorDialog(String message) { 

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		final String tag = getClass().getName();
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(appContext.getString(R.string.app_name));
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ok, new PayPalDismissListener(this));

		final AlertDialog alert  = builder.create();
		alert.show();
	}

	
	/**
	 * save the paypal activation record into db
	 * @param activationName Activation record name
	 */
	public final boolean postActivation (String activationName) {
		boolean result = false;
		
		// check the activation name
		if (activationName != null) {
	
			try {
				final Context context = appContext;
				final SettingsStore settings = SettingsFactory.create(context);
	
				final Calendar rightNow = Calendar.getInstance();
				Activation activation = null;
				RecordStore store;
	
				// The translated id must parse as an int below. Otherwise the
				// NumberFormatException is caught and false is returned.
				String productId = ZmActivationTranslater.translate(activationCode);
	
				activation = new Activation();
				activation.setCTime(Utils.epochSeconds(rightNow));
	
				final long currentTimestamp = Utils.epochSeconds(Calendar.getInstance());
	
				activation.setTimestamp(Utils.epochSecondsFromMillis(currentTimestamp));
				activation.setAccountTypeId(Integer.parseInt(productId));
	
				// set activation properties
				activation.setJsonProperty("partnerCode", "5");
				activation.setJsonProperty("email", settings.getSetting("deviceEmail"));
				activation.setJsonProperty("orderStatus", "pending");
				// The same name is stored as orderId, foreignId and purchaseToken.
				activation.setJsonProperty("orderId", activationName);
				activation.setJsonProperty("foreignId", activationName);
				activation.setJsonProperty("purchaseTime", "" + currentTimestamp);
				activation.setJsonProperty("gatewayId", "5");
				activation.setJsonProperty("purchaseToken", activationName);
	
				// persist the activation
				store = ActivationStoreProvider.create(context);
				store.save(activation);
				store.clear();
				
				result = true; // operation has been successful 
	
			} catch (Exception e) {
				final String tag = getClass().getName();
				final String _tmp_debug = "ZMActivation post() ERROR: " + e.getMessage();
				e.printStackTrace();
				// Clearing the key makes getActivationId return null until a new key arrives.
				preapprovalKey = null;
			}
		} else { // activation token is null, something has gone wrong
			final String tag = getClass().getName();
		}
		
		return result;
		
	}
}
