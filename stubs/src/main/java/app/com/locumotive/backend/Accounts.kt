// Backend stand-in: endpoints of start and account jobs (J1-J15): sign-up, sign-in, social log-in, passwords, roles, store and locum accounts.
package app.com.locumotive.backend

object Accounts {
    fun register(backend: Backend) {
    }
}
