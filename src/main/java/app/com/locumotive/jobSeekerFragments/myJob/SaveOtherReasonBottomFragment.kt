/*
 * A bottom sheet where the user types a free-text reason and sends it through the shared
 * BottomNavigationViewModel. onCreateView inflates the layout, and init binds the views, reads the
 * stored tokens and wires both clickable rows to onClick. Tapping the save row checks the text:
 * empty text shows a blocking alert, otherwise the reason is wrapped in a JSON object and passed
 * to the view model with the auth and device tokens, and the sheet closes. Tapping the progress
 * row only hides the keyboard.
 */
package app.com.locumotive.jobSeekerFragments.myJob

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.json.JSONObject

class SaveOtherReasonBottomFragment : BottomSheetDialogFragment(), View.OnClickListener {



    private var auth_token: String? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences?= null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var Et_reason_cancelJob: EditText
    private lateinit var llSaveReason_canceljob: LinearLayout
    private lateinit var rootView: View
    private lateinit var _pb: ProgressBar
    private lateinit var llpbs: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's dialog style to the sheet; it is set here in onCreate so it is in
        // place before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.saveother_reason_fragment, container, false)

        // init reads rootView, so it must run only after inflation.
        init()


        return rootView
    }

    private fun init() {
        locuMotiveSharedPrefrences =
                LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance((activity as BottomNavigationActivity))

        // The view model is scoped to the host activity, so this fragment shares the activity's
        // instance instead of creating its own.
        bottom_dash_viewModel = ViewModelProviders.of((activity as BottomNavigationActivity)).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken


        Et_reason_cancelJob = rootView.findViewById(R.id.Et_reason_cancelJob)
        _pb = rootView.findViewById(R.id._pb)
        llpbs = rootView.findViewById(R.id.llpbs)
        llSaveReason_canceljob = rootView.findViewById(R.id.llSaveReason_canceljob)
        llSaveReason_canceljob.setOnClickListener(this)
        llpbs.setOnClickListener(this)


    }

    override fun onClick(v: View) {

        if (v == llSaveReason_canceljob) {
            // Only text of length zero is rejected; a reason made only of spaces passes this
            // check.
            if (TextUtils.isEmpty(Et_reason_cancelJob.editableText.toString())) {
                context?.let { showGetInDialog("Missing Information", "Please type your reason.", it) }
            } else {
                val jsonObject: JSONObject = JSONObject()
                jsonObject.put("reason", Et_reason_cancelJob.editableText.toString())
                // The platform argument is the literal "Android". The sheet closes right after
                // this call without waiting for a result.
                bottom_dash_viewModel.Locum_create_reason(locuMotiveSharedPrefrences?.authToken!!,
                        locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android", jsonObject)
                dismiss()
            }
        }
        if (v==llpbs){
            hideKeyboard(this)
        }
    }


    private fun hideKeyboard(fragment: Fragment) {
        fragment.view?.let { view ->
            fragment.activity?.hideKeyboard(view)
        }
    }

    /**
     * Hides the soft keyboard attached to the view's window; flag 0 adds no extra conditions.
     */
    private fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A non-cancelable alert: back presses and outside taps do not close it, and only the Ok
     * button does.
     */
    fun showGetInDialog(title: String, message: String, context: Context) {
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton("Ok") { dialog, which -> dialog.dismiss() }
        builder.show()
    }





}
