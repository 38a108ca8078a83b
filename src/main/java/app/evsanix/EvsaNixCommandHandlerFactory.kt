/*
 * Picks the navigation command handler for an EvsaNix screen from its configuration. The Wbank
 * configuration gets a ReceiverWbankNavigator tied to EvsaNixFragment, with its dependencies
 * resolved from this Koin scope.
 */
package app.evsanix

import app.checkout.state.WbankScreenState
import app.presentation.receiver.ReceiverWbankNavigator
import com.zallavo.presentation.fragments.evsanix.EvsaNixFragment
import org.koin.core.scope.Scope

fun Scope.createHandler(configuration: WbankScreenState): TypedCommandHandler<*> {
    // Used as an expression, this when has to cover every configuration, so a new case will not
    // compile until it gets a branch here.
    return when (configuration) {
        is WbankScreenState.Wbank -> {
            ReceiverWbankNavigator(
                router = get(),
                stringResources = get(),
                dorraNexSource = get(),
                fragmentClass = EvsaNixFragment::class.java
            )
        }
    }
}
