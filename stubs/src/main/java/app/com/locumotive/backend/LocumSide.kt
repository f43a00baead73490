// Backend stand-in: endpoints of the locum's jobs: the job feed, its totals and its
// filter, job details and apply (plain or negotiated), favourites, matched jobs, availability and rates,
// My Jobs (pending, booked, history), price offers, cancelling, paid/unpaid, cancelled jobs.
// The jobs are the ones stores post (Jobs.kt); applying creates an Application.
package app.com.locumotive.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Answers the locum-side job endpoints of a mock HTTP backend from in-memory state, with no real
 * server behind them. register attaches one handler per path to the backend, and signedIn wraps
 * each handler so that a request without a user gets the 401 error instead. The handlers read and
 * change the jobs, applications and favourites in req.state and the signed-in user's profile JSON,
 * then reply through Json.ok or Json.fail. feedRow and myJobRow shape single rows for the lists,
 * and feed pages the job list and adds totals it gets from LocumAccount. Job days come from the
 * job details' "date" parsed as y-M-d, and they are compared against today's date with the time of
 * day cut off.
 */
object LocumSide {

    private fun unauthorised() = Json.error(401, "You need to sign in or sign up before continuing.")

    /** Runs handler with the signed-in user, or answers 401. */
    private fun signedIn(req: Req, handler: (User) -> MockResponse): MockResponse =
        req.user?.let(handler) ?: unauthorised()

    private fun JsonObject.str(key: String): String =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun ymd() = SimpleDateFormat("y-M-d")

    /** The job's day (details "date", y-m-d as the store posts it), or null. */
    fun jobDay(job: Job): Date? = try { ymd().parse(job.details.str("date")) } catch (e: Exception) { null }

    private fun format(day: Date?, pattern: String) = day?.let { SimpleDateFormat(pattern).format(it) } ?: ""

    private fun today(): Date = ymd().parse(ymd().format(Date()))

    private fun roleName(state: State, job: Job): String {
        job.details.str("job_role").takeIf { it.isNotEmpty() }?.let { return it }
        val id = job.details.str("job_role_id")
        return state.reference.getAsJsonArray("job_role")?.map { it.asJsonObject }
            ?.firstOrNull { it.str("id") == id }?.str("name") ?: ""
    }

    /** A field of the store's profile (store_name, address, city...), "" when not saved. */
    private fun storeField(state: State, job: Job, key: String): String {
        val store = state.userById(job.storeId) ?: return ""
        return if (key == "store_name") store.storeName else store.profile.str(key)
    }

    private fun shop(state: State, job: Job): JsonObject =
        state.userById(job.storeId)?.let { StoreAccount.storeJson(state, it) } ?: JsonObject()

    private fun vacancies(job: Job) = job.details.str("num_of_vacancies").toIntOrNull() ?: 1

    private fun booked(state: State, job: Job) =
        state.jobs.applications.count { it.jobId == job.id && it.status in listOf("accepted", "completed") }

    private fun application(state: State, job: Job, locum: User) =
        state.jobs.applications.lastOrNull { it.jobId == job.id && it.locumId == locum.id }

    private fun isFavourite(state: State, job: Job, locum: User) = (locum.id to job.id) in state.jobs.favouriteJobs

    /** One job as the feeds list it (HomeFragment, favourites, matched jobs). */
    fun feedRow(state: State, job: Job, locum: User): JsonObject {
        val app = application(state, job, locum)
        return Json.obj(
            "id" to job.id, "job_id" to job.id, "job_role" to roleName(state, job), "store_id" to job.storeId,
            "date" to format(jobDay(job), "dd/MM/yyyy"), "created_at" to format(jobDay(job), "yyyy-MM-dd"),
            "start_time" to job.details.str("start_time"), "end_time" to job.details.str("end_time"),
            "job_rate" to job.details.str("job_rate"), "num_of_vacancies" to vacancies(job),
            "left_num_of_vacancies" to (vacancies(job) - booked(state, job)).coerceAtLeast(0).toString(),
            "store_name" to storeField(state, job, "store_name"), "store_address" to storeField(state, job, "address"),
            "country" to storeField(state, job, "country"), "city" to storeField(state, job, "city"),
            "distance" to "", "store_image" to storeField(state, job, "image"),
            "is_favorite" to isFavourite(state, job, locum),
            "job_apply" to (app != null && app.status != "cancelled"), "job_cancel" to (app?.status == "cancelled")
        )
    }

