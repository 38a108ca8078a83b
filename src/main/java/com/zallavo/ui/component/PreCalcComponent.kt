/*
 * Shows a money transfer calculator: sender and receiver country pickers with amount inputs, a row
 * of advantages, a snapping carousel of receive methods with a page indicator, messages, error
 * lines and up to two action buttons. The owner passes a whole State to render, which maps each
 * field onto the inflated binding and then keeps it as the last rendered state. User input does
 * not change that stored State. Instead it is reported through onStateChanged and the other
 * callback properties, usually as a copy of the last rendered state with one field replaced.
 * StateParcelable mirrors State field by field and writes and reads a parcel in one fixed order.
 * The first State is built in init from XML attributes, with sample data when the view is shown in
 * the layout editor.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.adapter.AdvantagesAdapter
import app.adapter.SpacingItemDecoration2
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payments3.Currency2
import app.payments3.StringAmount
import app.payments3.TransferCountry
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import app.ui.binding.PrecalcBinding
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.MessageWithButton
import com.zallavo.ui.widget.MoneyInput
import com.zallavo.ui.widget.SelectCountry
import com.zallavo.ui.widget.currentLocale
import java.util.Locale

class PreCalcComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Full description of what the component shows. The default values describe a still-loading
     * screen: both countries loading, a single reset advantage, no buttons, no errors and the
     * under-calculation views visible.
     */
    data class State(
        val from: SelectCountry.State = SelectCountry.State
            .LoadingState,
        val fromAmount: MoneyInput.ViewState = MoneyInput.ViewState(),
        val to: SelectCountry.State = SelectCountry.State
            .LoadingState,
        val toAmount: MoneyInput.ViewState = MoneyInput.ViewState(),
        val message: MessageView.State? = null,
        val methodsTitle: String = "",
        val receiveMethods: List<AdvantagesComponent.State> = listOf(),
        val advantages: AdvantagesComponent.State =
            AdvantagesComponent.State(
                advantages = listOf(AdvantageView.State.ResetState)
            ),
        val action: Button.ViewState = Button.ViewState.NoState,
        val ghostAction: Button.ViewState = Button.ViewState.NoState,
        val senderError: String? = null,
        val receiverError: String? = null,
        val hasPromoCode: Boolean = false,
        val isPromoCodeError: Boolean = false,
        val messageWithButton: MessageWithButton.ViewState =
            MessageWithButton.ViewState.Hidden,
        val isUnderCalculationViewsVisible: Boolean = true
    )

    /**
     * Parcelable twin of State, built from each child's own parcelable form. Every field written
     * in writeToParcel must be read back in the same position by StateParcelableCreator, so
     * adding, removing or reordering a field means changing both methods together.
     */
    data class StateParcelable(
        val from: SelectCountry.StateParcelable,
        val fromAmount: MoneyInput.StateParcelable,

        val to: SelectCountry.StateParcelable,
        val toAmount: MoneyInput.StateParcelable,

        val message: MessageView.StateParcelable?,
        val methodsTitle: String,
        val receiveMethods: List<AdvantagesComponent.StateParcelable>,

        val advantages: AdvantagesComponent.StateParcelable,
        val action: Button.OptionalParcelable,
        val ghostAction: Button.OptionalParcelable,
        val senderError: String?,
        val receiverError: String?,
        val hasPromoCode: Boolean,
        val isPromoCodeError: Boolean,
        val messageWithButton: MessageWithButton.OptionalParcelable,
        val isUnderCalculationViewsVisible: Boolean
    ) : Parcelable {
        // No file descriptors are written, so zero is returned.
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Android finds the creator through this static CREATOR field, which JvmField exposes
             * as a plain Java field.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = StateParcelableCreator()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Fields written with writeParcelable also carry their class name and are read back
            // with readParcelable, while fields written with their own writeToParcel carry no
            // header and must be read back by calling their CREATOR directly.
            dest.writeParcelable(from, flags)
            fromAmount.writeToParcel(dest, flags)

            dest.writeParcelable(to, flags)
            toAmount.writeToParcel(dest, flags)

            // message may be null; writeParcelable records the null, and readParcelable in the
            // creator then returns null.
            dest.writeParcelable(message, flags)
            dest.writeString(methodsTitle)
            // The list is written as a count followed by the elements, for example 2 and then two
            // entries, so the reader knows how many entries to read.
            dest.writeInt(receiveMethods.size)
            for (advantage in receiveMethods) {
                advantage.writeToParcel(dest, flags)
            }

            advantages.writeToParcel(dest, flags)
            dest.writeParcelable(action, flags)
            dest.writeParcelable(ghostAction, flags)
            dest.writeString(senderError)
            dest.writeString(receiverError)
            // Booleans are stored as the ints 1 and 0, and the reader treats any non-zero value as
            // true.
            dest.writeInt(if (hasPromoCode) 1 else 0)
            dest.writeInt(if (isPromoCodeError) 1 else 0)
            dest.writeParcelable(messageWithButton, flags)
            dest.writeInt(if (isUnderCalculationViewsVisible) 1 else 0)
        }

        class StateParcelableCreator : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                // The read order here matches writeToParcel exactly. The class loader of
                // StateParcelable is passed so nested parcelable classes can be resolved.
                val from = parcel.readParcelable<SelectCountry.StateParcelable>(
                    StateParcelable::class.java.classLoader
                ) as SelectCountry.StateParcelable

                val fromAmount = MoneyInput.StateParcelable.CREATOR.createFromParcel(parcel)

                val to = parcel.readParcelable<SelectCountry.StateParcelable>(
                    StateParcelable::class.java.classLoader
                ) as SelectCountry.StateParcelable

                val toAmount = MoneyInput.StateParcelable.CREATOR.createFromParcel(parcel)
                val message = parcel.readParcelable<MessageView.StateParcelable>(
                    StateParcelable::class.java.classLoader
                )
                // methodsTitle is non-nullable in State and is written as a string, so the value
                // is cast back to a non-null String.
                val receiveMethodsTitle = parcel.readString() as String
                val receiveMethods = mutableListOf<AdvantagesComponent.StateParcelable>()
                val receiveMethodsSize = parcel.readInt()
                // Reads exactly the count written before the list. For a count of 0 the loop does
                // nothing and the list stays empty.
                for (i in 0 until receiveMethodsSize) {
                    receiveMethods.add(AdvantagesComponent.StateParcelable.CREATOR.createFromParcel(parcel))
                }
                val advantages = AdvantagesComponent.StateParcelable.CREATOR.createFromParcel(parcel)
                val action =
                    parcel.readParcelable<Button.OptionalParcelable>(StateParcelable::class.java.classLoader) as Button.OptionalParcelable
                val ghostAction =
                    parcel.readParcelable<Button.OptionalParcelable>(StateParcelable::class.java.classLoader) as Button.OptionalParcelable
                val senderError = parcel.readString()
                val receiverError = parcel.readString()
                val hasPromoCode = parcel.readInt() != 0
                val isPromoCodeError = parcel.readInt() != 0
                val messageWithButton = parcel.readParcelable<MessageWithButton.OptionalParcelable>(
                    StateParcelable::class.java.classLoader
                ) as MessageWithButton.OptionalParcelable
                val isUnderCalculationViewsVisible = parcel.readInt() != 0
                return StateParcelable(
                    from, fromAmount, to, toAmount,
                    message, receiveMethodsTitle, receiveMethods,
                    advantages, action, ghostAction, senderError, receiverError,
                    hasPromoCode, isPromoCodeError, messageWithButton,
                    isUnderCalculationViewsVisible
                )
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Callbacks are plain properties with no-op defaults, so the owner can assign any of them at
     * any time and leave the rest unset.
     */
    var onClickSenderCountry: () -> Unit = {}

    var onClickReceiverCountry: () -> Unit = {}

    /**
     * onAdvantageClick receives an entry from the advantages row, while onAdvantageViewClick
     * receives an entry from the selected receive method card in the carousel.
     */
    var onAdvantageClick: (state: AdvantageView.State) -> Unit = {}
    var onAdvantageViewClick: (state: AdvantageView.State) -> Unit = {}

    /**
     * Applies every field of state to the views and only then stores it. bindAdvantages compares
     * the new receive methods with the previously stored state, so the assignment at the end must
     * stay last.
     */
    fun render(state: State) {
        when (val fromState = state.from) {
            // While the sender country is loading, the amount field is disabled whatever
            // fromAmount.enabled says.
            SelectCountry.State.LoadingState -> {
                binding.senderAmount.isEnabled = false
                binding.selectSenderCountry.setState(state.from)
            }

            is SelectCountry.State.SelectedState -> {
                binding.senderAmount.isEnabled = state.fromAmount.enabled
                // Minimum and maximum fraction digits are both set to the currency's digit count.
                // A currency with 2 fraction digits therefore always shows exactly two decimals.
                binding.senderAmount.config = binding.senderAmount.config.copy(
                    minFraction = fromState.currency.fractionDigits,
                    maxFraction = fromState.currency.fractionDigits,
                )
                // The clickable flag from the XML attribute replaces whatever the incoming state
                // carries.
                binding.selectSenderCountry.setState(fromState.copy(clickable = selectCountryClickable))
            }
        }
        // The amount state is applied after the config change so it is shown with the new fraction
        // settings.
        binding.senderAmount.setState(state.fromAmount)

        when (val toState = state.to) {
            SelectCountry.State.LoadingState -> {
                binding.receiverAmount.isEnabled = false
                binding.selectReceiverCountry.setState(state.to)
            }
            is SelectCountry.State.SelectedState -> {
                binding.receiverAmount.isEnabled = state.toAmount.enabled
                binding.receiverAmount.config = binding.receiverAmount.config.copy(
                    minFraction = toState.currency.fractionDigits,
                    maxFraction = toState.currency.fractionDigits,
                )
                binding.selectReceiverCountry.setState(toState.copy(clickable = selectCountryClickable))
            }
        }
        binding.receiverAmount.setState(state.toAmount)
        binding.advantages.setState(state.advantages)
        // applyGhostButtonStyle is called from both button branches, but it only styles the
        // secondary button, so its look follows hasPromoCode and isPromoCodeError whenever either
        // button exists.
        when (val actionState = state.action) {
            Button.ViewState.NoState -> binding.actionButton.visibility = View.GONE
            is Button.ViewState.Existing -> {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.applyState(actionState.state)
                applyGhostButtonStyle(binding, state)
            }
        }
        when (val ghostActionState = state.ghostAction) {
            Button.ViewState.NoState -> binding.secondaryActionButton.visibility = View.GONE
            is Button.ViewState.Existing -> {
                binding.secondaryActionButton.visibility = View.VISIBLE
                binding.secondaryActionButton.applyState(ghostActionState.state)
                applyGhostButtonStyle(binding, state)
            }
        }

        when (val messageWithButtonState = state.messageWithButton) {
            MessageWithButton.ViewState.Hidden -> binding.messageWithButton.visibility = View.GONE
            is MessageWithButton.ViewState.Exists -> {
                binding.messageWithButton.visibility = View.VISIBLE
                binding.messageWithButton.bind(messageWithButtonState)
            }
        }
        // Each error text has a divider, and both follow whether the error string is null. An
        // empty string still counts as an error and shows both.
        binding.dividerSenderError.visibility = if (state.senderError != null) View.VISIBLE else View.GONE
        binding.senderError.visibility = if (state.senderError != null) View.VISIBLE else View.GONE
        binding.senderError.text = state.senderError
        binding.dividerReceiverError.visibility = if (state.receiverError != null) View.VISIBLE else View.GONE
        binding.receiverError.visibility = if (state.receiverError != null) View.VISIBLE else View.GONE
        binding.receiverError.text = state.receiverError
        // The advantages row is hidden whenever either side has an error. For example, with
        // senderError set and three advantages, the row is GONE.
        binding.advantages.visibility =
            if (state.senderError == null && state.receiverError == null && state.advantages.advantages.isNotEmpty()) View.VISIBLE else View.GONE
        bindAdvantages(binding, state)

        binding.receiveMessage.visibility = if (state.message == null) View.GONE else View.VISIBLE
        state.message?.let { binding.receiveMessage.setState(it) }

        // Runs after bindAdvantages, so hiding the title, list and indicator here wins over the
        // visibility set there.
        setUnderCalculationVisible(binding, state.isUnderCalculationViewsVisible)
        this.state = state
    }

    /**
     * Each callback gets state.copy with one field replaced, built from the last rendered state.
     * Nothing here writes that copy back, so until render is called again further copies start
     * from the older values.
     */
    var onStateChanged: (state: State) -> Unit = {}
    var onSenderMoneyInputChanged: (MoneyInput.ViewState) -> Unit = {}
    var onReceiverMoneyInputChanged: (MoneyInput.ViewState) -> Unit = {}
    var onReceiverMethodChanged: (Int) -> Unit = {}
    var onMessageClose: () -> Unit = {}
    var onMessageButtonClick: () -> Unit = {}

    var onActionClick: () -> Unit = {}
    var onSecondaryActionClick: () -> Unit = {}

    /**
     * Inflates the layout with this view as its parent.
     */
    private val binding =
        PrecalcBinding.inflate(LayoutInflater.from(context), this)

    private var primaryActionVisible = true
    private var selectCountryClickable = true

    /**
     * The first lambda turns a click index inside a carousel card into an entry of the currently
     * selected receive method, and does nothing when no method is selected. The second lambda
     * gives the adapter the carousel's measured width.
     */
    private val adapter =
        AdvantagesAdapter({
            val advantages = state.receiveMethods.firstOrNull { it.selected }
            if (advantages != null) {
                onAdvantageViewClick(advantages.advantages[it])
            }
        },
            { binding.receiveMethods.measuredWidth }
        )

    private val snapHelper = PagerSnapHelper()

    /**
     * Setting the locale also passes it to the advantages row. setLocale is separate and updates
     * only the two amount inputs.
     */
    var currentLocale: Locale = resources.currentLocale ?: Locale.getDefault()
        set(value) {
            field = value
            binding.advantages.currentLocale = value
        }

    /**
     * These fields hold XML attribute values, are filled in init, and are then used by the create
     * functions to build the first State.
     */
    private var senderTitle: String? = null
    private var receiverTitle: String? = null

    private var actionText: String? = null
    private var secondaryActionText: String? = null

    private var secondaryActionVisible = false

    /**
     * lateinit, assigned in init before the first render call, so render and the listeners can
     * read it afterwards.
     */
    private lateinit var state: State
    /**
     * When a swipe settles, the card the snap helper centres on becomes the selected receive
     * method. Its adapter position is reported both as a new state and as a plain index.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snapHelper.findSnapView(binding.receiveMethods.layoutManager)
                    ?.also {
                        val position = binding.receiveMethods.getChildAdapterPosition(it)
                        onStateChanged(state.withSelectedAdvantage(position))
                        onReceiverMethodChanged(position)
                    }
            }
        }
    }

    /**
     * With a promo code, the secondary button shows a cancel icon and uses the error text colours
     * when isPromoCodeError is true. Without one, the icon is cleared with -1 and the plain ghost
     * colours are applied.
     */
    private fun applyGhostButtonStyle(binding: PrecalcBinding, state: State) {
        if (state.hasPromoCode) {
            binding.secondaryActionButton.setIconDrawable(DrawableIds.ic_cancel_input)
            binding.secondaryActionButton.setTextColorStateList(
                ContextCompat.getColorStateList(
                    context,
                    if (!state.isPromoCodeError) {
                        ColorRes.selector_button_ghost_promocode_text
                    } else {
                        ColorRes.selector_button_ghost_promocode_error_text
                    }
                )
            )
            binding.secondaryActionButton.setIconColorStateList(
                ContextCompat.getColorStateList(
                    context,
                    ColorRes.selector_button_ghost_promocode_icon
                )
            )
        } else {
            binding.secondaryActionButton.setIconDrawable(-1)
            binding.secondaryActionButton.setColorStateList(
                ContextCompat.getColorStateList(context, ColorRes.selector_button_ghost_text)
            )
        }
    }

    /**
     * The scroll listener is removed during the programmatic scroll, so jumping to the selected
     * method is not reported back as a user selection, and it is added again afterwards.
     */
    private fun scrollToSelectedAdvantage(binding: PrecalcBinding, state: State) {
        binding.receiveMethods.removeOnScrollListener(scrollListener)
        binding.receiveMethods.scrollToPosition(
            state.receiveMethods.indexOfFirst {
                it.selected
            }
        )
        binding.receiveMethods.addOnScrollListener(scrollListener)
    }

    /**
     * This only ever hides views. A true value returns at once and leaves bindAdvantages'
     * visibility choices in place.
     */
    private fun setUnderCalculationVisible(binding: PrecalcBinding, isVisible: Boolean) {
        if (isVisible) return
        with(binding) {
            // Past the early return isVisible is always false, so each branch below sets GONE.
            receiveMethodsTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
            receiveMethods.visibility = if (isVisible) View.VISIBLE else View.GONE
            receiveMethodsIndicator.visibility = if (isVisible) View.VISIBLE else View.GONE
            receiveMethods.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The title and indicator appear only with two or more methods, and the list with one or more.
     * For example, with one method the card is shown with no title and no indicator.
     */
    private fun bindAdvantages(binding: PrecalcBinding, state: State) {
        binding.receiveMethodsTitle
            .visibility = if (state.receiveMethods.size > 1) View.VISIBLE else View.GONE
        binding.receiveMethodsTitle.text = state.methodsTitle
        binding.receiveMethods
            .visibility = if (state.receiveMethods.isNotEmpty()) View.VISIBLE else View.GONE
        binding.receiveMethodsIndicator
            .visibility = if (state.receiveMethods.size <= 1) View.GONE else View.VISIBLE
        // The list is resubmitted only when it differs from the last rendered one. Scrolling to
        // the selected item waits for the submit to finish, when the new items are in place.
        if (this.state.receiveMethods != state.receiveMethods) {
            adapter.submitList(state.receiveMethods) {
                scrollToSelectedAdvantage(binding, state)
            }
        }
    }

    init {
        // Attributes are read first because the create functions below depend on them. The
        // defaults are: primary button shown, secondary button hidden, countries clickable.
        setBackgroundResource(DrawableIds.bg_precalc)

        context.obtainStyledAttributes(
            attrs, ReceiverCardStyleable.PreCalcComponent,
            defStyle, 0
        ).apply {
            senderTitle = getString(ReceiverCardStyleable.PreCalcComponent_senderTitle)
            receiverTitle = getString(ReceiverCardStyleable.PreCalcComponent_receiverTitle)
            actionText = getString(ReceiverCardStyleable.PreCalcComponent_actionText)
            primaryActionVisible =
                getBoolean(ReceiverCardStyleable.PreCalcComponent_primaryActionVisible, true)
            secondaryActionText =
                getString(ReceiverCardStyleable.PreCalcComponent_secondaryActionText)
            secondaryActionVisible =
                getBoolean(ReceiverCardStyleable.PreCalcComponent_secondaryActionVisible, false)
            selectCountryClickable =
                getBoolean(ReceiverCardStyleable.PreCalcComponent_selectCountryClickable, true)
        }.recycle()

        val actionButtonState = createPrimaryAction()
        val secondaryActionButtonState = createSecondaryAction()
        val advantagesState = createAdvantages()
        val receiverCountryState = createReceiverCountry()
        val senderCountryState = createSenderCountry()
        // A sample title is shown in the layout editor; at runtime the title stays empty until a
        // State sets it.
        val defaultReceiveMethodTitle = if (isInEditMode) {
            "Выберите способ перевода:"
        } else {
            ""
        }
        val receiveMethods = createAdvantagesList()

        val senderStateAmount = MoneyInput.ViewState(description = senderTitle ?: "")
        val receiverStateAmount = MoneyInput.ViewState(description = receiverTitle ?: "")
        // state is assigned before render, so the lateinit is set by the time bindAdvantages reads
        // this.state.
        state = State(
            senderCountryState,
            senderStateAmount,
            receiverCountryState,
            receiverStateAmount,
            methodsTitle = defaultReceiveMethodTitle,
            receiveMethods = receiveMethods,
            advantages = advantagesState,
            action = actionButtonState,
            ghostAction = secondaryActionButtonState,
        )

        render(state)
        // In this first render the old and new lists are the same object, so bindAdvantages skips
        // submitList. This explicit call fills the adapter instead.
        adapter.submitList(state.receiveMethods) {}

        binding.selectSenderCountry.setOnClickListener {
            onClickSenderCountry.invoke()
        }
        binding.selectReceiverCountry.setOnClickListener {
            onClickReceiverCountry.invoke()
        }

        // Typed amounts are reported both as a full state copy and as the raw input state.
        binding.senderAmount.onStateChanged = {
            onStateChanged(state.copy(fromAmount = it))
            onSenderMoneyInputChanged(it)
        }
        binding.receiverAmount.onStateChanged = {
            onStateChanged(state.copy(toAmount = it))
            onReceiverMoneyInputChanged(it)
        }
        // The click index from the advantages row picks an entry of the last rendered advantages
        // list.
        binding.advantages.onClick = {
            onAdvantageClick(state.advantages.advantages[it])
        }
        binding.actionButton.setOnClickListener {
            onActionClick()
        }
        binding.actionButton.onStateChanged = {
            onStateChanged(state.copy(action = Button.ViewState.Existing(it)))
        }
        binding.secondaryActionButton.setOnClickListener {
            onSecondaryActionClick()
        }
        binding.secondaryActionButton.onStateChanged = {
            onStateChanged(state.copy(ghostAction = Button.ViewState.Existing(it)))
        }

        binding.receiveMethods.adapter = adapter
        // Converts 12 dp to pixels for the card spacing. At a density of 2.0 that gives 24 px.
        binding.receiveMethods.addItemDecoration(
            SpacingItemDecoration2(
                (12f * binding.receiveMethods.resources.displayMetrics.density).toInt()
            )
        )
        // The snap helper, the scroll listener and the indicator are all attached to the same
        // carousel. The indicator also watches adapter data changes so its page count follows
        // submitted lists.
        snapHelper.attachToRecyclerView(binding.receiveMethods)
        binding.receiveMethods.addOnScrollListener(scrollListener)
        binding.receiveMethodsIndicator.attachToRecyclerView(binding.receiveMethods, snapHelper)
        adapter.registerAdapterDataObserver(binding.receiveMethodsIndicator.adapterDataObserver)

        binding.receiveMessage.onCloseClick = {
            onMessageClose()
        }

        binding.messageWithButton.onClickActionButton = {
            onMessageButtonClick()
        }
    }

    /**
     * In the layout editor a fixed sample sender country is shown; at runtime the picker starts in
     * its loading state.
     */
    private fun createSenderCountry(): SelectCountry.State =
        if (isInEditMode) {
            SelectCountry.State.SelectedState(
                Currency2.StandardCurrency.RubleCurrency,
                TransferCountry(
                    name = "Россия",
                    flag = DrawableIds.ic_flag_ru
                ),
                "Рубль",
                selectCountryClickable
            )
        } else {
            SelectCountry.State.LoadingState
        }

    /**
     * Same as createSenderCountry, for the receiver side with its own sample country.
     */
    private fun createReceiverCountry(): SelectCountry.State =
        if (isInEditMode) {
            SelectCountry.State.SelectedState(
                Currency2.ZlotyCurrency,
                TransferCountry(
                    name = "Польша",
                    flag = DrawableIds.ic_flag_pl
                ),
                "Злотые",
                selectCountryClickable
            )
        } else {
            SelectCountry.State.LoadingState
        }


    /**
     * The editor preview shows one sample rate entry. At runtime a single reset entry is shown
     * until data arrives.
     */
    private fun createAdvantages(): AdvantagesComponent.State =
        if (isInEditMode) {
            AdvantagesComponent.State(
                advantages = listOf(
                    AdvantageView.State.RateState(
                        value = CurrencyRate(
                            rate = "11,686039",
                            from = Currency2.ZlotyCurrency,
                            to = Currency2.StandardCurrency.RubleCurrency,
                            type = CurrencyRate.RateType.COMMON
                        ),
                        localizedTitle = "Курс"
                    )
                )
            )
        } else {
            AdvantagesComponent.State(
                advantages = listOf(
                    AdvantageView.State.ResetState,
                )
            )
        }

    /**
     * Builds the secondary button only when the XML attribute asks for it. A missing text becomes
     * an empty label, and the second Button.State argument is false in the editor preview.
     */
    private fun createSecondaryAction(): Button.ViewState = if (secondaryActionVisible) {
        Button.ViewState.Existing(
            Button.State(
                secondaryActionText ?: "",
                !isInEditMode,
            ),
        )
    } else {
        Button.ViewState.NoState
    }

    /**
     * Same as createSecondaryAction, for the primary button, which is visible by default.
     */
    private fun createPrimaryAction(): Button.ViewState = if (primaryActionVisible) {
        Button.ViewState.Existing(
            Button.State(
                actionText ?: "",
                !isInEditMode,
            ),
        )
    } else {
        Button.ViewState.NoState
    }

    /**
     * The editor preview shows two sample receive methods, the first one selected. At runtime
     * there is one placeholder method holding two reset entries, so the carousel has one card and
     * no indicator.
     */
    private fun createAdvantagesList(): List<AdvantagesComponent.State> {
        return if (isInEditMode) {
            listOf(
                AdvantagesComponent.State(
                    title = "На карту",
                    selected = true,
                    listOf(
                        AdvantageView.State.EnrollmentState(
                            value = "от 2 минут",
                            localizedTitle = "Зачисление",
                        ),
                        AdvantageView.State.FeeState(
                            value = StringAmount(
                                value = "5",
                                currency = Currency2.ZlotyCurrency
                            ),
                            localizedTitle = "Комиссия",
                            type = Fee.FeeType.COMMON
                        )
                    )
                ),
                AdvantagesComponent.State(
                    title = "На IBAN (SEPA)",
                    advantages = listOf(
                        AdvantageView.State.EnrollmentState(
                            value = "до 5 минут",
                            localizedTitle = "Зачисление",
                        ),
                        AdvantageView.State.FeeState(
                            value = StringAmount(
                                value = "1",
                                currency = Currency2.StandardCurrency.EuroCurrency
                            ),
                            localizedTitle = "Комиссия",
                            type = Fee.FeeType.COMMON
                        )
                    )
                ),
            )
        } else {
            listOf(
                AdvantagesComponent.State(
                    advantages = listOf(
                        AdvantageView.State.ResetState,
                        AdvantageView.State.ResetState,
                    )
                )
            )
        }
    }

    /**
     * Changes only the locale used by the two amount inputs and keeps the rest of their config.
     */
    fun setLocale(locale: Locale) {
        binding.senderAmount.config = binding.senderAmount.config.copy(locale = locale)
        binding.receiverAmount.config = binding.receiverAmount.config.copy(locale = locale)
    }

    private companion object
}
