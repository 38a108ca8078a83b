/*
 * A RecyclerView that lists the receiver entries (payment tokens, a warning and a new-receiver
 * button) and reports taps through two callbacks. Callers push a State through submitState, which
 * gives its items to the adapter and keeps that same State here. On a token tap the adapter passes
 * back a position, which is looked up in the stored State to report that item's id and type. The
 * Parcelable classes mirror the items, using the widgets' own parcelable state types.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemOffsetDecoration
import app.adapter.ReceiverTokenAdapter
import app.payment11.PaymentItemType
import app.ui.binding.ReceiverTokenListComponentBinding
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.SytaRexButton
import payment.card.PaymentSystem
import kotlinx.parcelize.Parcelize

class ReceiverTokenListComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attr, defStyleAttr) {

    /**
     * Parcelable mirror of ReceiverItem, with one subclass for each item kind, holding each
     * widget's parcelable state in place of its live state.
     */
    sealed class ItemParcelable : Parcelable {
        @Parcelize
        data class Token(
            val id: String,
            val type: PaymentItemType,
            val data: SytaRexButton.StateParcelable
        ) : ItemParcelable()

        @Parcelize
        data class Warning(val message: MessageView.StateParcelable) : ItemParcelable()

        @Parcelize
        data class NewReceiver(val data: Button.StateParcelable) : ItemParcelable()
    }

    sealed class ReceiverItem {
        abstract val id: String
        abstract val type: PaymentItemType

        /**
         * The id and type are fixed, so two warnings with different messages still report the same
         * id and type.
         */
        data class WarningItem(val message: MessageView.State) : ReceiverItem() {
            override val id: String = "warning_id"
            override val type: PaymentItemType = PaymentItemType.WARNING
        }

        data class TokenItem(
            override val id: String,
            override val type: PaymentItemType,
            val data: SytaRexButton.SytaRexState
        ) : ReceiverItem()

        data class NewReceiverItem(val data: Button.ButtonState) : ReceiverItem() {
            override val id: String = "new_receiver_id"
            override val type: PaymentItemType = PaymentItemType.NEW_RECEIVER
        }
    }

    @Parcelize
    data class StateParcelable(
        val items: List<ItemParcelable>
    ) : Parcelable

    data class State(
        val items: List<ReceiverItem> = emptyList()
    )

    private companion object Companion

    /**
     * Gets the id and type of the tapped item; it is a no-op until assigned.
     */
    var onTokenSelected: (Pair<String, PaymentItemType>) -> Unit = {}
    var onNewReceiver: () -> Unit = {}

    // Sample items are shown only in the layout editor preview
    private var state =
        State(
            if (isInEditMode) {
                listOf(
                    ReceiverItem.TokenItem(
                        "id",
                        PaymentItemType.CARD,
                        SytaRexButton.SytaRexState.Card(
                            "Maria Example",
                            true,
                            false,
                            PaymentSystem.VISA,
                            "Visa",
                            "8321"
                        )
                    ),
                    ReceiverItem.NewReceiverItem(
                        Button.ButtonState(
                            "\u041d\u043e\u0432\u044b\u0439 \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u044c",
                            false
                        )
                    )
                )
            } else {
                emptyList()
            }
        )

    private val tokenAdapter: ReceiverTokenAdapter

    private val linearLayoutManager: LinearLayoutManager

    /**
     * The state field is declared above this block, so it is already set when the adapter lambda
     * and submitState(state) use it.
     */
    init {
        tokenAdapter =
            ReceiverTokenAdapter(
                {
                    // The adapter position is used as an index into the stored State, so the
                    // adapter list and state.items must stay in the same order.
                    val item = state.items[it]
                    onTokenSelected(Pair(item.id, item.type))
                },
                { onNewReceiver() }
            )

        linearLayoutManager = LinearLayoutManager(context)

        // Inflates the component's layout into this view.
        ReceiverTokenListComponentBinding.inflate(LayoutInflater.from(context), this)

        adapter = tokenAdapter
        layoutManager = linearLayoutManager

        // Converts dp to pixels with truncation: at density 2.625, 12dp is 31.5 and becomes 31px,
        // and 20dp is 52.5 and becomes 52px.
        val offset = (resources.displayMetrics.density * 12f).toInt()
        val lastElementOffset =
            (resources.displayMetrics.density * 20f).toInt()
        val offsetDecoration = ItemOffsetDecoration(offset, lastElementOffset)
        addItemDecoration(offsetDecoration)

        // Shows the preview items in the layout editor and an empty list at runtime.
        submitState(state)
    }

    fun submitState(state: State) {
        tokenAdapter.submitList(state.items)
        // Stored after the list is submitted, so later tap lookups index into the new list.
        this.state = state
    }
}