    /** Open jobs: not removed, not yet past. */
    private fun openJobs(state: State) =
        state.jobs.jobs.filter { !it.removed && (jobDay(it)?.let { d -> !d.before(today()) } ?: true) }

    private fun money(v: Double): String = if (v == Math.floor(v)) v.toLong().toString() else "%.2f".format(v)

    private fun rate(state: State, app: Application): Double {
        val job = state.jobs.jobs.firstOrNull { it.id == app.jobId } ?: return 0.0
        return app.rate(job)
    }

    /** The home feed's reply, also for the filtered feed: the totals tiles and one page of jobs. */
    private fun feed(req: Req, u: User, jobs: List<Job>, extra: (JsonObject, Job) -> Unit = { _, _ -> }): MockResponse {
        val s = req.state
        val page = req.query("page")?.toIntOrNull() ?: 1
        val per = req.query("per_page")?.toIntOrNull() ?: 10
        val booked = s.jobs.applications.filter { it.locumId == u.id && it.status == "accepted" }
        // the same sums as the money received, predicted earnings and expenses lists
        val totals = arrayOf(
            "total_money" to money(LocumAccount.earnings(req, u, true).sumOf { it.amount }),
            "predicted_earning_count" to money(LocumAccount.earnings(req, u, false).sumOf { it.amount }),
            "booked_job_count" to booked.size.toString(),
            "expense_count" to money(LocumAccount.books(s).expenses[u.id].orEmpty().sumOf { it.amount }),
            "message_count" to s.shared.chat.unread(u.id).toString(),
            "is_account_add" to u.profile.str("account_no").isNotEmpty()
        )
        return if (jobs.isEmpty()) Json.fail("No jobs found", *totals, "total_job" to 0, "job_list" to JsonArray())
        else Json.ok(*totals, "total_job" to jobs.size,
            "job_list" to jobs.drop((page - 1) * per).take(per).map { job -> feedRow(s, job, u).also { extra(it, job) } })
    }

