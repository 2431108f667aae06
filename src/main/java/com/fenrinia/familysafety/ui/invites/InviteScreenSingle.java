/*
 * Activity for a single invite, received as the serializable extra "invite". It shows the
 * contact's name and email and attaches the accept and new-account listeners; openSignUp starts
 * SignUp and resets the invite.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.invite.Contact;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.SignUp;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

public class InviteScreenSingle extends Activity {

	protected Contact invite;
	protected Context context;
	
	protected Activity activity;
	protected ImageView photoView;
	protected TextView nameView;
	protected TextView addressView;
	protected Button acceptButton;
	protected Button newAccountButton;
	protected TextView captionView;
	protected TextView warningView;

	protected Typeface typeface;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		context = this;

		final Bundle bundle = this.getIntent().getExtras();
		
		// Requires extras that hold a Contact under "invite"; without extras this line throws, and
		// the views below dereference invite.
		invite = (Contact) bundle.getSerializable("invite");
		
		// Called before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_screen_single);

        typeface = FontLoader.createTypeface(5, this);
        
        photoView = (ImageView) this.findViewById(R.id.imgProfilePhoto);
        nameView = (TextView) this.findViewById(R.id.tvProfileName);
        addressView = (TextView) this.findViewById(R.id.tvProfileAddress);
        captionView = (TextView) this.findViewById(R.id.tvCaption);
        warningView = (TextView) this.findViewById(R.id.tvWarning);
        acceptButton = (Button) this.findViewById(R.id.btnAccept);
        newAccountButton = (Button) this.findViewById(R.id.btnNewAccount);
        
        // nameView and addressView are used without null checks, so the layout must contain both
        // ids.
        nameView.setText(invite.getName());
        addressView.setText(invite.getEmail());
        
        // Listeners are attached only when both buttons exist; if either one is missing, neither
        // button gets a listener.
        if (acceptButton != null && newAccountButton != null) {
			acceptButton.setOnClickListener(new SingleInviteAcceptListener(this));
        	newAccountButton.setOnClickListener(new SingleInviteNewAccountListener(this));
        }
	}
	
	public static void doNothing() {}
	
	public final void openSignUp() {
		final Intent intent = new Intent(activity, SignUp.class);
		activity.startActivity(intent);
		
		// reset runs right after the SignUp start request, because startActivity returns before
		// SignUp appears.
		invite.reset();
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

}
