/*
 * Renders one message banner whose icon, background, close button, action button, link text, radio
 * group and error line are chosen by a sealed State given to setState. setState sends each State
 * subtype to its own bind function, then shows or hides the action button from State.action, and
 * only then stores the state. User input never changes the stored state. Close, action and link
 * clicks go straight to the public callbacks. Changes reported by the action button or the radio
 * group become a copied State passed to onStateChanged, and the owner must call setState with that
 * copy to make it current. StateParcelable holds parallel Parcelable classes that write and read
 * their fields in a fixed order.
 */
package com.zallavo.ui.widget

import kotlinx.parcelize.parcelableCreator

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.ui.binding.MessageBinding
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import com.zallavo.wallet.R.style as StyleRes

class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Assigned only as the last step of setState. init always calls setState before it attaches
     * the listeners, so the null checks in those listeners only matter if that first call failed.
     */
    private var state: State? = null
    /**
     * Receives a copied State after the action button or radio group reports a change. The view
     * does not apply the copy itself; the owner has to pass it back through setState.
     */
    var onStateChanged: (State) -> Unit = ::noopState
    /**
     * Called by LinkSpan taps in both the KYC layout and the radio-select layout. Like the other
     * callbacks, it starts as a companion no-op, so an owner may leave it unset.
     */
    var onLinkClick: () -> Unit = ::noopLinkClick
    /**
     * Forwarded unchanged from the close button's click listener.
     */
    var onCloseClick: () -> Unit = ::noopCloseClick
    /**
     * Forwarded unchanged from the action button's click listener. It fires no matter which State
     * subtype is bound.
     */
    var onActionClick: () -> Unit = ::noopActionClick
    /**
     * The two-argument inflate receives this view as parent, so the inflated child views become
     * children of this ConstraintLayout and the bind functions reach them through binding.
     */
    private val binding = MessageBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The order here matters. Attributes are read and turned into an initial State and bound
     * first, and only afterwards are the click and state listeners attached, so the initial
     * setState runs before any listener exists.
     */
    init {
        // Sets default layout params for instances built in code: full width, height wrapping the
        // content. A parent that adds this view with its own params replaces them.
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Reads the MessageView styleable. A defStyleRes of 0 means only the theme attribute named
        // by defStyleAttr can supply defaults beyond the XML attributes.
        context.obtainStyledAttributes(
            attrs,
            ReceiverCardStyleable.MessageView,
            defStyleAttr,
            0
        ).also { typedArray ->
            var message: String? = typedArray.getString(ReceiverCardStyleable.MessageView_message)
            val actionText: String? = typedArray.getString(ReceiverCardStyleable.MessageView_action)
            val linkText: String? = typedArray.getString(ReceiverCardStyleable.MessageView_linkText)
            // messageType selects the State subtype and is -1 when the attribute is absent, which
            // falls into the else branch and yields MessageTextInfo. For example, messageType=3
            // yields KycMessageState, with message and link taken from the message and linkText
            // attributes or, when those are absent, from the edit-mode getters.
            val messageType =
                typedArray.getInt(ReceiverCardStyleable.MessageView_messageType, -1)
            // Recycled before the State is built, because the three strings and the int have
            // already been copied out of the typed array.
            typedArray.recycle()
            setState(
                when (messageType) {
                    // Each ?: fallback calls a getter that returns sample text only inside the
                    // layout editor. At runtime a missing attribute therefore produces no sample
                    // text. The action label falls back the same way.
                    0 -> MessageView.State.BlockingState(
                        message = message ?: getMessageBlocking(),
                        action = Button.ViewState.Existing(
                            Button.ButtonState(
                                actionText ?: getActionTextBlocking(),
                                false,
                            )
                        )
                    )
                    // Type 1 and the else branch build the same MessageTextInfo with the warning
                    // fallback.
                    1 -> MessageView.State.MessageTextInfo(
                        message = message ?: getMessageWarning()
                    )
                    // Types 2, 4 and 5 all fall back to the banks message. Types 2 and 5 also
                    // share the banks action label.
                    2 -> MessageView.State.RussianBanksState(
                        message = message ?: getMessageBanks(),
                        action = Button.ViewState.Existing(
                            Button.ButtonState(
                                actionText ?: getActionTextBanks(),
                                false,
                            )
                        )
                    )
                    3 -> MessageView.State.KycMessageState(
                        message = message ?: getMessageKyc(),
                        linkText = linkText ?: getLinkText()
                    )
                    4 -> MessageView.State.InfoState(
                        message = message ?: getMessageBanks()
                    )
                    5 -> MessageView.State.InfoWithActionState(
                        message = message ?: getMessageBanks(),
                        action = Button.ViewState.Existing(
                            Button.ButtonState(
                                actionText ?: getActionTextBanks(),
                                false,
                            )
                        )
                    )
                    // In edit mode the preview gets two sample radio items, a link phrase and an
                    // error, so every part of the layout is drawn. At runtime the group starts
                    // empty and linkText and error are null, so bindRadioSelect shows plain text
                    // and hides the error line.
                    6 -> MessageView.State.RadioSelectState(
                        message = message ?: getMessageRadioSelect(),
                        radioGroup = if (isInEditMode) {
                            RadioGroup.State(
                                listOf(
                                    RadioGroup.Item(
                                        id = "nro",
                                        radioButton = RadioView.State(),
                                        text = "NRO"
                                    ),
                                    RadioGroup.Item(
                                        id = "nre",
                                        radioButton = RadioView.State(isSelected = true),
                                        text = "NRE"
                                    )
                                )
                            )
                        } else {
                            RadioGroup.State()
                        },
                        linkText = if (isInEditMode) "bank account types" else null,
                        error = if (isInEditMode) "We are temporarily unable to make a transfer to this type of account." else null
                    )
                    7 -> MessageView.State.PromoState(
                        message = message ?: getPromoText()
                    )
                    8 -> MessageView.State.DeliveryTimeState(
                        message = message ?: getDeliveryTimeText()
                    )
                    else -> MessageView.State.MessageTextInfo(
                        message = message ?: getMessageWarning()
                    )
                }
            )
        }
        // Close taps are only forwarded; the view does not hide itself.
        binding.close.setOnClickListener { onCloseButtonClick() }
        // Button state changes go through onActionStateChanged, which reports something only for
        // subtypes whose action is an Existing button.
        binding.action.onStateChanged = { onActionStateChanged(it) }
        // Action taps are forwarded for whatever state is bound. setState hides the button for
        // states whose action is NoState.
        binding.action.setOnClickListener { onActionButtonClick() }
        // Radio changes go to onRadioSelected, which casts the stored state to RadioSelectState.
        binding.radioGroup.onStateChanged = { onRadioSelected(it) }
    }

    /**
     * Entry point for code. It wraps the context in the MaterialComponents theme and runs the
     * primary constructor with no attributes, which binds the default MessageTextInfo from the
     * else branch. It then replaces that state with the one given.
     */
    constructor(context: Context, state: State) : this(
        ContextThemeWrapper(context, StyleRes.Theme_MaterialComponents)
    ) {
        setState(state)
    }

    /**
     * Reports the stored state with its radio group replaced by the new selection. The cast means
     * this works only while a RadioSelectState is stored; any other subtype throws
     * ClassCastException at this point.
     */
    private fun onRadioSelected(radioGroupState: RadioGroup.State) {
        state?.let { state ->
            state as State.RadioSelectState
            onStateChanged(state.copy(radioGroup = radioGroupState))
        }
    }

    private fun onCloseButtonClick() {
        onCloseClick()
    }

    /**
     * For BlockingState, InfoWithActionState and RussianBanksState, wraps the new button state in
     * Existing, puts it into a copy and reports that copy. Every other subtype ignores the change.
     * The stored state is left as it is here and changes only when setState is called again with
     * the reported copy.
     */
    private fun onActionStateChanged(buttonState: Button.ButtonState) {
        state?.let { state ->
            when (state) {
                is State.KycMessageState -> {}
                is State.MessageTextInfo -> {}
                is State.BlockingState -> onStateChanged(
                    state.copy(
                        action = Button.ViewState.Existing(
                            buttonState
                        )
                    )
                )
                is State.InfoWithActionState -> onStateChanged(
                    state.copy(
                        action = Button.ViewState.Existing(
                            buttonState
                        )
                    )
                )
                is State.RussianBanksState -> onStateChanged(
                    state.copy(
                        action = Button.ViewState.Existing(
                            buttonState
                        )
                    )
                )
                is State.PromoState -> {}
                is State.DeliveryTimeState -> {}
                is State.InfoState -> {}
                is State.RadioSelectState -> {}
                is State.SanctionsInfoState -> {}
            }
        }
    }

    private fun onActionButtonClick() {
        onActionClick()
    }

    /**
     * Sets the icon, background, close button, text, radio group and error line for the warning
     * look, and centres the text with a bias of 0.5. setState later overwrites the action
     * visibility set here, using State.action, which is NoState for this subtype.
     */
    private fun bindWarning(bindingState: State.MessageTextInfo) {
        with(binding) {
            icon.isVisible = true
            icon.setImageResource(DrawableIds.img_warning)
            this@MessageView.setBackgroundResource(DrawableIds.bg_warning_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.isVisible = false
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * Same layout as the warning, with the promo gift image and promo background. close follows
     * showClose.
     */
    private fun bindPromo(bindingState: State.PromoState) {
        with(binding) {
            icon.isVisible = true
            icon.setImageResource(DrawableIds.img_promo_gift)
            this@MessageView.setBackgroundResource(DrawableIds.bg_promo_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.isVisible = false
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * Same layout as the warning, with a clock icon and the neutral message background.
     */
    private fun bindDeliveryTime(bindingState: State.DeliveryTimeState) {
        with(binding) {
            icon.isVisible = true
            icon.setImageResource(DrawableIds.ic_clock)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.isVisible = false
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * Hides close whatever the value of showClose, and shows the action, which setState confirms
     * because this subtype always carries an Existing action. isInvisible keeps the icon's space
     * in the constraint layout while its image is cleared, so the text stays where it sits in
     * bindInfo.
     */
    private fun bindInfoWithAction(bindingState: State.InfoWithActionState) {
        with(binding) {
            icon.isInvisible = true
            icon.setImageDrawable(null)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = false
            text.text = bindingState.message
            action.isVisible = true
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * No icon is drawn. INVISIBLE keeps the icon's slot, so the text keeps the same horizontal
     * position as in the layouts that show an icon.
     */
    private fun bindInfo(bindingState: State.InfoState) {
        with(binding) {
            icon.isInvisible = true
            icon.setImageDrawable(null)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.isVisible = false
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * Leaves action visibility to setState, which shows the button because BlockingState always
     * holds an Existing action. Only the button's icon is set here, and close follows the
     * caller-chosen showClose.
     */
    private fun bindBlocking(bindingState: State.BlockingState) {
        with(binding) {
            icon.isVisible = true
            icon.setImageResource(DrawableIds.img_error)
            this@MessageView.setBackgroundResource(DrawableIds.bg_error_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.setIconDrawable(-1)
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * The State constructor fixes showClose to true for this subtype, so close is always shown.
     * The action gets a forward arrow icon, and setState makes the action visible.
     */
    private fun bindRussianBanks(bindingState: State.RussianBanksState) {
        with(binding) {
            icon.isVisible = true
            icon.setImageResource(DrawableIds.img_matryoshka_doll)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.setIconDrawable(DrawableIds.ic_arrow_forward)
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * Turns the first match of linkText inside the message into a span that calls onLinkClick.
     * LinkMovementMethod is required for the TextView to pass taps to that span. This subtype
     * always has showClose true, and setState hides the action because its action is NoState.
     */
    private fun bindKycMessage(bindingState: State.KycMessageState) {
        with(binding) {
            icon.isInvisible = true
            icon.setImageDrawable(null)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = bindingState.showClose
            text.text =
                buildLinkText(bindingState.message, bindingState.linkText, ::dispatchLinkClick)
            text.movementMethod = LinkMovementMethod.getInstance()
            radioGroup.isVisible = false
            error.isVisible = false
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    // Makes the first occurrence of [link] inside [text] clickable.
    private fun buildLinkText(
        text: String,
        link: String,
        dispatchLinkClick: () -> Unit
    ): SpannedString {
        // Worked example: text "Read more here" and link "here".
        val spannableBuilder = SpannableStringBuilder()
        // The search is case-sensitive. In the example the link starts at 10, and the end computed
        // on the next line is 14.
        val linkStartIndex = text.indexOf(link, ignoreCase = false)
        val linkEndIndex = linkStartIndex + link.length
        // If the link is not found (index -1), the else branch appends the whole text without any
        // span.
        if (linkStartIndex >= 0) {
            // The range 0..start-1 copies the prefix. When the link sits at index 0 the range
            // 0..-1 is empty and nothing is appended. In the example this appends "Read more ".
            spannableBuilder.append(text.substring(0..linkStartIndex - 1))
            // The link text is passed as the URLSpan URL, but LinkSpan overrides onClick and calls
            // dispatch, so that URL is never opened.
            val span = LinkSpan(link, dispatchLinkClick)
            // The span start is read after the prefix is appended, so it equals linkStartIndex,
            // which is 10 in the example.
            val startIndex = spannableBuilder.length
            spannableBuilder.append(text.substring(linkStartIndex..linkEndIndex - 1))
            // INCLUSIVE_EXCLUSIVE lets the span grow over text inserted at its start but not at
            // its end, so the suffix appended next stays outside the link. In the example the span
            // covers 10 to 14.
            spannableBuilder.setSpan(
                span,
                startIndex,
                spannableBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // A suffix is appended only when the link ends before the text does. In the example
            // the end of 14 equals the length of 14, so nothing follows.
            if (linkEndIndex < text.length)
                spannableBuilder.append(text.substring(linkEndIndex..text.length - 1))
        } else spannableBuilder.append(text)
        // The builder is copied into an immutable SpannedString, and that copy is what the
        // TextView receives.
        return SpannedString(spannableBuilder)
    }

    /**
     * The only binder that left-aligns the text (bias 0) and shows the radio group. With a null
     * linkText the plain message is shown, although the movement method is still set. The error
     * line is visible exactly when error is non-null, and errorText receives error in either case.
     */
    private fun bindRadioSelect(bindingState: State.RadioSelectState) {
        with(binding) {
            icon.isInvisible = true
            icon.setImageDrawable(null)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = bindingState.showClose
            text.text = if (bindingState.linkText != null) {
                buildLinkText(bindingState.message, bindingState.linkText, ::dispatchRadioLinkClick)
            } else bindingState.message
            text.movementMethod = LinkMovementMethod.getInstance()
            radioGroup.isVisible = true
            radioGroup.setState(bindingState.radioGroup)
            error.isVisible = bindingState.error != null
            errorText.text = bindingState.error
            (text.layoutParams as LayoutParams).horizontalBias = .0f
        }
    }

    /**
     * Overload of bindInfo for SanctionsInfoState. The CharSequence message is set as it is, so
     * its spans are kept, and LinkMovementMethod lets any clickable spans inside it respond to
     * taps.
     */
    private fun bindInfo(bindingState: State.SanctionsInfoState) {
        with(binding) {
            icon.isInvisible = true
            icon.setImageDrawable(null)
            this@MessageView.setBackgroundResource(DrawableIds.bg_message)
            close.isVisible = bindingState.showClose
            text.text = bindingState.message
            action.isVisible = false
            radioGroup.isVisible = false
            error.isVisible = false
            text.movementMethod = LinkMovementMethod.getInstance()
            (text.layoutParams as LayoutParams).horizontalBias = .5f
        }
    }

    /**
     * Passed as the link action for the KYC message.
     */
    private fun dispatchLinkClick() {
        onLinkClick()
    }

    /**
     * Forwards to the same onLinkClick as dispatchLinkClick, so the owner cannot tell the KYC link
     * from the radio-select link by the callback alone.
     */
    private fun dispatchRadioLinkClick() {
        onLinkClick()
    }

    /**
     * These getters give init its fallbacks for missing attributes. They return sample text only
     * when isInEditMode is true.
     */
    private fun getMessageBlocking(): String = if (isInEditMode) "Перевод по указанным данным невозможен." else ""
    private fun getActionTextBlocking(): String = if (isInEditMode) "Обратиться в поддержку" else ""

    private fun getMessageBanks(): String = if (isInEditMode) "Переводы в Россию доступны" else ""
    private fun getActionTextBanks(): String = if (isInEditMode) "К списку банков" else ""

    private fun getPromoText(): String = if (isInEditMode) "Отличные условия на перевод!" else ""

    private fun getMessageWarning(): String = if (isInEditMode) "Уточните дополнительную информацию для перевода" else ""

    private fun getMessageKyc(): String = if (isInEditMode) "Мы запрашиваем эту информацию всего один раз и только те данные, которые требуются по правилам ЕС." else ""
    /**
     * The sample KYC link phrase is a substring of the sample message, so buildLinkText finds it
     * in the editor preview.
     */
    private fun getLinkText(): String = if (isInEditMode) "по правилам ЕС." else ""

    /**
     * The message contains a line break; when a link is made, buildLinkText keeps it in the prefix
     * or the suffix.
     */
    private fun getMessageRadioSelect(): String = if (isInEditMode) "What type of account is the transfer to?\nRead more about bank account types." else ""

    private fun getDeliveryTimeText(): String = if (isInEditMode) "Переводы в Индию немного задерживаются" else ""

    /**
     * Replaces all four callbacks with the companion's reset no-ops. This drops the references to
     * the owner's lambdas, and the view then behaves as it does with its initial no-ops.
     */
    fun resetCallbacks() {
        onStateChanged = ::resetState
        onActionClick = ::resetActionClick
        onLinkClick = ::resetLinkClick
        onCloseClick = ::resetCloseClick
    }

    /**
     * Binding runs in three steps, and their order matters. The subtype binder sets the content.
     * Then state.action decides the action button's visibility and state, overriding whatever
     * visibility a binder set. Only then is the state stored, so onActionStateChanged and
     * onRadioSelected see the new subtype from then on.
     */
    fun setState(state: State) {
        when (state) {
            is State.KycMessageState -> bindKycMessage(state)
            is State.MessageTextInfo -> bindWarning(state)
            is State.BlockingState -> bindBlocking(state)
            is State.PromoState -> bindPromo(state)
            is State.RussianBanksState -> bindRussianBanks(state)
            is State.InfoState -> bindInfo(state)
            is State.InfoWithActionState -> bindInfoWithAction(state)
            is State.DeliveryTimeState -> bindDeliveryTime(state)
            is State.RadioSelectState -> bindRadioSelect(state)
            is State.SanctionsInfoState -> bindInfo(state)
        }
        with(binding.action) {
            // NoState hides the button. Existing shows it and passes its ButtonState to
            // applyState.
            when (val actionViewState: Button.ViewState = state.action) {
                Button.ViewState.NoState -> isVisible = false
                is Button.ViewState.Existing -> {
                    isVisible = true
                    applyState(actionViewState.state)
                }
            }
        }
        // Stored last, so anything the binders trigger while running still sees the previous
        // state.
        this.state = state
    }

    /**
     * Two sets of identical no-ops. The noop functions are the initial callback values, and the
     * reset functions are what resetCallbacks installs.
     */
    private companion object {
        fun noopState(state: State) = Unit
        fun noopLinkClick() = Unit
        fun noopCloseClick() = Unit
        fun noopActionClick() = Unit

        fun resetState(state: State) = Unit
        fun resetLinkClick() = Unit
        fun resetCloseClick() = Unit
        fun resetActionClick() = Unit
    }

    /**
     * A URLSpan subclass whose tap calls the given function instead of opening the URL. The link
     * text passed to URLSpan is kept only as the span's URL string.
     */
    private class LinkSpan(link: String, private val dispatch: () -> Unit) : URLSpan(link) {

        override fun onClick(widget: View) {
            dispatch()
        }

    }

    /**
     * Every subtype shares action and showClose. Subtypes without a button pass NoState, and
     * several fix showClose in the super call rather than accepting it as a parameter.
     */
    sealed class State(
        open val action: Button.ViewState,
        open val showClose: Boolean = false,
    ) {

        /**
         * A data class, so copy() is how onActionStateChanged replaces the button state. showClose
         * is a constructor property and is therefore part of equals and copy.
         */
        data class BlockingState(
            val message: String,
            override val action: Button.ViewState.Existing,
            override val showClose: Boolean = false,
        ) : State(action, showClose) {

            override fun toString(): String
                    = "Blocking(message=$message, action=$action, showClose=$showClose)"
        }


        /**
         * showClose is fixed to true in the super call. It is not a constructor property, so it is
         * left out of this data class's equals, hashCode and copy.
         */
        data class RussianBanksState(
            val message: String,
            override val action: Button.ViewState.Existing,
        ) : State(action, true) {

            override fun toString(): String
                    = "RussianBanks(message=$message, action=$action)"
        }

        /**
         * showClose takes the State default of false, and bindInfoWithAction hides close
         * regardless.
         */
        data class InfoWithActionState(
            val message: String,
            override val action: Button.ViewState.Existing
        ) : State(action) {

            override fun toString(): String
                    = "InfoWithAction(message=$message, action=$action)"
        }

        /**
         * Has no button, and close is fixed to true. The generated equals and copy cover only
         * message and linkText.
         */
        data class KycMessageState(
            val message: String,
            val linkText: String,
        ) : State(Button.ViewState.NoState, true) {

            override fun toString(): String
                    = "KycMessage(message=$message, linkText=$linkText)"
        }

        /**
         * A null linkText shows the message without a link, and a null error hides the error row.
         * onRadioSelected uses copy() to replace radioGroup.
         */
        data class RadioSelectState(
            val message: String,
            val radioGroup: RadioGroup.State,
            val linkText: String?,
            val error: String?
        ) : State(Button.ViewState.NoState, false) {

            override fun toString(): String
                    = "RadioSelect(message=$message, radioGroup=$radioGroup, linkText=$linkText, error=$error)"
        }

        /**
         * A plain class with hand-written equals and hashCode over message and showClose. It
         * compares by value like a data class but offers no copy or componentN.
         */
        class InfoState(
            val message: String,
            override val showClose: Boolean = false,
        ) : State(Button.ViewState.NoState, showClose) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is InfoState) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                // Uses the standard 31-multiplier combination. Boolean hashCode is 1231 for true
                // and 1237 for false, so a message hashing to 1 with showClose true gives
                // 31*1+1231 = 1262.
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                = "Info(message=$message, showClose=$showClose)"
        }

        /**
         * message is a CharSequence, so it can carry spans such as links, which bindInfo keeps.
         */
        class SanctionsInfoState(
            val message: CharSequence,
            override val showClose: Boolean = false,
        ) : State(Button.ViewState.NoState, showClose) {

            // Messages are compared by their text only, spans are ignored.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Exact class match is required, so a subclass instance never equals this one.
                if (javaClass != other?.javaClass) return false

                other as SanctionsInfoState

                if (message.toString() != other.message.toString()) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                // Hashes the toString form so that two messages equal by text give the same hash,
                // as equals requires, even when their spans differ.
                var result = message.toString().hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "SanctionsInfo(message=$message, showClose=$showClose)"
        }

        /**
         * toString prints Warning, the same name used by bindWarning and by
         * StateParcelable.Warning.
         */
        class MessageTextInfo(
            val message: String,
            override val showClose: Boolean = false,
        ) : State(Button.ViewState.NoState, showClose) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MessageTextInfo) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "Warning(message=$message, showClose=$showClose)"
        }

        /**
         * Bound with a clock icon. equals and hashCode are hand-written over message and
         * showClose, as in InfoState.
         */
        class DeliveryTimeState(
            val message: String,
            override val showClose: Boolean = false,
        ) : State(Button.ViewState.NoState, showClose) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DeliveryTimeState) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "DeliveryTime(message=$message, showClose=$showClose)"
        }

        /**
         * Bound with the promo image and background. equals and hashCode are hand-written over
         * message and showClose.
         */
        class PromoState(
            val message: String,
            override val showClose: Boolean = false,
        ) : State(Button.ViewState.NoState, showClose) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PromoState) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "Promo(message=$message, showClose=$showClose)"
        }
    }

    /**
     * In each subclass, writeToParcel writes the fields and its CREATOR reads them back in exactly
     * the same order. Changing the order or the field list on one side alone shifts every later
     * read. Booleans travel as an int of 1 or 0, and non-null strings are read back with !!, so a
     * null in their place throws NullPointerException.
     */
    sealed class StateParcelable : Parcelable {

        /**
         * The action sits in the middle of the sequence. It is written by the nested Exists
         * object's own writeToParcel and read back by Exists.CREATOR, so both must consume exactly
         * the same data for the boolean that follows to line up.
         */
        class Blocking(
            val message: String,
            val action: Button.OptionalParcelable.Exists,
            val showClose: Boolean,
        ) : StateParcelable() {

            /**
             * Returns 0 because the contents include no file descriptors.
             */
            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Blocking) return false

                if (message != other.message) return false
                if (action != other.action) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + action.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "Blocking(message=$message, action=$action, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                action.writeToParcel(dest, flags)
                // Written as 1 or 0. It is read back as readInt() != 0, so any non-zero value
                // counts as true.
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Blocking> {

                    override fun createFromParcel(parcel: Parcel): Blocking = Blocking(
                        parcel.readString()!!,
                        Button.OptionalParcelable.Exists.CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<Blocking?>
                            = arrayOfNulls(size)
                }
            }
        }

        /**
         * The field order is message, then the showClose int.
         */
        class DeliveryTime(
            val message: String,
            val showClose: Boolean,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DeliveryTime) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "DeliveryTime(message=$message, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<DeliveryTime> {
                    override fun createFromParcel(parcel: Parcel): DeliveryTime = DeliveryTime(
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<DeliveryTime?> = arrayOfNulls(size)

                }
            }
        }

        /**
         * Unlike RussianBanksState, carries showClose as a real field that travels in the parcel.
         */
        class RussianBanks(
            val message: String,
            val action: Button.OptionalParcelable.Exists,
            val showClose: Boolean,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RussianBanks) return false

                if (message != other.message) return false
                if (action != other.action) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + action.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "RussianBanks(message=$message, action=$action, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                action.writeToParcel(dest, flags)
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<RussianBanks> {

                    override fun createFromParcel(parcel: Parcel): RussianBanks = RussianBanks(
                        parcel.readString()!!,
                        Button.OptionalParcelable.Exists.CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<RussianBanks?>
                            = arrayOfNulls(size)
                }
            }
        }

        /**
         * Has no showClose. Only message and action are written, in that order.
         */
        class InfoWithAction(
            val message: String,
            val action: Button.OptionalParcelable.Exists,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is InfoWithAction) return false

                if (message != other.message) return false
                if (action != other.action) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + action.hashCode()
                return result
            }

            override fun toString(): String
                    = "InfoWithAction(message=$message, action=$action)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                action.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<InfoWithAction> {

                    override fun createFromParcel(parcel: Parcel): InfoWithAction = InfoWithAction(
                        parcel.readString()!!,
                        Button.OptionalParcelable.Exists.CREATOR.createFromParcel(parcel)
                    )

                    override fun newArray(size: Int): Array<InfoWithAction?>
                            = arrayOfNulls(size)
                }
            }
        }

        /**
         * Both strings are read back with !!, so neither may be written as null.
         */
        class KycMessage(
            val message: String,
            val linkText: String,
            val showClose: Boolean,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is KycMessage) return false

                if (message != other.message) return false
                if (linkText != other.linkText) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + linkText.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                = "KycMessage(message=$message, linkText=$linkText, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                dest.writeString(linkText)
                dest.writeInt(if (showClose) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<KycMessage> {
                    override fun createFromParcel(parcel: Parcel) = KycMessage(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<KycMessage?> = arrayOfNulls(size)

                }
            }
        }

        /**
         * The field order is message, then the showClose int, mirrored by the CREATOR.
         */
        class Promo(
            val message: String,
            val showClose: Boolean,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Promo) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "Promo(message=$message, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Promo> {

                    override fun createFromParcel(parcel: Parcel): Promo = Promo(
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                    )

                    override fun newArray(size: Int): Array<Promo?>
                            = arrayOfNulls(size)
                }
            }
        }

        /**
         * linkText and error are written with writeString, which accepts null, and are read back
         * without !!, so null survives the round trip.
         */
        class RadioSelect(
            val message: String,
            val radioGroup: RadioGroup.StateParcelable,
            val linkText: String?,
            val error: String?
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RadioSelect) return false

                if (message != other.message) return false
                if (radioGroup != other.radioGroup) return false
                if (linkText != other.linkText) return false
                if (error != other.error) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + radioGroup.hashCode()
                result = 31 * result + (linkText?.hashCode() ?: 0)
                result = 31 * result + (error?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String
                    = "RadioSelect(message=$message, radioGroup=$radioGroup, linkText=$linkText, error=$error)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                radioGroup.writeToParcel(dest, flags)
                dest.writeString(linkText)
                dest.writeString(error)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<RadioSelect> {

                    override fun createFromParcel(parcel: Parcel): RadioSelect = RadioSelect(
                        parcel.readString()!!,
                        parcelableCreator<RadioGroup.StateParcelable>().createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString()
                    )

                    override fun newArray(size: Int): Array<RadioSelect?>
                            = arrayOfNulls(size)
                }
            }
        }

        /**
         * TextUtils.writeToParcel keeps the span types it supports, and CHAR_SEQUENCE_CREATOR
         * rebuilds the CharSequence with those spans.
         */
        class SanctionsInfo(
            val message: CharSequence,
            val showClose: Boolean
        ) : StateParcelable() {
            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SanctionsInfo) return false

                // Compares message with the CharSequence's own equals, unlike SanctionsInfoState,
                // which compares toString forms. Whether two messages match therefore depends on
                // their concrete types.
                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "SanctionsInfo(message=$message, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                TextUtils.writeToParcel(message, dest, flags)
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<SanctionsInfo> {

                    override fun createFromParcel(parcel: Parcel): SanctionsInfo = SanctionsInfo(
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<SanctionsInfo?>
                            = arrayOfNulls(size)
                }
            }
        }

        /**
         * Info keeps its own showClose and sends message, then the flag, through the parcel.
         */
        class Info(
            val message: String,
            val showClose: Boolean,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Info) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "Info(message=$message, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Info> {
                    override fun createFromParcel(parcel: Parcel): Info = Info(
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)

                }
            }
        }

        /**
         * Parallel to MessageTextInfo. The field order is message, then the showClose int.
         */
        class Warning(
            val message: String,
            val showClose: Boolean,
        ) : StateParcelable() {

            override fun describeContents(): Int
                    = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Warning) return false

                if (message != other.message) return false
                if (showClose != other.showClose) return false

                return true
            }

            override fun hashCode(): Int {
                var result = message.hashCode()
                result = 31 * result + showClose.hashCode()
                return result
            }

            override fun toString(): String
                    = "Warning(message=$message, showClose=$showClose)"

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(message)
                dest.writeInt(showClose.let { if (it) 1 else 0 })
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Warning> {
                    override fun createFromParcel(parcel: Parcel): Warning = Warning(
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )

                    override fun newArray(size: Int): Array<Warning?> = arrayOfNulls(size)

                }
            }
        }
    }
}
