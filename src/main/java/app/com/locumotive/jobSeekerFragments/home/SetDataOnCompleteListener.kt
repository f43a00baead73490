/*
 * Provides a shared Task<Void> completion listener that ignores the finished task, whether it
 * succeeded or failed.
 */
package app.com.locumotive.jobSeekerFragments.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object SetDataOnCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
    }

}
