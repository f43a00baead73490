/*
 * Forwards the last location of each location update to the model held by the settings listener; a
 * null result throws.
 */
package app.com.locumotive.viewModel

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

 class LocationResultCallback(private val  listener: LocationSettingsSuccessListener<*>):LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
        listener.model.onLocationChanged(locationResult!!.lastLocation)
    }

}
