// Backend stand-in: the jobs that stores post and locums apply for, book and work (shared by the
// store's and the locum's endpoints).
package app.com.locumotive.backend

import com.google.gson.JsonObject

class Job(val id: Int, val storeId: Int) {
    /**
     * The fields the store posted (role, date, times, rates, vacancies...), as the screens read them.
     * The locum's feeds (LocumSide.kt) read: job_role_id (or job_role, a name), date (one day,
     * y-m-d), start_time, end_time, job_rate, num_of_vacancies, is_negotiate (absent: true).
     */
    val details = JsonObject()
    var removed = false
}

class Application(val id: Int, val jobId: Int, val locumId: Int) {
    /** "applied", "accepted" (booked), "rejected", "cancelled", "completed". */
    var status = "applied"
    val details = JsonObject()
}

/** All jobs and applications; State.jobs holds the one instance. */
class Jobs {
    val jobs = ArrayList<Job>()
    val applications = ArrayList<Application>()
    /** The locums' favourite jobs: (locum id, job id). */
    val favourites = HashSet<Pair<Int, Int>>()
}
