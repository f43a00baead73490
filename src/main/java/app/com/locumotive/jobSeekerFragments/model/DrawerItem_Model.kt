/*
 * Immutable pair of a drawer entry's label and image value, both nullable.
 */
package app.com.locumotive.jobSeekerFragments.model

data class DrawerItem_Model(val name:String?, val img:Int?)
