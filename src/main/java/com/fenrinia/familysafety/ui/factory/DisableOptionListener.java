package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;

final class DisableOptionListener implements View.OnClickListener {
    final MenuSidebar menu;

    DisableOptionListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // Any tap on a disabled option opens the buy dialog instead.
        MapHelper.showBuyDialog(menu.context, false);
    }
}
