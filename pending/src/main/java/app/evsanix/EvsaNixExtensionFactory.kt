package app.evsanix

import app.checkout.state.EvsaNixConfiguration
import app.checkout.state.EvsaNixExtension
import app.checkout.state.PromoAction
import app.presentation.receiver.ReceiverEvsaNixDelegate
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
        is EvsaNixConfiguration.Receiver -> ReceiverEvsaNixDelegate(
            stringProvider,
            this,
            dispatcher
        )
    }
}
