// Backend stand-in: endpoints of the store's account jobs: payments and their history,
// jobs cancelled by locums, packages and coupons (unpaid: no package is ever bought here), saved
// cards with a stand-in of Stripe's token service, the store's profile, CPD courses and events,
// the E-Magazine and the store's notifications.
package app.com.locumotive.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object StoreAccount {
    fun register(backend: Backend) {
        // The store's own profile, and its update.
        backend.get("/app/store/store_detail") { req ->
            val user = req.user ?: return@get unauthorized()
            Json.ok("user" to storeJson(req.state, user))
        }
        backend.put("/app/store/{storeId}") { req ->
            val user = req.user ?: return@put unauthorized()
            val store = req.json.getAsJsonObject("store") ?: return@put Json.fail("store is missing")
            if (store.get("store_name")?.asString.isNullOrBlank()) return@put Json.fail("Store name must be filled.")
            saveProfile(req.state, user, store)
            Json.ok("message" to "Profile updated successfully", "user" to storeJson(req.state, user))
        }

        // CPD courses and events, the E-Magazine.
        backend.get("/app/courses") { req ->
            if (req.user?.role == "2") return@get null // the locum's lists: LocumAccount.kt
            req.user ?: return@get unauthorized()
            list(req, "courses", "course_list", "No courses yet")
        }
        backend.get("/event_list") { req ->
            if (req.user?.role == "2") return@get null // the locum's lists: LocumAccount.kt
            req.user ?: return@get unauthorized()
            list(req, "events", "magazine_list", "No events yet")
        }
        backend.get("/magazine_list") { req ->
            if (req.user?.role == "2") return@get null // the locum's lists: LocumAccount.kt
            req.user ?: return@get unauthorized()
            list(req, "magazines", "magazine_list", "No magazines yet")
        }

        // The store's notifications, told from what happened to its jobs' applications.
        backend.get("/app/job_seekers/job_seeker_notification") { req ->
            if (req.user?.role == "2") return@get null // the locum's lists: LocumAccount.kt
            val user = req.user ?: return@get unauthorized()
            if (req.query("job_seeker") == "true") return@get Json.fail("No notifications present.")
            val out = JsonArray()
            for ((job, app) in applications(req.state, user).sortedByDescending { it.second.id }) {
                val locum = req.state.userById(app.locumId)?.userName ?: "A locum"
                val role = jobRole(req.state, job)
                // The screen shows the locum's name (store_name) before the message.
                val message = when (app.status) {
                    "accepted" -> "is booked for your $role job."
                    "cancelled" -> "cancelled your $role job."
                    "completed" -> "completed your $role job."
                    "rejected" -> "was declined for your $role job."
                    else -> "applied for your $role job."
                }
                out.add(Json.obj("id" to app.id, "store_name" to locum, "message" to message,
                    "date_time_and" to iso(Date.from(app.changedAt)),
                    "job_date" to slashDate(jobDate(job))))
            }
            if (out.size() == 0) Json.fail("No notifications present.") else Json.ok("notifacton" to out)
        }

        // Payments made for the store's jobs, and the date filter.
        backend.get("/app/store/total_payment") { req ->
            val user = req.user ?: return@get unauthorized()
            val rows = payments(req.state, user, null, null)
            if (rows.size() == 0) Json.fail("No payment details present.") else Json.ok("locum" to rows)
        }
        backend.post("/app/store/total_payment_search") { req ->
            val user = req.user ?: return@post unauthorized()
            val store = req.json.getAsJsonObject("store") ?: JsonObject()
            val from = store.get("date_from")?.asString
            val to = store.get("date_to")?.asString
            if (from.isNullOrEmpty() || to.isNullOrEmpty()) return@post Json.fail("please select start and end date.")
            val rows = payments(req.state, user, from, to)
            if (rows.size() == 0) Json.fail("No payment details present.") else Json.ok("locum" to rows)
        }

        // The store's jobs that locums cancelled.
        backend.get("/app/store/store_job_cancel_list") { req ->
            val user = req.user ?: return@get unauthorized()
            val out = JsonArray()
            for ((job, app) in applications(req.state, user).filter { it.second.status == "cancelled" }) {
                val locum = req.state.userById(app.locumId)
                out.add(Json.obj("id" to app.id, "store_id" to user.id, "job_feed_id" to job.id,
                    "user_name" to (locum?.userName ?: ""), "image" to (locum?.profile?.get("image")?.asString ?: ""),
                    "job_role" to jobRole(req.state, job), "price" to (job.details.get("job_rate")?.asString?.toDoubleOrNull()?.toInt() ?: 0),
                    "address" to (user.profile.get("address")?.asString ?: ""), "open_time" to (job.details.get("start_time")?.asString ?: ""),
                    "close_time" to (job.details.get("end_time")?.asString ?: ""), "date" to isoDate(jobDate(job)), "job_cancel" to true))
            }
            if (out.size() == 0) Json.fail("No job has been cancelled.") else Json.ok("jobs" to out)
        }

        // Packages. No purchase goes through: the billing stand-in answers unpaid.
        backend.get("/app/store/package_list") { req ->
            val user = req.user ?: return@get unauthorized()
            Json.ok("package_name" to (user.packageName ?: ""),
                "package" to Json.obj("data" to (req.state.reference.get("packages") ?: JsonArray())))
        }
        backend.post("/app/store/buy_package") { req ->
            val user = req.user ?: return@post unauthorized()
            // A card package is charged to the store's saved cards (the screens send no card id).
            if (req.query("monthly_package") != "true" && cards(user).size() == 0)
                return@post Json.fail("Please add a card to buy a package.")
            Json.fail("Payment declined: the package is not paid, so the store has no package.")
        }
        backend.get("/app/store/check_promocode_for_pay_as_go") { req -> coupon(req, 20.0) }
        backend.get("/app/store/check_promocode") { req ->
            // id is the package's id (or its price, from the per-booking screen).
            val id = req.query("id")
            val pack = req.state.reference.getAsJsonArray("packages")?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == id }
            coupon(req, pack?.get("unit_amount")?.asString?.toDouble()?.div(100) ?: id?.toDoubleOrNull() ?: 0.0)
        }

        // Saved cards. A card is saved from a token of the Stripe stand-in below.
        backend.get("/payment/cards") { req ->
            val user = req.user ?: return@get unauthorized()
            Json.ok("cards" to cards(user), "stripe_id" to "cus_${user.id}")
        }
        backend.post("/payment/cards") { req ->
            val user = req.user ?: return@post unauthorized()
            val token = req.json.getAsJsonObject("cards")?.get("card_token")?.asString
            val card = synchronized(stripeTokens) { stripeTokens.remove(token) } ?: return@post Json.fail("Invalid card token.")
            cards(user).add(Json.obj("id" to req.state.newId(), "number" to card.get("last4").asString.toInt(),
                "card_type" to card.get("brand").asString))
            Json.ok("msg" to "Card added successfully.")
        }
        backend.delete("/payment/cards/{id}") { req ->
            val user = req.user ?: return@delete unauthorized()
            val list = cards(user)
            val card = list.firstOrNull { it.asJsonObject.get("id").asString == req.params["id"] } ?: return@delete Json.fail("Card not found.")
            list.remove(card)
            Json.ok("msg" to "Card deleted successfully.")
        }

        // Stand-in of Stripe's token service (the app's Stripe client is pointed here): a card
        // token for a card that passes the Luhn check and has not expired.
        backend.post("/v1/tokens") { req ->
            val form = req.rawBody.split("&").mapNotNull {
                val i = it.indexOf('=')
                if (i < 0) null else java.net.URLDecoder.decode(it.substring(0, i), "UTF-8") to java.net.URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }.toMap()
            // No API key is read here, so a token is made for any caller, whereas Stripe answers a
            // request without a valid key with 401. Any number that passes the Luhn check is also
            // taken, whereas Stripe in test mode declines numbers that are not its test cards.
            val number = form["card[number]"].orEmpty()
            val month = form["card[exp_month]"]?.toIntOrNull() ?: 0
            val year = (form["card[exp_year]"]?.toIntOrNull() ?: 0).let { if (it < 100) it + 2000 else it }
            val now = java.time.YearMonth.now()
            // The error body here has only a type and a message. Stripe's card errors also carry a
            // code and a param that name the failed field (such as incorrect_number).
            if (!luhn(number)) return@post stripeError("Your card number is incorrect.")
            if (month !in 1..12 || java.time.YearMonth.of(year, month).isBefore(now)) return@post stripeError("Your card's expiration date is incorrect.")
            // The brand is told from the first digit alone, and every digit other than 3, 4 or 5
            // gives Discover. Stripe tells the brand from the number's real ranges, so a
            // Mastercard number starting with 2 comes out here as Discover.
            val brand = when { number.startsWith("4") -> "Visa"; number.startsWith("5") -> "MasterCard"; number.startsWith("3") -> "American Express"; else -> "Discover" }
            // Funding is always credit and country always GB here, whereas Stripe gives the card's
            // own funding type and issuing country.
            val card = Json.obj("id" to "card_" + State.randomToken(8), "object" to "card", "last4" to number.takeLast(4),
                "brand" to brand, "type" to brand, "exp_month" to month, "exp_year" to year, "funding" to "credit", "country" to "GB")
            val token = Json.obj("id" to "tok_" + State.randomToken(12), "object" to "token", "type" to "card", "livemode" to false,
                "used" to false, "created" to System.currentTimeMillis() / 1000, "card" to card)
            synchronized(stripeTokens) { stripeTokens[token.get("id").asString] = card }
            Json.reply(200, token)
        }
    }

    private val stripeTokens = HashMap<String, JsonObject>()

    private fun unauthorized() = Json.error(401, "You need to sign in or sign up before continuing.")

    private fun stripeError(message: String): MockResponse =
        Json.reply(402, Json.obj("error" to Json.obj("type" to "card_error", "message" to message)))

    private fun luhn(number: String): Boolean {
        if (number.length !in 12..19 || !number.all { it.isDigit() }) return false
        var sum = 0
        number.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9 }
            sum += d
        }
        return sum % 10 == 0
    }

    private fun list(req: Req, part: String, key: String, empty: String): MockResponse {
        val items = req.state.reference.getAsJsonArray(part) ?: JsonArray()
        return if (items.size() == 0) Json.fail(empty) else Json.ok(key to items)
    }

    private fun coupon(req: Req, price: Double): MockResponse {
        req.user ?: return unauthorized()
        val code = req.query("promo_code").orEmpty()
        val found = req.state.reference.getAsJsonArray("promo_codes")
            ?.map { it.asJsonObject }?.firstOrNull { it.get("code").asString.equals(code, ignoreCase = true) }
            ?: return Json.fail("Invalid coupon code.", "final_amount" to Math.round(price * 100))
        val discount = price * found.get("percent_off").asDouble / 100
        // The pay-as-you-go popup reads pounds as text, the package screen pence as numbers.
        return Json.ok("msg" to "Coupon applied.", "actual_amount" to "%.1f".format(price),
            "discount_price" to "%.1f".format(discount), "after_discount_price" to "%.1f".format(price - discount),
            "coupon_discount" to Math.round(discount * 100), "final_amount" to Math.round((price - discount) * 100))
    }

    /** The store's saved cards (kept in its profile). */
    private fun cards(user: User): JsonArray =
        user.profile.getAsJsonArray("cards") ?: JsonArray().also { user.profile.add("cards", it) }

    /**
     * The store's fields of a create-account or profile request, kept in its profile (nothing else,
     * so no package). A new photo comes as a data URI: the file is kept, the profile names its path.
     */
    fun saveProfile(state: State, user: User, store: JsonObject) {
        for ((key, value) in store.entrySet()) {
            if (key !in profileKeys || (key == "image" && value.isJsonPrimitive && value.asString.isEmpty())) continue
            if (key == "system_id" && (value.isJsonNull || value.asString.isEmpty() || value.asString == "0")) continue
            if (key == "image" && value.asString.startsWith("data:")) {
                val (head, data) = value.asString.trim().split(",", limit = 2)
                val type = head.removePrefix("data:").substringBefore(";")
                val photo = Multipart.Upload("photo." + type.substringAfter("/"), type, java.util.Base64.getMimeDecoder().decode(data))
                user.profile.addProperty(key, state.keep("stores/${user.id}", photo))
            } else user.profile.add(key, value)
        }
    }

    private val profileKeys = setOf("store_name", "address", "country", "city", "post_code", "open_time", "close_time",
        "about_us", "image", "latitude", "longitude", "system_id", "referral_id", "store_profesionals_attributes")

    /** The applications to the store's jobs, with their job. */
    fun applications(state: State, user: User): List<Pair<Job, Application>> =
        state.jobs.applications.mapNotNull { app ->
            state.jobs.jobs.firstOrNull { it.id == app.jobId && it.storeId == user.id }?.let { it to app }
        }

    /** Rows of paid applications, optionally between two yyyy-MM-dd dates. */
    private fun payments(state: State, user: User, from: String?, to: String?): JsonArray {
        val out = JsonArray()
        for ((job, app) in applications(state, user)) {
            val payment = app.payment ?: continue
            val date = payment.get("payment_date").asString
            if (from != null && to != null && (isoDate(date) < from || isoDate(date) > to)) continue
            val locum = state.userById(app.locumId)
            out.add(Json.obj("user_name" to (locum?.userName ?: ""), "experience" to (locum?.profile?.get("experience")?.asString ?: ""),
                "amount" to payment.get("amount").asDouble, "image" to Json.obj("url" to (locum?.profile?.get("image")?.asString ?: "")),
                "payment_date" to slashDate(date), "payment_mode" to (payment.get("payment_mode")?.asString ?: ""),
                "job_rool_name" to jobRole(state, job)))
        }
        return out
    }

    private fun jobRole(state: State, job: Job): String =
        job.details.get("job_role")?.asString
            ?: nameOf(state, "job_role", job.details.get("job_role_id")?.asString) ?: ""

    private fun jobDate(job: Job): String = job.details.get("date")?.asString?.substringBefore(",") ?: ""

    /** A name from a reference list (job_role, system, testing_time's "time") by id. */
    private fun nameOf(state: State, list: String, id: String?, field: String = "name"): String? = nameIn(state.reference.getAsJsonArray(list), id, field)

    private fun nameIn(items: JsonArray?, id: String?, field: String = "name"): String? =
        items?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == id }?.get(field)?.asString

    /** The store's details as the profile screens read them, from what sign-up and edits saved. */
    fun storeJson(state: State, user: User): JsonObject {
        val p = user.profile
        fun s(key: String) = p.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
        val professions = JsonArray()
        p.getAsJsonArray("store_profesionals_attributes")?.forEachIndexed { i, e ->
            val a = e.asJsonObject
            fun f(key: String) = a.get(key)?.takeIf { !it.isJsonNull }
            val staffId = f("type_of_staff_id")?.asString
            val skills = JsonArray()
            f("store_skills_attributes")?.asJsonArray?.forEach { sk ->
                val id = sk.asJsonObject.get("skill_id").asString
                // the skills data file lists each job role's skills under the role's id
                skills.add(Json.obj("skill_id" to id, "name" to (nameIn(state.reference.getAsJsonObject("skills")?.getAsJsonArray(staffId), id) ?: "")))
            }
            professions.add(Json.obj("id" to i + 1, "type_of_staff_id" to (staffId?.toIntOrNull() ?: 0),
                "type_of_staff_name" to (nameOf(state, "job_role", staffId) ?: f("profession")?.asString ?: ""),
                "weekend_rate" to (f("weekend_rate")?.asString ?: ""), "week_day_rate" to (f("week_day_rate")?.asString ?: ""),
                "testing_time" to (f("testing_time")?.asString?.let { t -> nameOf(state, "testing_time", t, "time") ?: t }
                    ?: nameOf(state, "testing_time", f("testing_time_id")?.asString, "time") ?: ""),
                "parking" to (f("parking")?.asBoolean ?: false), "per_test" to (f("per_test")?.asBoolean ?: false),
                "field_test" to (f("field_test")?.asBoolean ?: false), "phoropter" to (f("phoropter")?.asBoolean ?: false),
                "trail_frame" to (f("trail_frame")?.asBoolean ?: false), "contact_lenses" to (f("contact_lenses")?.asBoolean ?: false),
                "skill_name" to skills))
        }
        return Json.obj("id" to user.id, "store_name" to s("store_name"), "address" to s("address"), "country" to s("country"),
            "city" to s("city"), "post_code" to s("post_code"), "open_time" to s("open_time"), "close_time" to s("close_time"),
            "about_us" to s("about_us"), "image" to s("image"),
            "latitude" to (p.get("latitude")?.asDouble ?: 0.0), "longitude" to (p.get("longitude")?.asDouble ?: 0.0),
            "system" to (nameOf(state, "system", s("system_id")) ?: s("system")),
            "total_post_job" to state.jobs.jobs.count { it.storeId == user.id && !it.removed }.toString(),
            "store_profesionals" to professions)
    }

    private fun iso(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    /** A date given as yyyy-MM-dd, dd-MM-yyyy or dd/MM/yyyy, as yyyy-MM-dd. */
    private fun isoDate(date: String): String {
        val parts = date.split('-', '/')
        if (parts.size != 3) return date
        return if (parts[0].length == 4) "${parts[0]}-${parts[1]}-${parts[2]}" else "${parts[2]}-${parts[1]}-${parts[0]}"
    }

    /** A date as dd/MM/yyyy (the form the payment and notification screens format). */
    private fun slashDate(date: String): String = isoDate(date).split('-').let { if (it.size == 3) "${it[2]}/${it[1]}/${it[0]}" else date }
}
