/*
 * Drives the store's screens against the in-process backend: each test seeds jobs, applicants,
 * reviews or cards through Api helpers, then taps through the real fragments. After each tap that
 * starts a request or a fragment transaction, settle() runs before current() is read or cast.
 * Assertions read the shown texts, toasts and list counts, and also the backend's own applicant
 * objects, which the app's requests change in place. myJobs() is the shared entry to the store's
 * work tab, reached from the dashboard's bottom navigation.
 */
package app.com.locumotive

import android.app.Dialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.fragmentsStore.PackagesFragement.PackagesFragment
import app.com.locumotive.fragmentsStore.myJob.ChangepaymentModeBottomSheetFragment
import app.com.locumotive.fragmentsStore.myJob.Payment_SaveCardFragment
import app.com.locumotive.fragmentsStore.myJob.StorePayToUserFragment
import app.com.locumotive.fragmentsStore.myJob.Store_MyJobsFragment
import app.com.locumotive.fragmentsStore.profile.StoreLocumProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** A locum's profile, marking a shift complete with a review and paying for it. */
@RunWith(AppRunner::class)
class StoreJobsWorkTest : StoreScreens() {

    /**
     * Setting selectedItemId switches the tab the way a tap would. settle() lets that fragment
     * transaction finish, so the cast fails with ClassCastException if any other screen ends up on
     * top.
     */
    private fun myJobs(): Store_MyJobsFragment {
        dashboard()
        activity.findViewById<BottomNavigationView>(R.id.store_bottom_nav).selectedItemId = R.id.store_work_activity_nav
        settle()
        return current() as Store_MyJobsFragment
    }

    @Test
    fun locumProfileShowsDetailsSkillsDocumentsAndReviews() {
        // The argument to job() is a day offset, as the loop below uses it: 6 is a shift ahead,
        // while -9 and -8 are shifts already past.
        val ann = applicant(job(6), "Ann")
        val locum = state.userById(ann.locumId)!!
        // two earlier shifts, each booked and reviewed by the store
        for ((days, review) in listOf(-9L to "Punctual and kind", -8L to "Careful tests")) {
            val job = job(days)
            // The application returned from the apply-and-book block is the one the store reviews,
            // each with a rating of 4.
            val app = Api.beforeTheShift(job) { Api.apply(locum, job).also { Api.book(store, it) } }
            Api.review(store, app, 4, review)
        }
        // the locum's own profile editor adds a skill and the GOC number
        Api.ok(locum, "PUT", "app/update_job_seeker_details/${locum.id}",
            form = mapOf("user_name" to "Ann", "last_name" to "Locum", "skill_id" to "1,2", "goc_number" to "GOC-123"))
        val screen = interested(dashboard())
        clickRow(list(screen, R.id.InteresetLocumRc), 0)
        settle()
        val profile = current() as StoreLocumProfileFragment
        val shown = Screens.texts(profile.requireView())
        // The expected name has two spaces between first and last name, matching the profile
        // screen's text exactly.
        assertTrue(shown.toString(), shown.containsAll(listOf("Ann  Locum", "Optometrist")))
        // "skill_id" was sent as "1,2", so the skill list holds two rows.
        assertEquals(2, profile.requireView().findViewById<RecyclerView>(R.id.skillRc).adapter!!.itemCount)
        // Both earlier reviews gave 4, so the profile's rating is 4.
        assertEquals(4f, profile.requireView().findViewById<ScaleRatingBar>(R.id.profile_rating).rating)
        click(profile, R.id.llmedicalInfo)
        // The GOC number appears, in brackets, only after the medical-info section is opened.
        assertTrue(Screens.texts(profile.requireView()).contains("[GOC-123]"))
        click(profile, R.id.llreview)
        assertEquals(2, list(profile, R.id.profileReviewRc).adapter!!.itemCount)
    }

