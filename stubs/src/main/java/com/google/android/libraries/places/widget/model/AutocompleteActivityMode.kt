// Stand-in for the Places SDK's AutocompleteActivityMode (com.google.android.libraries.places,
// whose served 6.x no longer has this API): how the autocomplete screen is shown.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY }
