/*
 * Shows a form for a new payment card, reformats the card number and expiry as they are typed,
 * checks them with the Stripe card model, turns them into a Stripe token and sends that token to
 * the server through the activity-scoped view model. Each tap on save first posts a loading state
 * to the shared LiveData; every early exit posts an error to clear it, and setData, the observer,
 * toggles the progress bar to match. The card field is only filled by isCardValid, so that check
 * has to run before createToken. A successful save pops this screen and posts a
 * refetch_Saved_Cards success that other observers of the same LiveData receive.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.CardTypeAdapter
import app.com.locumotive.jobSeekerFragments.model.CardtypeItem_Model
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import com.stripe.exception.AuthenticationException

import java.util.StringTokenizer

import org.json.JSONObject

/**
 * Hosted only by StoreBottomNavigationActivity: setUI casts the activity to that type and would
 * throw under any other host.
 */
class Payment_SaveNewCardFragment : BaseFragment(), View.OnClickListener {


    private lateinit var ok_Img: ImageView

    private lateinit var card_view: CardView

    /**
     * Assigned in isCardValid on each save tap and read by the token request right after it;
     * reading it before the first check throws because it is lateinit.
     */
    lateinit var card: Card
    lateinit var pb_save_newcard: ProgressBar
    var mContext: Context? = null
    /**
     * Taken from the activity's ViewModelProviders, so this fragment and its host share one
     * dashLiveData and one addCard request path.
     */
    private lateinit var dash_viewModel: StoreBottomNavigationViewModel
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var rlp: RelativeLayout
    lateinit var addcard_backbtn: ImageView
    var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null


    private lateinit var addnewcard: ImageView
    /**
     * Filled by prepareList and handed to CardTypeAdapter, which is given this same list.
     */
    private val arrayList = ArrayList<CardtypeItem_Model>()
    private lateinit var cardAdapter: CardTypeAdapter


    lateinit var card_number: EditText
    lateinit var valid_upto: EditText
    lateinit var card_cvv: EditText
    lateinit var btn_save_card: View
    lateinit var card_holder_name: EditText


    lateinit var mrootView: View
    private lateinit var cardRC: RecyclerView

