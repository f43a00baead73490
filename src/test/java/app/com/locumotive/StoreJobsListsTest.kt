/*
 * Robolectric tests for the store's list screens: the dashboard feed, the total, booked and
 * pending job lists, favourite locums and the My Jobs tabs. Each test first seeds jobs and
 * applicants through the StoreScreens helpers and then opens the dashboard, so the screens load
 * that data. It moves between screens by clicking views and checks adapter item counts, shown
 * texts, alert messages, toasts and the backend's state. The filter helper works for any list
 * screen whose filter sheet is added to that screen's parent fragment manager.
 */
package app.com.locumotive

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.com.locumotive.fragmentsStore.home.InterestedLocumFragment
import app.com.locumotive.fragmentsStore.home.Store_FavoriteLocumFragment
import app.com.locumotive.fragmentsStore.message.Store_Msg_IntrestedFragment
import app.com.locumotive.fragmentsStore.myJob.Store_MyJobsFragment
import app.com.locumotive.utility.Constants
import app.com.locumotive.fragmentsStore.profile.StoreLocumProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The store's lists: the feed filter, favourites, the tiles' lists, My Jobs. */
@RunWith(AppRunner::class)
class StoreJobsListsTest : StoreScreens() {
    /**
     * Format typed into the sheet's date fields: day and month are not zero-padded and the year
     * has four digits.
     */
    private val dmy = DateTimeFormatter.ofPattern("d-M-yyyy")

    /** Opens the sheet the view filterId of screen shows, tries Apply empty, then filters from..to. */
    private fun filter(screen: Fragment, filterId: Int, from: Long, to: Long, pickRole: Boolean = false) {
        click(screen, filterId)
        // The sheet opened by the click is taken to be the newest DialogFragment in the screen's
        // parent manager, so no other dialog fragment may be added after it.
        val sheet = screen.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        // Applying with no dates must raise the start-date alert before any date is filled in.
        click(sheet, R.id.llApply)
        assertEquals("please select start date.", alertMessage())
        if (pickRole) {
            // Chooses the first profession in the role dialog's list when the screen's filter also
            // needs a profession.
            click(sheet, R.id.jobRoleTv)
            clickRow((ShadowDialog.getLatestDialog() as Dialog).findViewById(R.id.dialog_rc), 0)
        }
        // from and to are day offsets from today and may be negative, so from=1, to=10 covers
        // tomorrow through ten days ahead.
        sheet.requireView().findViewById<EditText>(R.id.startDateEt).setText(LocalDate.now().plusDays(from).format(dmy))
        sheet.requireView().findViewById<EditText>(R.id.endDateEt).setText(LocalDate.now().plusDays(to).format(dmy))
        click(sheet, R.id.llApply)
        // Waits for the filter request and its reply before the caller counts rows.
        settle()
    }

    /**
     * Number of rows the list's adapter holds; throws if the list has no adapter yet.
     */
    private fun count(f: Fragment, listId: Int) = list(f, listId).adapter!!.itemCount

    @Test
    fun filterTheFeedByDatesAndProfession() {
        // Jobs two, four and thirty days out plus a role-15 job four days out; the 1..10 filter
        // with the first profession leaves 2, so the day-30 job is cut by date and one day-4 job
        // by profession.
        job(2); job(4); job(4, roleId = 15); job(30)
        val home = dashboard()
        assertEquals(4, count(home, R.id.jobFeedRecyclerview))
        filter(home, R.id.storefilterImg, 1, 10, pickRole = true)
        assertEquals(2, count(home, R.id.jobFeedRecyclerview))
    }

    @Test
    fun totalJobPostsListAndFilter() {
        // Three jobs, one of them booked: the total list counts all three, and the 1..10 filter
        // drops only the day-20 job.
        job(2); job(5); applicant(job(20), "Ann", status = "accepted")
        val home = dashboard()
        click(home, R.id.lltotalJobs_store)
        val screen = current()!!
        assertEquals(3, count(screen, R.id.jobPostRc))
        assertEquals("3", screen.requireView().findViewById<TextView>(R.id.total_count).text)
        filter(screen, R.id.llfilter_totalJob, 1, 10)
        assertEquals(2, count(screen, R.id.jobPostRc))
    }

