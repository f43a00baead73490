/*
 * Matches a SpinnerDataModel whose id equals the "type_of_staff_id" integer in the given JSON;
 * getInt throws if that key is missing or not numeric.
 */
package app.com.locumotive.fragmentsStore.profile

import android.os.Build

import androidx.annotation.RequiresApi

import app.com.locumotive.model.SpinnerDataModel

import java.util.function.Predicate

import org.json.JSONObject

@RequiresApi(Build.VERSION_CODES.N)
class StaffTypePredicate(private val aryaninnerJsonObject: JSONObject) :
    Predicate<SpinnerDataModel> {

    override fun test(t: SpinnerDataModel): Boolean {
        val id = t.id
        val staffTypeId = aryaninnerJsonObject.getInt("type_of_staff_id")
        return (id != null &&
                id == staffTypeId)
    }
}
