// Backend stand-in: endpoints of the locum's jobs (J42-J64).
package app.com.locumotive.backend

object LocumSide {
    fun register(backend: Backend) {
    }
}
