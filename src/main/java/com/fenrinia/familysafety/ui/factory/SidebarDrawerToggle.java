package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrinia.familylocator.R;

/** Listener for the SlideOutMenu Animations **/
final class SidebarDrawerToggle extends ActionBarDrawerToggle {
    final MenuSidebar menuOwner;
    final float density;
    final LinearLayout.LayoutParams layoutParams;
    final int initialWidth;

    SidebarDrawerToggle(MenuSidebar menu, Activity activity, DrawerLayout layout,
                        float density, LinearLayout.LayoutParams layoutParams, int initialWidth) {
        // The two app_name strings serve as the accessibility descriptions for opening and
        // closing.
        super(	activity,  //Activity
                layout, //DrawerLayout to manage
                R.drawable.ic_drawer,         //Drawable Symbol
                R.string.app_name,     //accDesc
                R.string.app_name);    //accDesc

        this.menuOwner = menu;
        this.density = density;
        this.layoutParams = layoutParams;
        this.initialWidth = initialWidth;
    }

    /** When the drawer slides, narrows the menu image.
     * @param drawerView
     * @param slideOffset
     */
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // Truncating before scaling gives whole-dp steps, and the +0.5f rounds to the nearest
        // pixel. Example: offset 0.5 gives (int)2.5 = 2; at density 2.0 that is (int)4.5 = 4 px.
        // Fully open gives 5 × 2.0 = 10 px.
        int moveFactor = (int) (slideOffset * MenuSidebar.slideFactor);
        int marginLeft = (int) (moveFactor * density + 0.5f);
        // Always computed from the starting width, so repeated slides do not accumulate.
        layoutParams.width = initialWidth - marginLeft;
        // These params are the image's own object. Setting them again makes the image lay out with
        // the new width.
        menuOwner.menuImage.setLayoutParams(layoutParams);
    }
    /**If it has a pendingAction then run it**/
    @Override
    public final void onDrawerClosed(View view) {
        // The action is cleared after it runs, so anything it stores in pendingAction is dropped
        // too.
        if (menuOwner.pendingAction != null) {
            menuOwner.pendingAction.run();
            menuOwner.pendingAction = null;
        }
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public final void onDrawerOpened(View drawerView) {

    }


}
