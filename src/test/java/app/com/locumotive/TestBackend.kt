package app.com.locumotive

import app.com.locumotive.backend.Backend
import app.com.locumotive.backend.User
import app.com.locumotive.network.ApiClient
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import org.robolectric.RuntimeEnvironment

/**
 * The backend stand-in, started in-process on loopback for one test. The port is the app's
 * setting (8089) unless -Dbackend.port=N asks for another (so that two builds can run at once).
 */
object TestBackend {
    lateinit var backend: Backend

    fun start(): Backend {
        val port = System.getProperty("backend.port")?.toInt() ?: 8089
        backend = Backend().start(port)
        ApiClient.baseUrl = "http://127.0.0.1:$port/"
        // The repository keeps the Retrofit service of the base URL it first saw (a test class
        // run before may have made it for another port): it is made again for this one.
        app.com.locumotive.repository.Repository::class.java.getDeclaredField("repositoryInstance")
            .apply { isAccessible = true }.set(null, null)
        Api.reset()
        return backend
    }

    fun stop() = backend.shutdown()

    /** A confirmed user with this role and password, as sign-up and e-mail confirmation leave one. */
    fun user(email: String, password: String, role: String): User = synchronized(backend.state) {
        backend.state.addUser(email).apply { setPassword(password); confirmed = true; this.role = role }
    }

    /** Saves a signed-in session of user in the app, as sign-in does. */
    fun signedIn(user: User): LocuMotiveSharedPrefrences {
        val token = Api.token(user)   // the same session as the test's requests in its name
        val prefs = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(RuntimeEnvironment.getApplication())
        prefs.userLoginStatus = true
        prefs.authToken = token
        prefs.userId = user.id
        prefs.role = user.role
        return prefs
    }
}
