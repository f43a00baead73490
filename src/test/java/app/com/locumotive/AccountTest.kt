/*
 * Drives the sign-in, sign-up, password reset, account type and profile screens of MainActivity
 * and SignUpActivity under Robolectric against the server that TestBackend starts. Each test then
 * checks both what the screens show and what the server's records hold. Users are seeded through
 * TestBackend and Api, and their User objects are read back after the screens act. Replies reach
 * the main looper only after a click returns, so most clicks are followed by advance or waitFor.
 * Dialogs, pickers and lists are read through Robolectric shadows by the helpers at the end.
 */
package app.com.locumotive

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.shown
import app.com.locumotive.Screens.texts
import app.com.locumotive.Screens.waitFor
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.SignUpActivity
import app.com.locumotive.backend.User
import app.com.locumotive.fragments.ForgotPswFragment
import app.com.locumotive.fragments.JobRoleFragment
import app.com.locumotive.fragments.OTPFragment
import app.com.locumotive.fragments.ResetPswFragment
import app.com.locumotive.fragments.SelectionFragment
import app.com.locumotive.fragments.SignInFragment
import app.com.locumotive.fragments.TermsNConditionsFragment
import app.com.locumotive.fragmentsStore.StoreCreateAccountFragment
import app.com.locumotive.jobSeekerFragments.CreateAccountFragment
import app.com.locumotive.network.ApiClient
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start and account jobs against the backend stand-in. */
@RunWith(AppRunner::class)
class AccountTest {

