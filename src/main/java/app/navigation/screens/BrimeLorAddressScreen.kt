/*
 * Navigation screen that builds BrimeLorAddressFragment for one card, giving it an initial state
 * whose only field is the card id.
 */
package app.navigation.screens

import valrefen.mvi.ValreFenState as BrimeLorAddressState
import navigation.Screen
import com.zallavo.presentation.fragments.cardplasticacceptaddress.BrimeLorAddressFragment

class BrimeLorAddressScreen(
    private val cardId: String,
) : Screen() {
    override fun createFragment(): BrimeLorAddressFragment {
        return BrimeLorAddressFragment.newInstance(
            BrimeLorAddressState(
                cardId = cardId,
            )
        )
    }
}
