/*
 * Runs the locum's account screens end to end against the test backend, from money and expenses
 * through the wallet, references, profile, feed filter, CPD, magazine and notifications.
 * LocumScreens holds the shared steps. dashboard() creates the locum and the store, signs in and
 * goes through the splash, storing both users in fields that the other helpers read, so it must
 * run first in each test. Jobs and bookings are then made through Api, screens are reached by
 * drawer taps or clicks, and results are read from recycler counts, screen texts, dialogs, toasts
 * or exported .xlsx files. Each step that acts advances the clock so the app's replies land before
 * the next check.
 */
package app.com.locumotive

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.backend.Application
import app.com.locumotive.backend.Job
import app.com.locumotive.backend.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Shared steps of the locum's account tests: a signed-in locum on the dashboard, drawer taps, screens. */
object LocumScreens {
    /**
     * Set by dashboard(). Reading either field before dashboard() runs throws, and each test gets
     * new users.
     */
    lateinit var user: User
    lateinit var store: User

    /** A locum (and a store that books them) signed in; MainActivity's splash leads to the dashboard. */
    fun dashboard(): BottomNavigationActivity {
        user = Api.locum("lou@example.com", "Lou", "Cum")
        store = Api.store("shop@example.com", "High Street Optics")
        val prefs = TestBackend.signedIn(user)
        prefs.job_role = "Optometrist"
        prefs.country = "United Kingdom"
        prefs.firstName = "Lou"
        // the app's one Repository keeps the base URL of its first test (another port, in a run of several classes)
        app.com.locumotive.repository.Repository::class.java.getDeclaredField("repositoryInstance").apply { isAccessible = true }.set(null, null)
        // FileProvider caches its roots across tests, and each test has its own storage folder
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // Exports are written under external storage, where exported() reads them back. Granting
        // these permissions up front keeps the screens from asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The splash needs 2100 ms of clock before it starts the next activity. Its intent is then
        // used to build BottomNavigationActivity, so the dashboard starts as the splash would
        // start it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        advance(2100)
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        advance(500)
        // A dialog left over from the first load is closed so it does not sit over the screens the
        // test taps.
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        return activity
    }

    /**
     * A job of the store on day (y-m-d) at rate, which the locum applied for and the store booked;
     * when paid, the store marked it complete (or reviewed it, with a rating) and recorded a cash payment.
     */
    fun booked(date: String, rate: String, paid: Boolean, rating: Int? = null): Application {
        // The application and the booking are made inside Api.beforeTheShift. A rating replaces
        // the completion step, and pay always comes last: paid with no rating runs complete then
        // pay, and rating 4 runs review then pay.
        val job = posted(store, date, rate)
        val app = Api.beforeTheShift(job) { Api.apply(user, job).also { Api.book(store, it) } }
        if (rating != null) Api.review(store, app, rating, "Punctual and thorough")
        if (paid) { if (rating == null) Api.complete(store, app); Api.pay(store, app) }
        return app
    }

    /** An open job of store on day (y-m-d) at rate, as the store posts it. */
    fun posted(store: User, day: String, rate: String): Job = Api.post(store, java.time.LocalDate.parse(day), rate = rate, start = "09:00", end = "17:00")

    /** The rows the locum's feed shows once it has loaded (after the filter sheet closed). */
    fun feed(activity: BottomNavigationActivity): List<app.com.locumotive.jobSeekerFragments.model.JobFeed_Model> {
        // Gives null while another screen is shown or no adapter is set, which keeps until()
        // polling.
        fun rows() = (screen(activity) as? app.com.locumotive.jobSeekerFragments.home.HomeFragment)?.requireView()
            ?.findViewById<RecyclerView>(R.id.upcomingJobsRecyclerview)?.adapter?.let { (it as app.com.locumotive.jobSeekerFragments.adapters.UpcomingJobAdapter).listDat }
        until("the feed", {}) { !rows().isNullOrEmpty() }
        // Returns a copy of the adapter's list. This never returns an empty feed; an empty feed
        // ends in a timeout.
        return rows()!!.toList()
    }

