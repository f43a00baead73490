/*
 * Holds filter strings and republishes them through live data; each call appends to the existing
 * list, so earlier entries and duplicates are kept.
 */
package app.com.locumotive.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SaveFilterDataViewModel: ViewModel() {
    var list = ArrayList<String>()
    var filterListLive:MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    fun setFilterDataArrayList(filterDataArrayList: ArrayList<String>) {
            this.list.addAll(filterDataArrayList)
            // Assigning value must happen on the main thread.
            filterListLive.value=this.list
    }
}
