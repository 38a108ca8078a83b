/*
 * Shows a transfer receipt as a vertical list whose rows come from a ReceiptState of typed
 * ReceiptItem entries. Construction fills a default list and binds it through bindState, which
 * hands the items to the adapter and stores the state. The adapter reports button taps and button
 * changes through private forwarders. Taps reach the public click lambdas, while a button change
 * produces a copied state that goes to onStateChanged without being shown. A host that wants that
 * change on screen must pass the new state back to bindState.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize
import app.adapter.ReceiptAdapter
import app.adapter.ReceiptCardDecoration
import com.zallavo.wallet.R.color as ColorRes

/**
 * Extends RecyclerView directly, so the view is itself the list and installs its own adapter,
 * decoration and layout manager in init.
 */
@Suppress("MemberVisibilityCanBePrivate", "UNUSED_PARAMETER")
class ReceiptComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Public callbacks start as private no-op functions, so the view works before a host assigns
     * anything.
     */
    var onActionClick: () -> Unit = ::defaultActionClick
    var onAdditionalActionClick: () -> Unit = ::defaultAdditionalActionClick
    /**
     * Receives new ReceiptState copies built from the current state. It is never handed the stored
     * instance itself.
     */
    var onStateChanged: (ReceiptState) -> Unit = ::defaultStateChanged
    /**
     * Starts null and is set by bindState. While it is null, both button-change handlers drop
     * their update without calling onStateChanged.
     */
    var state: ReceiptState? = null

    /**
     * The adapter holds references to the private forwarders rather than to the public lambdas.
     * Each forwarder reads its property at call time, so a host can reassign a callback later
     * without rebuilding the adapter.
     */
    private val adapter = ReceiptAdapter(
        onActionClick = ::fireActionClick,
        onActionButtonChanged = ::updateAction,
        onAdditionalActionClick = ::fireAdditionalActionClick,
        onAdditionalActionButtonChanged = ::updateAdditionalAction,
    )

    init {
        setBackgroundResource(ColorRes.ui_white_bg)
        setAdapter(adapter)
        // The decoration gets the display density and a color int already resolved by
        // ContextCompat.getColor, not a resource id.
        addItemDecoration(ReceiptCardDecoration(resources.displayMetrics.density, cardColor = ContextCompat.getColor(context, ColorRes.ui_light_bg)))
        setLayoutManager(LinearLayoutManager(context))

        // Default rows begin with the date-time row and the label, then four groups, each a
        // TitleItem followed by its PropertyItems. Passing !isInEditMode makes isLoading true at
        // runtime, where every default string is empty. In the layout editor, rows carry the
        // sample strings with isLoading false.
        val items: List<ReceiptItem> = listOf(
            ReceiptItem.DateTimeItem(defaultDateTime, !isInEditMode),
            ReceiptItem.LabelItem,

            ReceiptItem.TitleItem(GroupId.TRANSFER_GROUP, defaultTransferGroup),
            ReceiptItem.PropertyItem(ItemId.TRANSFER_SEND_AMOUNT, defaultSendLabel, defaultSendValue, !isInEditMode),
            ReceiptItem.PropertyItem(
                ItemId.TRANSFER_RECEIVE_AMOUNT,
                defaultReceiveLabel,
                defaultReceiveValue,
                !isInEditMode
            ),
            ReceiptItem.PropertyItem(ItemId.TRANSFER_CONVERSION_RATE, defaultRateLabel, defaultRateValue, !isInEditMode),
            ReceiptItem.PropertyItem(ItemId.TRANSFER_FEE, defaultFeeLabel, defaultFeeValue, !isInEditMode),

            ReceiptItem.TitleItem(GroupId.RECEIVER_GROUP, defaultReceiverGroup),
            ReceiptItem.PropertyItem(ItemId.RECEIVER_NAME, defaultNameLabel, defaultReceiverNameValue, !isInEditMode),
            ReceiptItem.PropertyItem(
                ItemId.RECEIVER_ACCOUNT,
                defaultAccountLabel,
                defaultReceiverAccountValue,
                !isInEditMode
            ),

            ReceiptItem.TitleItem(GroupId.SENDER_GROUP, defaultSenderGroup),
            ReceiptItem.PropertyItem(ItemId.SENDER_NAME, defaultNameLabel, defaultSenderNameValue, !isInEditMode),
            ReceiptItem.PropertyItem(ItemId.SENDER_ACCOUNT, defaultAccountLabel, defaultSenderAccountValue, !isInEditMode),
            ReceiptItem.PropertyItem(ItemId.SENDER_PHONE, defaultPhoneLabel, defaultSenderPhoneValue, !isInEditMode),

            ReceiptItem.TitleItem(GroupId.DATA_GROUP, defaultDataGroup),
            ReceiptItem.PropertyItem(ItemId.DATA_NUMBER, defaultNumberLabel, defaultNumberValue, !isInEditMode),
            ReceiptItem.PropertyItem(ItemId.DATA_AUTH_CODE, defaultCodeLabel, defaultCodeValue, !isInEditMode),
            ReceiptItem.PropertyItem(ItemId.DATA_DATE_TIME, defaultDateTimeLabel, defaultDateTime, !isInEditMode),
            ReceiptItem.ActionItem(Button.State(defaultAction, !isInEditMode)),
            ReceiptItem.AdditionalActionItem(Button.State(defaultAction, !isInEditMode)),
        )
        // Binding through bindState, rather than assigning state, puts the adapter's list and the
        // state field in step from the start.
        bindState(ReceiptState(items))
    }

    private fun updateAdditionalAction(button: Button.State) {
        // Builds a state in which every AdditionalActionItem has the new button, then reports it.
        // The state field and the adapter are left untouched.
        state?.let { state ->
            onStateChanged(state.updateAdditionalAction(button))
        }
    }

    /**
     * Reads onActionClick when the tap happens, so the current assignment is the one called.
     */
    private fun fireActionClick() {
        onActionClick()
    }

    private fun updateAction(button: Button.State) {
        // Same flow as updateAdditionalAction, applied to ActionItem rows instead.
        state?.let { state ->
            onStateChanged(state.updateAction(button))
        }
    }

    private fun fireAdditionalActionClick() {
        onAdditionalActionClick()
    }

    fun bindState(state: ReceiptState) {
        // The list is submitted before the state is stored, so the state field always matches the
        // list last given to the adapter.
        adapter.submitList(state.items)
        this.state = state
    }

    private fun defaultActionClick() {}
    private fun defaultAdditionalActionClick() {}
    /**
     * With this default, the states built by updateAction and updateAdditionalAction are
     * discarded.
     */
    private fun defaultStateChanged(state: ReceiptState) {}

    /**
     * This builds a new ReceiptState with every item passed through func, keeping the order. The old
     * state is left unchanged.
     */
    private fun ReceiptState.update(func: (ReceiptItem) -> ReceiptItem) = ReceiptState(items.map(func))

    /**
     * Replaces the button in every ActionItem and passes all other items through as they are. The
     * default list holds one ActionItem, so one row changes.
     */
    private fun ReceiptState.updateAction(button: Button.State) =
        update { if (it is ReceiptItem.ActionItem) it.copy(button = button) else it }

    private fun ReceiptState.updateAdditionalAction(button: Button.State) =
        update { if (it is ReceiptItem.AdditionalActionItem) it.copy(button = button) else it }

    @Parcelize
    data class StateParcelable(val items: List<ItemParcelable>) : Parcelable

    /**
     * Plain holder of the rows, not Parcelable itself.
     */
    data class ReceiptState(val items: List<ReceiptItem>)

    /**
     * Each subtype matches a ReceiptItem subtype field for field, with Button.StateParcelable in
     * place of Button.State. The GroupId and ItemId enums are written by Parcelize as enum values.
     */
    sealed class ItemParcelable : Parcelable {

        @Parcelize
        data class DateTime(val value: String, val loading: Boolean) : ItemParcelable()

        @Parcelize
        data class Title(val itemId: GroupId, val value: String) : ItemParcelable()

        @Parcelize
        data class Property(val itemId: ItemId, val label: String, val value: String, val loading: Boolean) :
            ItemParcelable()

        @Parcelize
        object Label : ItemParcelable()

        @Parcelize
        data class Action(val button: Button.StateParcelable) : ItemParcelable()

        @Parcelize
        data class AdditionalAction(val button: Button.StateParcelable) : ItemParcelable()
    }

    /**
     * id comes from the item kind: TitleItem and PropertyItem take their enum constant's name, and
     * every other type uses a fixed constant. For example, PropertyItem(ItemId.TRANSFER_FEE, ...)
     * gets the id "TRANSFER_FEE".
     */
    sealed class ReceiptItem(val id: String) {

        data class DateTimeItem(
            val value: String,
            val isLoading: Boolean,
        ) : ReceiptItem(DATE_TIME_ID)

        data class TitleItem(
            val itemId: GroupId,
            val value: String,
        ) : ReceiptItem(itemId.name)

        /**
         * Singleton with no data, so every LabelItem is the same object with the same id.
         */
        object LabelItem : ReceiptItem(LABEL_ID)

        data class PropertyItem(
            val itemId: ItemId,
            val label: String,
            val value: String,
            val isLoading: Boolean,
        ) : ReceiptItem(itemId.name)

        data class ActionItem(
            val button: Button.State
        ) : ReceiptItem(ACTION_ID)

        data class AdditionalActionItem(
            val button: Button.State
        ) : ReceiptItem(ADDITIONAL_ACTION_ID)
    }

    /**
     * Constant names double as TitleItem ids, so renaming one changes the id of its row.
     */
    enum class GroupId {
        TRANSFER_GROUP,
        SENDER_GROUP,
        RECEIVER_GROUP,
        DATA_GROUP,
    }

    /**
     * Constant names double as PropertyItem ids. None of them ends in _GROUP, so none equals a
     * GroupId name.
     */
    enum class ItemId {
        TRANSFER_SEND_AMOUNT,
        TRANSFER_RECEIVE_AMOUNT,
        TRANSFER_CONVERSION_RATE,
        TRANSFER_FEE,

        SENDER_NAME,
        SENDER_ACCOUNT,
        SENDER_PHONE,

        RECEIVER_NAME,
        RECEIVER_ACCOUNT,
        RECEIVER_PHONE,

        DATA_NUMBER,
        DATA_AUTH_CODE,
        DATA_DATE_TIME
    }

    /**
     * isInEditMode is true only in the layout editor preview, so these sample strings never reach
     * a running app, where each getter returns an empty string.
     */
    private val defaultDateTime get() = if (isInEditMode) "10 апреля 2022 14:04:09 мск" else ""
    private val defaultDateTimeLabel get() = if (isInEditMode) "Дата и время" else ""
    private val defaultTransferGroup get() = if (isInEditMode) "Перевод" else ""
    private val defaultSenderGroup get() = if (isInEditMode) "Данные отправителя" else ""
    private val defaultReceiverGroup get() = if (isInEditMode) "Данные получателя" else ""
    private val defaultDataGroup get() = if (isInEditMode) "Дополнительная информация" else ""

    private val defaultReceiverNameValue get() = if (isInEditMode) "Ivan Petrov" else ""
    private val defaultSenderNameValue get() = if (isInEditMode) "Anna Smirnova" else ""
    private val defaultSenderPhoneValue get() = if (isInEditMode) "+7 900 000 0000" else ""
    private val defaultNameLabel get() = if (isInEditMode) "Имя и фамилия" else ""

    private val defaultSenderAccountValue get() = if (isInEditMode) "•••• •••• •••• 0000" else ""
    private val defaultReceiverAccountValue get() = if (isInEditMode) "•••• •••• •••• 0000" else ""
    private val defaultPhoneLabel get() = if (isInEditMode) "Номер телефона" else ""
    private val defaultAccountLabel get() = if (isInEditMode) "Номер карты" else ""

    private val defaultSendLabel get() = if (isInEditMode) "Отправлено" else ""
    private val defaultReceiveLabel get() = if (isInEditMode) "Получено" else ""
    private val defaultFeeLabel get() = if (isInEditMode) "Комиссия за перевод" else ""
    private val defaultRateLabel get() = if (isInEditMode) "Курс" else ""
    private val defaultFeeValue get() = if (isInEditMode) "1,71 EUR" else ""
    private val defaultRateValue get() = if (isInEditMode) "1 NOK = 0,987172 EUR" else ""
    private val defaultSendValue get() = if (isInEditMode) "100,00 EUR" else ""
    private val defaultReceiveValue get() = if (isInEditMode) "105,90 NOK" else ""

    private val defaultCodeLabel get() = if (isInEditMode) "Код авторизации" else ""
    private val defaultCodeValue get() = if (isInEditMode) "287566" else ""
    private val defaultNumberLabel get() = if (isInEditMode) "Номер документа" else ""
    private val defaultNumberValue get() = if (isInEditMode) "2155245614" else ""

    private val defaultAction get() = if (isInEditMode) "Отправить или сохранить" else ""

    /**
     * Ids for the item types not keyed by an enum. They are lowercase, so none equals any GroupId
     * or ItemId name.
     */
    private companion object {
        const val ACTION_ID = "receipt_action"
        const val ADDITIONAL_ACTION_ID = "receipt_additional_action"
        const val DATE_TIME_ID = "receipt_date_time"
        const val LABEL_ID = "receipt_label"
    }
}
