package app.viewmodel3

import app.viewmodel2.StatusViewModel
import com.ixrevan.sns.core.data.model.SNSException

internal class DefaultConfigHolder : StatusViewModel() {
    /**
     * Returns a fresh Network error on every call, independent of any state.
     */
    override fun computeStatus(): SNSException {
        return SNSException.Network()
    }
}
