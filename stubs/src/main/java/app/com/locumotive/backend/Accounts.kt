// Backend stand-in: endpoints of start and account jobs: sign-up, sign-in, social log-in, passwords, roles, store and locum accounts.
package app.com.locumotive.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.security.SecureRandom

object Accounts {
    private val random = SecureRandom()
    private val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val postcodePattern = Regex("\\b[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}\\b", RegexOption.IGNORE_CASE)

    fun register(backend: Backend) {
        // Reference lists.
        backend.get("/job_role_list") { req -> Json.ok("job_role" to req.state.reference["job_role"]) }
        backend.get("/skill_list/{id}") { req ->
            Json.ok("skill" to (req.state.reference.getAsJsonObject("skills")[req.params["id"]] ?: JsonArray()))
        }
        backend.get("/equipment_list") { req -> Json.ok("equipment" to req.state.reference["equipment"]) }
        backend.get("/experience_list") { req -> Json.ok("experience" to req.state.reference["experience"]) }
        backend.get("/testing_time") { req -> Json.ok("testing_time" to req.state.reference["testing_time"]) }
        backend.get("/system_list") { req -> Json.ok("System" to req.state.reference["system"]) }
        backend.get("/referral_user_list") { req -> Json.ok("referral" to req.state.reference["referral"]) }
        backend.get("/terms_and_conditions") { req ->
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(req.state.reference["terms_and_conditions"].asString)
        }
        // Google's geocoding (not rebuilt): splits "street, town, county, postcode" into components.
        backend.get("/maps/api/geocode/json") { req -> geocode(req.query("address").orEmpty()) }

        backend.post("/users") { req -> signUp(req) }
        backend.get("/users/confirmation") { req ->
            val user = req.state.users.firstOrNull { it.confirmationToken != null && it.confirmationToken == req.query("confirmation_token") }
                ?: return@get Json.fail("Confirmation token is invalid")
            user.confirmed = true
            user.confirmationToken = null
            Json.ok("msg" to "Your email address has been successfully confirmed.")
        }
        backend.post("/users/user_mailer") { req ->
            val user = req.state.userByEmail(req.json.str("email")) ?: return@post Json.fail("Email not found")
            if (user.confirmed) return@post Json.fail("Email was already confirmed, please try signing in")
            sendConfirmation(user)
            Json.ok("msg" to "We have sent you a mail. Please check your mail.")
        }
        backend.post("/users/sign_in.json") { req -> signIn(req) }
        backend.delete("/users/sign_out") { req ->
            val token = req.header("Auth-Token")
            val user = req.state.users.firstOrNull { !token.isNullOrEmpty() && token in it.tokens }
                ?: return@delete Json.error(401, "You need to sign in or sign up before continuing.")
            user.tokens -= token!!
            Json.ok("msg" to "Signed out successfully.")
        }
        backend.get("/users/active_user") { req ->
            val token = req.header("Auth-Token")
            val user = req.state.users.firstOrNull { !token.isNullOrEmpty() && token in it.tokens }
                ?: return@get Json.error(401, "You need to sign in or sign up before continuing.")
            if (user.active) Json.ok("msg" to "Active user") else Json.fail("Your account has been deactivated. Please contact the admin.")
        }

        backend.post("/users/password.json") { req ->
            val user = req.state.userByEmail(req.json.obj("user")?.str("email")) ?: return@post Json.fail("Email not found")
            user.resetToken = (100000 + random.nextInt(900000)).toString()
            Json.ok("msg" to "We have sent a verification code to your email.")
        }
        backend.put("/users/password.json") { req -> resetPassword(req) }

        backend.post("/users/check_social_user") { req ->
            val body = req.json
            val user = req.state.users.firstOrNull {
                it.provider != null && it.provider == body.str("provider") && it.uuid == body.str("uuid") && body.str("uuid").isNotEmpty()
            } ?: return@post Json.fail("User not found")
            if (!user.active) return@post Json.fail("Your account has been deactivated. Please contact the admin.")
            Json.ok("msg" to "Signed in successfully.", "user" to userJson(req.state, user, req.state.signIn(user)))
        }
        backend.post("/users/social_network_login") { req ->
            val body = req.json
            val email = body.str("email").trim()
            if (!emailPattern.matches(email)) return@post Json.fail("Email can't be blank")
            val user = req.state.userByEmail(email) ?: req.state.addUser(email).apply {
                firstName = body.str("first_name")
                lastName = body.str("last_name")
                phone = body.str("contact_no")
                confirmed = true
            }
            if (!user.active) return@post Json.fail("Your account has been deactivated. Please contact the admin.")
            user.provider = body.str("provider")
            user.uuid = body.str("uuid")
            Json.ok("msg" to "Signed in successfully.", "user" to userJson(req.state, user, req.state.signIn(user)))
        }

        backend.post("/app/job_seekers") { req -> createSeeker(req) }
        backend.post("/app/store/referral_check") { req ->
            val me = req.user ?: return@post Json.error(401, "You need to sign in or sign up before continuing.")
            val code = req.json.str("referral_code").trim()
            val referrer = req.state.users.firstOrNull { it !== me && it.promoCode != null && it.promoCode.equals(code, ignoreCase = true) }
                ?: return@post Json.fail("Invalid referral code")
            Json.ok("referral" to Json.obj("id" to referrer.id,
                "description" to "You have been referred by ${referrer.profile.str("store_name")}."))
        }
        backend.post("/app/store.json") { req -> createStore(req) }
        // After /users/password.json and the other fixed /users/... paths, which it would match too.
        backend.put("/users/{userid}") { req -> updateUser(req) }
    }

