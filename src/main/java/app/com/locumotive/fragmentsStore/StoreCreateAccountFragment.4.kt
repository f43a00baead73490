package app.com.locumotive.fragmentsStore

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.fragmentsStore.model.ClickModel
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.viewModel.MainActivityViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.util.ArrayList
import org.json.JSONObject

class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {

    private lateinit var rootView: View
    lateinit var adapter: ProfessionAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var viewModel: MainActivityViewModel
    private lateinit var spList: ArrayList<SpinnerDataModel>
    private lateinit var professtionMap: ArrayMap<String, JSONObject>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_store_create_account, container, false)
        init()
        rootView.findViewById<TextView>(R.id.ticketInfoImg).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.ticketInfoImg).setOnClickListener {
            showrefral_dialog()
        }

        // Clears observers left by an earlier view of this fragment so the next observe() does not
        // add a second one.
        viewModel.liveData.removeObservers(this)
        // The request can go out before observe() because LiveData hands its latest value to a new
        // observer.
        viewModel.Store_getSystemList()
        viewModel.liveData.observe(this, Observer {
            responseData(it)
        })
        viewModel.listenData.subscribe({
            if (it is Bundle) {
                if (it.getInt("requestCode") == 1001) {

                    val imgPath = it.getString("ImgData")
                    encodeFileToBase64Binary(File(imgPath!!))

                    // The time-based signature and both caches off force a reload when a new image
                    // reuses the same path.
                    Glide.with(context!!).load(imgPath).apply(RequestOptions.circleCropTransform().signature(ObjectKey(System.currentTimeMillis()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(profile)
                }
            } else if (it is Int) {

            } else if (it is ClickModel) {
                when (it.type) {
                    "cancel" -> {
                        // Put the removed profession back into the spinner list
                        try {
                            // keyAt() follows ArrayMap's own key order, so it must line up with
                            // the positions the adapter shows; a bad pos throws here and changes
                            // nothing.
                            spList.add(SpinnerDataModel(professtionMap[professtionMap.keyAt(it.pos)]?.getInt("type_of_staff_id"), professtionMap[professtionMap.keyAt(it.pos)]?.getString("profession")))
                            // Removed only after reading, since keyAt(pos) then points at the next
                            // entry.
                            professtionMap.remove(professtionMap.keyAt(it.pos))
                            adapter.notifyDataSetChanged()
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        })
        return rootView
    }

}
