/*
 * Pairs a card type's name and image with a mutable selection flag.
 */
package app.com.locumotive.jobSeekerFragments.model

data class CardtypeItem_Model(val name:String?, val img:Int?, var is_selected:Boolean)
