package app.com.locumotive.jobSeekerFragments.model

import android.graphics.drawable.Drawable

/**
 * amount is in pounds, pence included; img may be null.
 */
data class ExpenseMainModel(
        var img: Drawable?,
        var category_name: String,
        var amount: Double,
        var date: String
)