    /**
     * The back arrow pops the navigation stack, while taps on the background layout or the card
     * view call hideKeyboard; any other view passed in does nothing.
     */
    override fun onClick(p0: View?) {
        if (p0 == back) {
            Navigation.findNavController(back).popBackStack()
        }

        if (p0 == rlp) {
            hideKeyboard(this)
        }

        if (p0 == card_view) {
            hideKeyboard(this)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // prepareList runs before setUI so the adapter gets a filled list when it is created.
        mrootView = inflater.inflate(R.layout.fragment_save, container, false)!!
        prepareList()
        setUI()
        return mrootView
    }


    private fun setUI() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        dash_viewModel = ViewModelProviders.of(activity!!).get(StoreBottomNavigationViewModel::class.java)

        card_number = mrootView.findViewById<View>(R.id.card_number) as EditText
        // The empty anonymous subclass adds nothing, so the card number gets the plain
        // digit-grouping behaviour of CreditCardTextWatcher.
        card_number.addTextChangedListener(object : CreditCardTextWatcher() {

        })
        cardRC = mrootView.findViewById(R.id.cardRC)
        // reverseLayout is true, so the list is drawn from the far end of the horizontal row and
        // the first card type added sits farthest away.
        cardRC.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        cardAdapter = CardTypeAdapter(context!!, arrayList)
        cardRC.adapter = cardAdapter

        pb_save_newcard = mrootView.findViewById(R.id.pb_save_newcard)
        valid_upto = mrootView.findViewById(R.id.valid_upto)
        card_cvv = mrootView.findViewById(R.id.card_cvv)
        card_holder_name = mrootView.findViewById(R.id.card_holder_name)
        btn_save_card = mrootView.findViewById(R.id.btn_save_card)
        valid_upto.addTextChangedListener(mDateEntryWatcher)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        rlp = mrootView.findViewById(R.id.rlp)
        ok_Img = mrootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.INVISIBLE
        card_view = mrootView.findViewById(R.id.cardview_item)

        back = mrootView.findViewById(R.id.camera_backImg)
        title = mrootView.findViewById(R.id.camera_titleTv)

        back.setOnClickListener(this)
        rlp.setOnClickListener(this)
        title.text = "Card Details"
        card_view.setOnClickListener(this)

        btn_save_card.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // Loading is posted before any check so the progress bar shows at once; each
                // branch below that stops early posts an error to hide it again.
                dash_viewModel.dashLiveData.postValue(AsyncResponse.loading())

                // Only emptiness is checked here, in the order number, expiry, CVV, and the first
                // empty field shown stops the tap; format checks happen later in isCardValid.
                if (TextUtils.isEmpty(card_number.editableText.toString())) {
                    showGetInDialog("Missing Information", "card number. must be filled.", context!!)
                    dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))

                } else if (TextUtils.isEmpty(valid_upto.editableText.toString())) {
                    showGetInDialog("Missing Information", "valid upto. cann't be empty.", context!!)
                    dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))
                } else if (TextUtils.isEmpty(card_cvv.editableText.toString())) {
                    showGetInDialog("Missing Information", "card cvv must be filled.", context!!)
                    dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))
                } else {

                    // Connectivity is checked before the card, so with no network the card fields
                    // are not validated at all.
                    if (Constants.isInternetOn(context!!)) {
                        // isCardValid both shows the matching field error and stores the parsed
                        // card that createToken uses below.
                        if (isCardValid()) {
                            var stripe: Stripe? = null
                            try {
                                stripe = Stripe("YOUR_STRIPE_PUBLISHABLE_KEY")
                                com.stripe.Stripe.overrideApiBase(app.com.locumotive.network.ApiClient.baseUrl.trimEnd('/'))
                            } catch (e: AuthenticationException) {
                                e.printStackTrace()
                            }
                            if (stripe != null) {
                                // The token is requested asynchronously, and only onSuccess
                                // continues to the server call; the progress bar stays up until
                                // setData gets the response.
                                stripe.createToken(
                                        card,
                                        object : TokenCallback() {
                                            override fun onSuccess(token: Token?) {
                                                val tkn = token?.id
                                                // tp is read but not used later in this callback.
                                                val tp = token?.card?.type
                                                sendDetailsToServer(tkn)
                                            }


                                            // Any token failure clears loading and shows the
                                            // no-internet text, whatever the cause.
                                            override fun onError(error: Exception?) {
                                                dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))
                                                Toast.makeText(
                                                        context,
                                                        resources.getString(R.string.no_internet_connection),
                                                        Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                )
                            } else {
                                dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))
                            }
                        } else {
                            dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))
                        }
                    } else {
                        dash_viewModel.dashLiveData.postValue(AsyncResponse.error(Throwable("stop loading")))
                        Toast.makeText(
                                context,
                                resources.getString(R.string.no_internet_connection),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        })
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
        // though the ViewModel lives with the activity.
        dash_viewModel.dashLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer<AsyncResponse> { t -> setData(t) })
    }


    private val CARD_DATE_TOTAL_SYMBOLS = 5 // size of pattern 03/12
    private val CARD_DATE_TOTAL_DIGITS = 4 // max numbers of digits in pattern: 0312
    private val CARD_DATE_DIVIDER_MODULO =
            3 // means divider position is every 3rd symbol beginning with 1
    private val CARD_DATE_DIVIDER_POSITION =
            CARD_DATE_DIVIDER_MODULO - 1 // means divider position is every 2nd symbol beginning with 0
    private val CARD_DATE_DIVIDER = '/'

    /**
     * Helpers kept here need no fragment state; the watcher class is open so setUI can subclass
     * it.
     */
    companion object{
        // Keeps only the digits of the card number and groups them in blocks of four separated by dashes
        open class CreditCardTextWatcher : TextWatcher {
            /**
             * Rebuilds the text from its digits alone; the check against s1 makes the second call,
             * caused by replace itself, see equal text and stop instead of looping.
             */
            override fun afterTextChanged(s: Editable?) {
                val s1 = s.toString()
                val str = addSpaces(getNumbers(s1))
                if (str != s1 && s != null) {
                    s.replace(0, s.length, str)
                }
            }
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {


            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }
        }
        /**
         * Splits the text into blocks of four with a dash after each block that is not the last,
         * e.g. 12345 becomes 1234-5 and 12345678 becomes 1234-5678 with no trailing dash, since
         * the dash is added only when more characters follow.
         */
        fun addSpaces(str: CharSequence): String {
            val split = "-"
            val sb = StringBuilder()
            val len = str.length
            var i = 0

            while (i < len) {
                val nextIndex = i + 4
                if (nextIndex < len) {
                    sb.append(str.subSequence(i, nextIndex)).append(split)
                } else {
                    sb.append(str.subSequence(i, len))
                }
                i = nextIndex
            }

            return sb.toString()
        }


        /**
         * Keeps only ASCII 0 to 9 in order; 16 is just the starting capacity, so longer input is
         * kept in full.
         */
        fun getNumbers(cc: CharSequence): String {
            val sb = StringBuilder(16)
            val len = cc.length
            var i = 0

            while (i < len) {
                val c = cc[i]
                if (isNumber(c)) sb.append(c)
                i++
            }

            return sb.toString()
        }


        fun isNumber(c: Char): Boolean {
            return c >= '0' && c <= '9'
        }

    }

    /**
     * Keeps the expiry in the MM/YY shape: text already in that shape is left alone, anything else
     * is rebuilt from its first four digits.
     */
    private val mDateEntryWatcher = object : TextWatcher {
        override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
        ) {
        }

        override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            // Typing 031 fails because index 2 must be the slash, so it is rebuilt as 03/1; 03
            // alone passes and stays as typed, and 03/ also passes, so the slash can be deleted
            // back.
            if (!isInputCorrect(
                            s,
                            CARD_DATE_TOTAL_SYMBOLS,
                            CARD_DATE_DIVIDER_MODULO,
                            CARD_DATE_DIVIDER
                    )
            ) {
                // The rebuilt text passes isInputCorrect on the second call that replace triggers,
                // so the watcher does not loop.
                s.replace(
                        0, s.length, concatString(
                        getDigitArray(s, CARD_DATE_TOTAL_DIGITS),
                        CARD_DATE_DIVIDER_POSITION, CARD_DATE_DIVIDER
                )
                )
            }
        }
    }

    /**
     * Appends four fixed card types; VISA is the only one passed true.
     */
    private fun prepareList() {
        arrayList.add(CardtypeItem_Model("Discover", R.drawable.test_discover, false))
        arrayList.add(CardtypeItem_Model("American Express", R.drawable.test_american_express, false))
        arrayList.add(CardtypeItem_Model("MasterCard", R.drawable.test_mastercard, false))
        arrayList.add(CardtypeItem_Model("VISA", R.drawable.test_visa, true))
    }
    fun setData(asyncResponse: AsyncResponse?) {
        // Throws if a null response is posted; SUCCESS with any tag other than addCard does
        // nothing here, which includes the refetch_Saved_Cards value this method itself posts.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.SUCCESS -> when (asyncResponse.successTag) {
                "addCard" -> {
                    pb_save_newcard.visibility = View.GONE
                    val response = asyncResponse.result!!
                    val json = response.body().toString()
                    // The server reply body is parsed as JSON and read through its success flag;
                    // when that is false the msg text is shown as the error.
                    val obj = JSONObject(json)
                    if (obj.optBoolean("success")) {

                        // The screen is popped before the refetch is posted, so the notice reaches
                        // the other observers of the shared LiveData.
                        Navigation.findNavController(back).popBackStack()

                        Log.d("rxbackpressCalled:times","savcardtimes")
                        dash_viewModel.dashLiveData.postValue(AsyncResponse.success(null, "refetch_Saved_Cards"))



                    } else {
                        val msg = obj.optString("msg")
                        showGetInDialog("ERROR !!", msg, context!!)
                    }

                }
            }
            ResponseStatus.ERROR -> {
                pb_save_newcard.visibility = View.GONE
            }
            ResponseStatus.LOADING -> {
                pb_save_newcard.visibility = View.VISIBLE
            }
        }
    }
    internal fun sendDetailsToServer(tkn: String?) {
        val jparam = JsonObject()
        val cards = JsonObject()
        // The request body has the form {"cards":{"card_token":token}}, and it is sent as a string
        // to addCard.
        cards.addProperty("card_token", tkn)
        jparam.add("cards", cards)

        val auth_token = locuMotiveSharedPrefrences?.authToken
        val firebaseDeviceToken = locuMotiveSharedPrefrences?.firebaseDeviceToken.toString()
        // Throws if no auth token is stored in preferences.
        dash_viewModel.addCard(auth_token!!
                , firebaseDeviceToken,
                "Android",
                jparam.toString()
        )
    }

    /**
     * Returns true only if the whole card validates; otherwise it marks the first failing part in
     * the order number, CVC, expiry, and leaves false.
     */
    internal fun isCardValid(): Boolean {
        var flag = false
        try {

            var `val` = card_number.text.toString()
            // Removes the dashes that the number watcher inserts, so only digits reach the card
            // model.
            `val` = `val`.replace("-", "")
            val cvv = card_cvv.text.toString()
            val date = valid_upto.text.toString()
            // For 03/25 this gives month 3 and year 25; a date without a slash makes the second
            // nextToken throw, and that lands in the catch.
            val tokenizer = StringTokenizer(date, "/")
            val card_date = Integer.parseInt(tokenizer.nextToken())!!.toInt()
            val card_year = Integer.parseInt(tokenizer.nextToken())!!.toInt()
            card = Card(`val`, card_date, card_year, cvv)
            if (card.validateCard()) {
                flag = true
            } else if (!card.validateNumber()) {
                card_number!!.error = resources.getString(R.string.invalid_card_number)
                Toast.makeText(
                        context,
                        resources.getString(R.string.invalid_card_number),
                        Toast.LENGTH_SHORT
                ).show()
            } else if (!card.validateCVC()) {
                card_cvv!!.error = resources.getString(R.string.invalid_cvv)
                Toast.makeText(
                        context,
                        resources.getString(R.string.invalid_cvv),
                        Toast.LENGTH_SHORT
                ).show()
            } else if (!card.validateExpiryDate()) {
                valid_upto!!.error = resources.getString(R.string.check_expiry_date)
                Toast.makeText(
                        context,
                        resources.getString(R.string.check_expiry_date),
                        Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(
                    context,
                    resources.getString(R.string.check_expiry_date),
                    Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }

        return flag
    }

    override fun onAttach(activity: Activity) {
        // mContext is held only while attached and is set back to null in onDetach.
        mContext = context!!
        super.onAttach(activity)
    }

    override fun onDetach() {
        mContext = null
        super.onDetach()
    }



    /**
     * Accepts text no longer than size where each position whose one-based index is a multiple of
     * dividerPosition is the divider and every other position is a digit; with 5 and 3 that means
     * index 2 must be the slash, so 03/12 passes and 0312 fails.
     */
    private fun isInputCorrect(
            s: Editable, size: Int, dividerPosition: Int, divider: Char
    ): Boolean {
        var isCorrect: Boolean = s.length <= size
        for (i in 0..s.length - 1) {
            isCorrect =
                    isCorrect and (if (i > 0 && (i + 1) % dividerPosition == 0) {
                        divider == s[i]
                    } else {
                        Character.isDigit(s[i])
                    })
        }
        return isCorrect
    }

    /**
     * Unfilled slots hold char zero and are skipped; a divider follows the digit at index 1, but
     * never after the last slot, so 0,3,1,2 gives 03/12 and 0,3,1 with an empty last slot gives
     * 03/1.
     */
    private fun concatString(
            digits: CharArray, dividerPosition: Int, divider: Char
    ): String {
        val formatted = StringBuilder()
        for (i in digits.indices) {
            if (digits[i].toInt() != 0) {
                formatted.append(digits[i])
                if (i > 0 && i < digits.size - 1 && (i + 1) % dividerPosition == 0) {
                    formatted.append(divider)
                }
            }
        }
        return formatted.toString()
    }

    /**
     * Copies the first size digits in order into a fixed-length array, ignoring every other
     * character and anything past size; slots left over stay as char zero for concatString to
     * skip.
     */
    private fun getDigitArray(s: Editable, size: Int): CharArray {
        val digits = CharArray(size)
        var index = 0
        var i = 0
        while (i < s.length && index < size) {
            val current = s[i]
            if (Character.isDigit(current)) {
                digits[index] = current
                index++
            }
            i++
        }
        return digits
    }

}
