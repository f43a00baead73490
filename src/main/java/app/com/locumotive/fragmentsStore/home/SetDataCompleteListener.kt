/*
 * Task completion listener that takes no action, whether the task succeeded or failed.
 */
package app.com.locumotive.fragmentsStore.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object SetDataCompleteListener : OnCompleteListener<Void> {
  override fun onComplete(task: Task<Void>) {

  }
}
