package biometrysuggestion

import biometry.UseBiometrySuggestionState
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/** The sheet's state as saved with the fragment. */
fun toParcelable(state: UseBiometrySuggestionState) = UseBiometrySuggestionStateParcelable(
    title = state.title,
    description = state.description,
    ok = state.ok.toStateParcelable(),
    cancel = state.cancel.toStateParcelable()
)

/** The sheet's state restored from what toParcelable saved. */
fun toState(parcelable: UseBiometrySuggestionStateParcelable) = UseBiometrySuggestionState(
    title = parcelable.title,
    description = parcelable.description,
    ok = parcelable.ok.toState(),
    cancel = parcelable.cancel.toState()
)
