/*
 * A listener with no parameters for a delete-post action, so no item identity is passed.
 */
package app.com.locumotive.callBack

interface OnDeletePost {
    fun onClick_of_delete_Post()
}
