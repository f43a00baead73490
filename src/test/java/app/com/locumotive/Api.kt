package app.com.locumotive

import app.com.locumotive.backend.Application
import app.com.locumotive.backend.Job
import app.com.locumotive.backend.User
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.LocalDate

/**
 * The other role's app in a test: the requests its screens send to the backend stand-in, over
 * HTTP (sign-up and the e-mailed link, sign-in, the account, posting, applying, booking, offers,
 * payments, chat), so that what one role makes reaches the other only through the endpoints.
 * Every test user's password is "secret1".
 */
object Api {
    private val http = OkHttpClient()
    private val tokens = HashMap<Int, String>()
    private val state get() = TestBackend.backend.state

    /** Forgets the sessions of the previous test's backend. */
    fun reset() = tokens.clear()

    /** The user's session, signing in (POST /users/sign_in.json) the first time. */
    fun token(user: User): String = tokens.getOrPut(user.id) {
        call(null, "POST", "users/sign_in.json", obj("user" to obj("email" to user.email, "password" to "secret1")))
            .getAsJsonObject("user").get("auth_token").asString
    }

    /** One request; the reply's JSON. */
    fun call(token: String?, method: String, path: String, body: JsonObject? = null, form: Map<String, String>? = null): JsonObject {
        val content = form?.let { f -> MultipartBody.Builder().setType(MultipartBody.FORM).apply { f.forEach { (k, v) -> addFormDataPart(k, v) } }.build() }
            ?: body?.toString()?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(app.com.locumotive.network.ApiClient.baseUrl + path).method(method, content)
        token?.let { request.header("Auth-Token", it) }
        return http.newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** A request of user's app that must succeed. */
    fun ok(user: User, method: String, path: String, body: JsonObject? = null, form: Map<String, String>? = null): JsonObject =
        call(token(user), method, path, body, form).also {
            if (!(it.get("success") ?: it.get("status")).asBoolean) throw AssertionError("$path: $it")
        }

    /** A JSON body; null values are left out, as the app's requests leave them out. */
    fun obj(vararg pairs: Pair<String, Any?>): JsonObject = app.com.locumotive.backend.Json.obj(*pairs.filter { it.second != null }.toTypedArray())

    /** Signs up, follows the e-mailed confirmation link, signs in and picks the role. */
    fun signUp(email: String, first: String, last: String, role: String, jobRoleId: Int? = null): User {
        call(null, "POST", "users", obj("user" to obj("email" to email, "password" to "secret1", "first_name" to first,
            "last_name" to last, "contact_no" to "07700900000")))
        val user = synchronized(state) { state.userByEmail(email)!! }
        call(null, "GET", "users/confirmation?confirmation_token=" + user.confirmationToken)
        ok(user, "PUT", "users/${user.id}", obj("user" to obj("role" to role, "job_role_id" to jobRoleId)))
        return user
    }

    /** A store with its store account: its opening hours and professions. */
    fun store(email: String, name: String, open: String = "9:00  AM", close: String = "5:30  PM",
              professions: List<Map<String, Any>> = listOf(profession(13, "250"), profession(15, "180"))): User {
        val user = signUp(email, "Sam", "Hill", "3")
        ok(user, "POST", "app/store.json", obj("store" to obj("store_name" to name, "address" to "1 High Street, Leeds",
            "country" to "West Yorkshire", "city" to "Leeds", "post_code" to "LS1 1AA", "open_time" to open,
            "close_time" to close, "about_us" to "A family optician.", "system_id" to 1, "store_profesionals_attributes" to professions)))
        return user
    }

    /** A profession of the store account: the job role, its rates and testing time (an id of /testing_time). */
    fun profession(roleId: Int, weekday: String, weekend: String = weekday, testingTime: Int = 3) = mapOf("type_of_staff_id" to roleId,
        "week_day_rate" to weekday, "weekend_rate" to weekend, "testing_time" to testingTime, "parking" to true, "field_test" to true)

    /** A locum with its job-seeker profile. */
    fun locum(email: String, first: String, last: String = "Locum", jobRoleId: Int = 13): User {
        val user = signUp(email, first, last, "2", jobRoleId)
        ok(user, "POST", "app/job_seekers", form = mapOf("user_name" to first, "last_name" to last, "location" to "2 Park Road",
            "country" to "United Kingdom", "city" to "Leeds", "post_code" to "LS2 2BB", "dob" to "1990-05-01", "gender" to "Female",
            "experience_id" to "4", "skill_id" to "1", "testing_time_id" to "3", "equipment_id" to "1"))
        return user
    }

    /** The store posts a job for the day daysAhead from today; gives the job. */
    fun post(store: User, daysAhead: Long, roleId: Int = 13, rate: String = "250", vacancies: Int = 1,
             start: String = "9:00  AM", end: String = "5:30  PM"): Job = post(store, LocalDate.now().plusDays(daysAhead), roleId, rate, vacancies, start, end)

    fun post(store: User, day: LocalDate, roleId: Int = 13, rate: String = "250", vacancies: Int = 1,
             start: String = "9:00  AM", end: String = "5:30  PM"): Job {
        ok(store, "POST", "app/store/create_job_feed", obj("store" to obj("job_role_id" to roleId, "store_id" to store.id,
            "date" to day.toString(), "start_time" to start, "end_time" to end, "job_rate" to rate,
            "job_rate1" to rate, "num_of_vacancies" to vacancies, "is_send_favorite_locum" to false)))
        return synchronized(state) { state.jobs.jobs.last() }
    }

    /** The locum applies, or with a negotiated price. */
    fun apply(locum: User, job: Job, amount: String? = null): Application {
        val reply = ok(locum, "POST", "app/job_seekers/job_apply", obj("job_id" to job.id, "store_id" to job.storeId,
            "apply_type" to amount?.let { "NEGOTIATE" }, "apply_amount" to amount))
        val id = reply.getAsJsonObject("job_apply").get("id").asInt
        return synchronized(state) { state.jobs.applications.first { it.id == id } }
    }

    /** The store books the applicant; booking needs a package, which only a test can buy. */
    fun book(store: User, app: Application) = withPackage(store) {
        ok(store, "POST", "app/job_seekers/job_accept_reject", obj("is_accept" to true, "job_id" to app.jobId, "user_id" to app.locumId))
    }

    fun reject(store: User, app: Application) =
        ok(store, "POST", "app/job_seekers/job_accept_reject", obj("is_accept" to false, "job_id" to app.jobId, "user_id" to app.locumId))

    /** The store marks the booked shift complete, which needs a package too. */
    fun complete(store: User, app: Application) = withPackage(store) { ok(store, "GET", "app/store/update_complite_job?id=${app.id}&is_complet=true") }

    /** The store's review of the booked shift, which marks it complete and needs a package too. */
    fun review(store: User, app: Application, rating: Int, text: String) = withPackage(store) {
        ok(store, "POST", "app/store/create_review", obj("store" to obj("job_apply_id" to app.id,
            "con_rating" to rating, "pun_rating" to rating, "cus_rating" to rating, "description" to text)))
    }

    /** A price offer on the application, by the store or by the locum, and accepting the other side's. */
    fun offer(user: User, app: Application, price: String) =
        ok(user, "POST", "app/store/store_new_price", obj("store" to obj("job_apply_id" to app.id, "store_update_price" to price)))

    fun acceptOffer(user: User, app: Application) = ok(user, "POST", "app/store/is_new_price_accepted", obj("store" to obj("job_apply_id" to app.id)))

    /** A file the stand-in serves at path (base-URL relative, or a whole URL), which must answer 200. */
    fun fetch(path: String): ByteArray = http.newCall(Request.Builder().url(
        if (path.startsWith("http")) path else app.com.locumotive.network.ApiClient.baseUrl + path).build()).execute()
        .use { if (it.code != 200) throw AssertionError("$path: ${it.code}"); it.body!!.bytes() }

    /** Every catalogue file (magazines, CPD pictures, the event video) that user's lists name is served as shipped. */
    fun catalogueServed(user: User) {
        for (list in listOf("app/courses", "event_list", "magazine_list")) {
            val paths = Regex("\"url\":\"((uploads|cpd|events|magazines)/[^\"]+)\"").findAll(ok(user, "GET", list).toString()).map { it.groupValues[1] }.toList()
            if (paths.isEmpty()) throw AssertionError("$list names no files")
            for (p in paths) org.junit.Assert.assertArrayEquals(p, User::class.java.getResourceAsStream("/backend/files/$p")!!.readBytes(), fetch(p))
        }
    }

    /** The store records a payment for a completed shift, in cash or otherwise. */
    fun pay(store: User, app: Application, mode: String = "Cash") =
        ok(store, "POST", "app/store/payment?id=${app.jobId}&&package_type=false", obj("store" to obj("reciver_id" to app.locumId, "transaction_type" to mode)))

    /** The store saves a card: a token from the Stripe stand-in, then the card. */
    fun card(store: User, number: String) {
        val form = okhttp3.FormBody.Builder().add("card[number]", number).add("card[exp_month]", "12").add("card[exp_year]", "2030").build()
        val token = http.newCall(Request.Builder().url(app.com.locumotive.network.ApiClient.baseUrl + "v1/tokens").post(form).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject.get("id").asString }
        ok(store, "POST", "payment/cards", obj("cards" to obj("card_token" to token)))
    }

    /** The locum cancels with a listed reason. */
    fun cancel(locum: User, app: Application, reasonId: Int = 1) =
        ok(locum, "POST", "app/job_seekers/job_cancel", obj("job_feed_id" to app.jobId, "reason_id" to reasonId, "reason" to ""))

    /** A chat message. */
    fun message(from: User, to: User, text: String) {
        val conversation = ok(from, "POST", "chat/conversations", obj("recipient_id" to to.id)).get("conversation_id").asInt
        ok(from, "POST", "chat/messages", obj("recipient_id" to to.id, "conversation_id" to conversation, "message_type" to "text", "body" to text))
    }

    /**
     * Runs the steps that happen before a shift's day, for a shift that is now days ago: no endpoint
     * moves time, so the job's day stands tomorrow while they run and goes back after.
     */
    fun <T> beforeTheShift(job: Job, steps: () -> T): T {
        val day = job.date
        if (!day.isBefore(LocalDate.now())) return steps()
        synchronized(state) { job.date = LocalDate.now().plusDays(1) }
        try { return steps() } finally { synchronized(state) { job.date = day } }
    }

    private fun <T> withPackage(store: User, steps: () -> T): T {
        val bought = store.packageName
        store.packageName = bought ?: "Unlimited Packages"
        try { return steps() } finally { store.packageName = bought }
    }
}
