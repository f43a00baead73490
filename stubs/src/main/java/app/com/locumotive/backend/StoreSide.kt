// Backend stand-in: endpoints of the store's jobs (J16-J41).
package app.com.locumotive.backend

object StoreSide {
    fun register(backend: Backend) {
    }
}