    /**
     * Collects every view under root, root included, each parent before its children.
     */
    fun views(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) { out += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(root)
        return out
    }

    /** Taps the view showing this text under root (its nearest clickable parent). */
    fun tap(root: View, text: String) {
        // Lays the tree out at a phone-sized width and at least 1920 px high, so a RecyclerView
        // creates its rows and their texts can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight.coerceAtLeast(1920))
        fun clickable(v: View?): View? = if (v == null || v.hasOnClickListeners()) v else clickable(v.parent as? View)
        // When several views show the same text, the last in tree order is tried first. Each
        // candidate climbs to its nearest ancestor with a click listener, and a text with none in
        // its chain is passed over.
        val v = views(root).filter { it is TextView && it.text.toString() == text }.asReversed().firstNotNullOfOrNull { clickable(it) }
        (v ?: throw AssertionError("no $text in ${texts(root)}")).performClick()
        advance(500)
    }

    /** Back to the dashboard (the drawer's taps are handled there), then taps the drawer entry. */
    fun drawer(activity: BottomNavigationActivity, text: String) {
        fun home() = screen(activity) is app.com.locumotive.jobSeekerFragments.home.HomeFragment
        // Presses back one screen at a time, with 300 ms after each press, until the tab shows
        // HomeFragment.
        while (!home()) { activity.onBackPressed(); advance(300) }
        // The extra second lets the dashboard's loads finish. The drawer tap is then tried up to
        // three times and stops once the screen has left home; it does not fail if it never
        // leaves.
        advance(1000)
        // a tap posted just as a reply lands on the shared LiveData is dropped (postValue keeps the
        // last value only): tap again, as a user would
        for (i in 1..3) { tap(activity.findViewById(R.id.rvMenuListItem), text); if (!home()) break }
    }

    /** The screen shown in the selected tab. */
    fun screen(activity: BottomNavigationActivity): Fragment =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /**
     * Waits for cond; if it does not come, does again what a user would (a screen drops a reply
     * that lands before it is resumed, as its comment says), up to three times.
     */
    fun until(what: String, again: () -> Unit, cond: () -> Boolean) {
        // Runs at most three rounds of 30 checks, 100 ms apart. again runs after every failed
        // round, the third included, just before the timeout is thrown; with again = {} this is a
        // plain wait of up to 9 s of clock.
        for (i in 1..3) {
            for (j in 1..30) { if (cond()) return; advance(100) }
            again()
        }
        throw AssertionError("timed out waiting for $what")
    }


    /**
     * The 500 ms after each click lets the request it starts, and the screen it opens, land.
     */
    fun click(fragment: Fragment, id: Int) { fragment.requireView().findViewById<View>(id).performClick(); advance(500) }

    /**
     * Sets the fields by id in the order given. An empty string clears a field, which is how tests
     * blank a prefilled value.
     */
    fun type(root: View, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> root.findViewById<EditText>(id).setText(text) }

    /**
     * Counts the items the adapter holds, shown on screen or not. Throws if the list has no
     * adapter yet.
     */
    fun count(fragment: Fragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id).adapter!!.itemCount

    /** The bottom sheet of this type that fragment opened. */
    inline fun <reified T : DialogFragment> sheet(fragment: Fragment): T = fragment.parentFragmentManager.fragments.filterIsInstance<T>().last()

    /** The message of the latest dialog, which is then closed. */
    fun dialog(): String = ShadowAlertDialog.getLatestAlertDialog().let { d -> shadowOf(d).message.toString().also { d.dismiss() } }

