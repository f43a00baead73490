/*
 * Wraps a nullable Android Location in a mutable, replaceable holder.
 */
package app.com.locumotive.jobSeekerFragments.model

import android.location.Location

data class Data(var location: Location?)
