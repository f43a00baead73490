// Backend stand-in: the jobs that stores post and locums apply for, book and work (shared by the
// store's and the locum's endpoints).
package app.com.locumotive.backend

import com.google.gson.JsonObject

class Job(val id: Int, val storeId: Int) {
    /** The fields the store posted (role, date, times, rates, vacancies...), as the screens read them. */
    val details = JsonObject()
    var removed = false
}

class Application(val id: Int, val jobId: Int, val locumId: Int) {
    /** "applied", "accepted" (booked), "rejected", "cancelled", "completed". */
    var status = "applied"
    val details = JsonObject()
    /** Set once the store has paid the locum: amount, payment_mode, payment_date. */
    var payment: JsonObject? = null
}

/** All jobs and applications; State.jobs holds the one instance. */
class Jobs {
    val jobs = ArrayList<Job>()
    val applications = ArrayList<Application>()
}
