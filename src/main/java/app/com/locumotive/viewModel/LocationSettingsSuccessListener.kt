/*
 * Once location settings are confirmed, checks the location permissions and either asks observers
 * of the model's live data to request permission, or starts location updates delivered to a
 * LocationResultCallback. The model's fused client must already be set.
 */
package app.com.locumotive.viewModel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import app.com.locumotive.asyncResponse.AsyncResponse

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

class LocationSettingsSuccessListener<TResult>(
    val model: BottomNavigationViewModel,
    private val context :Context
) : OnSuccessListener<LocationSettingsResponse> {

    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
        // Stops only when both fine and coarse permissions are missing; either one granted lets
        // updates start.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("nopermissio:::","given by user")
            // Posts a success rather than an error, tagged for a permission request; if liveData
            // is null nothing is posted.
            model.liveData?.postValue(AsyncResponse.success(null,"requestfor_permision"))
            return
        }

        model.userLocationCallback = LocationResultCallback(this)
        // Updates arrive on the calling thread's looper, which is null on a thread without one.
        model.mFusedLocationClient!!.requestLocationUpdates(model.mLocationRequest,model.userLocationCallback, Looper.myLooper())
    }
}
