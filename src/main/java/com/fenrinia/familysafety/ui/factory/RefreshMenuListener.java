package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class RefreshMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    RefreshMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to MenuSidebar.access$1600; the clicked view is ignored.
        MenuSidebar.access$1600(menu);
    }

}