    /**
     * Returns null when no toast has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The share chooser the export fires, and the .xlsx file it shares. */
    fun exported(activity: Activity, prefix: String): java.io.File {
        // The export must open a share chooser. The file itself is found on disk, not through the
        // intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val dir = java.io.File(android.os.Environment.getExternalStorageDirectory().toString() +
            app.com.locumotive.jobSeekerFragments.home.TotalExpenseFragment.IMAGE_DIRECTORY)
        // single() fails on no match or on several. With prefix "" any .xlsx matches, so at that
        // point only one export may be in the folder.
        return dir.listFiles()!!.single { it.name.startsWith(prefix) && it.name.endsWith(".xlsx") }
    }

    /**
     * Returns every row of the first sheet, header included, as trimmed cell texts joined by "|",
     * for example "Optometrist|Paid|£ 100|Cash".
     */
    fun rows(file: java.io.File): List<String> = org.apache.poi.xssf.usermodel.XSSFWorkbook(file.inputStream()).use { wb ->
        wb.getSheetAt(0).map { row -> row.joinToString("|") { it.toString().trim() } }
    }
}

@RunWith(AppRunner::class)
class LocumAccountTest {
    @Before
    fun setUp() { Screens.freshInstall(); TestBackend.start() }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun moneyReceivedListsPaidJobsAndFiltersByDate() {
        val activity = LocumScreens.dashboard()
        // Two paid jobs and one unpaid: only the two paid jobs are listed, each with the store's
        // name.
        LocumScreens.booked("2027-01-05", "100", paid = true)
        LocumScreens.booked("2027-02-10", "50", paid = true)
        LocumScreens.booked("2027-03-01", "80", paid = false)
        LocumScreens.drawer(activity, "Money Received")
        val money = LocumScreens.screen(activity)
        assertEquals(2, LocumScreens.count(money, R.id.moneyReceivedRc))
        assertTrue(texts(money.requireView()).toString(), texts(money.requireView()).contains("High Street Optics"))

        // Applying with no dates is refused first. A February range then keeps only the 10 Feb
        // job, £ 50.00.
        LocumScreens.click(money, R.id.llfilter_moneyRecieved)
        val filter = LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.home.MoneyRecievedFilterBottomSheet>(money)
        LocumScreens.click(filter, R.id.llApply)
        assertEquals("please select start date.", LocumScreens.dialog())
        LocumScreens.type(filter.requireView(), R.id.startDateEt to "01-02-2027", R.id.endDateEt to "28-02-2027")
        LocumScreens.click(filter, R.id.llApply)
        assertEquals(1, LocumScreens.count(money, R.id.moneyReceivedRc))
        assertTrue(texts(money.requireView()).contains("£ 50.00"))
    }

    @Test
    fun moneyReceivedShowsTheDashboardTotalFromTheTileAndTheDrawer() {
        val activity = LocumScreens.dashboard()
        LocumScreens.booked("2027-01-05", "120", paid = true)
        val home = LocumScreens.screen(activity) as app.com.locumotive.jobSeekerFragments.home.HomeFragment
        // The job is booked after the dashboard has loaded, so the dashboard is refreshed between
        // rounds until the tile shows the total. The tile and the drawer entry must then open the
        // screen with the same figure.
        LocumScreens.until("the dashboard's total", { home.onRefresh() }) { texts(home.requireView()).contains("£ 120.00") }
        fun total() = LocumScreens.screen(activity).requireView().findViewById<TextView>(R.id.moneyR_AmountTv).text.toString()
        LocumScreens.click(home, R.id.llmoneyReceived)
        assertEquals("£ 120.00", total())
        LocumScreens.drawer(activity, "Money Received")
        assertEquals("£ 120.00", total())
    }

