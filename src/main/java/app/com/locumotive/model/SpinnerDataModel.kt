/*
 * Spinner entry; ischeck sits outside the constructor, so equals, hashCode and copy ignore it.
 */
package app.com.locumotive.model

data class SpinnerDataModel(var id:Int?, var name:String?) { var ischeck: Boolean = false }
