package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;

/**
 * Click handler for the sidebar's upgrade entry. The false flag goes unchanged to showBuyDialog.
 */
final class UpgradeMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    UpgradeMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // A tap on the upgrade entry opens the buy dialog.
        MapHelper.showBuyDialog(menu.context, false);
    }
}
