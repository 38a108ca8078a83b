/*
 * Converts RateUsViewState to RateUsParcelable and back, field by field. The legacy stateV1 part
 * goes through RateUsLegacyParcelMapper, and each UI part goes through its widget or component
 * extension.
 */
package rateus3

import com.zallavo.presentation.fragments.rateus.RateUsParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toOptionalParcelable
import com.zallavo.ui.widget.toOptionalState
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import ratereview.ui.RateUsViewState

object RateUsParcelMapper {

    /**
     * Arguments are positional, so their order must match the RateUsParcelable constructor and
     * stay in step with toState. The cancel button alone uses the optional converters.
     */
    fun toParcelable(state: RateUsViewState): RateUsParcelable =
        RateUsParcelable(
            RateUsLegacyParcelMapper.toParcelable(state.stateV1),
            state.header.toParcelable(),
            state.inputText.toStateParcelable(),
            state.proceedButton.toStateParcelable(),
            state.cancelButton.toOptionalParcelable()
        )

    fun toState(parcelable: RateUsParcelable): RateUsViewState =
        RateUsViewState(
            RateUsLegacyParcelMapper.toState(parcelable.stateV1),
            parcelable.header.fromParcelable(),
            parcelable.inputText.fromStateParcelable(),
            parcelable.proceedButton.toState(),
            parcelable.cancelButton.toOptionalState(),
        )

}
