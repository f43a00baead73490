// Stand-in for the Places SDK's Place (com.google.android.libraries.places, whose served 6.x no
// longer has this API): the address the user chose and its coordinates.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(val address: String?, val latLng: LatLng?) {

    enum class Field { ID, NAME, ADDRESS, LAT_LNG }

    override fun toString(): String = "Place(address=$address, latLng=$latLng)"
}
