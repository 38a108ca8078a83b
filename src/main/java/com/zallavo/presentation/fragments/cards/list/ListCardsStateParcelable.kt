/*
 * Parcels a list of card accounts as a count followed by each card's own parcel data, and rebuilds
 * the list in the same order on reading.
 */
package com.zallavo.presentation.fragments.cards.list

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable

data class ListCardsStateParcelable(
    val cards: List<AccountParcelable.CardAccountParcelable>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many cards to read; an empty list
        // writes just 0.
        parcel.writeInt(cards.size)
        cards.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListCardsStateParcelable> {
            override fun newArray(size: Int): Array<ListCardsStateParcelable?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): ListCardsStateParcelable {
                parcel.readInt().run {
                    val cards = ArrayList<AccountParcelable.CardAccountParcelable>(this)
                    repeat(this) {
                        // No class name is written per card, so reading must use the
                        // CardAccountParcelable creator directly, matching the direct
                        // writeToParcel calls above.
                        cards.add(kotlinx.parcelize.parcelableCreator<AccountParcelable.CardAccountParcelable>().createFromParcel(parcel))
                    }
                    return ListCardsStateParcelable(cards)
                }
            }

        }
    }
}
