/*
 * Converts the password restoration screen state to its parcelable form and back, field by field.
 * Each nested part is handed to its own mapper, so adding a field means updating both directions
 * here.
 */
package passwordreset.di

import app.zenralor.state.PasswordRestorationState
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * The legacy stateV1 part goes through toOldParcelable from the old mappers. The UI parts go
 * through the component and widget extension mappers.
 */
internal fun PasswordRestorationState.toParcelable() =
    PasswordRestorationParcelable(
        stateV1 = stateV1.toOldParcelable(),
        header = header.toParcelable(),
        createPassword = createPassword.toStateParcelable(),
        proceedButton = proceedButton.toStateParcelable(),
        fullScreenError = fullScreenError.toStateParcelable()
    )

/**
 * This mirrors toParcelable. Note that fullScreenError comes back through toErrorState, not
 * toState, so the two directions are not symmetric in name.
 */
internal fun PasswordRestorationParcelable.toState() =
    PasswordRestorationState(
        stateV1 = stateV1.toOldState(),
        header = header.fromParcelable(),
        createPassword = createPassword.toState(),
        proceedButton = proceedButton.toState(),
        fullScreenError = fullScreenError.toErrorState()
    )