    @Before
    fun setUp() {
        // Runs before the server starts, so each test begins with both set up anew.
        Screens.freshInstall()
        TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.stop()

    /**
     * A getter, so each use refers to the state of the server started for the current test. Tests
     * lock on it while they edit a user directly.
     */
    private val state get() = TestBackend.backend.state

    @Test
    fun signInShowsTheServersRefusalsAndResendsTheConfirmation() {
        // ann has role "0" and signs in normally. ben is added straight to the state with only a
        // password, and the server asks him to confirm his e-mail. The three sign-ins below share
        // one screen: wrong password, unconfirmed account, then success.
        val ann = TestBackend.user("ann@shop.co", "secret1", "0")
        val ben = synchronized(state) { state.addUser("ben@shop.co").apply { setPassword("secret1") } }
        val activity = toSignIn()

        signIn(activity, "ann@shop.co", "wrong12")
        assertEquals("Invalid Email or password.", waitForDialog("Alert: "))

        signIn(activity, "ben@shop.co", "secret1")
        assertEquals("You have to confirm your email address before continuing", waitForDialog("Sorry!!"))
        // The positive button of the confirmation alert asks the server to resend the mail, which
        // ben's counter records.
        found!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("We have sent you a mail.Please check your mail.", waitForDialog("Thank You !!"))
        assertEquals(1, ben.confirmationMails)

        signIn(activity, "ann@shop.co", "secret1")
        // With role "0", sign-in leads to the account type screen. The token saved on the device
        // must be one the server issued to ann.
        waitFor("the account type screen") { screen(activity) is SelectionFragment }
        assertTrue(prefs().authToken in ann.tokens)
    }

    @Test
    fun signInTakesFinishedAccountsToTheirDashboards() {
        // Both finished accounts sign in with secret1 below.
        Api.locum("kim@mail.co", "Kim")
        Api.store("hub@shop.co", "Vision Hub")
        for ((email, dashboard) in listOf("kim@mail.co" to BottomNavigationActivity::class.java,
                "hub@shop.co" to app.com.locumotive.activities.StoreBottomNavigationActivity::class.java)) {
            // Clearing the preferences between runs makes each sign-in start logged out. The
            // storeName check after the loop therefore sees only the store's sign-in.
            prefs().clearSharedPrefrences()
            val activity = toSignIn()
            signIn(activity, email, "secret1")
            // peekNextStartedActivity leaves the intent queued, so the nextStartedActivity on the
            // next line can still read it.
            waitFor("the dashboard of $email") { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(dashboard.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        assertEquals("Vision Hub", prefs().storeName)
    }

    @Test
    fun rememberMeKeepsTheEmailOnlyUntilUnticked() {
        Api.locum("kim@mail.co", "Kim")
        var activity = toSignIn()
        screen(activity)!!.requireView().findViewById<CheckBox>(R.id.remember_me_checkBox).performClick()
        signIn(activity, "kim@mail.co", "secret1")
        waitFor("the dashboard") { shadowOf(activity).peekNextStartedActivity() != null }
        // Remember-me data lives in the loginPrefs file. The password must not be saved there.
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", 0)
        assertEquals(null, saved.getString("password", null))

        // Clearing the app preferences logs out but keeps the remembered e-mail. The next sign-in
        // screen prefills only the e-mail.
        prefs().clearSharedPrefrences()
        activity = toSignIn()
        var view = screen(activity)!!.requireView()
        assertEquals("kim@mail.co", view.findViewById<EditText>(R.id.etEmail).text.toString())
        assertEquals("", view.findViewById<EditText>(R.id.etPassword).text.toString())
        // Unticking alone forgets the e-mail: the next sign-in screen shows neither the e-mail nor
        // the tick.
        view.findViewById<CheckBox>(R.id.remember_me_checkBox).performClick()
        activity = toSignIn()
        view = screen(activity)!!.requireView()
        assertEquals("", view.findViewById<EditText>(R.id.etEmail).text.toString())
        assertFalse(view.findViewById<CheckBox>(R.id.remember_me_checkBox).isChecked)
    }

    @Test
    fun signUpRegistersTheUserWithTheReferralPicked() {
        val signUp = openSignUp()
        val referredBy = signUp.findViewById<TextView>(R.id.refferedBy)
        // The referral list comes from the server, so the field is clicked again until its dialog
        // lists three rows.
        waitFor("the referral list") { referredBy.performClick(); advance(50); rows(ShadowDialog.getLatestDialog()).size == 3 }
        pick("James Patel")
        assertEquals("James Patel", referredBy.text.toString())

        // Submitting after each fix shows the checks in order: first name, phone length, then
        // terms.
        val submit = signUp.findViewById<View>(R.id.llSignUp)
        submit.performClick()
        assertEquals("First name must be filled.", dialogMessage())
        fill(signUp.window.decorView, R.id.signUp_fNameEditext to "Lucy", R.id.signUp_lNameEditext to "Grey",
            R.id.signUp_emailEditext to "lucy@mail.co", R.id.signUp_contactEditext to "0771234567",
            R.id.signUp_pswEditext to "secret1", R.id.signUp_confirmPswEditext to "secret1")
        submit.performClick()
        // A 10-digit number is refused; the 11-digit one on the next fill passes.
        assertEquals("Phone number should be 11 digits", dialogMessage())
        fill(signUp.window.decorView, R.id.signUp_contactEditext to "07712345678")
        submit.performClick()
        assertEquals("Please check terms & conditions", ShadowToast.getTextOfLatestToast())

        signUp.findViewById<CheckBox>(R.id.termsCheck).performClick()
        submit.performClick()
        waitForDialog("Welcome!")
        val lucy = state.userByEmail("lucy@mail.co")!!
        // Id 2 is the user behind the "James Patel" row picked above. The account stays
        // unconfirmed, with one confirmation mail sent.
        assertEquals(2, lucy.referralUserId)
        assertEquals("07712345678", lucy.phone)
        assertFalse(lucy.confirmed)
        assertEquals(1, lucy.confirmationMails)
    }

    @Test
    fun termsPageIsServedAndAcceptTicksTheBox() {
        val signUp = openSignUp()
        // The terms screen replaces SignUpActivity's fragment_frame, and its WebView loads the
        // terms URL built from ApiClient.baseUrl.
        signUp.findViewById<View>(R.id.termsNconditionTv).performClick()
        advance(200)
        val terms = signUp.supportFragmentManager.findFragmentById(R.id.fragment_frame) as TermsNConditionsFragment
        val url = shadowOf(terms.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertEquals(ApiClient.baseUrl + "terms_and_conditions", url)
        // A plain OkHttp call fetches the same URL, to show the server really serves the page
        // there.
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page, page.contains("<h1>Terms and Conditions</h1>"))

        // Accepting returns to the form with the terms box ticked.
        terms.requireView().findViewById<View>(R.id.lltermsAccept).performClick()
        advance(200)
        assertTrue(signUp.findViewById<CheckBox>(R.id.termsCheck).isChecked)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        // max has role "0". The code the reset mails is read from max.resetToken after a wrong one
        // has been refused.
        val max = TestBackend.user("max@shop.co", "oldpass1", "0")
        val activity = toSignIn()
        screen(activity)!!.requireView().findViewById<View>(R.id.forgotPswTv).performClick()
        advance(200)
        var view = (screen(activity) as ForgotPswFragment).requireView()
        // Each screen of the flow is first submitted empty to see its check, then filled.
        view.findViewById<View>(R.id.llSend_forgot).performClick()
        assertEquals("Email must be filled.", dialogMessage())
        fill(view, R.id.etForgotEmail to "max@shop.co")
        view.findViewById<View>(R.id.llSend_forgot).performClick()
        waitFor("the code screen") { screen(activity) is OTPFragment }

        view = screen(activity)!!.requireView()
        view.findViewById<View>(R.id.llSend_otp).performClick()
        assertEquals("OTP must be filled.", dialogMessage())
        // A wrong code brings the server's refusal before the real code is tried.
        fill(view, R.id.etOtpNumber to "000000")
        view.findViewById<View>(R.id.llSend_otp).performClick()
        assertEquals("Reset password token is invalid", waitForDialog("ERROR !!"))
        fill(view, R.id.etOtpNumber to max.resetToken!!)
        view.findViewById<View>(R.id.llSend_otp).performClick()
        waitFor("the new password screen") { screen(activity) is ResetPswFragment }

        view = screen(activity)!!.requireView()
        fill(view, R.id.etNewPsw to "newpass1", R.id.etConfirmPsw to "newpass2")
        view.findViewById<View>(R.id.llSubmit_reset).performClick()
        assertEquals("Password and Confirm Password does not Match.", dialogMessage())
        fill(view, R.id.etConfirmPsw to "newpass1")
        view.findViewById<View>(R.id.llSubmit_reset).performClick()
        waitFor("the sign-in screen") { screen(activity) is SignInFragment }
        assertTrue(ShadowToast.showedToast("Your password has been changed successfully."))

        // After the reset the old password is refused and the new one signs in.
        signIn(activity, "max@shop.co", "oldpass1")
        assertEquals("Invalid Email or password.", waitForDialog("Alert: "))
        signIn(activity, "max@shop.co", "newpass1")
        waitFor("the account type screen") { screen(activity) is SelectionFragment }
    }

    @Test
    fun newLocumChoosesTheAccountTypeAndAJobRole() {
        // signedIn saves lee's session in the preferences, so the launched activity skips sign-in
        // and shows the account type screen.
        val lee = TestBackend.user("lee@mail.co", "secret1", "0")
        TestBackend.signedIn(lee)
        var activity = launch()
        // 2100 ms of looper time lets the splash finish before the first screen is looked up.
        advance(2100)
        // Next without touching the options leads to the job role screen, so the locum type is the
        // default choice.
        screen(activity)!!.requireView().findViewById<View>(R.id.llNext_selection).performClick()
        advance(200)
        val view = (screen(activity) as JobRoleFragment).requireView()
        view.findViewById<View>(R.id.llNext_job_role).performClick()
        assertEquals("Please select job role.", dialogMessage())
        // Job roles come from the server, so the spinner is reopened until its dialog lists all
        // seven rows.
        waitFor("the job roles") {
            view.findViewById<View>(R.id.spinnerJobRole).performClick(); advance(50)
            rows(ShadowDialog.getLatestDialog()).size == 7
        }
        pick("Dispensing Optician")
        view.findViewById<View>(R.id.llNext_job_role).performClick()
        waitFor("the job-seeker profile screen") { screen(activity) is CreateAccountFragment }
        // Picking "Dispensing Optician" saves job role 15 and role "2" on the server.
        assertEquals("2", lee.role)
        assertEquals(15, lee.jobRoleId)
        assertEquals("Dispensing Optician", screen(activity)!!.requireView().findViewById<TextView>(R.id.jobRoleTv).text.toString())
        // Signing in sends an unfinished locum on: with a job role to the profile, without one to the job roles.
        prefs().clearSharedPrefrences()
        activity = toSignIn()
        signIn(activity, "lee@mail.co", "secret1")
        waitFor("the job-seeker profile screen again") { screen(activity) is CreateAccountFragment }
        // liz has role "2" but no job role, so her sign-in ends on the job role screen.
        Api.signUp("liz@mail.co", "Liz", "Hill", "2")
        prefs().clearSharedPrefrences()
        activity = toSignIn()
        signIn(activity, "liz@mail.co", "secret1")
        waitFor("the job role screen") { screen(activity) is JobRoleFragment }
    }

    @Test
    fun storeChoiceSavesRoleThreeAndOpensStoreCreation() {
        val sam = TestBackend.user("sam@shop.co", "secret1", "0")
        val prefs = TestBackend.signedIn(sam)
        val activity = launch()
        advance(2100)
        val view = screen(activity)!!.requireView()
        // Ticking the store option before Next saves role "3" both on the server and in the
        // preferences that signedIn returned.
        view.findViewById<View>(R.id.lljobstore).performClick()
        view.findViewById<View>(R.id.llNext_selection).performClick()
        waitFor("the store account screen") { screen(activity) is StoreCreateAccountFragment }
        assertEquals("3", sam.role)
        assertEquals("3", prefs.storeRole)
    }

    @Test
    fun locumBuildsTheJobSeekerProfileAndReachesTheDashboard() {
        // eve already has role "2" and job role 13, which the profile screen shows as
        // "Optometrist".
        val eve = TestBackend.user("eve@mail.co", "secret1", "2").apply { jobRoleId = 13 }
        val activity = toSignIn()
        signIn(activity, "eve@mail.co", "secret1")
        waitFor("the job-seeker profile screen") { screen(activity) is CreateAccountFragment }
        val view = screen(activity)!!.requireView()
        assertEquals("Optometrist", view.findViewById<TextView>(R.id.jobRoleTv).text.toString())
        // Next on the empty form stops at the first check.
        view.findViewById<View>(R.id.llNext_create_acc).performClick()
        assertEquals("First name must be filled.", dialogMessage())

        fill(view, R.id.firstNameEt to "Eve", R.id.lastNameEt to "Stone", R.id.locationEt to "1 High St",
            R.id.countryEt to "United Kingdom", R.id.cityEt to "Leeds", R.id.postCodeEt to "LS1 4AP",
            R.id.gocNumberEt to "01-23456", R.id.oplNumberEt to "OPL-9")
        view.findViewById<View>(R.id.dobTv).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // The month is zero-based, so 4 is May and the server receives 1990-05-12.
            updateDate(1990, 4, 12)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        // Only the testing time pick retries until the lookups are loaded. A choose call outside
        // waitFor just returns false on a wrong row count, so the later picks rely on that wait.
        choose(view, R.id.genderTv, "Female", 2)
        waitFor("the lookups") { choose(view, R.id.testingTimeTv, "30 minutes", 4) }
        choose(view, R.id.experienceTv, "1-3 years", 4)
        choose(view, R.id.equipmentTv, "Slit lamp", 4)
        view.findViewById<View>(R.id.skillTv).performClick()
        advance(100)
        val skills = ShadowDialog.getLatestDialog()
        val skillRows = rows(skills)
        assertEquals(4, skillRows.size)
        // Rows 0 and 2 of the four skills are ticked. The field joins their names, and the server
        // later gets their ids as "1,3".
        skillRows[0].findViewById<View>(R.id.rl_check).performClick()
        skillRows[2].findViewById<View>(R.id.rl_check).performClick()
        skills.findViewById<View>(R.id.llmultiSelect_done).performClick()
        assertEquals("Domiciliary eye tests, Paediatric eye tests", view.findViewById<TextView>(R.id.skillTv).text.toString())
        // the GOC and insurance certificates, two documents of one name picked from different folders
        for ((field, text) in listOf(R.id.gocAttachTv to "%PDF-1.4 GOC", R.id.insuranceAttachTv to "%PDF-1.4 INSURANCE")) {
            // The path holds the text length (12 for the GOC text, 18 for the insurance text), so
            // the two URIs differ although both report the name scan.pdf.
            val uri = android.net.Uri.parse("content://documents/${text.length}/scan.pdf")
            shadowOf(activity.contentResolver).registerInputStream(uri, text.byteInputStream())
            // The cursor answers every column lookup with index 0 and that column with scan.pdf,
            // so the display name read for each pick is scan.pdf.
            shadowOf(activity.contentResolver).setCursor(uri, object : org.robolectric.fakes.BaseCursor() {
                override fun getColumnIndex(column: String) = 0
                override fun moveToFirst() = true
                override fun getString(column: Int) = "scan.pdf"
                override fun close() {}
            })
            view.findViewById<View>(field).performClick()
            // Taken from the for-result queue and also removed from the plain started queue, so
            // later peekNextStartedActivity checks see only the dashboard.
            val picker = shadowOf(activity).nextStartedActivityForResult.also { shadowOf(activity).nextStartedActivity }
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            // Delivering the URI as the picker's result makes the field show the picked name.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
            assertEquals("scan.pdf", view.findViewById<TextView>(field).text.toString())
        }

        view.findViewById<View>(R.id.llNext_create_acc).performClick()
        waitFor("the locum dashboard") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(BottomNavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // eve.profile holds the job-seeker fields as the server received them.
        val seeker = eve.profile
        assertEquals("1990-05-12", seeker["dob"].asString)
        assertEquals("1,3", seeker["skill_id"].asString)
        assertEquals("30 minutes" to "Slit lamp", seeker["testing_time"].asString to seeker["equipment"].asString)
        assertEquals("Leeds", eve.city)
        // the names typed are the account's and stay on the device
        assertEquals(listOf("Eve", "Stone"), listOf(eve.firstName, eve.lastName))
        assertEquals(listOf("Eve", "Stone"), listOf(prefs().firstName, prefs().lastName))

        // A store the locum applies to sees the certificate on the locum's profile and opens it from the stand-in.
        val store = Api.store("shop@example.com", "High Street Eyes")
        // eve's application puts her as the first row of the store's interested list, and that row
        // opens her profile.
        Api.apply(eve, Api.post(store, 5))
        // An anonymous subclass gives this test StoreScreens' helpers. Setting st.store points
        // them at the store before its dashboard opens.
        val st = object : StoreScreens() {}
        st.store = store
        TestBackend.signedIn(store).apply { storeName = "High Street Eyes"; storeId = store.id }
        st.clickRow(st.list(st.interested(st.dashboard()), R.id.InteresetLocumRc), 0)
        val profile = st.current() as app.com.locumotive.fragmentsStore.profile.StoreLocumProfileFragment
        st.click(profile, R.id.llmedicalInfo)
        st.clickRow(st.list(profile, R.id.certificatesRc), 0, R.id.llpPDF)
        // The PDF dialog loads the file through a viewer URL. The part after "url=" is the file's
        // own address under ApiClient.baseUrl.
        val url = shadowOf(ShadowDialog.getLatestDialog().findViewById<android.webkit.WebView>(R.id.pdfWebView)).lastLoadedUrl.substringAfter("url=")
        assertEquals(ApiClient.baseUrl + seeker["goc_attachment"].asString, url)
        // Fetching both files checks that each upload kept its own bytes despite the shared name.
        assertEquals("%PDF-1.4 GOC", String(Api.fetch(url)))
        assertEquals("%PDF-1.4 INSURANCE", String(Api.fetch(seeker["insurance_attachment"].asString)))
    }

    @Test
    fun storeCreatesItsAccountWithAReferralAndReachesTheDashboard() {
        // The referrer's promo code is typed in lower case below, and the server still accepts it.
        val referrer = Api.store("hub@shop.co", "Vision Hub")
        val sam = TestBackend.user("sam@shop.co", "secret1", "3")
        TestBackend.signedIn(sam)
        val activity = launch()
        advance(2100)
        val fragment = screen(activity) as StoreCreateAccountFragment
        val view = fragment.requireView()

        // The referral dialog is what the store account screen shows first, so it is the latest
        // dialog right after launch.
        val referral = ShadowDialog.getLatestDialog()
        fill(referral.window!!.decorView, R.id.et_referralCode to "NOPE")
        // An unknown code gets a toast and leaves the dialog open for a second try.
        referral.findViewById<View>(R.id.btn_done).performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid referral code" }
        fill(referral.window!!.decorView, R.id.et_referralCode to referrer.promoCode!!.lowercase())
        referral.findViewById<View>(R.id.btn_done).performClick()
        waitFor("the welcome") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_referral_discription) != null }
        assertEquals("You have been referred by Vision Hub.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_referral_discription).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_done).performClick()

        // Done on the empty form reports the store name first.
        view.findViewById<View>(R.id.llDone_create_acc).performClick()
        assertEquals("Store name must be filled.", dialogMessage())
        fill(view, R.id.StoreName to "Bright Eyes", R.id.etOpen to "09:00", R.id.etClose to "17:30")
        // The address comes from the Places stand-in's screen, then the geocoding stand-in.
        view.findViewById<View>(R.id.Store_address)
            .dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The touch starts the autocomplete screen for a result. That screen is built as its own
        // activity from the intent, typed into and submitted, and its result is handed back to the
        // fragment's activity.
        val places = shadowOf(activity).nextStartedActivityForResult
        val autocomplete = Robolectric.buildActivity(
            com.google.android.libraries.places.widget.AutocompleteActivity::class.java, places.intent).setup().get()
        val root = autocomplete.window.decorView
        findFirst(root, EditText::class.java)!!.setText("12 Park Row, Leeds, West Yorkshire, LS1 5HD")
        findFirst(root, android.widget.Button::class.java)!!.performClick()
        // The place search gets a larger limit than the other waits.
        waitFor("the place", 20000) { autocomplete.isFinishing }
        shadowOf(activity).receiveResult(places.intent, shadowOf(autocomplete).resultCode, shadowOf(autocomplete).resultIntent)
        // The autocomplete intent is dropped from the started queue, so the final check finds the
        // dashboard's intent.
        shadowOf(activity).nextStartedActivity
        // The postcode arriving shows the address lookup has filled the form, so city and county
        // are checked right after without a wait.
        waitFor("the postcode") { view.findViewById<EditText>(R.id.StorePostalCode).text.toString() == "LS1 5HD" }
        assertEquals("Leeds", view.findViewById<EditText>(R.id.StoreCity).text.toString())
        assertEquals("West Yorkshire", view.findViewById<EditText>(R.id.StoreCounties).text.toString())

        // Systems and professions come from the server, hence the retries until 4 and 7 rows show.
        waitFor("the systems") { choose(view, R.id.store_systemSp, "Ocuco", 4) }
        waitFor("the professions") { choose(view, R.id.professionSP, "Optometrist", 7) }
        // Missing items are reported by toast one per tap, weekend rate before testing time.
        view.findViewById<View>(R.id.llDone_create_acc).performClick()
        assertEquals("please enter weekend rate first", ShadowToast.getTextOfLatestToast())
        fill(view, R.id.Store_weekendRate to "300", R.id.Store_weekdayRate to "250")
        view.findViewById<View>(R.id.llDone_create_acc).performClick()
        assertEquals("please select testing time first", ShadowToast.getTextOfLatestToast())
        waitFor("the testing times") { choose(view, R.id.Store_preferredtSp, "25 minutes", 4) }
        view.findViewById<View>(R.id.skillTv).performClick()
        val skills = ShadowDialog.getLatestDialog()
        // Only row 1 is ticked, which the server receives as skill id 2.
        rows(skills)[1].findViewById<View>(R.id.rl_check).performClick()
        skills.findViewById<View>(R.id.llmultiSelect_done).performClick()
        view.findViewById<View>(R.id.llDone_create_acc).performClick()

        waitFor("the store dashboard") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(app.com.locumotive.activities.StoreBottomNavigationActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        // sam.profile is the store record the server saved: system "Ocuco" as id 2 and profession
        // "Optometrist" as type 13.
        val store = sam.profile
        assertEquals("Bright Eyes", store["store_name"].asString)
        assertEquals(referrer.id, store["referral_id"].asInt)
        assertEquals(2, store["system_id"].asInt)
        val profession = store["store_profesionals_attributes"].asJsonArray.last().asJsonObject
        assertEquals(13, profession["type_of_staff_id"].asInt)
        assertEquals("25 minutes", profession["testing_time"].asString)
        assertEquals(2, profession["store_skills_attributes"].asJsonArray[0].asJsonObject["skill_id"].asInt)
        assertEquals("Bright Eyes", prefs().storeName)

        // The new store's profile shows what it entered, and it posts jobs for its profession.
        val st = object : StoreScreens() {}
        st.store = sam
        val home = st.dashboard()
        st.click(home, R.id.postJobImg)
        val sheet = home.parentFragmentManager.fragments.filterIsInstance<app.com.locumotive.fragmentsStore.home.PostAJobsBottomSheetFragment>().single()
        // Picking the first job role in the sheet fills its weekday rate and start time from the
        // store's rate of 250 and opening time of 09:00.
        st.click(sheet, R.id.jobRoleTv)
        st.clickRow((ShadowDialog.getLatestDialog() as Dialog).findViewById(R.id.dialog_rc), 0)
        assertEquals("250" to "09:00", sheet.requireView().findViewById<EditText>(R.id.tvWeekDay).text.toString() to
            sheet.requireView().findViewById<EditText>(R.id.startEt).text.toString())
        // The sheet is dismissed and settled before the profile tab is tapped, so the profile
        // becomes the current screen.
        sheet.dismiss(); st.settle()
        st.activity.findViewById<View>(R.id.store_profile_nav).performClick(); st.settle()
        waitFor("the profile") { texts(st.current()!!.requireView()).contains("Bright Eyes") }
        // The profile prefixes money with "£ ", so the rates are matched as "£ 250" and "£ 300".
        assertTrue(texts(st.current()!!.requireView()).toString(),
            texts(st.current()!!.requireView()).containsAll(listOf("Ocuco", "09:00", "17:30", "£ 250", "£ 300", "25 minutes")))
    }

    /**
     * Depth-first search that returns the first view of the type, the root included. It reaches
     * the autocomplete screen's field and button, which are found without ids.
     */
    private fun <T : View> findFirst(v: View, type: Class<T>): T? {
        if (type.isInstance(v)) return type.cast(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findFirst(v.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun dashboardLogsOutFromTheDrawer() {
        // locumDashboard returns the dashboard activity, the preferences and the user.
        val (dash, prefs, kim) = locumDashboard()
        // The drawer list fills after a delay, so the wait is for at least ten rows. The logout
        // item is row 9.
        waitFor("the drawer") { rows(dash.findViewById<RecyclerView>(R.id.rvMenuListItem)).size >= 10 }
        rows(dash.findViewById<RecyclerView>(R.id.rvMenuListItem))[9].findViewById<View>(R.id.llLogout).performClick()
        waitFor("the return to sign-in") { shadowOf(dash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        // Logout must clear kim's tokens on the server and mark the device logged out.
        assertTrue(kim.tokens.isEmpty())
        assertFalse(prefs.userLoginStatus)
    }

    @Test
    fun inactiveAccountOrUnknownSessionReturnsToSignIn() {
        // The user is made inactive before launch, so the refresh is answered with the
        // deactivation alert.
        var (dash, prefs, kim) = locumDashboard { it.active = false }
        pullToRefresh(dash)
        assertEquals("Your account has been deactivated. Please contact the admin.", waitForDialog("Alert"))
        found!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the return to sign-in") { shadowOf(dash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        assertTrue(kim.tokens.isEmpty())
        assertFalse(prefs.userLoginStatus)

        // A session the server does not know (401) ends the same way.
        dash = locumDashboard(email = "lou@mail.co") { it.tokens.clear() }.first
        pullToRefresh(dash)
        waitFor("the return to sign-in") { shadowOf(dash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        assertFalse(prefs().userLoginStatus)
    }

    @Test
    fun facebookLoginOfANewUserWithoutEmailAsksForEmailAndPhone() {
        val activity = toSignIn()
        val fragment = screen(activity) as SignInFragment
        // An empty e-mail from Facebook makes the sign-in screen ask for one first.
        facebookReturns(fragment, "fb-77", "Tom", "Hart", "")
        // The wait is for a dialog holding the done button, not for whichever dialog came last.
        waitFor("the e-mail dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id._done) != null }
        val emailDialog = ShadowDialog.getLatestDialog()
        // The dialog is first submitted empty to see the e-mail check.
        emailDialog.findViewById<View>(R.id._done).performClick()
        assertEquals("Email must be filled.", dialogMessage())
        emailDialog.findViewById<EditText>(R.id._emailEditext).setText("tom@mail.co")
        emailDialog.findViewById<View>(R.id._done).performClick()

        addPhoneNumber(fragment, activity)
        val tom = state.userByEmail("tom@mail.co")!!
        // The new user is stored with provider "fb", the Facebook id as uuid and the phone from
        // the popup.
        assertEquals("fb" to "fb-77", tom.provider to tom.uuid)
        assertEquals("07700900123", tom.phone)
        assertTrue(prefs().authToken in tom.tokens)
    }

    @Test
    fun facebookLoginOfKnownUsersAsksOnlyForAMissingPhone() {
        // kay already has a provider, uuid and phone, so her Facebook sign-in goes straight to the
        // account type screen.
        val kay = TestBackend.user("kay@mail.co", "secret1", "0").apply { provider = "fb"; uuid = "fb-5"; phone = "07700900555" }
        var activity = toSignIn()
        facebookReturns(screen(activity) as SignInFragment, "fb-5", "Kay", "Ray", "kay@mail.co")
        waitFor("the account type screen") { screen(activity) is SelectionFragment }
        assertTrue(prefs().authToken in kay.tokens)

        // ray has no phone, so the number popup appears before the next screen.
        val ray = TestBackend.user("ray@mail.co", "secret1", "0").apply { provider = "fb"; uuid = "fb-6" }
        prefs().clearSharedPrefrences()
        activity = toSignIn()
        val fragment = screen(activity) as SignInFragment
        facebookReturns(fragment, "fb-6", "Ray", "Kay", "ray@mail.co")
        addPhoneNumber(fragment, activity)
        assertEquals("07700900123", ray.phone)
        assertTrue(prefs().authToken in ray.tokens)

        // A store without its store account yet is sent to make one.
        TestBackend.user("sky@shop.co", "secret1", "3").apply { provider = "fb"; uuid = "fb-7"; phone = "07700900777" }
        // sky has role "3" but no store account yet, so the sign-in ends on the store account
        // screen.
        prefs().clearSharedPrefrences()
        activity = toSignIn()
        facebookReturns(screen(activity) as SignInFragment, "fb-7", "Sky", "Lo", "sky@shop.co")
        waitFor("the store account screen") { screen(activity) is StoreCreateAccountFragment }
    }

    @Test
    fun continueWithFacebookStartsFacebooksLogin() {
        val activity = toSignIn()
        // Only the start of Facebook's login is checked: the tap must start FacebookActivity.
        screen(activity)!!.requireView().findViewById<View>(R.id.fb_Container).performClick()
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun googleLoginOfANewUserSignsUpAndAsksForPhone() {
        val activity = toSignIn()
        val fragment = screen(activity) as SignInFragment
        // What MainActivity forwards from Google's sign-in result (request 9001).
        ViewModelProviders.of(activity).get(MainActivityViewModel::class.java).listenData.onNext(Bundle().apply {
            putInt("requestCode", 9001)
            putString("fname", "Ada"); putString("lname", "Lane"); putString("email", "ada@mail.co")
            putString("idToken", "token-1"); putString("id", "g-42")
        })
        addPhoneNumber(fragment, activity)
        val ada = state.userByEmail("ada@mail.co")!!
        // A new user is created with provider "google" and the Google id as uuid, and then the
        // phone popup appears.
        assertEquals("google" to "g-42", ada.provider to ada.uuid)
        assertEquals("Ada", ada.firstName)
    }

    // --- helpers ---

    private fun prefs() = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(RuntimeEnvironment.getApplication())

    /**
     * setup() runs create, start and resume, so the first screen exists when it returns.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun screen(activity: Activity): Fragment? = shown(activity, R.id.my_nav_host_fragment)

    /**
     * The splash must pass before the sign-in screen is checked.
     */
    private fun toSignIn(): MainActivity = launch().also { advance(2100); assertTrue(screen(it) is SignInFragment) }

    private fun openSignUp(): SignUpActivity {
        val activity = toSignIn()
        screen(activity)!!.requireView().findViewById<View>(R.id.signupHereTv).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, intent.component!!.className)
        // Robolectric records started activities without starting them, so the intent is replayed
        // into a SignUpActivity built here.
        return Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().get().also { advance(200) }
    }

    private fun signIn(activity: MainActivity, email: String, password: String) {
        val view = screen(activity)!!.requireView()
        fill(view, R.id.etEmail to email, R.id.etPassword to password)
        view.findViewById<View>(R.id.llLogin).performClick()
    }

    private fun fill(root: View, vararg fields: Pair<Int, String>) {
        for ((id, text) in fields) root.findViewById<EditText>(id).setText(text)
    }

    /** The message of the dialog just shown, which is then closed. */
    private fun dialogMessage(): String {
        // The advance first lets a dialog posted by the click appear. Dismissing it afterwards
        // stops the next lookup from finding it again.
        advance(100)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        return shadowOf(dialog).message.toString().also { dialog.dismiss() }
    }

    /** Waits for an alert with this title and gives its message. */
    private fun waitForDialog(title: String): String {
        // Only showing alerts count, and the last one with the title wins, so a dismissed alert
        // with the same title is skipped.
        waitFor("the dialog \"$title\"") {
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && shadowOf(it).title == title }
            found != null
        }
        return shadowOf(found).message.toString()
    }

    /** The dialog waitForDialog found. */
    private var found: AlertDialog? = null

    /** The rows of a list, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // Laid out 1080 wide and up to 20000 tall, so every row is bound at once.
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * No dialog, or a dialog without the list, gives no rows, so the retry loops keep waiting
     * instead of failing.
     */
    private fun rows(dialog: Dialog?): List<View> = dialog?.findViewById<RecyclerView>(R.id.dialog_rc)?.let { rows(it) } ?: emptyList()

    /** Picks the row showing this text in the list dialog just opened. */
    private fun pick(text: String) {
        // first() throws when no row shows the text.
        rows(ShadowDialog.getLatestDialog()).first { it.findViewById<TextView>(R.id.txtDropDownLabel).text.toString() == text }
            .performClick()
        advance(100)
    }

    /** Opens the picker of field; when it lists `count` rows picks text and says true. */
    private fun choose(view: View, field: Int, text: String, count: Int): Boolean {
        view.findViewById<View>(field).performClick()
        advance(50)
        val dialog = ShadowDialog.getLatestDialog()
        // A dialog with the wrong row count is dismissed, so the next try opens a fresh one with
        // the loaded data.
        if (rows(dialog).size != count) return false.also { dialog.dismiss() }
        pick(text)
        assertEquals(text, view.findViewById<TextView>(field).text.toString())
        return true
    }

    /** Hands the sign-in screen what Facebook's Graph "me" request gives, as its callback does. */
    private fun facebookReturns(fragment: SignInFragment, id: String, first: String, last: String, email: String) {
        // Sets the sign-in screen's private fields by reflection and calls its private check, in
        // place of a real Graph reply.
        for ((name, value) in listOf("mFbUId" to id, "mFbUserFname" to first, "mFbUserLname" to last, "mFbEmail" to email)) {
            SignInFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.set(fragment, value)
        }
        SignInFragment::class.java.getDeclaredMethod("checkFbSignInViaFb").apply { isAccessible = true }.invoke(fragment)
    }

    /** Fills the "Add Your Number" popup of a social sign-in, after an empty try, and waits for the next screen. */
    private fun addPhoneNumber(fragment: SignInFragment, activity: MainActivity) {
        // The popup is a private field, read by reflection until it is showing.
        val field = SignInFragment::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }
        waitFor("the phone number popup") { (field.get(fragment) as PopupWindow?)?.isShowing == true }
        val popup = (field.get(fragment) as PopupWindow).contentView
        assertEquals("Add Your Number", popup.findViewById<TextView>(R.id.titleTv).text.toString())
        // The empty try must raise the toast before a number is entered.
        popup.findViewById<View>(R.id.btnSetPhoneNumber).performClick()
        assertEquals("Phone number must be filled.", ShadowToast.getTextOfLatestToast())
        popup.findViewById<EditText>(R.id.editText).setText("07700900123")
        popup.findViewById<View>(R.id.btnSetPhoneNumber).performClick()
        waitFor("the account type screen") { screen(activity) is SelectionFragment }
    }

    /**
     * Pulls the dashboard's feed to refresh it (the check on opening may be answered before the
     * screen is resumed under Robolectric, and is then dropped by the screen).
     */
    private fun pullToRefresh(dash: BottomNavigationActivity) {
        // HomeFragment sits in a child fragment manager of one of the dashboard's fragments, so
        // every top fragment's children are searched.
        dash.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<app.com.locumotive.jobSeekerFragments.home.HomeFragment>().first().onRefresh()
        advance(200)
    }

    /** A locum with a profile, signed in, on the dashboard the splash routes to. */
    private fun locumDashboard(email: String = "kim@mail.co", change: (User) -> Unit = {}): Triple<BottomNavigationActivity, LocuMotiveSharedPrefrences, User> {
        // Api.locum makes a locum with a profile. The job role and country are saved in the
        // preferences before launch.
        val user = Api.locum(email, "Kim")
        val prefs = TestBackend.signedIn(user)
        prefs.job_role = "Optometrist"
        prefs.country = "United Kingdom"
        // The caller's change runs while holding the state lock, like the direct edit in the first
        // test.
        synchronized(state) { change(user) }
        val main = launch()
        // The splash routes the signed-in locum to the dashboard by intent, which is then built as
        // its own activity.
        advance(2100)
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(BottomNavigationActivity::class.java.name, intent.component!!.className)
        val dash = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        // Lets work posted by the dashboard while starting run before the caller acts.
        advance(300)
        return Triple(dash, prefs, user)
    }
}