    private fun JsonObject.str(key: String): String =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    private fun unauthorized() = Json.error(401, "You need to sign in or sign up before continuing.")

    private fun sendConfirmation(user: User) {
        user.confirmationToken = State.randomToken(12)
        user.confirmationMails++
    }

    /** The user as the sign-in, social log-in, role and account replies give it. */
    fun userJson(state: State, u: User, token: String?): JsonObject {
        val roleName = state.reference.getAsJsonArray("job_role")
            .map { it.asJsonObject }.firstOrNull { it["id"].asInt == u.jobRoleId }?.get("name")?.asString
        val store = u.profile.takeIf { u.role == "3" }
        return Json.obj(
            "id" to u.id, "user_id" to u.id, "email" to u.email,
            "first_name" to u.firstName, "last_name" to u.lastName,
            // The profile name: set once the locum has built the job-seeker profile.
            "user_name" to (if (u.role == "2" && u.profile.has("user_name")) u.firstName else ""),
            "contact_no" to u.phone, "country_code" to "", "country" to u.country, "city" to u.city,
            "auth_token" to token, "role" to u.role, "job_role" to (roleName ?: ""), "job_role_id" to u.jobRoleId,
            "promo_code" to (u.promoCode ?: ""), "is_notification_on" to u.notificationsOn,
            "store_name" to (store?.str("store_name") ?: ""), "address" to (store?.str("address") ?: ""),
        )
    }

    private fun signUp(req: Req): MockResponse {
        val body = req.json.obj("user") ?: JsonObject()
        val email = body.str("email").trim()
        val password = body.str("password")
        if (!emailPattern.matches(email)) return Json.fail("Email is invalid")
        if (req.state.userByEmail(email) != null) return Json.fail("Email has already been taken")
        if (password.length < 6) return Json.fail("Password is too short (minimum is 6 characters)")
        val user = req.state.addUser(email).apply {
            setPassword(password)
            firstName = body.str("first_name")
            lastName = body.str("last_name")
            phone = body.str("contact_no")
            referralUserId = body.str("referral_user_id").toIntOrNull()
        }
        sendConfirmation(user)
        return Json.ok("msg" to "A message with a confirmation link has been sent to your email address.",
            "user" to Json.obj("id" to user.id, "email" to user.email, "first_name" to user.firstName, "last_name" to user.lastName))
    }

    private fun signIn(req: Req): MockResponse {
        val body = req.json.obj("user") ?: JsonObject()
        val user = req.state.userByEmail(body.str("email").trim())
        if (user == null || !user.checkPassword(body.str("password"))) return Json.error(401, "Invalid Email or password.")
        if (!user.confirmed) return Json.error(401, "You have to confirm your email address before continuing.")
        if (!user.active) return Json.error(401, "Your account has been deactivated. Please contact the admin.")
        return Json.ok("msg" to "Signed in successfully.", "user" to userJson(req.state, user, req.state.signIn(user)))
    }

    private fun updateUser(req: Req): MockResponse {
        val user = req.user ?: return unauthorized()
        if (req.params["userid"] != user.id.toString()) return Json.error(403, "You can only change your own account.")
        val body = req.json.obj("user") ?: JsonObject()
        // Delete account: the app sends {"user":{"is_active":false}}; the session ends with it.
        if (body.has("is_active") && !body["is_active"].asBoolean) {
            user.active = false
            user.tokens.clear()
            return Json.ok("msg" to "Your account has been deleted.")
        }
        if (body.has("job_role_id")) {
            val id = body.str("job_role_id").toIntOrNull()
            if (req.state.reference.getAsJsonArray("job_role").none { it.asJsonObject["id"].asInt == id }) {
                return Json.fail("Job role is invalid")
            }
            user.jobRoleId = id
        }
        if (body.has("role")) {
            val role = body.str("role")
            if (role !in listOf("2", "3")) return Json.fail("Role is invalid")
            if (user.role != "0" && user.role != role) return Json.fail("The account type is already chosen")
            user.role = role
        }
        if (body.has("contact_no")) user.phone = body.str("contact_no").trim()
        return Json.ok("msg" to "Profile updated successfully.", "user" to userJson(req.state, user, req.header("Auth-Token")))
    }