    @Test
    fun bookedJobsListFilterAndProfile() {
        // The jobs three and twelve days out are booked and the day-4 job is not, so the booked
        // list has two rows, and the 10..20 filter keeps only Ben's.
        applicant(job(3), "Ann", status = "accepted"); val ben = applicant(job(12), "Ben", status = "accepted"); job(4)
        val home = dashboard()
        click(home, R.id.llbookedJobs_store)
        val screen = current()!!
        assertEquals(2, count(screen, R.id.bookedJobRc))
        assertTrue(Screens.texts(screen.requireView()).containsAll(listOf("Ann Locum", "Ben Locum")))
        filter(screen, R.id.llfilter_bookedJob, 10, 20)
        assertEquals(1, count(screen, R.id.bookedJobRc))
        // the filtered row shows its date as the list does, and opens its locum's profile
        val day = LocalDate.now().plusDays(12).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US))
        assertTrue(Screens.texts(screen.requireView()).toString(), Screens.texts(screen.requireView()).containsAll(listOf("Ben Locum", day)))
        clickRow(list(screen, R.id.bookedJobRc), 0)
        // The booked row opens the profile with its locum's id passed under "user_id".
        assertEquals(ben.locumId, (current() as StoreLocumProfileFragment).requireArguments().getInt("user_id"))
    }

    @Test
    fun pendingJobsListFilterAndOpenApplicants() {
        // The tile counts 2 pending jobs: this one, still pending with one of its two vacancies
        // filled, and the unbooked day-6 job; the fully booked day-8 job does not count.
        val open = job(3, vacancies = 2)
        applicant(open, "Ann", status = "accepted"); val ben = applicant(open, "Ben")
        job(6); applicant(job(8), "Cat", status = "accepted")
        job(-7)   // last week's shift that nobody booked: not pending
        val home = dashboard()
        assertEquals("2", home.requireView().findViewById<TextView>(R.id.pendingJobTv).text)
        click(home, R.id.llpendingjobs_store)
        val screen = current()!!
        assertEquals(2, count(screen, R.id.storePendingJobRc))
        // The range -8..4 takes in the past job but leaves out the day-6 job, so one row remains.
        filter(screen, R.id.llfilter_pendingJob, -8, 4)
        assertEquals(1, count(screen, R.id.storePendingJobRc))
        // An empty price is sent first and then 260; both toasts are checked after the loop
        // because every shown toast is recorded.
        for (price in listOf("", "260")) {
            clickRow(list(screen, R.id.storePendingJobRc), 0, R.id.tvAddPrice)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id._emailEditext).setText(price)
            dialog.findViewById<View>(R.id._done).performClick()
            settle()
        }
        toasted("Please enter your price")
        toasted("Your offer of £260 has been sent")
        // The offer reaches Ben, the applicant on this job who is not yet booked.
        assertEquals("260", ben.newPrice)
        clickRow(list(screen, R.id.storePendingJobRc), 0, R.id.llinterstedLocum)
        val applicants = current() as InterestedLocumFragment
        // Opening the applicants list from the pending row shows one locum for that job.
        assertEquals(1, count(applicants, R.id.InteresetLocumRc))
    }

    @Test
    fun removePendingJobAfterComingBackFromApplicants() {
        job(3); job(6)
        click(dashboard(), R.id.llpendingjobs_store)
        // Opens the applicants and comes back, so the remove below acts on the pending list
        // rebuilt after back navigation.
        clickRow(list(current()!!, R.id.storePendingJobRc), 0, R.id.llinterstedLocum)
        activity.onBackPressed(); settle()
        val rows = list(current()!!, R.id.storePendingJobRc)
        clickRow(rows, 0, R.id.llremoveJob)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // The removal flags one job in the backend, and the list object held from before the click
        // drops to one row.
        assertEquals(1, state.jobs.jobs.count { it.removed })
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun favouriteLocumsMarkListAndFilter() {
        val j = job(5)
        applicant(j, "Ann"); applicant(j, "Ben")
        // Cat applies under role 15 and is made a favourite through the API, so the store has a
        // favourite in a second profession.
        val optician = applicant(job(6, roleId = 15), "Cat")
        Api.ok(store, "POST", "app/store/favorite_locum", Api.obj("locum_id" to optician.locumId))
        val screen = interested(dashboard())
        // Starring the first interested row makes that application's locum a favourite, giving the
        // store two favourites in all.
        clickRow(list(screen, R.id.InteresetLocumRc), 0, R.id.Store_Interested_favImg)
        settle()
        assertTrue(state.jobs.isFavourite(store.id, state.jobs.applications[0].locumId))

        activity.onBackPressed(); settle()
        // Opens the favourites screen through the activity's item handler.
        activity.ItemClicked(7, "Favourites"); settle()
        val favourites = current() as Store_FavoriteLocumFragment
        assertEquals(2, count(favourites, R.id.favoriteJobsRc))
        click(favourites, R.id.ok_Img)
        val sheet = favourites.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        click(sheet, R.id.llApply)
        // This sheet requires a profession instead of start dates.
        assertEquals("please select profession.", alertMessage())
        click(sheet, R.id.jobRoleTv)
        // Picks the second profession, which leaves one of the two favourites.
        clickRow((ShadowDialog.getLatestDialog() as Dialog).findViewById(R.id.dialog_rc), 1)
        click(sheet, R.id.llApply)
        settle()
        assertEquals(1, count(favourites, R.id.favoriteJobsRc))
        clickRow(list(favourites, R.id.favoriteJobsRc), 0)
        assertTrue("shown: ${current()}", current() is StoreLocumProfileFragment)
    }

    /**
     * Opens the dashboard, which sets activity, and then selects the My Jobs bottom-navigation
     * tab.
     */
    private fun myJobs(): Store_MyJobsFragment {
        dashboard()
        activity.findViewById<BottomNavigationView>(R.id.store_bottom_nav).selectedItemId = R.id.store_work_activity_nav
        settle()
        return current() as Store_MyJobsFragment
    }

    @Test
    fun myJobsBookedAndCompleteTabs() {
        // Two booked future jobs fill the booked tab, and two completed past jobs fill the
        // complete tab whether or not they were paid.
        val ann = applicant(job(3), "Ann", status = "accepted"); applicant(job(20), "Ben", status = "accepted")
        Api.pay(store, applicant(job(-3), "Cat", status = "completed"))
        applicant(job(-5), "Dan", status = "completed")
        val screen = myJobs()
        assertEquals(2, count(screen, R.id.jobsRecyclerview))
        clickRow(list(screen, R.id.jobsRecyclerview), 0, R.id.Store_chatImg)
        // The chat icon opens messaging with the row's locum passed as the recipient id.
        assertEquals(ann.locumId, (current() as Store_Msg_IntrestedFragment).requireArguments().getInt(Constants.recipient_id))
        activity.onBackPressed(); settle()
        click(screen, R.id.llStoreCompleteJobs)
        settle()
        assertEquals(2, count(screen, R.id.jobsRecyclerview))
        assertTrue(Screens.texts(screen.requireView()).containsAll(listOf("Cat Locum", "Dan Locum")))
    }

    @Test
    fun cancelBookedJobNeedsTwoWeeksNotice() {
        // Ann's shift is three days out, inside the 14-day notice, while Ben's is twenty days out,
        // so only Ben's can be cancelled.
        val soon = applicant(job(3), "Ann", status = "accepted")
        val later = applicant(job(20), "Ben", status = "accepted")
        val screen = myJobs()
        val rows = list(screen, R.id.jobsRecyclerview)
        clickRow(rows, 0, R.id.cancelTv)
        assertTrue(alertMessage().startsWith("Cancellations require a minimum of 2 weeks notice"))
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        clickRow(rows, 1, R.id.cancelTv)
        assertEquals("Do you want to cancel this job !", alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        toasted("Job cancelled successfully")
        // Ann's refused cancellation leaves her accepted, and the confirmed one cancels Ben's
        // booking.
        assertEquals("accepted" to "cancelled", soon.status to later.status)
    }
}
