/*
 * Base view model in which refreshStatus evaluates the subclass's computeStatus once per call. It
 * posts the result, wrapped in Event, to observers of the read-only status LiveData.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import com.ixrevan.sns.core.data.model.SNSException
import base.Event
import base.SingleEvent
import sdk.viewmodel.SdkBaseViewModel

internal abstract class StatusViewModel : SdkBaseViewModel() {

    private val statusData = SingleEvent<Event<SNSException>>()

    val status: LiveData<Event<SNSException>> get() = statusData

    fun refreshStatus() {
        statusData.setValue(Event(computeStatus()))
    }

    abstract fun computeStatus(): SNSException
}
