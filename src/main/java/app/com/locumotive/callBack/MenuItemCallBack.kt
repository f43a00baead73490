/*
 * A listener that receives the clicked View together with a name string for the menu item.
 */
package app.com.locumotive.callBack

import android.view.View

interface MenuItemCallBack {
    fun menuItemClicked(item: View, name : String)
}
