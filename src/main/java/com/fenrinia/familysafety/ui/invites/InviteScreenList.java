/*
 * Activity that lists several invites passed in the intent extra "invites" as Contact objects.
 * onCreate copies them into invites and hands them to an InviteProfileAdapter on the list view. It
 * registers ClearSelectionRunnable as the adapter's change listener, so visible rows get
 * unselected. The accept button reads the adapter's selected invite, and the new-account button
 * runs openSignUp.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarinix.fenrinia.api.invite.Contact;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.InviteProfileAdapter;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.SignUp;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

import java.util.ArrayList;
import java.util.List;

public class InviteScreenList extends Activity {

	protected Context context;
	protected Activity activity;
	/**
	 * Raw list of Contact objects, filled by loadInvites before the adapter is built.
	 */
	protected List invites;
	protected InviteProfileAdapter adapter;
	protected ListView listView;
	
	protected Button acceptButton;
	protected Button newAccountButton;
	protected TextView captionView;
	protected TextView warningView;

	protected Typeface typeface;
	
	protected Runnable refreshRunnable;
	
	// unselects every row of the invite list on screen; a row out of sight has no view
	static void clearSelection(InviteScreenList list) {
		// Each visible child loses both its selected state and the check on its rbSelected radio;
		// rows without that radio are only unselected.
		for (int i=0; i<list.listView.getChildCount(); i++) {
			list.listView.getChildAt(i).setSelected(false);
			
			RadioButton rb = (RadioButton) list.listView.getChildAt(i).findViewById(R.id.rbSelected);
			if (rb != null) {
				rb.setChecked(false);
			}
		}
		// invalidate asks the list to redraw with the cleared state.
		list.listView.invalidate();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		context = this;

		invites = new ArrayList();
		
		// loadInvites runs before setContentView; it only touches the extras and the invites list,
		// so no views are needed yet.
		loadInvites();
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_screen_list);

        typeface = FontLoader.createTypeface(5, this);
        
        captionView = (TextView) this.findViewById(R.id.tvCaption);
        warningView = (TextView) this.findViewById(R.id.tvWarning);
        acceptButton = (Button) this.findViewById(R.id.btnAccept);
        newAccountButton = (Button) this.findViewById(R.id.btnNewAccount);
        listView = (ListView) this.findViewById(R.id.lvInvites);

        refreshRunnable = new ClearSelectionRunnable(this);
        
        adapter = new InviteProfileAdapter(context, invites);
		adapter.setChangeListener(refreshRunnable);

		listView.setAdapter(adapter);
		
		newAccountButton.setOnClickListener(new OpenSignUpClickListener(this));
	
		acceptButton.setOnClickListener(new AcceptSelectedInviteListener(this));
	}

	protected final void openSignUp() {
		AnalyticsTracker.logEvent("clk", "selectSign_singUpBtn");

		// SignUp starts without any invite extras.
		final Intent intent = new Intent(activity, SignUp.class);
		activity.startActivity(intent);
		
		for (int i=0; i<invites.size(); i++) {
			invites.get(i);
			Contact.reset();
		}
	}
	
	/**
	 * Precondition: the intent must carry extras with an "invites" Object array whose elements are
	 * Contact; missing extras or another type throw. An empty array leaves the list empty.
	 */
	private void loadInvites() {
		final Bundle bundle = this.getIntent().getExtras();
		final Object[] objArray = (Object[]) bundle.get("invites");
		final int len = objArray.length;
		
		for (int i=0; i<len; i++) {
			Contact t = (Contact) objArray[i];
			invites.add(t);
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

}