    @Test
    fun predictedEarningsListBookedUnpaidJobsFilterAndExport() {
        val activity = LocumScreens.dashboard()
        // The predicted list holds booked, unpaid jobs: 100 + 60 = 160, with the paid 70 left out.
        LocumScreens.booked("2027-01-05", "100", paid = false)
        LocumScreens.booked("2027-02-10", "60", paid = false)
        LocumScreens.booked("2027-02-11", "70", paid = true)
        LocumScreens.drawer(activity, "Predicted Earnings")
        val predicted = LocumScreens.screen(activity)
        assertEquals(2, LocumScreens.count(predicted, R.id.predictedEarningRc))
        assertTrue(texts(predicted.requireView()).contains("£ 160.00"))

        LocumScreens.click(predicted, R.id.ticketInfoImg)
        LocumScreens.click(LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.home.PredicateBottomSheetFragment>(predicted), R.id.lldownload_exl)
        val rows = LocumScreens.rows(LocumScreens.exported(activity, "Predicted_"))
        // One header row plus one row per listed job gives 3 rows; row 1 holds the 5 Jan job at £
        // 100.00.
        assertEquals(3, rows.size)
        assertTrue(rows.toString(), rows[1].contains("High Street Optics") && rows[1].contains("£ 100.00"))

        LocumScreens.click(predicted, R.id.llfilter_predicat)
        val filter = LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.home.PredicatBottomSheetFilter>(predicted)
        // February keeps only the 60 job. The 70 job on 11 Feb is paid and was never listed.
        LocumScreens.type(filter.requireView(), R.id.startDateEt to "01-02-2027", R.id.endDateEt to "28-02-2027")
        LocumScreens.click(filter, R.id.llApply)
        assertEquals(1, LocumScreens.count(predicted, R.id.predictedEarningRc))
    }

