/*
 * Wraps a ready CardDetailsState and hands that stored state to the fragment factory each time a
 * fragment is created.
 */
package app.navigation.screens

import app.cards.details.CardDetailsState
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import navigation.Screen

class CardDetailsScreen(
    private val initialState: CardDetailsState,
) : Screen() {

    override fun createFragment(): androidx.fragment.app.Fragment = CardDetailsFragment.create(initialState)
}
