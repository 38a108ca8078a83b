/*
 * Converts the gateway state to and from its parcelable form part by part, so each part's own
 * mapper decides how that part is saved.
 */
package com.zallavo.presentation.fragments.topupgateway

import app.topup.gateway.TopUpGatewayState
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

internal fun TopUpGatewayState.toParcelable() = TopUpGatewayStateParcelable(
    stateV1 = stateV1.toParcelableOld(),
    header = header.toParcelable(),
    processing = processing.toStateParcelable()
)

/**
 * Must mirror toParcelable so that a restored state equals the saved one.
 */
internal fun TopUpGatewayStateParcelable.fromParcelable(): TopUpGatewayState = TopUpGatewayState(
    stateV1 = stateV1.fromParcelableOld(),
    header = header.fromParcelable(),
    processing = processing.toState()
)