    @Test
    fun addExpensesThenListFilterAndExportThem() {
        val activity = LocumScreens.dashboard()
        // Each expense starts from the drawer. A save with no date is refused first, and a good
        // save returns to the dashboard.
        fun add(category: String, date: String, amount: String) {
            LocumScreens.drawer(activity, "Total Expenses")
            LocumScreens.click(LocumScreens.screen(activity), R.id.tExpImg)
            LocumScreens.tap(LocumScreens.screen(activity).requireView(), category)
            val details = LocumScreens.screen(activity)
            LocumScreens.click(details, R.id.llsave_categoryExpensed)
            assertEquals("Select date.", LocumScreens.dialog())
            LocumScreens.type(details.requireView(), R.id.dateEdt_Expd to date, R.id.amountEdt_expd to amount, R.id.descriptionEdt_expd to "$category for the job")
            LocumScreens.click(details, R.id.llsave_categoryExpensed)
            assertEquals("Expense saved successfully.", LocumScreens.toast())
            assertTrue(LocumScreens.screen(activity) is app.com.locumotive.jobSeekerFragments.home.HomeFragment)
        }
        add("Travel", "05-01-2027", "12.50")
        add("Parking", "10-02-2027", "7")
        // back on the dashboard, pulled to refresh
        LocumScreens.until("the expenses tile", { (LocumScreens.screen(activity) as app.com.locumotive.jobSeekerFragments.home.HomeFragment).onRefresh() }) {
            LocumScreens.screen(activity).requireView().findViewById<TextView>(R.id.totalExpenseTv).text.toString() == "£ 19.50" }

        LocumScreens.drawer(activity, "Total Expenses")
        val expenses = LocumScreens.screen(activity)
        assertEquals(2, LocumScreens.count(expenses, R.id.totalExpenseRc))
        // The list prints amounts with one decimal (£ 12.5, £ 7.0, total £ 19.5), while the tile
        // uses two.
        assertTrue(texts(expenses.requireView()).toString(), texts(expenses.requireView()).containsAll(listOf("Travel", "£ 12.5", "Parking", "£ 7.0", "£ 19.5")))

        LocumScreens.click(expenses, R.id.ticketInfoImg)
        LocumScreens.click(LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.home.TotalExpenseBottomSheetFragment>(expenses), R.id.lldownload_exl)
        // Prefix "" matches any .xlsx, and the file holds the header plus both expenses.
        assertEquals(3, LocumScreens.rows(LocumScreens.exported(activity, "")).size)

        LocumScreens.click(expenses, R.id.llfilter_expense)
        val filter = LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.home.ExpenseFilterBottomSheet>(expenses)
        LocumScreens.type(filter.requireView(), R.id.startDateEt to "01-02-2027", R.id.endDateEt to "28-02-2027")
        LocumScreens.click(filter, R.id.llApply)
        // Only Parking, on 10 Feb, falls in February.
        assertEquals(1, LocumScreens.count(expenses, R.id.totalExpenseRc))

        // Turned while the date dialog shows: the screen comes back and the dialog is closed.
        LocumScreens.click(expenses, R.id.dateImg)
        // The activity is recreated while the date picker is open, as a rotation would do, and the
        // picker must not be showing afterwards.
        activity.recreate()
        advance(500)
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun paymentHistoryListsBookedJobsAndExports() {
        val activity = LocumScreens.dashboard()
        LocumScreens.booked("2027-01-05", "100", paid = true)
        // One paid and one unpaid job: history lists both.
        LocumScreens.booked("2027-02-10", "60", paid = false)
        LocumScreens.drawer(activity, "Payment history")
        val history = LocumScreens.screen(activity)
        assertEquals(2, LocumScreens.count(history, R.id.paymentHistoryRc))
        LocumScreens.click(history, R.id.ticketInfoImg)
        LocumScreens.click(LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.payment_history.PaymentHistoryBottomSheetFragment>(history), R.id.lldownload_exl)
        // the paid job shows the day it was paid, the unpaid one its shift's day
        val shown = texts(history.requireView())
        // Today's date is built when the test runs, because the payment is recorded on the day it
        // is made.
        assertTrue(shown.toString(), shown.containsAll(listOf("Payment Clear : " + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy")), "Payment Clear : 10 Feb, 2027")))
        val rows = LocumScreens.rows(LocumScreens.exported(activity, "Paymenthistory_"))
        // With the header dropped, the unpaid row has an empty method cell, which gives the
        // trailing "|".
        assertEquals(listOf("Optometrist|Paid|£ 100|Cash", "Optometrist|Unpaid|£ 60|"), rows.drop(1))
    }

    @Test
    fun walletShowsBalanceAndSavesInvoiceDetails() {
        val activity = LocumScreens.dashboard()
        LocumScreens.booked("2027-01-05", "100", paid = true)
        LocumScreens.drawer(activity, "My Wallet")
        var wallet = LocumScreens.screen(activity)
        // The balance is the one paid job's 100, printed with one decimal.
        assertTrue(texts(wallet.requireView()).contains("£ 100.0"))
        LocumScreens.click(wallet, R.id.btn_Save)
        assertEquals("please enter business name", LocumScreens.toast())
        LocumScreens.type(wallet.requireView(), R.id.et_BusinessName to "Lou Cum Ltd", R.id.et_sortCode to "12-34-56", R.id.et_accountNo to "12345678")
        LocumScreens.click(wallet, R.id.btn_Save)
        assertEquals("Account details saved successfully.", LocumScreens.toast())

        // The wallet is opened again through the drawer, so its fields show what was saved, not
        // what is still typed in the form.
        LocumScreens.drawer(activity, "My Wallet")
        wallet = LocumScreens.screen(activity)
        assertTrue(texts(wallet.requireView()).containsAll(listOf("[Lou Cum Ltd]", "[12-34-56]", "[12345678]")))
    }

    @Test
    fun referencesAreCreatedThenUpdated() {
        val activity = LocumScreens.dashboard()
        LocumScreens.drawer(activity, "Reference One")
        var one = LocumScreens.screen(activity)
        LocumScreens.click(one, R.id.ll_submit)
        assertEquals("Name must be filled.", LocumScreens.dialog())
        LocumScreens.type(one.requireView(), R.id.et_name to "Dr Ann Lee", R.id.et_email to "ann@example.com", R.id.et_phone to "07123456789")
        LocumScreens.click(one, R.id.ll_submit)
        assertEquals("Reference saved successfully.", LocumScreens.toast())

        LocumScreens.drawer(activity, "Reference Two")
        val two = LocumScreens.screen(activity)
        LocumScreens.type(two.requireView(), R.id.et_name to "Bob Ray", R.id.et_email to "bob@example.com", R.id.et_phone to "07987654321")
        LocumScreens.click(two, R.id.ll_submit)
        assertEquals("Reference saved successfully.", LocumScreens.toast())

        LocumScreens.drawer(activity, "Reference One")
        one = LocumScreens.screen(activity)
        // Opened again, reference one shows the saved name and an Update button, and its next
        // submit is an update.
        assertTrue(texts(one.requireView()).containsAll(listOf("[Dr Ann Lee]", "Update")))
        LocumScreens.type(one.requireView(), R.id.et_phone to "07000000000")
        LocumScreens.click(one, R.id.ll_submit)
        assertEquals("Reference updated successfully.", LocumScreens.toast())
        LocumScreens.drawer(activity, "Reference Two")
        // Updating reference one leaves reference two as it was saved.
        assertTrue(texts(LocumScreens.screen(activity).requireView()).contains("[Bob Ray]"))
    }

    @Test
    fun profileShowsTabsAndTheEditorChangesIt() {
        val activity = LocumScreens.dashboard()
        // Two paid jobs are reviewed with ratings 4 and 5, so the review list holds two.
        LocumScreens.booked("2026-11-05", "100", paid = true, rating = 4)
        LocumScreens.booked("2026-11-06", "100", paid = true, rating = 5)
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.profile_nav
        // the other tabs load too; the test edits first and checks the profile on return
        advance(1500)
        LocumScreens.click(LocumScreens.screen(activity), R.id.dateImg)
        // dateImg on the profile opens the editor. If the editor has not loaded the first name,
        // the test backs out and opens it again.
        LocumScreens.until("the editor", { activity.onBackPressed(); advance(300); LocumScreens.click(LocumScreens.screen(activity), R.id.dateImg) }) { texts(LocumScreens.screen(activity).requireView()).contains("[Lou]") }
        val editor = LocumScreens.screen(activity)
        LocumScreens.type(editor.requireView(), R.id.editProfile_firstNameEt to "")
        LocumScreens.click(editor, R.id.editProfile_saveBtn)
        assertEquals("First name must be filled.", LocumScreens.dialog())
        LocumScreens.type(editor.requireView(), R.id.editProfile_firstNameEt to "Louise", R.id.editProfile_aboutEt to "Ten years in practice.")
        LocumScreens.click(editor, R.id.editProfile_saveBtn)
        assertEquals("Profile updated successfully.", LocumScreens.toast())
        // Opening the editor and coming back reloads the profile. The full name shows with two
        // spaces between the first and last names.
        LocumScreens.until("the changed profile", { LocumScreens.click(LocumScreens.screen(activity), R.id.dateImg); activity.onBackPressed(); advance(500) }) { texts(LocumScreens.screen(activity).requireView()).containsAll(listOf("Louise  Cum", "Optometrist", "Ten years in practice.")) }
        val profile = LocumScreens.screen(activity)
        LocumScreens.click(profile, R.id.llreview)
        assertEquals(2, LocumScreens.count(profile, R.id.profileReviewRc))
    }

    @Test
    fun feedFilterPicksAStoreAndDates() {
        val activity = LocumScreens.dashboard()
        val other = Api.store("eyes@example.com", "Bright Eyes")
        // The locum's store has three jobs across March and April, and another store has one job
        // in March.
        for ((store, day) in listOf(LocumScreens.store to "2030-03-05", LocumScreens.store to "2030-03-20", LocumScreens.store to "2030-04-02", other to "2030-03-06"))
            LocumScreens.posted(store, day, "100")
        LocumScreens.click(LocumScreens.screen(activity), R.id.filterImg)
        val filter = LocumScreens.screen(activity)
        LocumScreens.type(filter.requireView(), R.id.etOpen to "01-03-2030")
        LocumScreens.click(filter, R.id.llprefrenceApply)
        // With only a start date the sheet gives the ordering message, the same one given when the
        // end date is before the start date.
        assertEquals("Start date must be before end date", LocumScreens.dialog())
        LocumScreens.tap(filter.requireView(), "High Street Optics")
        LocumScreens.type(filter.requireView(), R.id.etClose to "31-03-2030")
        LocumScreens.click(filter, R.id.llprefrenceApply)
        // The store and date range together keep 5 and 20 March at High Street Optics. The April
        // job and the Bright Eyes job drop out, and dates show as dd/MM/yyyy.
        assertEquals(listOf("High Street Optics" to "05/03/2030", "High Street Optics" to "20/03/2030"),
            LocumScreens.feed(activity).map { it.store_name to it.date })

        // Closest to me, with a filter saved before any location fix: the fix that comes now is used.
        Api.ok(LocumScreens.store, "PUT", "app/store/${LocumScreens.store.id}",
            Api.obj("store" to Api.obj("store_name" to "High Street Optics", "latitude" to 53.8, "longitude" to -1.5)))
        // The store now has coordinates, and location is allowed, so a distance can be worked out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocumScreens.click(LocumScreens.screen(activity), R.id.filterImg)
        val again = LocumScreens.screen(activity)
        LocumScreens.click(again, R.id.radio_newestPost)
        // This fix is passed straight to the screen's private locationCallback, as if the location
        // service had answered.
        val fix = android.location.Location("fused").apply { latitude = 53.81; longitude = -1.5 }
        (again.javaClass.getDeclaredField("locationCallback").apply { isAccessible = true }.get(again) as com.google.android.gms.location.LocationCallback)
            .onLocationResult(com.google.android.gms.location.LocationResult.create(listOf(fix)))
        LocumScreens.click(again, R.id.llprefrenceApply)
        // 0.01° of latitude is about 1.11 km, or about 0.69 miles, which shows as 0.7. Both rows
        // are the same store, so both read 0.7.
        assertEquals(listOf("0.7", "0.7"), LocumScreens.feed(activity).map { it.distance })
    }

    @Test
    fun cpdCoursesAndEventsOpenTheirDetails() {
        val activity = LocumScreens.dashboard()
        // Robolectric does not start the manifest's providers; Picasso takes its context from its own
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "app.com.locumotive.com.squareup.picasso")
        LocumScreens.drawer(activity, "CPD Courses")
        val courses = LocumScreens.screen(activity)
        // Two courses are listed, and tapping a course's title opens its details with its
        // description.
        assertEquals(2, LocumScreens.count(courses, R.id.cetCourseRc))
        LocumScreens.tap(courses.requireView(), "Myopia control in children")
        assertTrue(texts(LocumScreens.screen(activity).requireView()).contains("Current options for slowing myopia."))

        LocumScreens.drawer(activity, "CPD Events")
        val events = LocumScreens.screen(activity)
        assertEquals(2, LocumScreens.count(events, R.id.cetEventRc))
        LocumScreens.tap(events.requireView(), "Glaucoma update evening")
        val details = LocumScreens.screen(activity)
        // The event's details show the play button, and the details button starts an activity
        // whose data is the event's link.
        assertEquals(View.VISIBLE, details.requireView().findViewById<View>(R.id.playImg).visibility)
        LocumScreens.click(details, R.id.CETEventDetailsBT)
        assertEquals("https://example.org/events/glaucoma", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun magazineAndNotificationsList() {
        val activity = LocumScreens.dashboard()
        LocumScreens.booked("2027-01-05", "100", paid = true)
        LocumScreens.booked("2027-02-10", "60", paid = false)
        LocumScreens.drawer(activity, "E-Magazine")
        assertEquals(2, LocumScreens.count(LocumScreens.screen(activity), R.id.emagazinRc))
        Api.catalogueServed(LocumScreens.user)
        LocumScreens.drawer(activity, "Notifications")
        val notes = LocumScreens.screen(activity)
        assertEquals(2, LocumScreens.count(notes, R.id.notificationRc))
        // The payment notification names the store and the amount with two decimals.
        assertTrue(texts(notes.requireView()).toString(), texts(notes.requireView()).contains("High Street Optics has paid you £100.00."))
    }
}