    private fun resetPassword(req: Req): MockResponse {
        val body = req.json.obj("user") ?: JsonObject()
        val token = body.str("reset_password_token").trim()
        val user = req.state.users.firstOrNull { token.isNotEmpty() && it.resetToken == token }
            ?: return Json.fail("Reset password token is invalid")
        if (!body.has("password")) return Json.ok("msg" to "Your code is verified.")
        val password = body.str("password")
        if (password.length < 6) return Json.fail("Password is too short (minimum is 6 characters)")
        if (password != body.str("password_confirmation")) return Json.fail("Password confirmation doesn't match Password")
        user.setPassword(password)
        user.resetToken = null
        return Json.ok("msg" to "Your password has been changed successfully.")
    }

    private fun createSeeker(req: Req): MockResponse {
        val user = req.user ?: return unauthorized()
        val form = req.form
        if (user.role != "2") return Json.fail("Only a locum can create a job seeker profile")
        if (user.profile.has("user_name")) return Json.fail("Job seeker profile already exists")
        for (field in listOf("user_name", "last_name", "location", "country", "city", "post_code", "dob", "gender", "experience_id", "skill_id")) {
            if (form[field].isNullOrBlank()) return Json.fail("${field.replace('_', ' ')} can't be blank")
        }
        // The profile keeps the fields, the certificates attached, and the names of the picked
        // experience, equipment and testing time.
        form.forEach { (k, v) -> user.profile.addProperty(k, v) }
        for ((name, upload) in Multipart.files(req.recorded)) user.profile.addProperty(name, req.state.keep("users/${user.id}", upload))
        for ((key, field) in listOf("experience" to "name", "equipment" to "name", "testing_time" to "time")) {
            req.state.reference.getAsJsonArray(key).map { it.asJsonObject }.firstOrNull { it.str("id") == form["${key}_id"] }
                ?.let { user.profile.addProperty(key, it.str(field)) }
        }
        user.firstName = form.getValue("user_name")
        user.lastName = form.getValue("last_name")
        user.country = form["country"]!!
        user.city = form["city"]!!
        return Json.ok("msg" to "Your profile has been created successfully.", "user" to userJson(req.state, user, req.header("Auth-Token")))
    }

    private fun createStore(req: Req): MockResponse {
        val user = req.user ?: return unauthorized()
        val store = req.json.obj("store") ?: JsonObject()
        if (user.role != "3") return Json.fail("Only a store can create a store account")
        if (user.promoCode != null) return Json.fail("Store already created")
        for (field in listOf("store_name", "address", "city", "post_code", "open_time", "close_time", "system_id")) {
            if (store.str(field).isBlank()) return Json.fail("${field.replace('_', ' ')} can't be blank")
        }
        val professions = store.get("store_profesionals_attributes")
        if (professions == null || !professions.isJsonArray || professions.asJsonArray.size() == 0) {
            return Json.fail("Profession can't be blank")
        }
        StoreAccount.saveProfile(req.state, user, store)
        user.country = store.str("country")
        user.city = store.str("city")
        user.promoCode = "LM" + (1000 + user.id)
        return Json.reply(200, Json.obj("success" to true, "message" to "Store created successfully.",
            "user" to userJson(req.state, user, req.header("Auth-Token"))))
    }

    /**
     * Google's Geocoding API also returns components such as the country and the street, plus a
     * geometry with coordinates. This stub returns only postal_town, administrative_area_level_2
     * and postal_code, with no geometry. It always skips the first comma-separated part, taking it
     * as the street.
     */
    private fun geocode(address: String): MockResponse {
        val parts = address.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val components = JsonArray()
        fun add(name: String, type: String) = components.add(Json.obj("long_name" to name, "short_name" to name, "types" to listOf(type)))
        val postcode = postcodePattern.find(address)?.value?.uppercase()
        // The street, then the town, then the county; the postcode and the country are left out.
        val places = parts.drop(1).filter { !postcodePattern.matches(it) && !it.equals("UK", true) && !it.equals("United Kingdom", true) }
        places.getOrNull(0)?.let { add(it, "postal_town") }
        places.getOrNull(1)?.let { add(it, "administrative_area_level_2") }
        postcode?.let { add(it, "postal_code") }
        if (components.size() == 0) return Json.reply(200, Json.obj("results" to JsonArray(), "status" to "ZERO_RESULTS"))
        return Json.reply(200, Json.obj("status" to "OK",
            "results" to listOf(Json.obj("formatted_address" to address, "address_components" to components))))
    }
}
