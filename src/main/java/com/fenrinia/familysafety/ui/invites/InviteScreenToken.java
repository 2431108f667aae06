/*
 * Activity where the user types an invite number and code by hand, prefilled from extras when they
 * are given. submitToken checks the typed values, shows a validation dialog and sends them to an
 * InviteManager. The manager reports back through the success, invalid and error runnables
 * declared at the end. The phone field holds the invite number: its digits, cut to the last six,
 * are passed where InviteInfo passes inviteCode.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinix.fenrinia.api.invite.InviteManager;
import com.brarinix.fenrinia.api.invite.InviteManagerFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

public class InviteScreenToken extends Activity {

	protected InviteManager inviteManager;
	protected ProgressDialog progressDialog;
	protected Context context;
	protected Activity activity;
	protected Typeface typeface;

	protected String phoneNumber = null;
	protected String destName = null;
	protected String inviteCode = null;
	protected String inviteToken = null;
	protected String photoUri = null;

	protected TextView captionView;
	protected EditText tokenEdit;
	protected EditText phoneEdit;
	protected Button acceptButton;
	protected Button cancelButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		context = this;
		
		// The runnable fields are set by field initializers before onCreate, so the manager
		// receives non-null callbacks.
		inviteManager = InviteManagerFactory.create(context, 
				successRunnable,
				invalidRunnable, 
				errorRunnable);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_screen_token);

        typeface = FontLoader.createTypeface(5, this);

		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) {
			if (bundle.containsKey("invitePhoneNumber")) { this.phoneNumber = bundle.getString("invitePhoneNumber"); }
			if (bundle.containsKey("destName")) { this.destName = bundle.getString("destName"); }
			if (bundle.containsKey("inviteCode")) { this.inviteCode = bundle.getString("inviteCode"); }
			if (bundle.containsKey("inviteToken")) { this.inviteToken = bundle.getString("inviteToken"); }
			if (bundle.containsKey("invitePhotoUri")) { this.photoUri = bundle.getString("invitePhotoUri"); }
		}

        captionView = (TextView) this.findViewById(R.id.tvCaption);
        acceptButton = (Button) this.findViewById(R.id.btnAccept);
        cancelButton = (Button) this.findViewById(R.id.btnCancel);
        phoneEdit = (EditText) this.findViewById(R.id.edPhoneNumber);
        tokenEdit = (EditText) this.findViewById(R.id.tvChar1);
        
        // A given invite code prefills the phone field, and a given token prefills the token
        // field.
        if (phoneEdit != null && !TextUtils.isEmpty(inviteCode)) {
			phoneEdit.setText(inviteCode);
		}
        
        if (tokenEdit != null && !TextUtils.isEmpty(inviteToken)) {
			tokenEdit.setText(inviteToken);
		}
               
        // Both button listeners are set inside this one check, so the layout must contain
        // btnCancel whenever it contains btnAccept.
        if (acceptButton != null) {
			acceptButton.setOnClickListener(new HideKeyboardClickListener(this));
	        cancelButton.setOnClickListener(new SelectSignClickListener(this));
        }
	}
	
	/**
	 * Keeps only the characters 0 to 9 and returns at most the last six. For "+1 (555) 123-4567"
	 * the digits are "15551234567", which is cut to "234567"; fewer than six digits are returned
	 * unchanged.
	 */
	final String getPhoneDigits() {
		
		String phone = phoneEdit.getText().toString();
		String digits = "";
		
		for (int i=0; i<phone.length(); i++) {
			if (MapHelper.containsChar(phone.charAt(i), "0123456789")) {
				digits += phone.charAt(i);
			}
		}

		if (digits.length() > 6) {
			digits = digits.substring(digits.length() - 6, digits.length());
		}
		
		return digits;
	}
	
	final String getTokenText() {
		return tokenEdit.getText().toString();
	}
	
	public final void submitToken() {
		Boolean error = false;
		
		// Fewer than six digits marks the phone field with the failure background; six digits
		// restore the normal line.
		if (getPhoneDigits().length() < 6) {
			phoneEdit.setBackgroundResource(R.drawable.bg_token_char_fail);			
			error = true;
		}
		else {
			phoneEdit.setBackgroundResource(R.drawable.white_line);
		}
		
		if (error == false) {
			// The token needs at least six characters; a shorter token stops here without changing
			// any background.
			error = error || tokenEdit.length() < 6;
			
			if (error == false) {
				String token = getTokenText();
				// phone is passed as the invite code and token as the invite token.
				String phone = getPhoneDigits();
				
				// Validation is asynchronous. The dialog cannot be cancelled by back; only its
				// Cancel button or a result runnable closes it. The error runnable runs on the
				// request thread, so the dialog is shown before the request starts.
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(getResources().getString(R.string.invite_wait_validation));
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new CancelTokenInviteListener(this));
				progressDialog.show();
				
				inviteManager.validateInvite(phone, token);
			}
		}
	}
		
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
        super.onResume();
        ZmApplication.onBackground();
	}

	@Override
	public void onPause() {
		super.onPause();
        ZmApplication.onBackground();
	}

	/**
	 * Field initializers run before onCreate, which hands these to the manager.
	 */
	public Runnable successRunnable = new SignUpIntentRunnable(this);
	public Runnable invalidRunnable = new InviteErrorDialogRunnable(this);
	public Runnable errorRunnable = new ConnectionErrorDialogRunnable(this);
}
