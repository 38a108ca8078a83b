package sdk.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.g_2
import com.ixrevan.sns.core.data.model.l_2
import logging.Logger
import base.BaseViewModel
import base.Event
import base.SingleEvent

/**
 * BaseViewModel for one-shot events like completion result, launch document result, etc
 */
internal abstract class SdkBaseViewModel : BaseViewModel() {

    private val documentResult: SingleEvent<Event<Document>> = SingleEvent()
    private val uriResult: SingleEvent<Event<Uri>> = SingleEvent()
    private val completionResult: SingleEvent<Event<l_2>> = SingleEvent()

    private fun complete(result: l_2) {
        Logger.log("Completion the SDK with result - $result")
        completionResult.o(Event(result))
    }

    /**
     * The base handler runs first. Then c_2 and b_2 go through the overridable onCompleted, while
     * a_2 completes the SDK directly with l_2.a_2 built from the error.
     */
    override fun handleError(error: g_2) {
        super.handleError(error)
        when (error) {
            is g_2.c_2 -> onCompleted()
            is g_2.b_2 -> onCompleted()
            is g_2.a_2 -> complete(l_2.a_2(error.a()))
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to c_2 and b_2 errors.
     */
    open fun onCompleted() = Unit

    val completionLiveData: LiveData<Event<l_2>> get() = completionResult

    val documentLiveData: LiveData<Event<Document>> get() = documentResult

    val uriLiveData: LiveData<Event<Uri>> get() = uriResult

    protected fun getDocumentResult() = documentResult
    protected fun getUriResult() = uriResult
}
