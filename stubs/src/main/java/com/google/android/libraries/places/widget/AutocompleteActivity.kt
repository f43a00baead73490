// Stand-in for the Places SDK's AutocompleteActivity (com.google.android.libraries.places, whose
// served 6.x no longer has this API): a plain Activity built in code with an address field and an
// OK button. OK returns the typed text as the Place's address, with coordinates from
// android.location.Geocoder when it finds the address, else LatLng(0.0, 0.0). Back cancels.
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class AutocompleteActivity : Activity() {

    private lateinit var addressField: EditText
    private lateinit var okButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)

        addressField = EditText(this)
        addressField.hint = "Search address"
        addressField.setSingleLine()
        addressField.imeOptions = EditorInfo.IME_ACTION_DONE
        addressField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
                true
            } else {
                false
            }
        }
        root.addView(addressField, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        okButton = Button(this)
        okButton.setText(android.R.string.ok)
        okButton.setOnClickListener { submit() }
        root.addView(okButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { gravity = Gravity.END })

        setContentView(root)
        setResult(RESULT_CANCELED)
    }

    private fun submit() {
        val address = addressField.text.toString().trim()
        if (address.isEmpty()) {
            addressField.error = "Enter an address"
            return
        }
        okButton.isEnabled = false
        // Geocoder may go to the network: look the address up off the main thread.
        Thread {
            val location = lookUp(address)
            runOnUiThread {
                val data = Intent()
                    .putExtra(Autocomplete.EXTRA_ADDRESS, address)
                    .putExtra(Autocomplete.EXTRA_LATITUDE, location?.first ?: 0.0)
                    .putExtra(Autocomplete.EXTRA_LONGITUDE, location?.second ?: 0.0)
                setResult(RESULT_OK, data)
                finish()
            }
        }.start()
    }

    /** Runs on a background thread; null when Geocoder has no answer. */
    @Suppress("DEPRECATION")
    private fun lookUp(address: String): Pair<Double, Double>? {
        if (!Geocoder.isPresent()) return null
        return try {
            val found: Address? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The listener form, waited for here with a time limit of our own.
                val result = AtomicReference<Address?>()
                val done = CountDownLatch(1)
                Geocoder(this).getFromLocationName(address, 1, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        result.set(addresses.firstOrNull())
                        done.countDown()
                    }

                    override fun onError(errorMessage: String?) {
                        done.countDown()
                    }
                })
                done.await(GEOCODER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                result.get()
            } else {
                Geocoder(this).getFromLocationName(address, 1)?.firstOrNull()
            }
            if (found != null && found.hasLatitude() && found.hasLongitude()) found.latitude to found.longitude else null
        } catch (e: IOException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {
        const val RESULT_ERROR = 2
        private const val GEOCODER_TIMEOUT_SECONDS = 15L
    }
}
