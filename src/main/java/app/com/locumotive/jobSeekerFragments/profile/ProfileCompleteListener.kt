/*
 * A completion callback for Play services tasks with no result, which ignores the task's outcome.
 */
package app.com.locumotive.jobSeekerFragments.profile

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object ProfileCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
    }
}
