// Backend stand-in: endpoints of the store's jobs: the dashboard feed, posting and
// removing jobs, the interested locums (accept, reject, counter-offer), favourite locums, the
// job lists and their filters, My Jobs (cancel, mark complete, review, pay).
//
// The store's details are the fields its create-account request and its profile edits sent
// (POST /app/store.json, PUT /app/store/{id}; kept in User.profile): store_name, address,
// open_time, close_time and store_profesionals_attributes[] {type_of_staff_id, week_day_rate,
// weekend_rate}. A locum's details are its User fields plus User.profile (experience, image...).
// A locum's profile is LocumAccount.kt's GET /users/{id}, which serves both roles.
package app.com.locumotive.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object StoreSide {
    private val dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    private val ymd = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val listDate = DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US)

    /** A date as the screens send it: "2026-12-5", "5-12-2026", "05/12/2026" or "2026/12/05". */
    fun parseDate(text: String?): LocalDate? = try {
        val p = text!!.trim().split('-', '/').map { it.trim().toInt() }
        if (p[0] > 31) LocalDate.of(p[0], p[1], p[2]) else LocalDate.of(p[2], p[1], p[0])
    } catch (e: Exception) {
        null
    }

    private fun Req.store(): User? = user?.takeIf { it.role == "3" }

    /** The store's signed-in user, or a 401 reply. */
    private fun Req.withStore(handler: (User) -> MockResponse): MockResponse =
        store()?.let(handler) ?: Json.error(401, "You need to sign in or sign up before continuing.")

    /** The body's "store" object (or the body itself), as JSON or as a JSON text. */
    private fun Req.storeBody(): JsonObject = json.getAsJsonObject("store") ?: json

    private fun JsonObject.text(name: String): String =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

    private fun roleName(state: State, id: Int?): String =
        state.reference.getAsJsonArray("job_role")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("id").asInt == id }?.get("name")?.asString ?: ""

    /** The store's professions with their rates (store_profesionals_attributes). */
    private fun professions(store: User): List<JsonObject> =
        store.profile.getAsJsonArray("store_profesionals_attributes")?.map { it.asJsonObject } ?: emptyList()

    private fun jobsOf(req: Req, store: User): List<Job> =
        req.state.jobs.jobs.filter { it.storeId == store.id && !it.removed }.sortedBy { it.date }


    /** A posted job as the feed, the pending list and the total list read it. */
    private fun jobRow(req: Req, job: Job): JsonObject {
        val apps = req.state.jobs.applicationsOf(job)
        val waiting = apps.filter { it.status == "applied" }
        return Json.obj(
            "id" to job.id, "store_id" to job.storeId, "job_role_id" to job.roleId,
            "job_role" to job.roleName, "job_role_name" to job.roleName,
            "date" to job.date.format(dmy), "job_date" to job.date.format(ymd),
            "start_time" to job.startTime, "end_time" to job.endTime, "open_time" to job.startTime, "close_time" to job.endTime,
            "job_rate" to job.rate, "price" to job.rate, "job_rate1" to job.weekendRate,
            "num_of_vacancies" to (job.vacancies - req.state.jobs.booked(job)).toString(),
            "is_send_favorite_locum" to job.toFavourites, "favorite_locum" to job.toFavourites,
            "count" to waiting.size, "job_apply_id" to (waiting.lastOrNull()?.id?.toString() ?: "")
        )
    }

    /** A booked (or completed) application as the booked lists and My Jobs read it. */
    private fun bookingRow(req: Req, store: User, app: Application): JsonObject {
        val job = req.state.jobs.jobs.first { it.id == app.jobId }
        val locum = req.state.userById(app.locumId)
        return Json.obj(
            "id" to app.locumId, "user_id" to app.locumId, "store_id" to store.id, "job_feed_id" to job.id,
            "job_apply_id" to app.id, "user_name" to (locum?.userName ?: ""), "image" to locum?.profile?.text("image"),
            "exprince" to (locum?.profile?.text("experience") ?: ""), "rating" to req.state.jobs.ratingOf(app.locumId).toInt(),
            "favorite_locum" to req.state.jobs.isFavourite(store.id, app.locumId),
            "job_role" to job.roleName, "job_role_name" to job.roleName, "job_rate" to job.rate,
            "price" to app.price.ifEmpty { job.rate }, "address" to store.profile.text("address"),
            "date" to job.date.format(dmy), "job_date" to job.date.format(ymd),
            "start_time" to job.startTime, "end_time" to job.endTime, "open_time" to job.startTime, "close_time" to job.endTime,
            "job_cancel" to (app.status == "cancelled"), "is_review" to app.reviewed, "paid" to (app.payment != null), "app_free" to false
        )
    }

    private fun bookings(req: Req, store: User, status: String): List<Application> {
        val mine = jobsOf(req, store).map { it.id }.toSet()
        return req.state.jobs.applications.filter { it.jobId in mine && it.status == status }
    }

    /** The package check: what the store bought (nothing unless a test set it). */
    private fun packageReply(store: User): MockResponse {
        val name = store.packageName
        return Json.ok(
            "job_left" to 0, "package_name" to name, "subscription_status" to (if (name == null) null else "active"),
            "package_id" to (if (name == null) null else "1"), "package_price" to 0, "stripe_id" to ""
        )
    }

    /** A pending job: open, from today on (the feed, the Pending tile, its list and its filter). */
    private fun pending(req: Req, job: Job) = !job.date.isBefore(LocalDate.now()) && req.state.jobs.isOpen(job)

    private fun inRange(date: LocalDate, from: LocalDate?, to: LocalDate?) =
        (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))

    fun register(backend: Backend) {
        // The dashboard.
        backend.get("/app/store/my_job_feed") { req ->
            req.withStore { store ->
                val jobs = jobsOf(req, store)
                val feed = jobs.filter { pending(req, it) }
                val paid = StoreAccount.applications(req.state, store).mapNotNull { it.second.payment }.sumOf { it.get("amount").asDouble }
                val counts = arrayOf(
                    "job_feed_count" to jobs.size, "booked_count" to bookings(req, store, "accepted").size,
                    "pending_count" to feed.size, "payment_count" to paid.toInt(),
                    "message_count" to req.state.shared.chat.unread(store.id)
                )
                if (feed.isEmpty()) Json.fail("No jobs posted yet", *counts)
                else Json.ok("job_feed" to feed.map { jobRow(req, it) }, *counts)
            }
        }
        backend.get("/app/store/free_job_left") { req -> req.withStore { packageReply(it) } }

        // Post a job.
        backend.get("/app/store/store_prof_list") { req ->
            req.withStore { store ->
                val ids = professions(store).map { it.get("type_of_staff_id").asInt }
                Json.ok("job_role" to ids.map { mapOf("id" to it, "name" to roleName(req.state, it)) })
            }
        }
        backend.get("/app/store/find_time_and_price") { req ->
            req.withStore { store ->
                val id = req.query("type_of_staff_id")?.toIntOrNull()
                val p = professions(store).firstOrNull { it.get("type_of_staff_id").asInt == id }
                    ?: return@withStore Json.fail("Profession not found")
                Json.ok(
                    "week_day_rate" to p.text("week_day_rate"), "weekend_rate" to p.text("weekend_rate"),
                    "store_open_time" to store.profile.text("open_time"), "store_close_time" to store.profile.text("close_time")
                )
            }
        }
        backend.post("/app/store/create_job_feed") { req ->
            req.withStore { store ->
                val b = req.storeBody()
                val roleId = b.text("job_role_id").toIntOrNull()
                val dates = b.text("date").split(",").filter { it.isNotBlank() }.map { parseDate(it) }
                val vacancies = b.text("num_of_vacancies").toIntOrNull() ?: 0
                when {
                    roleId == null -> Json.fail("Please select job role.")
                    dates.isEmpty() || dates.any { it == null } -> Json.fail("Please select the dates.")
                    vacancies < 1 -> Json.fail("Please select number of vacancies .")
                    b.text("start_time").isEmpty() || b.text("end_time").isEmpty() -> Json.fail("Please select the times.")
                    else -> {
                        for (date in dates) {
                            val job = Job(req.state.newId(), store.id)
                            job.roleId = roleId; job.roleName = roleName(req.state, roleId); job.date = date!!
                            job.startTime = b.text("start_time"); job.endTime = b.text("end_time")
                            job.rate = b.text("job_rate"); job.weekendRate = b.text("job_rate1")
                            job.vacancies = vacancies; job.toFavourites = b.text("is_send_favorite_locum") == "true"
                            req.state.jobs.jobs += job
                            for (locum in req.state.users.filter { it.role == "2" && it.active && it.jobRoleId == roleId })
                                req.state.shared.pushJob(locum, "JobFeed", "New job in your area!",
                                    "${job.roleName}, ${job.date.format(dmy)} at ${store.storeName}", job)
                        }
                        Json.ok("message" to if (dates.size == 1) "Job posted successfully" else "${dates.size} jobs posted successfully")
                    }
                }
            }
        }

        // The filters (store_filter?main_feed|total_job|pending_job|booked_job).
        backend.post("/app/store/store_filter") { req ->
            req.withStore { store ->
                val b = req.storeBody()
                val from = parseDate(b.text("date_from"))
                val to = parseDate(b.text("date_to"))
                val role = b.text("job_role_id").toIntOrNull()
                val jobs = jobsOf(req, store).filter { inRange(it.date, from, to) && (role == null || it.roleId == role) }
                when {
                    req.query("booked_job") != null -> {
                        val rows = bookings(req, store, "accepted").filter { a -> jobs.any { it.id == a.jobId } }
                            .map { bookingRow(req, store, it).apply {
                                // The screen reads the locum's id from store_id here, and shows job_date as it comes.
                                addProperty("store_id", it.locumId)
                                addProperty("job_date", req.state.jobs.jobs.first { j -> j.id == it.jobId }.date.format(listDate))
                            } }
                        if (rows.isEmpty()) Json.fail("No booked jobs found") else Json.ok("locum" to rows)
                    }
                    req.query("pending_job") != null -> {
                        val rows = jobs.filter { pending(req, it) }.map { jobRow(req, it).apply { addProperty("job_date", get("date").asString) } }
                        if (rows.isEmpty()) Json.fail("No pending jobs found") else Json.ok("locum" to rows)
                    }
                    req.query("total_job") != null -> {
                        val rows = jobs.map { jobRow(req, it) }
                        if (rows.isEmpty()) Json.fail("No jobs found") else Json.ok("job_feed" to rows)
                    }
                    else -> {
                        val rows = jobs.filter { pending(req, it) }.map { jobRow(req, it) }
                        if (rows.isEmpty()) Json.fail("No jobs found") else Json.ok("job_feed" to rows)
                    }
                }
            }
        }

        // Remove a posted job.
        backend.get("/app/store/job_destroy") { req ->
            req.withStore { store ->
                val job = req.state.jobs.job(req.query("id")?.toIntOrNull())?.takeIf { it.storeId == store.id }
                    ?: return@withStore Json.fail("Job not found")
                job.removed = true
                Json.ok("msg" to "Job removed successfully")
            }
        }

        // Interested locums.
        backend.get("/app/job_seekers/job_apply_user_list") { req ->
            req.withStore { store ->
                val job = req.state.jobs.job(req.query("id")?.toIntOrNull())?.takeIf { it.storeId == store.id }
                    ?: return@withStore Json.fail("Job not found")
                val rows = req.state.jobs.applicationsOf(job).filter { it.status == "applied" }.map { a ->
                    val locum = req.state.userById(a.locumId)
                    Json.obj(
                        "job_apply_id" to a.id.toString(), "user_id" to a.locumId, "job_id" to job.id.toString(),
                        "user_name" to (locum?.userName ?: ""), "image" to Json.obj("url" to locum?.profile?.text("image")).toString(),
                        "job_role" to roleName(req.state, locum?.jobRoleId), "experience" to (locum?.profile?.text("experience") ?: ""),
                        "rating" to req.state.jobs.ratingOf(a.locumId).toInt(),
                        "favorite_locum" to req.state.jobs.isFavourite(store.id, a.locumId),
                        "job_apply_type" to a.type, "is_negotiate" to (a.type == "NEGOTIATE" || a.newPrice.isNotEmpty()),
                        "negot_apply_amount" to a.price.ifEmpty { job.rate }, "new_negotiate" to a.newPrice.ifEmpty { null },
                        "price_updated_by" to a.priceUpdatedBy.ifEmpty { null }, "is_new_price_accepted" to a.priceAccepted
                    )
                }
                if (rows.isEmpty()) Json.fail("No locum has applied yet") else Json.ok("locum_list" to rows)
            }
        }
        backend.post("/app/job_seekers/job_accept_reject") { req ->
            req.withStore { store ->
                val b = req.json
                val app = req.state.jobs.applications.firstOrNull {
                    it.jobId == b.text("job_id").toIntOrNull() && it.locumId == b.text("user_id").toIntOrNull() && it.status == "applied"
                }
                val job = req.state.jobs.job(app?.jobId)?.takeIf { it.storeId == store.id }
                when {
                    app == null || job == null -> Json.fail("Application not found")
                    b.text("is_accept") != "true" -> { app.status = "rejected"; Json.ok("msg" to "Locum rejected") }
                    store.packageName == null -> Json.fail("Please buy a package to book locums")
                    !req.state.jobs.isOpen(job) -> Json.fail("All vacancies of this job are filled")
                    else -> {
                        app.status = "accepted"; app.settlePrice()
                        req.state.shared.pushJob(req.state.userById(app.locumId), "JobBooked", "Job booked",
                            "${store.storeName} has booked you for the job.", job)
                        Json.ok("msg" to "Locum booked successfully")
                    }
                }
            }
        }
        backend.delete("/app/job_seekers/reject_negotiate") { req ->
            req.withStore { store ->
                val app = req.state.jobs.applications.firstOrNull {
                    it.jobId == req.query("job_id")?.toIntOrNull() && it.locumId == req.query("user_id")?.toIntOrNull() &&
                        it.status == "applied" && it.type == "NEGOTIATE"
                }?.takeIf { req.state.jobs.job(it.jobId)?.storeId == store.id } ?: return@withStore Json.fail("Offer not found")
                app.status = "rejected"
                Json.ok("msg" to "Offer rejected")
            }
        }
        backend.post("/app/store/store_new_price") { req ->
            if (req.user?.role == "2") return@post null // the locum's side: LocumSide.kt
            req.withStore { store ->
                val b = req.storeBody()
                val app = req.state.jobs.applications.firstOrNull { it.id == b.text("job_apply_id").toIntOrNull() }
                    ?.takeIf { req.state.jobs.job(it.jobId)?.storeId == store.id } ?: return@withStore Json.fail("Application not found")
                val price = b.text("store_update_price")
                if (price.toDoubleOrNull() == null) return@withStore Json.fail("Please enter your price")
                app.newPrice = price; app.priceUpdatedBy = "store"; app.priceAccepted = false
                req.state.shared.pushJob(req.state.userById(app.locumId), "NewOffered", "New offer",
                    "${store.storeName} has sent you a new offer", req.state.jobs.jobs.first { it.id == app.jobId })
                Json.ok("msg" to "Your offer of £$price has been sent")
            }
        }
        backend.post("/app/store/favorite_locum") { req ->
            req.withStore { store ->
                val locumId = req.json.text("locum_id").toIntOrNull()
                if (req.state.userById(locumId)?.role != "2") return@withStore Json.fail("Locum not found")
                val set = req.state.jobs.favourites.getOrPut(store.id) { HashSet() }
                val now = if (set.remove(locumId!!)) false else set.add(locumId)
                Json.ok("msg" to if (now) "Added to favourites" else "Removed from favourites", "locum_id" to locumId, "is_favorite" to now)
            }
        }
        fun favourites(req: Req, store: User, role: Int?): MockResponse {
            val rows = (req.state.jobs.favourites[store.id] ?: emptySet<Int>()).sorted().mapNotNull { req.state.userById(it) }
                .filter { role == null || it.jobRoleId == role }.map { l ->
                    Json.obj(
                        "locum_id" to l.id, "job_role_id" to l.jobRoleId, "locum_name" to l.userName, "image" to l.profile.text("image"),
                        "experience" to l.profile.text("experience"), "rating" to req.state.jobs.ratingOf(l.id).toInt(),
                        "skills" to (l.profile.getAsJsonArray("skills") ?: JsonArray())
                    )
                }
            return if (rows.isEmpty()) Json.fail("No favourite locums") else Json.ok("favorite_locum" to rows)
        }
        backend.get("/app/store/favorite_locum_list") { req -> req.withStore { favourites(req, it, null) } }
        backend.post("/app/store/favorite_search") { req ->
            req.withStore { favourites(req, it, req.storeBody().text("job_role_id").toIntOrNull() ?: -1) }
        }

        // The lists behind the tiles.
        backend.get("/app/store/total_job_post") { req ->
            req.withStore { store ->
                val rows = when (req.query("type")) {
                    "booked_job" -> bookings(req, store, "accepted").map { bookingRow(req, store, it) }
                    "pending_job" -> jobsOf(req, store).filter { pending(req, it) }.map { jobRow(req, it) }
                    else -> jobsOf(req, store).map { jobRow(req, it) }
                }
                if (rows.isEmpty()) Json.fail("No jobs found") else Json.ok("job_role" to rows)
            }
        }

        // My Jobs.
        backend.get("/app/store/work_activity") { req ->
            req.withStore { store ->
                val rows = bookings(req, store, if (req.query("is_complet") == "true") "completed" else "accepted")
                    .map { bookingRow(req, store, it) }
                if (rows.isEmpty()) Json.fail("No jobs found") else Json.ok("locum" to rows)
            }
        }
        backend.post("/app/store/store_cancel_job_apply") { req ->
            req.withStore { store ->
                val app = bookings(req, store, "accepted").firstOrNull {
                    it.jobId == req.json.text("job_feed_id").toIntOrNull() && it.locumId == req.json.text("user_id").toIntOrNull()
                } ?: return@withStore Json.fail("Booking not found")
                val job = req.state.jobs.jobs.first { it.id == app.jobId }
                if (job.date.isBefore(LocalDate.now().plusDays(14))) return@withStore Json.fail("Cancellations require a minimum of 2 weeks notice.")
                app.status = "cancelled"
                req.state.shared.pushJob(req.state.userById(app.locumId), "JobCancelled", "Job cancelled",
                    "${store.storeName} has cancelled the job.", job)
                Json.ok("msg" to "Job cancelled successfully")
            }
        }
        backend.post("/app/store/create_review") { req ->
            req.withStore { store ->
                val b = req.storeBody()
                val app = req.state.jobs.applications.firstOrNull { it.id == b.text("job_apply_id").toIntOrNull() }
                    ?.takeIf { req.state.jobs.job(it.jobId)?.storeId == store.id && it.status in listOf("accepted", "completed") }
                    ?: return@withStore Json.fail("Booking not found")
                if (store.packageName == null) return@withStore Json.fail("Please buy a package")
                val ratings = listOf("con_rating", "pun_rating", "cus_rating").map { b.text(it).toDoubleOrNull() ?: 0.0 }
                app.reviewed = true; app.rating = ratings.average(); app.review = b.text("description")
                app.status = "completed"
                Json.ok("message" to "Review submitted", "request_ticket" to Json.obj("id" to app.id, "rating" to app.rating))
            }
        }
        // Pay by card (declined: card charges answer unpaid) or record a payment made otherwise.
        backend.post("/app/store/payment") { req ->
            req.withStore { store ->
                val b = req.storeBody()
                val app = bookings(req, store, "completed").firstOrNull {
                    it.jobId == req.query("id")?.toIntOrNull() && it.locumId == b.text("reciver_id").toIntOrNull()
                } ?: return@withStore Json.reply(200, Json.obj("status" to false, "message" to "Completed job not found"))
                when {
                    b.has("card_id") -> Json.reply(200, Json.obj("status" to false, "message" to "Your card was declined."))
                    b.text("transaction_type").isEmpty() -> Json.reply(200, Json.obj("status" to false, "message" to "Select a payment mode"))
                    else -> { app.pay(b.text("transaction_type"), req.state.jobs.jobs.first { it.id == app.jobId })
                        Json.reply(200, Json.obj("status" to true, "message" to "Payment recorded")) }
                }
            }
        }
        backend.get("/app/store/update_complite_job") { req ->
            req.withStore { store ->
                val app = req.state.jobs.applications.firstOrNull { it.id == req.query("id")?.toIntOrNull() }
                    ?.takeIf { req.state.jobs.job(it.jobId)?.storeId == store.id && it.status == "accepted" }
                    ?: return@withStore Json.fail("Booking not found")
                if (store.packageName == null) return@withStore Json.fail("Please buy a package")
                app.status = "completed"
                Json.ok("msg" to "Job marked as complete")
            }
        }
    }
}
