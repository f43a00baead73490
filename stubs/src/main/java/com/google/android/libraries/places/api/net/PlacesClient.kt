// Stand-in for the Places SDK's PlacesClient (com.google.android.libraries.places, whose served 6.x
// no longer has this API): the app only holds one; it has no calls.
package com.google.android.libraries.places.api.net

class PlacesClient internal constructor()
