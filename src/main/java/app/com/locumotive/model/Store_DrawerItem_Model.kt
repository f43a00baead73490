/*
 * Drawer entry; name and img are fixed, while code and pay can change later.
 */
package app.com.locumotive.model

data class Store_DrawerItem_Model (val name: String?,
                            val img: Int?,
                            var code:Int?,
                            var pay:String?)
