package app.com.locumotive.activities

import android.app.Application
import app.com.locumotive.R
import app.com.locumotive.network.ApiClient
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import io.reactivex.subjects.PublishSubject

/**
 * The app's Application. Its subjects carry app-wide events between screens: push messages,
 * profile image and name changes, and the store's package name for the drawer.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ApiClient.baseUrl = getString(R.string.backend_base_url)
        // Firebase's start-up provider is not merged into this manifest, so the app starts it.
        FirebaseApp.initializeApp(this)
        // Likewise Facebook's start-up provider.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        var noficationSubject: PublishSubject<Any> = PublishSubject.create()
        var updateProfileImage: PublishSubject<Any> = PublishSubject.create()
        var updatedrawer: PublishSubject<Any> = PublishSubject.create()
        var userName: PublishSubject<Any> = PublishSubject.create()

        fun getnoficationSubject(): PublishSubject<Any> = noficationSubject
    }
}
