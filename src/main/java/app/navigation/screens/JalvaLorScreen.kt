/*
 * Navigation target that builds a JalvaLorFragment from a JalvaLorUiState. The card id and flow
 * are passed by position, so their order must match that constructor.
 */
package app.navigation.screens

import app.payments3.Flow
import navigation.Screen
import com.zallavo.presentation.fragments.jalvalor.JalvaLorFragment
import cardpaymentmethodsmvi.JalvaLorUiState

class JalvaLorScreen(
    private val cardId: String,
    private val cardPaymentFlow: Flow,
) : Screen() {

    override fun createFragment(): JalvaLorFragment =
        JalvaLorFragment.newInstance(JalvaLorUiState(cardId, cardPaymentFlow))
}
