/*
 * Keeps the app's login state, tokens, profile details and search-filter values in one private
 * SharedPreferences file, through a single shared instance. Callers get that instance from the
 * companion factory, which builds it from the first Context it receives and returns the same
 * object on every later call. Each property getter reads its key with a fallback: false, 0, an
 * empty string or an empty set when the key is absent. Each setter puts its value and commits at
 * once, so the write is finished before the setter returns. clearSharedPrefrences removes every
 * key, after which all getters return their fallbacks.
 */
package app.com.locumotive.utility

import android.content.Context
import android.content.SharedPreferences

/**
 * The constructor is private, so callers must go through locuMotiveSharedPrefrencesInstance and
 * all of them share one preferences file and one editor.
 */
class LocuMotiveSharedPrefrences {

    private val sharedPrefrences: SharedPreferences
    /**
     * One Editor is created once and reused by every setter; each setter commits straight after
     * its put, so no edit is left waiting between calls.
     */
    private val prefEditor: SharedPreferences.Editor

    private constructor(context: Context) {

        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        sharedPrefrences = context.getSharedPreferences("locuMotiveSharedPref", 0)
        prefEditor = sharedPrefrences.edit()

    }

    companion object {
        /**
         * Static holder for the single instance; it stays null until the first call to the
         * factory.
         */
        private var instance: LocuMotiveSharedPrefrences? = null

        @Synchronized
        fun locuMotiveSharedPrefrencesInstance(context: Context) = instance ?: LocuMotiveSharedPrefrences(context).also {
            instance = it
        }
    }

    /**
     * Wipes every key in the file, login status and tokens included; afterwards userLoginStatus
     * reads false, userId reads 0 and the String properties read "".
     */
    fun clearSharedPrefrences() {

        prefEditor?.clear()
        prefEditor?.commit()
    }

    /**
     * False both before any login is saved and after clearSharedPrefrences, so callers cannot tell
     * "logged out" apart from "never set".
     */
    var userLoginStatus: Boolean
        get() {
            return sharedPrefrences?.getBoolean("userLoginStatus", false)!!
        }
        set(userLoginStatus) {

            prefEditor?.putBoolean("userLoginStatus", userLoginStatus)
            prefEditor?.commit()
        }
    var firebaseDeviceToken: String
        get() {
            // getString returns a nullable String; toString() turns it into a non-null String, and
            // a missing key yields the "" fallback.
            return sharedPrefrences?.getString("firebaseDeviceToken", "").toString()
        }
        set(token) {

            prefEditor?.putString("firebaseDeviceToken", token)
            prefEditor?.commit()
        }
    var stripeId: String
        get() {
            return sharedPrefrences?.getString("stripeid", "").toString()
        }
        set(stripe) {

            prefEditor?.putString("stripeid", stripe)
            prefEditor?.commit()
        }

    var authToken: String
        get() {
            return sharedPrefrences?.getString("authToken", "").toString()
        }
        set(authToken) {

            prefEditor?.putString("authToken", authToken)
            prefEditor?.commit()
        }
    /**
     * Stored under "DeviceToken", a key separate from firebaseDeviceToken and notificationToken,
     * so the three hold independent values.
     */
    var deviceToken: String
        get() {
            return sharedPrefrences?.getString("DeviceToken", "").toString()
        }
        set(deviceToken) {

            prefEditor?.putString("DeviceToken", deviceToken)
            prefEditor?.commit()
        }
    var notificationToken: String
        get() {
            return sharedPrefrences?.getString("NotificationToken", "").toString()
        }
        set(notiToken) {

            prefEditor?.putString("NotificationToken", notiToken)
            prefEditor?.commit()
        }

    /**
     * Locum and store flags use separate keys ("On_OFF_Locum" and "On_OFF_Store"), so switching
     * one leaves the other unchanged.
     */
    var on_OFF_Locum: Boolean
        get() {
            return sharedPrefrences?.getBoolean("On_OFF_Locum", false)!!
        }
        set(onOFFStatus) {

            prefEditor?.putBoolean("On_OFF_Locum", onOFFStatus)
            prefEditor?.commit()
        }

