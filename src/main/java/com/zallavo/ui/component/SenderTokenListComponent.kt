/*
 * A vertical RecyclerView that lists sender choices for a payment: saved tokens, a new-sender
 * button, Sofort, Blik and warning rows. The host passes a State to submitState, which hands its
 * items to the adapter and keeps them. Adapter clicks go through the companion helpers to the
 * public callback properties, which are read when each click happens. The ItemParcelable family
 * mirrors SenderItem as Parcelable types, each writing its fields in a fixed order that its Parcel
 * constructor reads back in the same order.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SenderTokenListAdapter
import app.adapter.SpacingItemDecoration
import app.payment11.PaymentItemType
import app.ui.binding.SenderTokenListBinding
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.SenderChoiceButton
import payment.card.PaymentSystem

class SenderTokenListComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attr, defStyleAttr) {

    /**
     * Callbacks default to no-op functions, so a click before the host assigns them does nothing.
     * Reassigning one later takes effect on the next click, because the adapter lambdas look the
     * property up on every call.
     */
    var onTokenSelected: (Pair<String, PaymentItemType>) -> Unit = ::ignoreTokenSelected
    var onNewSender: () -> Unit = ::ignoreNewSender
    var onSofortSender: () -> Unit = ::ignoreSofortSender
    var onBlikSender: () -> Unit = ::ignoreBlikSender

    /**
     * Holds the list most recently passed to submitState. The click handler indexes into it to map
     * an adapter position back to an id and type.
     */
    private var state: State = State(
        items = if (isInEditMode) {
            // Sample items shown in the layout editor preview
            listOf(
                SenderItem.Token(
                    id = "id",
                    type = PaymentItemType.CARD,
                    data = SenderChoiceButton.ChoiceState.Card(
                        isEnabled = true,
                        paymentSystem = PaymentSystem.VISA,
                        paymentName = "Visa",
                        pan = "8321",
                    )
                ),
                SenderItem.NewSender(data = Button.State("Новая карта", enabled = true))
            )
        } else {
            emptyList()
        }
    )
    /**
     * Property initializers run before the init block and in declaration order, so state and
     * adapter are already set when init uses them. Each lambda passes this component to a
     * companion helper rather than capturing a callback value.
     */
    private val adapter = SenderTokenListAdapter(
        onClick = { position: Int -> onTokenItemClicked(this, position) },
        onNewItem = { invokeNewSender(this) },
        onSofort = { invokeSofortSender(this) },
        onBlik = { invokeBlikSender(this) }
    )
    private val layoutManager = LinearLayoutManager(context)

    init {
        // Inflates the binding's layout with this view as the parent.
        SenderTokenListBinding.inflate(LayoutInflater.from(context), this)

        setAdapter(adapter)
        setLayoutManager(layoutManager)
        // Converts 16 dp to whole pixels, and toInt drops the fraction. At density 2.75 this gives
        // 44.0, so 44 px; at density 1.5 it gives 24 px.
        val itemSpacing = (resources.displayMetrics.density * 16.0f).toInt()
        addItemDecoration(SpacingItemDecoration(itemSpacing))
        // Pushes the initial state to the adapter. That is the preview items in the layout editor
        // and an empty list at runtime.
        submitState(state)
    }

    /**
     * The adapter gets the list first and the stored state is replaced after it. Clicks look up
     * positions in this stored list.
     */
    fun submitState(state: State) {
        adapter.submitList(state.items)
        this.state = state
    }

    private companion object {
        private fun ignoreTokenSelected(tokenId: Pair<String, PaymentItemType>) {}

        private fun ignoreNewSender() {}

        private fun ignoreSofortSender() {}

        private fun ignoreBlikSender() {}

        /**
         * The position must be a valid index into state.items, or the lookup throws. With the
         * editor sample, position 0 gives Pair("id", CARD) and position 1 gives
         * Pair("new_sender_id", NEW_SENDER).
         */
        private fun onTokenItemClicked(component: SenderTokenListComponent, position: Int) {
            val item = component.state.items[position]

            component.onTokenSelected(Pair(item.id, item.type))
        }

        private fun invokeNewSender(component: SenderTokenListComponent) {
            component.onNewSender()
        }

        private fun invokeSofortSender(component: SenderTokenListComponent) {
            component.onSofortSender()
        }

        private fun invokeBlikSender(component: SenderTokenListComponent) {
            component.onBlikSender()
        }
    }

    data class State(
        val items: List<SenderItem> = emptyList(),
    )

    typealias SenderTokenItem = SenderItem

    /**
     * Each row carries an id and a PaymentItemType. Only Token takes both from its caller; the
     * other subclasses use a fixed id and type, so at most one of each kind is distinguishable by
     * id.
     */
    sealed class SenderItem(
        open val id: String,
        open val type: PaymentItemType,
    ) {
        typealias TokenItem = Token
        typealias NewSenderItem = NewSender
        typealias NewTokenItem = NewSender
        typealias SofortItem = Sofort
        typealias BlikItem = Blik
        typealias WarningItem = Warning

        data class Token(
            override val id: String,
            override val type: PaymentItemType,
            val data: SenderChoiceButton.ChoiceState,
        ) : SenderItem(id, type)

        data class NewSender(
            val data: Button.State,
        ) : SenderItem("new_sender_id", PaymentItemType.NEW_SENDER)

        data class Sofort(
            val title: String,
            val subtitle: String,
            val isSubtitleVisible: Boolean,
        ) : SenderItem("sofort_id", PaymentItemType.SOFORT)

        data class Blik(
            val title: String,
            val subtitle: String,
            val isSubtitleVisible: Boolean,
        ) : SenderItem("blik_id", PaymentItemType.BLIK)

        data class Warning(
            val message: MessageView.State,
        ) : SenderItem("warning_id", PaymentItemType.WARNING)
    }

    /**
     * Writes the item count first and then each item with writeParcelable, which also records its
     * class. The Parcel constructor reads that count and then the same number of items in order.
     */
    data class StateParcelable(
        val items: List<ItemParcelable>,
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            List(parcel.readInt()) {
                // The non-null assertion throws if an entry reads back as null.
                parcel.readParcelable<ItemParcelable>(StateParcelable::class.java.classLoader)!!
            }
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(items.size)
            for (item in items) {
                dest.writeParcelable(item, flags)
            }
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                return StateParcelable(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null, as Parcelable.Creator
             * expects.
             */
            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    sealed class ItemParcelable : Parcelable {

        data class Token(
            val id: String,
            val data: SenderChoiceButton.StateParcelable,
            val type: PaymentItemType,
        ) : ItemParcelable() {

            /**
             * Reads the fields in the order writeToParcel writes them: id, nested choice state,
             * then type name. valueOf throws IllegalArgumentException if the stored name is not a
             * current PaymentItemType constant.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readParcelable(Token::class.java.classLoader)!!,
                PaymentItemType.valueOf(parcel.readString()!!)
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeParcelable(data, flags)
                // Stores the type by enum name rather than ordinal, so reordering constants keeps
                // old parcels readable, but renaming one does not.
                dest.writeString(type.name)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Token> {
                override fun createFromParcel(parcel: Parcel): Token {
                    return Token(parcel)
                }

                override fun newArray(size: Int): Array<Token?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class NewSender(
            val data: Button.StateParcelable,
        ) : ItemParcelable() {

            /**
             * The nested button state is read straight through its CREATOR because writeToParcel
             * writes it inline, without the class name that writeParcelable would add. These two
             * methods must stay paired.
             */
            constructor(parcel: Parcel) : this(
                Button.StateParcelable.CREATOR.createFromParcel(parcel)
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<NewSender> {
                override fun createFromParcel(parcel: Parcel): NewSender {
                    return NewSender(parcel)
                }

                override fun newArray(size: Int): Array<NewSender?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Sofort(
            val title: String,
            val subtitle: String,
            val isSubtitleVisible: Boolean,
        ) : ItemParcelable() {

            /**
             * The boolean travels as an Int: 1 for true and 0 for false, and any non-zero value
             * reads back as true.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(subtitle)
                dest.writeInt(if (isSubtitleVisible) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Sofort> {
                override fun createFromParcel(parcel: Parcel): Sofort {
                    return Sofort(parcel)
                }

                override fun newArray(size: Int): Array<Sofort?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Blik(
            val title: String,
            val subtitle: String,
            val isSubtitleVisible: Boolean,
        ) : ItemParcelable() {

            /**
             * Uses the same field layout as Sofort: title, subtitle, then the visibility flag as 1
             * or 0.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(subtitle)
                dest.writeInt(if (isSubtitleVisible) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Blik> {
                override fun createFromParcel(parcel: Parcel): Blik {
                    return Blik(parcel)
                }

                override fun newArray(size: Int): Array<Blik?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Warning(
            val message: MessageView.StateParcelable,
        ) : ItemParcelable() {

            /**
             * Reads the message with this class's loader. It is written with writeParcelable,
             * which records the concrete class so the matching creator can be found.
             */
            constructor(parcel: Parcel) : this(
                parcel.readParcelable(Warning::class.java.classLoader)!!
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(message, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Warning> {
                override fun createFromParcel(parcel: Parcel): Warning {
                    return Warning(parcel)
                }

                override fun newArray(size: Int): Array<Warning?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
