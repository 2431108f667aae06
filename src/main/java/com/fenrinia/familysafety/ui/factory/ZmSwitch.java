/*
 * Two-image on/off switch: each constructor inflates zm_switch into the view, then finds the on
 * and off images and shows the one matching checked, which starts false. A finished touch flips
 * the state and reports it to the listener, while setChecked changes it without calling the
 * listener.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrinia.familylocator.R;

public class ZmSwitch extends FrameLayout {
	
	private boolean checked = false;
	
	private CompoundButton.OnCheckedChangeListener listener;
    private ImageView onImage;
    private ImageView offImage;
	
	public ZmSwitch(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.inflateLayout(context);
		findViews();
	}
	
	public ZmSwitch(Context context, AttributeSet attrs){
		super(context, attrs);
		this.inflateLayout(context);
		findViews();
	}

	public ZmSwitch(Context context){
		super(context);
		this.inflateLayout(context);
		findViews();
	}
	
	private void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.zm_switch, this, true);
	}
	
	public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		this.listener = listener;
	}
	
	private void findViews(){
		this.offImage = (ImageView) this.findViewById(R.id.ivSwitchOff);
		this.onImage = (ImageView) this.findViewById(R.id.ivSwitchOn);
		this.updateImages();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
		// Every ACTION_UP flips the state and passes a null button to the listener, so listeners
		// can rely only on the boolean.
		switch(event.getAction()){
			case MotionEvent.ACTION_UP: {
				checked = !checked;
				updateImages();
				if(listener != null){
					listener.onCheckedChanged(null, this.checked);
				}
				break;
			}
		}
		// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture, and so its
		// ACTION_UP, coming to this view.
		return true;
	}
	
	public final void updateImages(){
		// INVISIBLE rather than GONE keeps both images in the layout, so the switch keeps its size
		// in either state.
		if(this.checked){
			offImage.setVisibility(View.INVISIBLE);
			onImage.setVisibility(View.VISIBLE);
		}else{
			offImage.setVisibility(View.VISIBLE);
			onImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void setChecked(boolean checked){
		this.checked = checked;
		updateImages();
	}
	
}