    @Test
    fun markCompleteChecksShiftAndPackageThenReviews() {
        // Ann's shift is a day ahead and Ben's a day past. The test expects Ann in row 0 and Ben
        // in row 1, so row 0 must give the in-progress toast and row 1 must reach the package
        // check.
        applicant(job(1), "Ann", status = "accepted")
        val ben = applicant(job(-1), "Ben", status = "accepted")
        var screen = myJobs()
        clickRow(list(screen, R.id.jobsRecyclerview), 0, R.id.ll_store_markcomplete)
        toasted("Shift is still in progress.")
        clickRow(list(screen, R.id.jobsRecyclerview), 1, R.id.ll_store_markcomplete)
        settle()
        assertTrue("shown: ${current()}", current() is PackagesFragment)
        // a review, which also completes the shift, is refused in the same way
        assertEquals("Please buy a package", Api.call(Api.token(store), "POST", "app/store/create_review",
            Api.obj("store" to Api.obj("job_apply_id" to ben.id, "con_rating" to 4))).get("msg").asString)

        // The plan is set on the backend's store object directly. Going back shows a new My Jobs
        // fragment, so screen is fetched again before the retry.
        store.packageName = "Unlimited Packages"
        activity.onBackPressed(); settle()
        screen = current() as Store_MyJobsFragment
        clickRow(list(screen, R.id.jobsRecyclerview), 1, R.id.ll_store_markcomplete)
        settle()
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        // All three ratings are 4, so the stored rating checked below is 4.0.
        listOf(R.id.store_convRating, R.id.store_punRating, R.id.store_customerRating).forEach { sheet.findViewById<ScaleRatingBar>(it).rating = 4f }
        sheet.findViewById<EditText>(R.id.store_reviewFeedbackEt).setText("Great shift")
        sheet.findViewById<android.view.View>(R.id.llStore_reviewSubmit).performClick()
        settle()
        toasted("Review submitted")
        // ben is the backend's own record, so the review request's changes are read from it
        // without another call.
        assertEquals(listOf("completed", "Great shift"), listOf(ben.status, ben.review))
        assertEquals(4.0, ben.rating, 0.01)
    }

    @Test
    fun recordPaymentForCompletedJob() {
        val cat = applicant(job(-2), "Cat", status = "completed")
        val screen = myJobs()
        click(screen, R.id.llStoreCompleteJobs)
        clickRow(list(screen, R.id.jobsRecyclerview), 0, R.id.ll_store_paid)
        val pay = current() as StorePayToUserFragment
        // The pay screen opens with the locum's name, the amount and "Card" as the default mode.
        assertTrue(Screens.texts(pay.requireView()).containsAll(listOf("Cat Locum", "£ 250", "Card")))
        click(pay, R.id.payToUser_changeModeTv)
        // The mode sheet lives in the pay fragment's parent fragment manager; single() fails if it
        // was not added, or was added twice.
        val modes = pay.parentFragmentManager.fragments.filterIsInstance<ChangepaymentModeBottomSheetFragment>().single()
        click(modes, R.id.rl_paywithCash)
        // paymentTextView is reached through the class, not the instance, and is expected to read
        // "Cash" after the sheet's choice.
        assertEquals("Cash", StorePayToUserFragment.paymentTextView.text.toString())
        click(pay, R.id.payToUser_payBtn)
        settle()
        toasted("Payment recorded")
        assertEquals("Cash", cat.payment!!.get("payment_mode").asString)
    }

    @Test
    fun payByCardIsDeclined() {
        val cat = applicant(job(-2), "Cat", status = "completed")
        // Two cards are saved for the store, so the saved-card list below is expected to show two
        // rows.
        Api.card(store, "5555555555554444"); Api.card(store, "4012888888881881")
        val screen = myJobs()
        click(screen, R.id.llStoreCompleteJobs)
        clickRow(list(screen, R.id.jobsRecyclerview), 0, R.id.ll_store_paid)
        // With the default Card mode, the pay button opens the saved-card screen instead of
        // recording a payment.
        click(current()!!, R.id.payToUser_payBtn)
        settle()
        val cards = current() as Payment_SaveCardFragment
        assertEquals(2, list(cards, R.id.card_list_recyler_view).adapter!!.itemCount)
        click(cards, R.id.Paycard)
        // Paying before a row is picked only toasts; the second row is then selected.
        toasted("Please select a card")
        clickRow(list(cards, R.id.card_list_recyler_view), 1)
        click(cards, R.id.Paycard)
        settle()
        toasted("something went wrong")
        // After the failure toast, nothing is stored as this applicant's payment.
        assertEquals(null, cat.payment)
    }
}
