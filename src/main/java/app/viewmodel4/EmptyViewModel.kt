package app.viewmodel4

import app.viewmodel2.StatusViewModel
import com.ixrevan.sns.core.data.model.SNSException

/**
 * Always reports an Api error with no details, whatever state the model holds.
 */
internal class EmptyViewModel : StatusViewModel() {
    override fun computeStatus(): SNSException = SNSException.Api(null, null, null, null, null)
}
