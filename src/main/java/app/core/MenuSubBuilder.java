/*
 * Submenu that also passes item changes up to its parent menu, so the parent is told of every
 * change made inside the submenu.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public class MenuSubBuilder extends SubMenuBuilder {

    public MenuSubBuilder(Context context, MenuBuilder ownerMenu, MenuItemImpl menuItemImpl) {
        super(context, ownerMenu, menuItemImpl);
    }

    @Override
    public void onItemsChanged(boolean z) {
        // The submenu's own handling runs first, then the parent menu is notified with the same
        // flag.
        super.onItemsChanged(z);
        ((MenuBuilder) getParentMenu()).onItemsChanged(z);
    }
}
