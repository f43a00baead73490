/*
 * Immutable holder for one expense row; every field, including the drawable, may be null.
 */
package app.com.locumotive.jobSeekerFragments.model

import android.graphics.drawable.Drawable

data class ExpenseModel(
        val img: Drawable?,
        val cat: String?,
        val dateNtime: String?,
        val rs: String?
)