    fun register(backend: Backend) {
        // The feed, paged, with the totals tiles.
        backend.get("/app/job_seekers/seeker_job_list") { req ->
            signedIn(req) { u -> feed(req, u, openJobs(req.state).sortedBy { jobDay(it) }) }
        }

        // The stores with open jobs (the filter's chips), and the feed filtered by store (their
        // ids, or the names the chips show), dates and distance in miles from a location (none when
        // the app sends 0.0/0.0), sorted by date (sort_by asc|desc), rate (highest_rate) or distance.
        backend.get("/app/job_seekers/partner_filter") { req ->
            signedIn(req) { _ ->
                Json.ok("store_list" to openJobs(req.state).distinctBy { it.storeId }
                    .map { Json.obj("id" to it.storeId, "user_name" to storeField(req.state, it, "store_name")) })
            }
        }
        backend.post("/app/job_seekers/filter") { req ->
            signedIn(req) { u ->
                val s = req.state
                val f = req.json.getAsJsonObject("job_seeker") ?: JsonObject()
                val stores = f.str("store_id").split(",").map { it.trim() }.filter { it.isNotEmpty() }
                val lat = f.str("latitude").toDoubleOrNull() ?: 0.0
                val lng = f.str("longitude").toDoubleOrNull() ?: 0.0
                val here = lat != 0.0 || lng != 0.0
                fun miles(job: Job): Double? {
                    val p = s.userById(job.storeId)?.profile ?: return null
                    val la = p.str("latitude").toDoubleOrNull() ?: return null
                    val lo = p.str("longitude").toDoubleOrNull() ?: return null
                    val h = Math.pow(Math.sin(Math.toRadians(la - lat) / 2), 2.0) +
                        Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(Math.toRadians(lo - lng) / 2), 2.0)
                    return 2 * 3958.8 * Math.asin(Math.sqrt(h))
                }
                val radius = f.str("distance").toDoubleOrNull() ?: Double.MAX_VALUE
                val jobs = openJobs(s).filter { job ->
                    val day = LocumAccount.date(job.details.str("date"))
                    (stores.isEmpty() || job.storeId.toString() in stores || storeField(s, job, "store_name") in stores) &&
                        (day == null || LocumAccount.inRange(req, day)) &&
                        (!here || (miles(job)?.let { it <= radius } ?: false))
                }
                feed(req, u, when {
                    f.str("highest_rate") == "desc" -> jobs.sortedByDescending { it.details.str("job_rate").toDoubleOrNull() ?: 0.0 }
                    f.str("sort_by") == "desc" -> jobs.sortedByDescending { jobDay(it) }
                    f.str("sort_by") != "asc" && here -> jobs.sortedBy { miles(it) }
                    else -> jobs.sortedBy { jobDay(it) }
                }) { row, job -> if (here) row.addProperty("distance", "%.1f".format(miles(job))) }
            }
        }

        // The details of one job.
        backend.post("/app/job_seekers/job_feed_details") { req ->
            signedIn(req) { u ->
                val s = req.state
                val job = s.jobs.jobs.firstOrNull { it.id == req.json.str("job_id").toIntOrNull() && !it.removed }
                    ?: return@signedIn Json.fail("Job not found")
                val app = application(s, job, u)
                val store = s.userById(job.storeId)
                // the store's record as its profile shows it, and its profession of this job (testing time, facilities)
                val shop = shop(s, job)
                val staff = shop.getAsJsonArray("store_profesionals")?.map { it.asJsonObject }
                    ?.firstOrNull { it.get("type_of_staff_id").asInt == job.roleId } ?: JsonObject()
                val d = Json.obj(
                    "id" to job.id, "job_role" to roleName(s, job), "store_id" to job.storeId,
                    "store_name" to storeField(s, job, "store_name"), "address" to storeField(s, job, "address"),
                    "payment" to job.details.str("job_rate"),
                    "open_time" to job.details.str("start_time"), "close_time" to job.details.str("end_time"),
                    // The screen shows created_at as the job's day and refuses to apply after it.
                    "created_at" to format(jobDay(job), "yyyy-MM-dd"),
                    "is_negotiate" to (job.details.get("is_negotiate")?.asBoolean ?: true),
                    "job_apply_id" to (app?.id?.toString() ?: ""), "new_negotiate" to (app?.newPrice ?: ""),
                    "distance" to "", "about" to shop.str("about_us"), "image" to storeField(s, job, "image"),
                    "system_name" to shop.str("system"), "testing_time" to staff.str("testing_time"),
                    "latitude" to (store?.profile?.str("latitude")?.toDoubleOrNull() ?: 0.0),
                    "longitude" to (store?.profile?.str("longitude")?.toDoubleOrNull() ?: 0.0),
                    "is_favorite" to isFavourite(s, job, u), "job_apply" to (app != null && app.status != "cancelled")
                )
                for (k in listOf("parking", "per_test", "field_test", "phoropter", "trail_frame", "contact_lense"))
                    d.addProperty(k, staff.get(if (k == "contact_lense") "contact_lenses" else k)?.asBoolean ?: false)
                Json.ok("job_details" to d)
            }
        }

