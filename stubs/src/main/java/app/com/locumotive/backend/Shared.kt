// Backend stand-in: endpoints of the jobs of both sides (J65-J73): chat, notifications, settings.
package app.com.locumotive.backend

object Shared {
    fun register(backend: Backend) {
    }
}
