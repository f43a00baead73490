package app.com.locumotive.jobSeekerFragments.model

import android.graphics.drawable.Drawable

/**
 * amount is an Int, so fractional values cannot be stored; img may be null.
 */
data class ExpenseMainModel(
        var img: Drawable?,
        var category_name: String,
        var amount: Int,
        var date: String
)