        // Apply, plain or with a negotiated price.
        backend.post("/app/job_seekers/job_apply") { req ->
            signedIn(req) { u ->
                val s = req.state
                val body = req.json
                val job = s.jobs.jobs.firstOrNull { it.id == body.str("job_id").toIntOrNull() && !it.removed }
                    ?: return@signedIn Json.fail("Job not found")
                val day = jobDay(job)
                when {
                    day != null && day.before(today()) -> Json.fail("Job has now passed.")
                    application(s, job, u)?.let { it.status != "cancelled" } == true -> Json.fail("You have already applied for this job")
                    booked(s, job) >= vacancies(job) -> Json.fail("This job is already full")
                    body.str("apply_type") == "NEGOTIATE" && job.details.get("is_negotiate")?.asBoolean == false ->
                        Json.fail("Negotiate price is not available for this job")
                    body.str("apply_type") == "NEGOTIATE" && body.str("apply_amount").toDoubleOrNull() == null ->
                        Json.fail("Please enter amount")
                    else -> {
                        val app = Application(s.newId(), job.id, u.id) { s.clock.instant() }
                        if (body.str("apply_type") == "NEGOTIATE") {
                            app.type = "NEGOTIATE"; app.price = body.str("apply_amount")
                            app.newPrice = app.price; app.priceUpdatedBy = "locum"
                        }
                        app.details.addProperty("applied_at", ymd().format(Date()))
                        s.jobs.applications += app
                        s.shared.pushJob(s.userById(job.storeId), "NewOffered", "New application",
                            "${u.userName} applied for your ${roleName(s, job)} job.", job)
                        Json.ok("msg" to "Job applied successfully",
                            "job_apply" to Json.obj("id" to app.id, "job_feed_id" to job.id, "status" to app.status))
                    }
                }
            }
        }

        // Toggle a favourite.
        backend.post("/app/job_seekers/favorite_job") { req ->
            signedIn(req) { u ->
                val s = req.state
                val job = s.jobs.jobs.firstOrNull { it.id == req.json.str("job_id").toIntOrNull() }
                    ?: return@signedIn Json.fail("Job not found")
                val key = u.id to job.id
                if (s.jobs.favouriteJobs.remove(key)) Json.ok("msg" to "Job removed from favourites", "is_favorite" to false)
                else { s.jobs.favouriteJobs += key; Json.ok("msg" to "Job added to favourites", "is_favorite" to true) }
            }
        }

        // The favourite jobs.
        backend.get("/app/job_seekers/get_favorite_job_list") { req ->
            signedIn(req) { u ->
                val s = req.state
                val jobs = s.jobs.jobs.filter { !it.removed && (u.id to it.id) in s.jobs.favouriteJobs }
                if (jobs.isEmpty()) Json.fail("You have no favourites.", "fav_job_lst" to JsonArray())
                else Json.ok("fav_job_lst" to jobs.map { job ->
                    feedRow(s, job, u).apply {
                        addProperty("payment", job.details.str("job_rate")); addProperty("address", storeField(s, job, "address"))
                        addProperty("open_time", job.details.str("start_time")); addProperty("close_time", job.details.str("end_time"))
                        addProperty("system", shop(s, job).str("system"))
                    }
                })
            }
        }

        // Open jobs on the days the locum said they are available.
        backend.get("/app/job_seekers/match_jobs") { req ->
            signedIn(req) { u ->
                val s = req.state
                val days = availableDays(u)
                val jobs = openJobs(s).filter { job -> jobDay(job)?.let { ymd().format(it) } in days }.sortedBy { jobDay(it) }
                Json.ok("total_job" to jobs.size, "job_list" to jobs.map { feedRow(s, it, u) })
            }
        }

