// Backend stand-in: the server's in-memory state, shared by every endpoint, and the reference
// lists (job roles, skills, equipment, ...) read from the data files in resources/backend/.
package app.com.locumotive.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

class User(val id: Int, var email: String) {
    var passwordHash: String = ""
    var salt: String = ""
    var role: String = "0"
    var confirmed = false
    var active = true
    var firstName = ""
    var lastName = ""
    var phone = ""
    var country = ""
    var city = ""
    var jobRoleId: Int? = null
    var provider: String? = null
    var uuid: String? = null
    var resetToken: String? = null
    var notificationsOn = true
    var referralUserId: Int? = null
    /** Everything else a screen saves about the user: the locum's job-seeker profile (POST /app/job_seekers
     *  and its edits), the store's details (POST /app/store.json and its edits). */
    val profile = JsonObject()
    val tokens = HashSet<String>()

    fun setPassword(password: String) {
        salt = State.randomToken(8)
        passwordHash = State.hash(salt + password)
    }

    fun checkPassword(password: String) = passwordHash.isNotEmpty() && passwordHash == State.hash(salt + password)

    val userName: String get() = listOf(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")

    /** A store's name as the screens show it: its profile's store_name, or else the user's name. */
    val storeName: String get() = profile.get("store_name")?.takeIf { it.isJsonPrimitive }?.asString?.ifEmpty { null } ?: userName

    /** The e-mail confirmation link's token, and how many confirmation mails were sent. */
    var confirmationToken: String? = null
    var confirmationMails = 0
    /** A store's referral code (shared by the store, checked when another store signs up). */
    var promoCode: String? = null
    /** The store's bought package, null when none: only tests set one (purchases are declined). */
    var packageName: String? = null
}

class State {
    val users = ArrayList<User>()
    val jobs = Jobs()
    private var nextId = 1

    /** The reference lists: the data files beside this class, one per part of the app. */
    val reference = JsonObject().also { all ->
        for (part in listOf("accounts", "store", "locum", "shared", "store2", "locum2")) {
            val stream = State::class.java.getResourceAsStream("/backend/$part.json") ?: continue
            stream.reader().use { JsonParser.parseReader(it).asJsonObject }.entrySet().forEach { all.add(it.key, it.value) }
        }
    }

    fun newId() = nextId++

    /** The clock of the times the stand-in records (when an application's status changed). */
    var clock: java.time.Clock = java.time.Clock.systemUTC()

    fun addUser(email: String): User = User(newId(), email).also { users += it }

    fun userByEmail(email: String?): User? = users.firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun userById(id: Int?): User? = users.firstOrNull { it.id == id }

    fun userByToken(token: String?): User? =
        if (token.isNullOrEmpty()) null else users.firstOrNull { token in it.tokens && it.active }

    fun signIn(user: User): String = randomToken(20).also { user.tokens += it }

    /** The chat and the messages to the app's team (Shared.kt). */
    val shared = SharedData()

    /** The files the app uploads (photos, certificates, receipts): path -> (content type, bytes), served at /path (Shared.kt). */
    val files = HashMap<String, Pair<String, ByteArray>>()

    /** Keeps an uploaded file under uploads/folder/ and gives the path the replies name it by. */
    fun keep(folder: String, upload: Multipart.Upload): String =
        "uploads/$folder/${newId()}-${upload.filename.replace(Regex("[^A-Za-z0-9._-]"), "_")}".also { files[it] = upload.type to upload.bytes }

    companion object {
        private val random = SecureRandom()

        fun randomToken(bytes: Int): String {
            val b = ByteArray(bytes)
            random.nextBytes(b)
            return Base64.getUrlEncoder().withoutPadding().encodeToString(b)
        }

        fun hash(s: String): String =
            MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
