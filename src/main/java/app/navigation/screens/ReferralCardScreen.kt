/*
 * Opens ReferralCardFragment in its loading state and passes on the currently selected sender
 * token, which may be null, inside CardScreenState.LoadingState.
 */
package app.navigation.screens

import app.cardflow.CardScreenState
import navigation.Screen
import com.zallavo.presentation.fragments.referral.card.ReferralCardFragment
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem as SenderTokenItem

class ReferralCardScreen(
    private val currentToken: SenderTokenItem.TokenItem?
) : Screen() {
    override fun createFragment(): ReferralCardFragment {
        return ReferralCardFragment.newInstance(CardScreenState.LoadingState(currentToken));
    }
}