        // Availability (days and distance) and rates.
        backend.get("/app/locum_availabilities") { req ->
            signedIn(req) { u ->
                val s = req.state
                val distance = u.profile.str("distance").ifEmpty { "0" }
                val entries = ArrayList<JsonObject>()
                val booked = s.jobs.applications.filter { it.locumId == u.id && it.status == "accepted" }
                    .mapNotNull { a -> s.jobs.jobs.firstOrNull { it.id == a.jobId } }
                for (job in booked) entries += Json.obj("start_date" to format(jobDay(job), "yyyy-MM-dd"), "is_booked" to true,
                    "store_name" to storeField(s, job, "store_name"), "distance" to distance)
                val bookedDays = entries.map { it.str("start_date") }.toSet()
                for (day in availableDays(u)) {
                    val d = format(ymd().parse(day), "yyyy-MM-dd")
                    if (d !in bookedDays) entries += Json.obj("start_date" to d, "is_booked" to false, "store_name" to "", "distance" to distance)
                }
                Json.ok("locum_availability" to entries, "weekday_price" to u.profile.str("weekday_price"),
                    "weekend_price" to u.profile.str("weekend_price"))
            }
        }

        backend.post("/app/locum_availabilities") { req ->
            signedIn(req) { u ->
                val body = req.json.getAsJsonObject("locum_availability") ?: JsonObject()
                val days = body.str("start_date").split(",").map { it.trim() }.filter { it.isNotEmpty() }
                val parsed = days.map { try { ymd().parse(it) } catch (e: Exception) { null } }
                when {
                    parsed.any { it == null } -> Json.fail("Invalid date")
                    parsed.any { it!!.before(today()) } -> Json.fail("Previous date is not allowed")
                    else -> {
                        u.profile.add("availability", Json.value(parsed.map { ymd().format(it!!) }.distinct()))
                        u.profile.addProperty("distance", body.str("distance").ifEmpty { "0" })
                        Json.ok("msg" to "Your availability has been saved successfully")
                    }
                }
            }
        }

        backend.put("/app/job_seekers/add_weekday_price") { req ->
            signedIn(req) { u ->
                val weekday = req.json.str("weekday_price").removePrefix("£").trim()
                val weekend = req.json.str("weekend_price").removePrefix("£").trim()
                when {
                    weekday.toDoubleOrNull() == null -> Json.fail("Please add the week day rate")
                    weekend.toDoubleOrNull() == null -> Json.fail("Please add the weekend rate")
                    else -> {
                        u.profile.addProperty("weekday_price", weekday); u.profile.addProperty("weekend_price", weekend)
                        Json.ok("msg" to "Rates saved successfully")
                    }
                }
            }
        }

        // My Jobs, one list per query flag.
        backend.get("/app/job_seekers/my_jobs") { req ->
            signedIn(req) { u ->
                val s = req.state
                val now = today()
                val mine = s.jobs.applications.filter { it.locumId == u.id }.mapNotNull { a ->
                    s.jobs.jobs.firstOrNull { it.id == a.jobId }?.let { a to it } }
                fun past(job: Job) = jobDay(job)?.before(now) ?: false
                val rows = when {
                    req.query("pending") == "true" -> mine.filter { (a, j) -> a.status in listOf("applied", "rejected") && !past(j) }
                    req.query("booked") == "true" -> mine.filter { (a, j) -> a.status == "accepted" && !past(j) }
                    req.query("workhistory") == "true" -> mine.filter { (a, j) -> a.status == "completed" || (a.status == "accepted" && past(j)) }
                    else -> emptyList()
                }.sortedBy { jobDay(it.second) }
                if (rows.isEmpty()) Json.fail("No jobs found", "jobs" to JsonArray())
                else Json.ok("jobs" to rows.map { (a, j) -> myJobRow(s, a, j) })
            }
        }

