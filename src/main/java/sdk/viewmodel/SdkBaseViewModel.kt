package sdk.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.model.SNSCompletionResult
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
    private val completionResult: SingleEvent<Event<SNSCompletionResult>> = SingleEvent()

    private fun complete(result: SNSCompletionResult) {
        Logger.log("Completion the SDK with result - $result")
        completionResult.value = Event(result)
    }

    /**
     * The base handler runs first. Then Api and Network go through the overridable onCompleted, while
     * Unknown completes the SDK directly with AbnormalTermination built from the error.
     */
    override fun handleError(error: SNSException) {
        super.handleError(error)
        when (error) {
            is SNSException.Api -> onCompleted()
            is SNSException.Network -> onCompleted()
            is SNSException.Unknown -> complete(SNSCompletionResult.AbnormalTermination(error.cause))
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to Api and Network errors.
     */
    open fun onCompleted() = Unit

    val completionLiveData: LiveData<Event<SNSCompletionResult>> get() = completionResult

    val documentLiveData: LiveData<Event<Document>> get() = documentResult

    val uriLiveData: LiveData<Event<Uri>> get() = uriResult

    protected fun getDocumentResult() = documentResult
    protected fun getUriResult() = uriResult
}
