/*
 * Every SDK error is forwarded to the injected listener's onShowPicker; the exception itself is
 * discarded.
 */
package taldavik

import app.screen.PickerListener
import com.ixrevan.sns.core.data.model.SNSException
import sdk.callbacks.ErrorCallback

class KycErrorReporter(private val errorAnalyticsProvider: PickerListener) : ErrorCallback {
    override fun onError(exception: SNSException) {
        errorAnalyticsProvider.onShowPicker()
    }
}
