package app.receiver.di

import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverStateParcelable
import com.zallavo.ui.component.fromHeaderParcelable
import com.zallavo.ui.component.toDetailsState
import com.zallavo.ui.component.toDetailsStateParcelable
import com.zallavo.ui.component.toHeaderParcelable
import com.zallavo.ui.component.toTokenListState
import com.zallavo.ui.component.toTokenListStateParcelable
import app.receiver.state2.ReceiverState

internal fun ReceiverState.toParcelable() = ReceiverStateParcelable(
    stateV1 = stateV1.toParcelableOld(),
    header = header.toHeaderParcelable(),
    details = details.toDetailsStateParcelable(),
    tokens = tokens.toTokenListStateParcelable()
)


internal fun ReceiverStateParcelable.toDomain() = ReceiverState(
    stateV1 = stateV1.toDomainState(),
    header = header.fromHeaderParcelable(),
    details = details.toDetailsState(),
    tokens = tokens.toTokenListState()
)