    var on_OFF_Store: Boolean
        get() {
            return sharedPrefrences?.getBoolean("On_OFF_Store", false)!!
        }
        set(onOFFStatus) {

            prefEditor?.putBoolean("On_OFF_Store", onOFFStatus)
            prefEditor?.commit()
        }


    var emailId: String
        get() {
            return sharedPrefrences?.getString("emailId", "").toString()
        }
        set(emailId) {

            prefEditor?.putString("emailId", emailId)
            prefEditor?.commit()
        }


    var userPhoneno: String
        get() {
            return sharedPrefrences?.getString("userPhno", "").toString()
        }
        set(phoneNo) {

            prefEditor?.putString("userPhno", phoneNo)
            prefEditor?.commit()
        }

    var country_Code: String
        get() {
            return sharedPrefrences?.getString("country_code", "").toString()
        }
        set(ctrycode) {

            prefEditor?.putString("country_code", ctrycode)
            prefEditor?.commit()
        }

    var country: String
        get() {
            return sharedPrefrences?.getString("country", "").toString()
        }
        set(country) {

            prefEditor?.putString("country", country)
            prefEditor?.commit()
        }

    var city: String
        get() {
            return sharedPrefrences?.getString("city", "").toString()
        }
        set(city) {

            prefEditor?.putString("city", city)
            prefEditor?.commit()
        }

    /**
     * Reads 0 when no id has been saved; storeUserId and storeId use their own keys and fall back
     * to 0 on their own.
     */
    var userId: Int
        get() {
            return sharedPrefrences?.getInt("uId", 0)!!
        }
        set(userId) {

            prefEditor?.putInt("uId", userId)
            prefEditor?.commit()
        }

    var storeUserId: Int
        get() {
            return sharedPrefrences?.getInt("Store_uId", 0)!!
        }
        set(userId) {

            prefEditor?.putInt("Store_uId", userId)
            prefEditor?.commit()
        }

    var seekerProfileImg: String
        get() {
            return sharedPrefrences?.getString("seekerProfilImg", "").toString()
        }
        set(img) {

            prefEditor?.putString("seekerProfilImg", img)
            prefEditor?.commit()
        }


    var firstName: String
        get() {
            return sharedPrefrences?.getString("fName", "").toString()
        }
        set(firstName) {

            prefEditor?.putString("fName", firstName)
            prefEditor?.commit()
        }

    /**
     * The last name is stored under "lName", the key that pairs with "fName" for firstName.
     */
    var lastName: String
        get() {
            return sharedPrefrences?.getString("lName", "").toString()
        }
        set(country) {

            prefEditor?.putString("lName", country)
            prefEditor?.commit()
        }

    /**
     * Stored as free text under "block_booking"; the code does no parsing or validation.
     */
    var blockBooking: String
        get() {
            return sharedPrefrences?.getString("block_booking", "").toString()
        }
        set(blockBooking) {

            prefEditor?.putString("block_booking", blockBooking)
            prefEditor?.commit()
        }

    var role: String
        get() {
            return sharedPrefrences?.getString("role", "").toString()
        }
        set(userId) {

            prefEditor?.putString("role", userId)
            prefEditor?.commit()
        }

    var job_role: String
        get() {
            return sharedPrefrences?.getString("job_role", "").toString()
        }
        set(job_role) {

            prefEditor?.putString("job_role", job_role)
            prefEditor?.commit()
        }

    /**
     * Reads any boolean key by name with a false fallback; for example,
     * getBoolean("userLoginStatus") returns the same value as the userLoginStatus getter. If the
     * key holds a non-boolean value, SharedPreferences throws ClassCastException.
     */
    fun getBoolean(s: String): Boolean {

        return sharedPrefrences!!.getBoolean(s, false)
    }


    var storeId: Int
        get() {
            return sharedPrefrences?.getInt("storeId", 0)!!
        }
        set(storeId) {

            prefEditor?.putInt("storeId", storeId)
            prefEditor?.commit()
        }

    var promo_code: String
        get() {
            return sharedPrefrences?.getString("promo_code", "").toString()
        }
        set(promo_code) {

            prefEditor?.putString("promo_code", promo_code)
            prefEditor?.commit()
        }


