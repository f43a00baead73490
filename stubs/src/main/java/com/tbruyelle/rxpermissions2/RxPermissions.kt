// Stand-in for RxPermissions (not served by Maven Central): request() asks Android for runtime
// permissions from a small headless androidx Fragment and emits one Boolean, true only when every
// requested permission is granted. Permissions that are already granted emit true at once.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        val wanted = arrayOf(*permissions)
        return Observable.create<Boolean> { emitter ->
            val ask = Runnable {
                if (wanted.all { isGranted(it) }) {
                    emitter.onNext(true)
                    emitter.onComplete()
                } else {
                    permissionFragment().ask(wanted) { granted ->
                        if (!emitter.isDisposed) {
                            emitter.onNext(granted)
                            emitter.onComplete()
                        }
                    }
                }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) ask.run() else Handler(Looper.getMainLooper()).post(ask)
        }
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun permissionFragment(): PermissionRequestFragment {
        val manager = activity.supportFragmentManager
        val existing = manager.findFragmentByTag(TAG) as? PermissionRequestFragment
        if (existing != null) return existing
        val fragment = PermissionRequestFragment()
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        return fragment
    }

    private companion object {
        const val TAG = "RxPermissionsStandIn"
    }
}

/** Headless fragment that asks for permissions and receives onRequestPermissionsResult. */
class PermissionRequestFragment : Fragment() {
    private val pending = HashMap<Int, (Boolean) -> Unit>()
    private var nextCode = 1

    internal fun ask(permissions: Array<String>, result: (Boolean) -> Unit) {
        val code = nextCode
        // Fragment request codes must fit in the lower 16 bits.
        nextCode = if (nextCode >= 0xfff0) 1 else nextCode + 1
        pending[code] = result
        requestPermissions(permissions, code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val result = pending.remove(requestCode) ?: return
        // An empty result means the request was interrupted: nothing was granted.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        result(granted)
    }
}
