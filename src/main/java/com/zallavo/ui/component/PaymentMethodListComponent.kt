/*
 * Shows payment methods as a vertical list and reports the id of the tapped item. The adapter
 * sends row positions from clicks, and selectItem turns them into ids using the items held in
 * state, so setState has to keep the adapter list and the stored state in step. StateParcelable
 * stores the items as a count followed by each parcelable item, and its Creator reads them back in
 * that order.
 */
package com.zallavo.ui.component

import app.adapter.PaymentMethodAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.ui.widget.PaymentMethodView

class PaymentMethodListComponent @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attr, defStyleAttr) {

    /**
     * Receives the id of the chosen item; the default does nothing, so clicks are dropped until a
     * caller assigns a handler.
     */
    var onItemSelected: (String) -> Unit = ::ignoreSelection

    private val adapter = PaymentMethodAdapter(::selectItem)

    // Sample items are shown only in the layout editor preview
    private var state = State(
        if (isInEditMode) listOf(
            PaymentMethodView.PaymentState.CardOrGPay(
                "Карта и",
                PaymentMethodView.Fee("Комиссия", "1 EUR", true),
                PaymentMethodView.Enrollment("Зачисление", "до 5 минут"),
                "300,00 EUR",
                "299,00 EUR",
            ),
            PaymentMethodView.PaymentState.Sepa(
                "IBAN",
                PaymentMethodView.Fee("Комиссия", "2 EUR"),
                PaymentMethodView.Enrollment("Зачисление", "до 15 минут"),
                "300,00 EUR",
                "298,00 EUR",
            ),
            PaymentMethodView.PaymentState.Sofort(
                "Sofort",
                PaymentMethodView.Fee("Комиссия", "5 EUR"),
                PaymentMethodView.Enrollment("Зачисление", "до 1 минуты", true),
                "300,00 EUR",
                "295,00 EUR",
            ),
            PaymentMethodView.PaymentState.Blik(
                "Blik",
                PaymentMethodView.Fee("Комиссия", "5 EUR"),
                PaymentMethodView.Enrollment("Зачисление", "до 1 минуты", true),
                "300,00 EUR",
                "295,00 EUR",
            ),
        )
        else emptyList()
    )

    /**
     * Runs after the state initializer above, so the first list (preview samples or empty) reaches
     * the adapter as soon as the view is built.
     */
    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(this.adapter)

        setState(state)
    }

    /**
     * Maps a row position to its item id, for example position 2 of the preview list gives the
     * Sofort entry's id; a position outside items throws.
     */
    private fun selectItem(position: Int) {
        onItemSelected(state.items[position].id)
    }

    private fun ignoreSelection(id: String) {}

    fun setState(state: State) {
        adapter.submitList(state.items)
        this.state = state
    }

    data class State(
        val items: List<PaymentMethodView.PaymentState> = emptyList(),
    )

    data class StateParcelable(
        val items: List<PaymentMethodView.StateParcelable>,
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<StateParcelable> by Creator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(items.size)
            items.forEach { dest.writeParcelable(it, flags) }
        }

        class Creator : Parcelable.Creator<StateParcelable> {
            /**
             * Reads the count first, then that many items; the !! makes a null entry throw instead
             * of producing a nullable list.
             */
            override fun createFromParcel(parcel: Parcel) = StateParcelable(
                List(parcel.readInt()) { parcel.readParcelable(StateParcelable::class.java.classLoader)!! }
            )

            override fun newArray(size: Int) = arrayOfNulls<StateParcelable?>(size)
        }
    }
}