    var storeProfileImg: String
        get() {
            return sharedPrefrences?.getString("storeProfilImg", "").toString()
        }
        set(img) {

            prefEditor?.putString("storeProfilImg", img)
            prefEditor?.commit()
        }
    var storeRole: String
        get() {
            return sharedPrefrences?.getString("store_role", "").toString()
        }
        set(storeRole) {

            prefEditor?.putString("store_role", storeRole)
            prefEditor?.commit()
        }

    var storeName: String
        get() {
            return sharedPrefrences?.getString("store_name", "").toString()
        }
        set(storeName) {

            prefEditor?.putString("store_name", storeName)
            prefEditor?.commit()
        }
    var storeAddress: String
        get() {
            return sharedPrefrences?.getString("store_address", "").toString()
        }
        set(addrs) {

            prefEditor?.putString("store_address", addrs)
            prefEditor?.commit()
        }

    /**
     * Dates are stored exactly as the caller passes them; no format is checked or converted here.
     */
    var startDate: String
        get() {
            return sharedPrefrences?.getString("start_date", "").toString()
        }
        set(start_date) {

            prefEditor?.putString("start_date", start_date)
            prefEditor?.commit()
        }

    var endDate: String
        get() {
            return sharedPrefrences?.getString("end_date", "").toString()
        }
        set(end_date) {

            prefEditor?.putString("end_date", end_date)
            prefEditor?.commit()
        }

    /**
     * Filter values use "filter_"-prefixed keys and remain until they are overwritten or
     * clearSharedPrefrences runs.
     */
    var location: String
        get() {
            return sharedPrefrences?.getString("filter_location", "").toString()
        }
        set(location) {

            prefEditor?.putString("filter_location", location)
            prefEditor?.commit()
        }
    var distance: String
        get() {
            return sharedPrefrences?.getString("filter_distance", "").toString()
        }
        set(distance) {

            prefEditor?.putString("filter_distance", distance)
            prefEditor?.commit()
        }
    /**
     * The latitude is saved as a String under "lat", and filterLog is saved under "log".
     */
    var filterLat: String
        get() {
            return sharedPrefrences?.getString("lat", "").toString()
        }
        set(lat) {

            prefEditor?.putString("lat", lat)
            prefEditor?.commit()
        }
    /**
     * Copies the list into a HashSet, which drops duplicates and ordering; for example,
     * ["a","b","a"] is saved as {"a","b"} and replaces whatever set was stored under "list"
     * before.
     */
    fun setSavedDataArrayList(arrayList: ArrayList<String>) {

        val set: MutableSet<String> = HashSet()
        set.addAll(arrayList)
        prefEditor.putStringSet("list", set)
        prefEditor.commit()
    }

    /**
     * Returns an empty set when "list" has never been written or has been cleared.
     */
    fun getlistSet(): Set<String> {
        return sharedPrefrences?.getStringSet("list", HashSet())!!
    }
    var filterLog: String
        get() {
            return sharedPrefrences?.getString("log", "").toString()
        }
        set(log) {

            prefEditor?.putString("log", log)
            prefEditor?.commit()
        }


    /**
     * The ids are kept as one String, and any joining or splitting of that String is left to the
     * caller.
     */
    var filterIds: String
        get() {
            return sharedPrefrences?.getString("ids", "").toString()
        }
        set(ids) {

            prefEditor?.putString("ids", ids)
            prefEditor?.commit()
        }

    var closestToMe: String
        get() {
            return sharedPrefrences?.getString("closestMe", "").toString()
        }
        set(closest) {

            prefEditor?.putString("closestMe", closest)
            prefEditor?.commit()
        }


    /**
     * The count is stored as a String and reads "" before the first save, so a caller that parses
     * it as a number must handle the empty value.
     */
    var badgeCount: String
        get() {
            return sharedPrefrences?.getString("count", "").toString()
        }
        set(count) {

            prefEditor?.putString("count", count)
            prefEditor?.commit()
        }

    /**
     * Saved under the key "asc" as free text; the getter returns "" until a value has been saved.
     */
    var ascDec: String
        get() {
            return sharedPrefrences?.getString("asc", "").toString()
        }
        set(asc) {

            prefEditor?.putString("asc", asc)
            prefEditor?.commit()
        }

}
