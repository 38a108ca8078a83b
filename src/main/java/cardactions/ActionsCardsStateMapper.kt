/*
 * Maps the card actions state to and from its parcelable form. toParcelable returns
 * ActionsCardsStateParcelable as referenced, without arguments, and fromParcelable builds a
 * CardsActionsState with its default arguments, so no field values travel across.
 */
package cardactions

import app.cards3.ActionsCardsState as CardsActionsState
import com.zallavo.presentation.fragments.cards.actions.ActionsCardsStateParcelable

fun CardsActionsState.toParcelable() =
    ActionsCardsStateParcelable

fun ActionsCardsStateParcelable.fromParcelable() =
    CardsActionsState()
