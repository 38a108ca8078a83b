/*
 * Screen that packs a payment id hash and a confirmation id into a ZaltaVoState and opens
 * ZaltaVoFragment with it.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.zaltavo.ZaltaVoFragment
import navigation.Screen
import payment.confirmation2.ZaltaVoState

/**
 * Both ids are required non-null strings and are forwarded without any checks.
 */
class ZaltaVoScreen(
    private val paymentIdHash: String,
    private val confirmationId: String
) : Screen() {

    override fun createFragment(): ZaltaVoFragment {
        return ZaltaVoFragment.newInstance(
            ZaltaVoState(
                paymentIdHash = paymentIdHash,
                confirmationId = confirmationId
            )
        )
    }
}
