package app.viewmodel2

import androidx.lifecycle.LiveData
import com.ixrevan.sns.core.data.model.g_2
import base.Event
import base.SingleEvent
import sdk.viewmodel.SdkBaseViewModel

abstract class StatusViewModel : SdkBaseViewModel() {

    private val statusData = SingleEvent<Event<g_2>>()

    fun getStatus(): LiveData<Event<g_2>> = statusData

    fun refreshStatus() {
        // computeStatus runs on the caller's thread at every refresh, and each result gets a new
        // Event.
        statusData.setValue(Event(computeStatus()))
    }

    abstract fun computeStatus(): g_2
}
