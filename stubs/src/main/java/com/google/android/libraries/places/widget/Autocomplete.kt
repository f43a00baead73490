// Stand-in for the Places SDK's Autocomplete (com.google.android.libraries.places, whose served 6.x
// no longer has this API): builds the intent for the stand-in AutocompleteActivity and reads the
// Place (or the error Status) from its result.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {

    internal const val EXTRA_MODE = "places.standin.mode"
    internal const val EXTRA_FIELDS = "places.standin.fields"
    internal const val EXTRA_ADDRESS = "places.standin.address"
    internal const val EXTRA_LATITUDE = "places.standin.latitude"
    internal const val EXTRA_LONGITUDE = "places.standin.longitude"
    internal const val EXTRA_STATUS_CODE = "places.standin.status_code"
    internal const val EXTRA_STATUS_MESSAGE = "places.standin.status_message"

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {

        /**
         * The field list is written into the intent, but this stub's AutocompleteActivity never
         * reads it, so each Place carries only an address and coordinates, unlike the Places SDK,
         * which fills in the fields asked for.
         */
        fun build(context: Context): Intent =
            Intent(context, AutocompleteActivity::class.java)
                .putExtra(EXTRA_MODE, mode.name)
                .putExtra(EXTRA_FIELDS, ArrayList(fields.map { it.name }))
    }

    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place {
        val latLng = if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0.0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0))
        } else {
            null
        }
        return Place(intent.getStringExtra(EXTRA_ADDRESS), latLng)
    }

    @JvmStatic
    fun getStatusFromIntent(intent: Intent): Status =
        Status(
            intent.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR),
            intent.getStringExtra(EXTRA_STATUS_MESSAGE)
        )
}
