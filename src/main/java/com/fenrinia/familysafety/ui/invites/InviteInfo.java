/*
 * Activity that shows one invite's sender from intent extras and lets the user accept the invite.
 * onCreate reads the extras, fills the title, description and photo, and wires the accept button
 * and the create-account link. acceptInvite shows a blocking progress dialog and passes the code
 * and token to an InviteManager. The manager reports back through one of three runnables:
 * accepted, invalid or connection error. Those runnables, the listeners and BitmapLoadTask all
 * reach back into this activity's package-visible fields, such as progressDialog, context,
 * inviteManager and photoView.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.invite.InviteManager;
import com.brarinix.fenrinia.api.invite.InviteManagerFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InviteInfo extends Activity {
	
	/**
	 * Built in onCreate with the three result runnables; the cancel and retry listeners also call
	 * into it.
	 */
	protected InviteManager inviteManager;
	/**
	 * Null until acceptInvite runs; the result runnables and CancelInviteListener dismiss it.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Each of these strings stays null unless the matching intent extra is present; inviteCode and
	 * inviteToken are the values acceptInvite validates.
	 */
	protected String phoneNumber = null;
	protected String destName = null;
	protected String inviteCode = null;
	protected String inviteToken = null;
	protected String photoUri = null;
	protected String photoUrl = null;
	protected String email = null;
	
	/**
	 * Holds this activity itself, set in onCreate; the helper classes use it to build dialogs and
	 * intents.
	 */
	protected Context context;
	protected ImageView photoView;
	/**
	 * BitmapLoadTask writes this on its worker thread and reads it back in onPostExecute.
	 */
	protected Bitmap photoBitmap = null;
	protected Button acceptButton = null;
	protected TextView createAccountLink = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_info);
		
		context = this;
		// The runnable fields are set by field initializers, which run when the activity is
		// constructed, so they are non-null here.
		inviteManager = InviteManagerFactory.create(context,
				inviteAcceptedRunnable,
				inviteInvalidRunnable,
				connectionErrorRunnable);
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("invitePhoneNumber")) { this.phoneNumber = bundle.getString("invitePhoneNumber"); }
			if (bundle.containsKey("destName")) { this.destName = bundle.getString("destName"); }
			if (bundle.containsKey("inviteCode")) { this.inviteCode = bundle.getString("inviteCode"); }
			if (bundle.containsKey("inviteToken")) { this.inviteToken = bundle.getString("inviteToken"); }
			if (bundle.containsKey("invitePhotoUri")) { this.photoUri = bundle.getString("invitePhotoUri"); }
			if (bundle.containsKey("invitePhotoUrl")) { this.photoUrl = bundle.getString("invitePhotoUrl"); }
			if (bundle.containsKey("inviteEmail")) { this.email = bundle.getString("inviteEmail"); }
		}

		// Without both a code and a token the user is sent to InviteScreenToken to enter them;
		// this activity is not finished, so the rest of onCreate still runs.
		if (TextUtils.isEmpty(inviteCode) ||  TextUtils.isEmpty(inviteToken)) {
			Intent intent = new Intent(this, InviteScreenToken.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		String phoneNumberMessage = "phoneNumber: " + phoneNumber;
		String nameMessage = "name: " + destName;

		String inviteCodeMessage = "invitationNumber: " + inviteCode;
		String inviteTokenMessage = "invitationCode: " + inviteToken;
		
		String photoUriMessage = "photoUriStr: " + photoUri;
		String photoUrlMessage = "photoUrlStr: " + photoUrl;
		
		String emailMessage = "Email: " + email;
		
		Uri inviterPhotoUri = null;
		
		// photoUri is parsed only when it is non-empty; a set photoUri takes priority over
		// photoUrl below.
		if (!TextUtils.isEmpty(photoUri)) {
			inviterPhotoUri = Uri.parse(photoUri);
		}
		
		TextView title = (TextView) findViewById(R.id.contactTitle);
		TextView description = (TextView) findViewById(R.id.contactDetail);
		photoView = (ImageView) findViewById(R.id.contactPhoto);
		acceptButton = (Button) findViewById(R.id.btnAcceptInvite);
		createAccountLink = (TextView) findViewById(R.id.tvCreateAccountLink);
		
		// The title uses the name first, then the formatted phone, then the email; if all three
		// are empty the title keeps its layout text.
		if (title != null) {
			if (!TextUtils.isEmpty(destName)) {
				title.setText(destName);
			}
			else if (!TextUtils.isEmpty(phoneNumber)) {
				title.setText(MapHelper.formatNationalNumber(phoneNumber, context)); 
			}
			else if (!TextUtils.isEmpty(email)) {
				title.setText(email); 
			}
		}
				
		// With no name the description is hidden, since the title already shows the phone or
		// email; with a name it shows the phone, or else the email.
		if (description != null) {
			if (TextUtils.isEmpty(destName)) {
				description.setVisibility(View.GONE);
			}
			else {
				if (!TextUtils.isEmpty(phoneNumber)) {
					description.setText(MapHelper.formatNationalNumber(phoneNumber, context)); 
				}
				else if (!TextUtils.isEmpty(email)) {
					description.setText(email); 
				}
			}
		}
		
		// A local photo is decoded synchronously on the UI thread and rounded with a radius of
		// half its width, e.g. 96 for a 192-pixel-wide image; any failure leaves the layout's
		// default image.
		if (inviterPhotoUri != null && photoView != null) {
			try {
				final Bitmap bitmap = MapHelper.loadBitmapFromUri(context.getContentResolver(), inviterPhotoUri);
				photoView.setImageBitmap(MapHelper.roundCorners(bitmap, bitmap.getWidth() / 2));
			} catch (Exception e) {
				String errorMessage = "onCreate() Error: " + e.getMessage();
				e.printStackTrace();
			}
		}
		else if (photoUrl != null && photoView != null) {
			
			// With only a URL, the download runs in BitmapLoadTask so the network call stays off
			// the UI thread.
			BitmapLoadTask task = new BitmapLoadTask(this);
			task.execute();
		}
		
		if (createAccountLink != null) {
			// OR-ing in the flag keeps the existing paint flags and adds underlining.
			createAccountLink.setPaintFlags(createAccountLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		
		if (acceptButton != null) {
			acceptButton.setOnClickListener(new AcceptClickListener(this));
		}
        
        if (createAccountLink != null) {
        	createAccountLink.setOnClickListener(new SignUpClickListener(this));
        }
	}
	
	/**
	 * Shows a progress dialog that back cannot close, then starts validation. Only its Cancel
	 * button or a result runnable dismisses it; the error runnable runs on the request thread, so
	 * the dialog must be shown before the request starts.
	 */
	public final void acceptInvite() {
		progressDialog = new ProgressDialog(context);
	    progressDialog.setMessage(getResources().getString(R.string.invite_wait_validation));
	    progressDialog.setCancelable(false);
	    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new CancelInviteListener(this));
	    progressDialog.show();

		// The result arrives later through one of the three runnables, each of which dismisses
		// progressDialog.
		inviteManager.validateInvite(inviteCode, inviteToken);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
        super.onResume();
	}

	/**
	 * Runs when the manager accepts the invite.
	 */
	public Runnable inviteAcceptedRunnable = new InviteAcceptedRunnable(this);
	
	public Runnable inviteInvalidRunnable = new InviteInvalidRunnable(this);
	
	public Runnable connectionErrorRunnable = new ConnectionErrorRunnable(this);
	
	/**
	 * Fetches url with a blocking HTTP GET and decodes the body as a bitmap, so it must not run on
	 * the UI thread. It returns null for a non-200 status, an absent entity, undecodable data or
	 * any exception.
	 */
	static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		
	    HttpClient client = new DefaultHttpClient();
	    HttpGet getRequest = new HttpGet(url);

	    try {
	       HttpResponse response = client.execute(getRequest);
	       
	       final int statusCode = response.getStatusLine().getStatusCode();
	       if (statusCode != HttpStatus.SC_OK) { 
	          String errorMessage = "Error " + statusCode + " while retrieving bitmap from " + url;
	          return bitmap;
	       }

	       final HttpEntity entity = response.getEntity();
	       
	       if (entity != null) {
	    	   
	           InputStream inputStream = null;
	           
	           try {
	               inputStream = entity.getContent(); 
	               bitmap = BitmapFactory.decodeStream(inputStream);
	           }
	           finally {
	               // Closing the stream and consuming the entity in finally releases the
	               // connection even when decoding throws.
	               if (inputStream != null) {
	                   inputStream.close();  
	               }
	               entity.consumeContent();
	           }
	       }
	    } 
	    catch (Exception e) {
	       // Aborting the request releases the connection after a failure; bitmap stays null.
	       getRequest.abort();
	       String errorMessage = "Something went wrong while retrieving bitmap from " + url + e.toString();
	    }

	    return bitmap;
	}

}
