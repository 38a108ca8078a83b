/*
 * Carries the cards screen state through a Parcel, so it can be saved and restored. writeToParcel
 * writes the fields in a fixed order and createFromParcel reads them back in the same order, so
 * any change to one must be made in the other. The nullable selected card has an int flag written
 * before it, and the boolean is written as an int.
 */
package com.zallavo.presentation.fragments.cards

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable
import com.zallavo.presentation.fragments.cards.actions.ActionsCardsStateParcelable
import com.zallavo.presentation.fragments.cards.history.HistoryCardsStateParcelable
import com.zallavo.presentation.fragments.cards.list.ListCardsStateParcelable

data class CardsStateParcelable(
    val selectedCard: AccountParcelable.CardAccountParcelable?,
    val listCards: ListCardsStateParcelable,
    val actions: ActionsCardsStateParcelable,
    val history: HistoryCardsStateParcelable,
    val isPaymentAccount: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CardsStateParcelable> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CardsStateParcelable(
                selectedCard = when (readInt()) {
                    0 -> null
                    else -> kotlinx.parcelize.parcelableCreator<AccountParcelable.CardAccountParcelable>().createFromParcel(this)
                },
                listCards = ListCardsStateParcelable.CREATOR.createFromParcel(this),
                actions = ActionsCardsStateParcelable.CREATOR.createFromParcel(this),
                history = HistoryCardsStateParcelable.CREATOR.createFromParcel(this),
                isPaymentAccount = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardsStateParcelable?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Writes the flag 1 before the card so that the reader knows card data follows.
        when (selectedCard) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                selectedCard.writeToParcel(dest, flags)
            }
        }
        // The nested states are written in the order createFromParcel reads them: list, then
        // actions, then history.
        listCards.writeToParcel(dest, flags)
        actions.writeToParcel(dest, flags)
        history.writeToParcel(dest, flags)
        writeInt(if (isPaymentAccount) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
