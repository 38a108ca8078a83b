/*
 * Converts between EvsaNixState and its Parcelable form in both directions. The div container
 * travels as JSON text and is parsed back with a template environment. The Wbank configuration
 * goes through WbankStateMappers, and the header and error go through the component mappers.
 */
package com.zallavo.presentation.fragments.evsanix

import app.checkout.state.EvsaNixState
import app.checkout.state.WbankScreenState
import app.presentation.receiver.WbankStateMappers
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toStateParcelable
import app.filter.DivContainer
import environment.Environment2 as TemplateParsingEnvironment
import org.json.JSONObject

/**
 * Only the Wbank case exists, so the when needs no else branch.
 */
internal fun WbankScreenState.toWbankConfiguration(): EvsaNixAdapterConfigurationParcelable.Wbank {
    return when (this) {
        is WbankScreenState.Wbank -> EvsaNixAdapterConfigurationParcelable.Wbank(WbankStateMappers.toParcelable(initialState))
    }
}

internal fun EvsaNixState.toParcelable(): EvsaNixStateParcelable {
    return EvsaNixStateParcelable(
        header = header.toParcelable(),
        div = div.writeToJSON().toString(),
        configuration = configuration.toWbankConfiguration(),
        fullScreenError = fullScreenError.toStateParcelable()
    )
}

internal fun EvsaNixAdapterConfigurationParcelable.toState(): WbankScreenState.Wbank {
    return when (this) {
        is EvsaNixAdapterConfigurationParcelable.Wbank -> WbankScreenState.Wbank(WbankStateMappers.toState(initialState))
    }
}

/**
 * JSONObject throws JSONException if div is not valid JSON, and DivContainer.fromJson needs the
 * environment to resolve templates.
 */
internal fun EvsaNixStateParcelable.toState(environment: TemplateParsingEnvironment<*>): EvsaNixState {
    return EvsaNixState(
        header = header.fromParcelable(),
        div = DivContainer.fromJson(environment, JSONObject(div)),
        configuration = configuration.toState(),
        fullScreenError = fullScreenError.toErrorState()
    )
}
