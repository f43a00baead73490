// Backend stand-in: the jobs that stores post and locums apply for, book and work (shared by the
// store's and the locum's endpoints).
//
// Life of a job: a store posts it (StoreSide create_job_feed: one Job per picked date); a locum
// applies (an Application, status "applied", type "APPLY", or "NEGOTIATE" with its own price);
// the store accepts it (status "accepted" = booked), rejects it ("rejected"), or offers a new
// price, which the locum counters or accepts (newPrice, priceUpdatedBy, priceAccepted); a booked
// job is cancelled ("cancelled") or, after the shift, marked complete ("completed"), reviewed and
// paid (payment, written by the store recording it or by the locum marking it paid). A job that
// is removed by its store leaves every list. Both roles' endpoints read and write these fields.
// The locum's apply adds Application(state.newId(), job.id, locum.id) on the state's clock, with type and price
// (the posted rate for an APPLY); a job is open to applications while isOpen(job) holds.
package app.com.locumotive.backend

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate

class Job(val id: Int, val storeId: Int) {
    /**
     * The fields the store posted (role, date, times, rates, vacancies...), under the names the
     * screens send and read; the typed members below are views of the same fields. The locum's
     * feeds (LocumSide.kt) also read is_negotiate (absent: true).
     */
    val details = JsonObject()
    var removed = false
    /** The profession (job_role_id, a job_role id of accounts.json) and its name (job_role). */
    var roleId: Int
        get() = details.get("job_role_id")?.asInt ?: 0
        set(v) = details.addProperty("job_role_id", v)
    var roleName: String
        get() = text("job_role")
        set(v) = details.addProperty("job_role", v)
    /** The day of the shift (date, y-m-d). */
    var date: LocalDate
        get() = details.get("date")?.asString?.let { LocalDate.parse(it) } ?: LocalDate.now()
        set(v) = details.addProperty("date", v.toString())
    /** Shift times as the app writes them, e.g. "9:00  AM". */
    var startTime: String
        get() = text("start_time")
        set(v) = details.addProperty("start_time", v)
    var endTime: String
        get() = text("end_time")
        set(v) = details.addProperty("end_time", v)
    /** The day rate (job_rate) and the weekend rate (job_rate1), in pounds, as text. */
    var rate: String
        get() = text("job_rate")
        set(v) = details.addProperty("job_rate", v)
    var weekendRate: String
        get() = text("job_rate1")
        set(v) = details.addProperty("job_rate1", v)
    /** How many locums the store wants (num_of_vacancies). */
    var vacancies: Int
        get() = details.get("num_of_vacancies")?.asInt ?: 1
        set(v) = details.addProperty("num_of_vacancies", v)
    /** is_send_favorite_locum: offer it to the store's favourite locums first. */
    var toFavourites: Boolean
        get() = details.get("is_send_favorite_locum")?.asBoolean ?: false
        set(v) = details.addProperty("is_send_favorite_locum", v)

    private fun text(key: String) = details.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
}

class Application(val id: Int, val jobId: Int, val locumId: Int, private val now: () -> Instant) {
    /** "applied", "accepted" (booked), "rejected", "cancelled", "completed"; changedAt: when it last changed (the notifications' time). */
    var status = "applied"
        set(v) { field = v; changedAt = now() }
    var changedAt: Instant = now()
    /** What only the locum's screens keep: applied_at and the cancel reason. */
    val details = JsonObject()
    /** "APPLY" (at the posted rate) or "NEGOTIATE" (at price). */
    var type = "APPLY"
    /** The rate the locum asked for (the posted rate for an APPLY); the agreed rate once an offer is accepted. */
    var price = ""
    /** The last price offer (store_new_price, by either side), "" when none; who made it ("store" or
     *  "locum"); whether the other side accepted it (is_new_price_accepted). */
    var newPrice = ""
    var priceUpdatedBy = ""
    var priceAccepted = false
    /** After the shift: the store's review of the locum (ratings 0..5). */
    var reviewed = false
    var rating = 0.0
    var review = ""
    /** Set once the locum is paid: amount, payment_mode, payment_date (dd/MM/yyyy). */
    var payment: JsonObject? = null

    /** The agreed day rate: the locum's price, or the posted rate. */
    fun rate(job: Job): Double = price.ifEmpty { job.rate }.toDoubleOrNull() ?: 0.0

    /** Booking settles the price: the locum's counter when the last offer is theirs; a store's offer
     *  that the locum has not accepted lapses. */
    fun settlePrice() {
        if (newPrice.isEmpty() || priceAccepted) return
        if (priceUpdatedBy == "locum") price = newPrice
        newPrice = ""; priceUpdatedBy = ""
    }

    /** Records the payment, at the agreed rate, as made today in this mode. */
    fun pay(mode: String, job: Job) {
        payment = Json.obj("amount" to rate(job), "payment_mode" to mode,
            "payment_date" to LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")))
    }
}

/** All jobs and applications; State.jobs holds the one instance. */
class Jobs {
    val jobs = ArrayList<Job>()
    val applications = ArrayList<Application>()
    /** Each store's favourite locums: store user id -> locum user ids. */
    val favourites = HashMap<Int, MutableSet<Int>>()
    fun job(id: Int?): Job? = jobs.firstOrNull { it.id == id && !it.removed }
    fun applicationsOf(job: Job): List<Application> = applications.filter { it.jobId == job.id }
    fun booked(job: Job): Int = applicationsOf(job).count { it.status == "accepted" || it.status == "completed" }
    /** Not removed and not yet fully booked. */
    fun isOpen(job: Job): Boolean = !job.removed && booked(job) < job.vacancies
    fun isFavourite(storeId: Int, locumId: Int) = favourites[storeId]?.contains(locumId) == true

    /** A locum's average review rating over its reviewed jobs (0 when none). */
    fun ratingOf(locumId: Int): Double =
        applications.filter { it.locumId == locumId && it.reviewed }.map { it.rating }.average().let { if (it.isNaN()) 0.0 else it }
    /** The locums' favourite jobs: (locum id, job id). */
    val favouriteJobs = HashSet<Pair<Int, Int>>()
}
