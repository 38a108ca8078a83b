/*
 * Base for view models: subclasses post loading state and one-shot success or error events, while
 * views observe only the read-only LiveData side of each.
 */
package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixrevan.sns.core.data.model.SNSException
import logging.Logger

abstract class BaseViewModel : ViewModel() {

    protected val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    protected val successMutable = SingleEvent<Event<Any>>()
    val success: LiveData<Event<Any>> = successMutable

    protected val errorMutable = SingleEvent<Event<Exception>>()
    val error: LiveData<Event<Exception>> = errorMutable

    val supportEvent = SingleEvent<Event<Any>>()

    /**
     * By default this only logs the error, so subclasses override it to react.
     */
    open fun handleError(error: SNSException) {
        Logger.log("Handle error: $error")
    }

    fun onUrlClicked(url: String) {
        Logger.log("An user has clicked on $url")
        // Only the "support" url fires supportEvent, and every other url is just logged.
        when (url) {
            "support" -> {
                supportEvent.value = Event(Any())
            }
        }
    }
}
