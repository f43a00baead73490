/*
 * Keeps one observable string that updateData replaces, for anything observing this shared
 * ViewModel.
 */
package app.com.locumotive.jobSeekerFragments.viewModelForWorkActivity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    val dataToShare = MutableLiveData<String>()

    fun updateData(data: String) {
        dataToShare.value = data
    }
}
