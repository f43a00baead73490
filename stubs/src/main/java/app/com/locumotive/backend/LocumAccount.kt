// Backend stand-in: endpoints of the locum's account jobs: money received, predicted
// earnings, expenses, payment history, wallet, references, profile, CPD, E-Magazine, notifications.
// Money comes from the shared job model: a booked ("accepted" or "completed") application is a
// predicted earning until it is paid (its payment, recorded by the store or marked by the locum),
// then it is money received. Expenses, references and bank details are kept per locum here.
package app.com.locumotive.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.TimeZone
import java.util.WeakHashMap

object LocumAccount {
    /** An expense, with the path of its receipt's photo if one was sent. */
    class Expense(val id: Int, val categoryId: Int, val amount: Double, val date: LocalDate, val description: String, val image: String?)
    class Reference(val id: Int, var name: String, var email: String, var number: String)

    /** What the locum keeps here: expenses and two references. */
    class Books {
        val expenses = HashMap<Int, ArrayList<Expense>>()
        val references = HashMap<Int, ArrayList<Reference>>()
    }

    private val books = WeakHashMap<State, Books>()
    fun books(state: State) = books.getOrPut(state) { Books() }

    private fun s(o: JsonObject, vararg keys: String): String =
        keys.firstNotNullOfOrNull { k -> o.get(k)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() } } ?: ""

    /** A date as the screens send or the store posts it (y-m-d, d-m-y or d/m/y). */
    fun date(text: String): LocalDate? {
        val p = text.trim().split('-', '/')
        if (p.size != 3) return null
        return try {
            if (p[0].length == 4) LocalDate.of(p[0].toInt(), p[1].toInt(), p[2].substring(0, 2).toInt())
            else LocalDate.of(p[2].substring(0, 4).toInt(), p[1].toInt(), p[0].toInt())
        } catch (e: Exception) { null }
    }

    private fun isPaid(a: Application) = a.payment != null

    /** One of the locum's booked jobs as the money screens read it. */
    class Earning(val app: Application, val job: Job, val store: User?, val state: State) {
        val amount: Double = app.payment?.get("amount")?.asDouble ?: app.rate(job)
        val day: LocalDate = date(s(job.details, "date", "job_date")) ?: LocalDate.now()
        val storeName get() = store?.storeName ?: ""
        val role get() = s(job.details, "job_role_name", "job_role").let { r ->
            state.reference.getAsJsonArray("job_role")?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == r }?.get("name")?.asString ?: r
        }
        val mode get() = app.payment?.get("payment_mode")?.asString ?: ""
        fun json(dateText: String) = Json.obj(
            "id" to app.id, "store_name" to storeName, "job_role_name" to role, "amount" to "%.2f".format(amount),
            "date" to dateText, "store_image" to Json.obj("url" to s(store?.profile ?: JsonObject(), "image")),
            "payment_mode" to mode.ifEmpty { "other" },
            "open_time" to s(job.details, "start_time", "open_time"), "close_time" to s(job.details, "end_time", "close_time"))
    }

    fun earnings(req: Req, user: User, paid: Boolean): List<Earning> =
        req.state.jobs.applications.filter { it.locumId == user.id && (it.status == "accepted" || it.status == "completed") && isPaid(it) == paid }
            .mapNotNull { a -> req.state.jobs.jobs.firstOrNull { it.id == a.jobId }?.let { Earning(a, it, req.state.userById(it.storeId), req.state) } }
            .sortedBy { it.day }

    /** date_from/date_to of a filter body {job_seeker:{...}}, both days included. */
    fun inRange(req: Req, day: LocalDate): Boolean {
        val f = req.json.getAsJsonObject("job_seeker") ?: JsonObject()
        val from = date(s(f, "date_from")) ?: LocalDate.MIN
        val to = date(s(f, "date_to")) ?: LocalDate.MAX
        return !day.isBefore(from) && !day.isAfter(to)
    }

    private fun ymd(d: LocalDate) = "%04d-%02d-%02d".format(d.year, d.monthValue, d.dayOfMonth)
    private fun dmySlash(d: LocalDate) = "%02d/%02d/%04d".format(d.dayOfMonth, d.monthValue, d.year)
    private fun iso(d: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(d)

    private fun signedIn(req: Req, then: (User) -> okhttp3.mockwebserver.MockResponse) =
        req.user?.let(then) ?: Json.error(401, "Unauthorized")

    private fun list(key: String, items: List<Any>, none: String) =
        if (items.isEmpty()) Json.fail(none, key to JsonArray()) else Json.ok(key to items)

    fun register(backend: Backend) {
        // Money received, and its date filter
        backend.get("/app/job_seekers/money_received") { req -> signedIn(req) { u ->
            list("locum", earnings(req, u, true).map { it.json(ymd(it.day)) }, "No money received yet.")
        } }
        backend.post("/app/job_seekers/money_recived_search") { req -> signedIn(req) { u ->
            list("locum", earnings(req, u, true).filter { inRange(req, it.day) }.map { it.json(dmySlash(it.day)) }, "No money received in these dates.")
        } }
        // Predicted earnings: booked jobs not yet paid
        backend.get("/app/job_seekers/predicted_earning") { req -> signedIn(req) { u ->
            list("locum", earnings(req, u, false).map { it.json(ymd(it.day)) }, "No predicted earnings.")
        } }
        backend.post("/app/job_seekers/predicted_earning_search") { req -> signedIn(req) { u ->
            list("locum", earnings(req, u, false).filter { inRange(req, it.day) }.map { it.json(ymd(it.day)) }, "No predicted earnings in these dates.")
        } }

        // Expenses
        fun categories(req: Req) = req.state.reference.getAsJsonArray("expense_category")?.map { it.asJsonObject } ?: emptyList()
        fun expenseJson(req: Req, e: Expense) = Json.obj("id" to e.id, "expense_category_id" to e.categoryId,
            "category_name" to (categories(req).firstOrNull { it.get("id").asInt == e.categoryId }?.get("name")?.asString ?: ""),
            "amount" to e.amount, "date" to ymd(e.date), "description" to e.description)
        backend.get("/app/job_seekers/expense_category_list") { req -> signedIn(req) {
            Json.ok("expense_category" to categories(req))
        } }
        backend.get("/app/job_seekers/expense_detail_list") { req -> signedIn(req) { u ->
            list("expense_list", books(req.state).expenses[u.id].orEmpty().sortedBy { it.date }.map { expenseJson(req, it) }, "No expenses yet.")
        } }
        backend.post("/app/job_seekers/expene_earning_search") { req -> signedIn(req) { u ->
            list("expense_list", books(req.state).expenses[u.id].orEmpty().filter { inRange(req, it.date) }.sortedBy { it.date }.map { expenseJson(req, it) }, "No expenses in these dates.")
        } }
        backend.post("/app/job_seekers/expense_detail_save") { req -> signedIn(req) { u ->
            val f = req.form
            val category = f["expense_category_id"]?.toIntOrNull()
            val amount = f["amount"]?.toDoubleOrNull()
            val day = date(f["expense_date"] ?: "")
            when {
                category == null || categories(req).none { it.get("id").asInt == category } -> Json.fail("Select category.")
                amount == null || amount <= 0 -> Json.fail("Amount must be filled.")
                day == null -> Json.fail("Select date.")
                else -> {
                    books(req.state).expenses.getOrPut(u.id) { ArrayList() } +=
                        Expense(req.state.newId(), category, amount, day, f["description"] ?: "",
                            Multipart.files(req.recorded)["image"]?.let { req.state.keep("users/${u.id}/expenses", it) })
                    Json.ok("msg" to "Expense saved successfully.")
                }
            }
        } }

        // Payment history: the booked jobs, paid or not
        backend.get("/app/job_seekers/locum_payment_history") { req -> signedIn(req) { u ->
            val all = (earnings(req, u, true).map { it to "Paid" } + earnings(req, u, false).map { it to "Unpaid" }).sortedBy { it.first.day }
            list("payment_history", all.map { (e, status) -> Json.obj("id" to e.app.id, "job_role" to e.role, "status" to status,
                "amount" to e.amount.toInt(), "payment_type" to e.mode,
                "created_at" to iso(java.sql.Date.valueOf(e.app.payment?.let { date(it.get("payment_date").asString) } ?: e.day))) }, "No payment history.")
        } }

        // Wallet: balance (money received) and invoice details
        backend.get("/app/job_seekers/job_seeker_balance") { req -> signedIn(req) { u ->
            Json.ok("check_balance" to earnings(req, u, true).sumOf { it.amount }, "account_no" to s(u.profile, "account_no"),
                "ifsc_code" to s(u.profile, "ifsc_code"), "business" to s(u.profile, "business"), "user_id" to u.id)
        } }
        backend.post("/app/job_seekers/add_account_no") { req -> signedIn(req) { u ->
            val b = req.json
            val fields = listOf("business" to "please enter business name", "ifsc_code" to "please enter sort code", "account_no" to "please enter Account no")
            fields.firstOrNull { s(b, it.first).isEmpty() }?.let { Json.fail(it.second) } ?: run {
                fields.forEach { u.profile.addProperty(it.first, s(b, it.first)) }
                u.profile.addProperty("is_account_add", true)
                Json.ok("msg" to "Account details saved successfully.")
            }
        } }

        // References: two slots, filled in turn
        fun refs(req: Req, u: User) = books(req.state).references.getOrPut(u.id) { ArrayList() }
        backend.get("/app/job_seekers/lest_loc_reference") { req -> signedIn(req) { u ->
            val r = refs(req, u)
            Json.ok("loc_reference" to (0 until 2).map { i -> r.getOrNull(i)?.let { Json.obj("id" to it.id, "name" to it.name, "email" to it.email, "number" to it.number) } ?: JsonObject() })
        } }
        fun refCheck(b: JsonObject): String? = when {
            s(b, "name").isEmpty() -> "Name must be filled."
            !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(s(b, "email")) -> "Valid Email. must be filled valid emailid."
            s(b, "number").isEmpty() -> "Phone number must be filled.."
            else -> null
        }
        backend.post("/app/job_seekers/create_loc_reference") { req -> signedIn(req) { u ->
            val b = req.json
            refCheck(b)?.let { Json.fail(it) } ?: if (refs(req, u).size >= 2) Json.fail("You have already added two references.") else {
                refs(req, u) += Reference(req.state.newId(), s(b, "name"), s(b, "email"), s(b, "number"))
                Json.ok("msg" to "Reference saved successfully.")
            }
        } }
        backend.post("/app/job_seekers/update_loc_reference") { req -> signedIn(req) { u ->
            val b = req.json
            val r = refs(req, u).firstOrNull { it.id.toString() == s(b, "id") }
            refCheck(b)?.let { Json.fail(it) } ?: if (r == null) Json.fail("Reference not found.") else {
                r.name = s(b, "name"); r.email = s(b, "email"); r.number = s(b, "number")
                Json.ok("msg" to "Reference updated successfully.")
            }
        } }

        // The locum's profile, and its editor (multipart PUT)
        backend.get("/users/{id}") { req -> signedIn(req) {
            val id = req.params["id"]?.toIntOrNull() ?: return@signedIn Json.error(404, "Not Found")
            val u = req.state.userById(id) ?: return@signedIn Json.fail("User not found.")
            Json.ok("personal_detail" to personal(req, u), "medical_info" to medical(u), "review" to reviews(req, u))
        } }
        backend.put("/app/update_job_seeker_details/{id}") { req -> signedIn(req) { me ->
            val f = req.form
            if (me.id.toString() != req.params["id"]) return@signedIn Json.error(401, "Unauthorized")
            if (f["user_name"].isNullOrBlank() || f["last_name"].isNullOrBlank()) return@signedIn Json.fail("First and last name must be filled.")
            me.firstName = f.getValue("user_name"); me.lastName = f.getValue("last_name")
            f["country"]?.let { me.country = it }; f["city"]?.let { me.city = it }
            for (k in listOf("location", "post_code", "dob", "gender", "about", "skill_id", "goc_number", "company_name", "insurance_number", "opl_number", "is_worked_uk"))
                f[k]?.let { me.profile.addProperty(k, it) }
            Multipart.files(req.recorded)["image"]?.let { me.profile.addProperty("image", req.state.keep("users/${me.id}", it)) }
            Json.ok("msg" to "Profile updated successfully.")
        } }

        // CPD courses and events, E-Magazine: the catalogue of the data file
        fun catalogue(req: Req, key: String, none: String) = signedIn(req) {
            list(key, req.state.reference.getAsJsonArray(key)?.toList() ?: emptyList(), none)
        }
        backend.get("/app/courses") { req -> catalogue(req, "course_list", "No courses.") }
        backend.get("/event_list") { req -> signedIn(req) {
            list("magazine_list", req.state.reference.getAsJsonArray("event_list")?.toList() ?: emptyList(), "No events.")
        } }
        backend.get("/magazine_list") { req -> catalogue(req, "magazine_list", "No magazines.") }

        // Notifications: what happened to the locum's applications
        backend.get("/app/job_seekers/job_seeker_notification") { req -> signedIn(req) { u ->
            val items = req.state.jobs.applications.filter { it.locumId == u.id }.sortedByDescending { it.id }.mapNotNull { a ->
                val job = req.state.jobs.jobs.firstOrNull { it.id == a.jobId } ?: return@mapNotNull null
                val e = Earning(a, job, req.state.userById(job.storeId), req.state)
                val text = when {
                    isPaid(a) -> "has paid you £%.2f.".format(e.amount)
                    a.status == "accepted" -> "has booked you for the job."
                    a.status == "rejected" -> "has declined your application."
                    a.status == "cancelled" -> "has cancelled the job."
                    else -> "has your application."
                }
                Json.obj("id" to a.id, "store_name" to e.storeName, "message" to text, "job_date" to dmySlash(e.day),
                    "date_time_and" to iso(Date.from(a.changedAt)))
            }
            list("notifacton", items, "No notifications.")
        } }
    }

    private fun personal(req: Req, u: User): JsonObject {
        val p = u.profile
        val skillIds = s(p, "skill_id").split(",").filter { it.isNotBlank() }
        // the skills data file lists each job role's skills under the role's id
        val skills = req.state.reference.getAsJsonObject("skills")?.entrySet()?.flatMap { it.value.asJsonArray.map { s -> s.asJsonObject } }
            ?.filter { it.get("id").asString in skillIds } ?: skillIds.map { Json.obj("id" to it, "name" to it) }
        val role = req.state.reference.getAsJsonArray("job_role")?.map { it.asJsonObject }?.firstOrNull { it.get("id").asInt == u.jobRoleId }?.get("name")?.asString ?: ""
        return Json.obj("id" to u.id, "user_name" to u.firstName, "last_name" to u.lastName, "email" to u.email, "image" to s(p, "image"),
            "gender" to s(p, "gender"), "dob" to s(p, "dob"), "location" to s(p, "location"), "country" to u.country, "city" to u.city,
            "post_code" to s(p, "post_code"), "about" to s(p, "about"), "experience" to s(p, "experience"), "equipment" to s(p, "equipment"),
            "testing_time" to s(p, "testing_time"), "block_booking" to s(p, "block_booking"), "job_role" to role,
            "is_worked_uk" to (s(p, "is_worked_uk") == "true"), "cv_attachment" to "", "rating" to req.state.jobs.ratingOf(u.id),
            "skills" to skills)
    }

    /** The locum's numbers, and the certificates attached at sign-up: {"url": the path the stand-in serves}, {} when none. */
    private fun medical(u: User): JsonObject {
        fun file(key: String) = s(u.profile, key).takeIf { it.isNotEmpty() }?.let { Json.obj("url" to it) } ?: JsonObject()
        return Json.obj("goc_number" to s(u.profile, "goc_number"), "opl_number" to s(u.profile, "opl_number"),
            "company_name" to s(u.profile, "company_name"), "insurance_number" to s(u.profile, "insurance_number"),
            "dbs_certificate_number" to s(u.profile, "dbs_certificate_number"), "goc_attachment" to file("goc_attachment"),
            "opl_attachment" to file("opl_attachment"), "insurance_attachment" to file("insurance_attachment"), "dbs_certificate" to JsonObject())
    }

    /** The stores' reviews of the locum (StoreSide create_review). */
    private fun reviews(req: Req, u: User): JsonArray = JsonArray().also { out ->
        req.state.jobs.applications.filter { it.locumId == u.id && it.reviewed }.forEach { a ->
            val store = req.state.jobs.jobs.firstOrNull { it.id == a.jobId }?.let { req.state.userById(it.storeId) }
            out.add(Json.obj("store_name" to (store?.storeName ?: ""),
                "store_image" to Json.obj("url" to s(store?.profile ?: JsonObject(), "image")),
                "description" to a.review, "rating" to a.rating))
        }
    }
}
