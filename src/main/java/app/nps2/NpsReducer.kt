/*
 * OnRateClicked returns the state unchanged. Because the when is used as an expression, it must
 * cover every ReviewEvent case to compile.
 */
package app.nps2

import app.mvi.Reducer
import app.review3.ReviewEvent
import app.review3.ReviewNoOp

class NpsReducer : Reducer<ReviewNoOp, ReviewEvent> {

    override fun reduce(action: ReviewEvent, state: ReviewNoOp): ReviewNoOp {
        return when (action) {
            ReviewEvent.OnRateClicked -> state
        }
    }
}
