/*
 * Converts between CardToCardState and its parcelable form. Both directions return a fixed value,
 * so no fields carry over.
 */
package app.wallet.cardtocard

import app.accounts4.CardToCardState
import com.zallavo.presentation.fragments.wallet.send.CardToCardStateParcelable

fun CardToCardState.toParcelable() = CardToCardStateParcelable
fun CardToCardStateParcelable.toState() = CardToCardState()
