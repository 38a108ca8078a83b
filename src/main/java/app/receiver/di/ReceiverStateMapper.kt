/*
 * Maps ReceiverState to ReceiverStateParcelable and back for the state holder in ReceiverModule.
 * The older stateV1 is converted alongside the header, details and tokens.
 */
package app.receiver.di

import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.component.toParcelable
import app.receiver.state2.ReceiverState

/**
 * stateV1 goes through toParcelableOld, and the other three parts use component extensions.
 */
internal fun ReceiverState.toParcelable() = ReceiverStateParcelable(
    stateV1 = stateV1.toParcelableOld(),
    header = header.toParcelable(),
    details = details.toStateParcelable(),
    tokens = tokens.toStateParcelable()
)


/**
 * This is the reverse of toParcelable, so a field added to one function must also be added to the
 * other.
 */
internal fun ReceiverStateParcelable.toDomain() = ReceiverState(
    stateV1 = stateV1.toDomainState(),
    header = header.fromParcelable(),
    details = details.toState(),
    tokens = tokens.toState()
)
