/*
 * Completion callback for a Google Play services Task with no result, and onComplete ignores the
 * task's outcome.
 */
package app.com.locumotive.fragmentsStore.myJob

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object Store_MyJobsFragmentSignOutListener : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {

    }
}
