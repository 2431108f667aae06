package com.paypal.android.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row with a header and a detail area that can be expanded and collapsed.
 */
public class c 
extends h 
implements View.OnClickListener, e {

	protected LinearLayout c;
	protected LinearLayout d;
	protected d e;
	
	/**
	 * c is added above d, and d starts hidden. e starts hidden and takes no clicks or focus, so
	 * touches reach this row.
	 */
	public c(Context context) {
		super(context);
		
		//initialize filed.
		this.setOnClickListener( this );
		this.setOnFocusChangeListener( this );
		c = new LinearLayout(context);
		c.setLayoutParams( new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
		c.setOrientation(LinearLayout.HORIZONTAL);
		c.setGravity( Gravity.RIGHT );
		c.setPadding(5, 5, 5, 5);
		
		d = new LinearLayout( context );
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ); 
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		d.setLayoutParams( lp );
		d.setPadding( 5, 0, 5, 5 );
		
		//add the two into the view.
		this.addView(c);
		this.addView(d);
		
		//initial state.
		d.setVisibility(View.GONE);
		
		
		//create image view.
		e = new d(context);
		e.setLayoutParams( new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
		e.a( this );
		e.setGravity(Gravity.CENTER_VERTICAL);
		e.setVisibility(View.GONE); //used hiding it at first.
		
		e.setClickable(false);
		e.setFocusable(false);
		
	}
	
	/** set the drawable state of the view. overriding this 
	 * method, to change the visibility of the element, as well as
	 * call the parent method for finer grain controll.
	 */
	@Override
	public void a( int expanded ) { 
		super.a( expanded );
		
		// Only 1 expands; any other value collapses.
		if ( expanded == 1 ) {
			d.setVisibility(View.VISIBLE);
			e.a(1);
		} else {
			d.setVisibility(View.GONE);
			e.a(0);
		} //done.
	}
	
	
	/** replace selected image, scaled for display density. */
	public final void a( Drawable iconDrawable ) {
		if( e != null ) {
			// The scale is D() squared; e.g. 2 gives 4, so a 20x20 icon is laid out at 80x80.
			// iconDrawable must not be null.
			float scale = (float) Math.pow( com.paypal.android.MEP.e.a().D(), 2 );
			int newWidth = (int) (iconDrawable.getMinimumWidth() * scale);
		    int newHeight = (int) (scale * iconDrawable.getMinimumHeight());
		    e.a( 1, iconDrawable);
			e.setLayoutParams( new LinearLayout.LayoutParams( newWidth, newHeight ) );
		}
	}
	
	/** replace unselected image. */
	public final void b( Drawable iconDrawable ) {
		if( e != null ) {
			float scale = (float) Math.pow( com.paypal.android.MEP.e.a().D(), 2 );
			int newWidth = (int) (iconDrawable.getMinimumWidth() * scale);
		    int newHeight = (int) (scale * iconDrawable.getMinimumHeight());
			e.a( 0, iconDrawable );
			e.setLayoutParams( new LinearLayout.LayoutParams( newWidth, newHeight ) );
		}
	}
	
	
	/** disable or enable touch events on this. */
	public final void b( boolean willEnable ) {
		if( willEnable ) {
			this.setClickable(true);
			this.setFocusable(true);
			e.setVisibility(View.VISIBLE);
		} else {
			// Also hides d directly without calling a(0), so the expanded state is left as it was.
			this.setClickable(false);
			this.setFocusable(false);
			e.setVisibility(View.GONE);
			d.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void d() {
		// An f of 1 becomes 0; any other value becomes 1.
		this.a( f == 1 ? 0 : 1 );
	}

	/** click on the box, to toggle, passes to the toggle view.
	 */
	@Override
	public void onClick(View arg0) {		
		// e is passed as the clicked view, since a click on this row stands in for a click on e.
		e.onClick(e);
	}
}
