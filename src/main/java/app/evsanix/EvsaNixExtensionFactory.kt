package app.evsanix

import app.checkout.state.WbankScreenState as EvsaNixConfiguration
import app.checkout.state.EvsaNixExtension
import app.checkout.state.PromoAction
import app.presentation.receiver.ReceiverWbankEvsaNixDelegate as ReceiverEvsaNixDelegate
import com.zallavo.presentation.fragments.evsanix.EvsaNixFragment
import strings.StringProvider

internal fun EvsaNixFragment.create(
    stringProvider: StringProvider,
    configuration: EvsaNixConfiguration,
    dispatcher: (PromoAction.ExtensionAction) -> Unit
) : EvsaNixExtensionHandler<out EvsaNixExtension> {
    // This when has no else branch, so every new EvsaNixConfiguration subtype needs its own branch
    // here before this compiles.
    return when (configuration) {
        is EvsaNixConfiguration.Wbank -> ReceiverEvsaNixDelegate(
            stringProvider,
            this,
            dispatcher
        )
    }
}
