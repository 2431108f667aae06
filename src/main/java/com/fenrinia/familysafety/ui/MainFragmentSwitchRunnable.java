/*
 * Switches the fragment shown in content_frame. Fragments are tagged by their simple class name,
 * so one instance per class is added and then reused. The target is recorded as
 * Main.currentFragment, and ZmApplication is told the app is in the background for MapSlider and
 * in the foreground for any other fragment.
 */
package com.fenrinia.familysafety.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;

final class MainFragmentSwitchRunnable implements Runnable {
    final Main main;
    final Fragment fragment;

    MainFragmentSwitchRunnable(Main main, Fragment fragment) {
        this.main = main;
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        final FragmentManager fragmentManager = main.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // An instance already added under this tag is shown again instead of adding a duplicate.
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null && fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()).isAdded()) {
            if (Main.currentFragment != null) {
                // The current fragment is hidden before the target is shown; if both are the same
                // fragment, the later show leaves it visible.
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(Main.currentFragment.getClass().getSimpleName()));
            }
            fragmentTransaction.show(fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()));
        } else {
            if (Main.currentFragment != null) {
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(Main.currentFragment.getClass().getSimpleName()));
            }
            fragmentTransaction.add(R.id.content_frame, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
        fragmentManager.popBackStack();
        Main.currentFragment = fragment;
        
        // The name comparison ignores case, so a class named "MapSlider" matches.
        if (fragment.getClass().getSimpleName()
                .equalsIgnoreCase("MapSlider")) {
            ZmApplication.onBackground();
        } else {
            ZmApplication.onForeground();
        }
    }
}
