/*
 * A reusable error callback that prints a throwable's message to standard output.
 */
package app.com.locumotive.fragments

object SignInErrorLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        println(">>>>>>>>>> error ${err.message}")
    }
}