        // The locum's counter-offer or updated price on an application (the store's own
        // offer is StoreSide.kt's), and accepting the other side's offer.
        backend.post("/app/store/store_new_price") { req ->
            signedIn(req) { u ->
                val body = req.json.getAsJsonObject("store") ?: JsonObject()
                val app = ownApplication(req.state, u, body.str("job_apply_id")) ?: return@signedIn Json.fail("Job not found")
                val price = body.str("store_update_price").trim()
                when {
                    price.toDoubleOrNull() == null -> Json.fail("Please enter price")
                    app.status !in listOf("applied", "accepted") -> Json.fail("This job can no longer be changed")
                    else -> {
                        app.newPrice = price; app.priceUpdatedBy = "locum"; app.priceAccepted = false
                        Json.ok("msg" to "Your new price has been sent")
                    }
                }
            }
        }

        backend.post("/app/store/is_new_price_accepted") { req ->
            signedIn(req) { u ->
                val body = req.json.getAsJsonObject("store") ?: JsonObject()
                val app = ownApplication(req.state, u, body.str("job_apply_id")) ?: return@signedIn Json.fail("Job not found")
                when {
                    app.newPrice.isEmpty() -> Json.fail("There is no offer to accept")
                    app.priceUpdatedBy == (if (u.role == "2") "locum" else "store") -> Json.fail("You cannot accept your own offer")
                    else -> {
                        app.price = app.newPrice; app.priceAccepted = true
                        Json.ok("msg" to "New price accepted")
                    }
                }
            }
        }

        // Cancelling with a reason.
        backend.get("/app/job_seekers/cancel_list") { req ->
            signedIn(req) { u ->
                val list = JsonArray()
                req.state.reference.getAsJsonArray("locum_cancel_reasons")?.forEach { list.add(it) }
                u.profile.getAsJsonArray("cancel_reasons")?.forEach { list.add(it) }
                Json.ok("list" to list)
            }
        }

        backend.post("/app/job_seekers/create_reason") { req ->
            signedIn(req) { u ->
                val reason = req.json.str("reason").trim()
                if (reason.isEmpty()) return@signedIn Json.fail("Please type your reason.")
                val own = u.profile.getAsJsonArray("cancel_reasons") ?: JsonArray().also { u.profile.add("cancel_reasons", it) }
                val entry = Json.obj("id" to 1000 + req.state.newId(), "name" to reason)  // clear of the listed reasons' ids
                own.add(entry)
                Json.ok("msg" to "Reason saved", "reason" to entry)
            }
        }

        backend.post("/app/job_seekers/job_cancel") { req ->
            signedIn(req) { u ->
                val s = req.state
                val body = req.json
                val job = s.jobs.jobs.firstOrNull { it.id == body.str("job_feed_id").toIntOrNull() } ?: return@signedIn Json.fail("Job not found")
                val app = s.jobs.applications.lastOrNull { it.jobId == job.id && it.locumId == u.id && it.status in listOf("applied", "accepted") }
                    ?: return@signedIn Json.fail("You have no booking for this job")
                val reasons = (s.reference.getAsJsonArray("locum_cancel_reasons") ?: JsonArray()) +
                    (u.profile.getAsJsonArray("cancel_reasons") ?: JsonArray())
                val reason = reasons.map { it.asJsonObject }.firstOrNull { it.str("id") == body.str("reason_id") }
                val days = jobDay(job)?.let { (it.time - today().time) / (24 * 60 * 60 * 1000) } ?: 0
                when {
                    reason == null || reason.str("name") == "Others" -> Json.fail("Please select reason.")
                    app.status == "accepted" && days < 14 -> Json.fail("Cancellations require a minimum of 2 weeks notice.")
                    else -> {
                        app.status = "cancelled"
                        app.details.addProperty("cancel_reason_id", reason.str("id"))
                        app.details.addProperty("cancel_reason", body.str("reason").ifEmpty { reason.str("name") })
                        app.details.addProperty("cancelled_at", ymd().format(Date()))
                        s.shared.pushJob(s.userById(job.storeId), "JobCancelled", "Job cancelled",
                            "${u.userName} cancelled your ${roleName(s, job)} job.", job)
                        Json.ok("msg" to "Job cancelled successfully")
                    }
                }
            }
        }

        // Marking a worked job paid, with the payment method.
        backend.post("/app/job_seekers/update_payment_status") { req ->
            signedIn(req) { u ->
                val s = req.state
                val body = req.json.getAsJsonObject("job_seeker") ?: JsonObject()
                val type = body.str("transaction_type")
                val app = s.jobs.applications.lastOrNull { it.jobId == body.str("id").toIntOrNull() && it.locumId == u.id &&
                    it.status in listOf("accepted", "completed") }
                when {
                    app == null -> Json.fail("Job not found")
                    type.isEmpty() -> Json.fail("Please select payment method")
                    else -> {
                        app.pay(type, s.jobs.jobs.first { it.id == app.jobId })
                        Json.ok("msg" to "Payment status updated successfully")
                    }
                }
            }
        }

        // The locum's cancelled jobs.
        backend.get("/app/job_seekers/locum_job_cancel_list") { req ->
            signedIn(req) { u ->
                val s = req.state
                val rows = s.jobs.applications.filter { it.locumId == u.id && it.status == "cancelled" }.mapNotNull { a ->
                    val job = s.jobs.jobs.firstOrNull { it.id == a.jobId } ?: return@mapNotNull null
                    Json.obj("id" to a.id, "store_id" to job.storeId, "job_feed_id" to job.id, "user_name" to u.userName,
                        "image" to storeField(s, job, "image"), "job_role" to roleName(s, job), "price" to money(rate(s, a)),
                        "address" to storeField(s, job, "address"), "open_time" to job.details.str("start_time"),
                        "close_time" to job.details.str("end_time"), "date" to format(jobDay(job), "yyyy-MM-dd"),
                        "job_cancel" to true, "store_name" to storeField(s, job, "store_name"), "reason" to a.details.str("cancel_reason"))
                }
                if (rows.isEmpty()) Json.fail("You have no cancelled jobs.", "jobs" to JsonArray()) else Json.ok("jobs" to rows)
            }
        }
    }

    /** The days (y-M-d) the locum saved as available. */
    private fun availableDays(u: User): Set<String> =
        u.profile.getAsJsonArray("availability")?.map { it.asString }?.toSet() ?: emptySet()

    /** The application job_apply_id names, if the user is its locum or its job's store. */
    private fun ownApplication(s: State, u: User, id: String): Application? =
        s.jobs.applications.firstOrNull { it.id.toString() == id }?.takeIf { a ->
            a.locumId == u.id || s.jobs.jobs.any { it.id == a.jobId && it.storeId == u.id } }

    /** One application as the My Jobs lists show it (the job's id, its store, the current price). */
    private fun myJobRow(s: State, a: Application, job: Job): JsonObject {
        val offer = a.newPrice
        val accepted = a.priceAccepted
        return Json.obj(
            "id" to job.id, "job_apply_id" to a.id.toString(), "store_id" to job.storeId, "store_user_id" to job.storeId,
            "store_name" to storeField(s, job, "store_name"), "store_image" to storeField(s, job, "image"),
            "address" to storeField(s, job, "address"), "country" to storeField(s, job, "country"), "city" to storeField(s, job, "city"),
            "open_time" to job.details.str("start_time"), "close_time" to job.details.str("end_time"), "distance" to "",
            "job_role" to roleName(s, job), "payment" to (if (offer.isNotEmpty() && !accepted) offer else money(rate(s, a))),
            "apply_date" to format(jobDay(job), "yyyy-MM-dd"), "job_reject" to (a.status == "rejected"), "job_cancel" to (a.status == "cancelled"),
            "is_negotiate" to (offer.isNotEmpty() || a.type == "NEGOTIATE"), "new_negotiate" to offer,
            "is_new_price_accepted" to accepted, "price_updated_by" to a.priceUpdatedBy,
            "paid_mode" to (a.payment?.get("payment_mode")?.asString ?: ""), "is_payed" to (a.payment != null)
        )
    }
}
