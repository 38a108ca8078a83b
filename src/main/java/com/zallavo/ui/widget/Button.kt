/*
 * Implements an abstract FrameLayout button. Subclasses supply a label and a progress bar through
 * createBinding. The base class reads the text, loading, disabled and focused attributes in init
 * and pushes them onto those views in onFinishInflate. After that, callers drive the view through
 * applyState, and changes that start in the views flow back out through onStateChanged: the text
 * watcher and the focus listener each build a State from the live views. Nested Parcelable classes
 * carry a State's five fields through a Parcel in a fixed order, with an Exists/Empty pair for
 * optional state.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

abstract class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int= 0,
    defStyleRes: Int =0
) : FrameLayout(
    context, attrs, defStyleAttr,defStyleRes
) {

    /**
     * The only views the base class touches; each subclass inflates them and hands them over here.
     */
    interface Binding{
        val textView: TextView
        val progressBar: ProgressBar
    }

    typealias ButtonState = State

    /**
     * Data class equality is what lets applyState skip a repeat. Note that loading defaults to
     * true, so State() shows the spinner and hides the label.
     */
    data class State(
        val title: String = "",
        val loading: Boolean = true,
        val enabled: Boolean = true,
        val focused: Boolean = false,
        val focusableInTouchMode: Boolean = false
    )

    /**
     * Fields go into the Parcel in a fixed order with booleans as 1 or 0, so createFromParcel must
     * read them back in exactly the order writeToParcel writes them.
     */
    data class StateParcelable(
        val title: String,
        val isLoading: Boolean,
        val isEnabled: Boolean,
        val isFocused: Boolean,
        val isFocusableInTouchMode: Boolean,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title.toString())
            dest.writeInt(if (isLoading) 1 else 0)
            dest.writeInt(if (isEnabled) 1 else 0)
            dest.writeInt(if (isFocused) 1 else 0)
            dest.writeInt(if (isFocusableInTouchMode) 1 else 0)
        }

        class StateParcelableCreator : Parcelable.Creator<StateParcelable> {
            /**
             * title is non-null when written, so the non-null assertion holds for parcels this
             * class produced; any nonzero int reads back as true.
             */
            override fun createFromParcel(parcel: Parcel) = StateParcelable(
                title = parcel.readString()!!,
                isLoading = parcel.readInt() != 0,
                isEnabled = parcel.readInt() != 0,
                isFocused = parcel.readInt() != 0,
                isFocusableInTouchMode = parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<StateParcelable>(size)
        }

        companion object{
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = StateParcelableCreator()
        }
    }

    /**
     * Filled from XML in init and read once in onFinishInflate; later changes go through
     * applyState, not these fields.
     */
    protected var disabled: Boolean = false
    protected var focused: Boolean =false
    protected var loading: Boolean = false
    protected var title: String? = null

    /**
     * Assigned in onFinishInflate, so any use before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: Binding
    protected abstract fun createBinding(): Binding

    /**
     * Fixed height in dp that a subclass gives itself in onFinishInflate; null leaves the height
     * to the layout. The parent's addView replaces the params set in onFinishInflate, so the
     * height is put back on attach.
     */
    protected open val fixedHeightDp: Float? get() = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subclasses that keep the null default skip the resize.
        val heightDp = fixedHeightDp ?: return
        layoutParams?.let {
            // Converts dp to pixels and truncates, e.g. 48dp at density 2.75 gives 132px;
            // reassigning layoutParams makes the view request a new layout.
            it.height = (resources.displayMetrics.density * heightDp).toInt()
            this.layoutParams = it
        }
    }

    init {
        context.obtainStyledAttributes(
            attrs,
            ReceiverCardStyleable.Button,
            defStyleAttr,defStyleRes
        ).apply {
            // Null when the attribute is absent, in which case the label starts empty.
            title = getString(
                ReceiverCardStyleable.Button_text
            )
            loading = getBoolean(
                ReceiverCardStyleable.Button_loading,
                false
            )
            disabled = getBoolean(
                ReceiverCardStyleable.Button_disabled,
                false
            )
            focused = getBoolean(
                ReceiverCardStyleable.Button_focused,
                false
            )
        }.recycle()
    }


    /**
     * The host replaces this to receive states; the default discards them.
     */
    var onStateChanged: (State) -> Unit = { defaultStateListener(it) }

    private val textWatcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Fires for user edits and for text set outside applyState, reporting the live state with
        // the new title.
        override fun afterTextChanged(editable: Editable?) {
            onStateChanged(
                currentState(this@Button).copy(
                    title = editable?.toString()
                        .orEmpty()
                )
            )
        }
    }

    fun detachListeners() {
        // Focus and text events still build states afterwards, but they land in a no-op.
        onStateChanged = { clearStateListener(it) }
        setOnClickListener(null)
    }

    open fun applyState(state: State) {
        // Skip re-applying an unchanged state
        if (state == lastState) return
        // The watcher is detached around the write so that applying a state does not echo it back
        // through onStateChanged.
        binding.textView.removeTextChangedListener(textWatcher)
        binding.textView.text = state.title
        binding.textView.addTextChangedListener(textWatcher)
        // The label is made invisible rather than gone, so it keeps its layout space while the
        // spinner shows.
        binding.textView.isInvisible = state.loading
        binding.progressBar.isVisible = state.loading
        this.isEnabled = state.enabled
        // Clickable only when enabled and not loading, e.g. enabled=true, loading=true gives
        // false.
        this.isClickable = !state.loading && state.enabled
        isFocusableInTouchMode = state.focusableInTouchMode
        // Focus is requested only when the state also permits focus in touch mode.
        if (state.focused && state.focusableInTouchMode) {
            requestFocus()
        }
        // Recorded only after every step, so the early return compares against the last fully
        // applied state.
        lastState = state
    }

    /**
     * Reads the live views rather than lastState, so edits and focus changes since the last
     * applyState are included; loading is inferred from the spinner's visibility.
     */
    private fun buildState(): State = State(
        title = binding.textView.text.toString(),
        loading = binding.progressBar.isVisible,
        enabled = this.isEnabled,
        focused = isFocused,
        focusableInTouchMode = isFocusableInTouchMode
    )

    private var lastState: State? = null


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Must run first, since every following line goes through binding.
        binding = createBinding()
        isFocusable = true
        isEnabled = !disabled
        isFocusableInTouchMode = focused
        binding.textView.text = title
        binding.textView.isVisible = !loading
        binding.progressBar.isVisible = loading
        // In the layout editor, the attributes are pushed through applyState with a placeholder
        // title when none is set.
        if (isInEditMode) {
            applyState(
                State(
                    title = title ?: "title",
                    loading = loading,
                    enabled = !disabled,
                    focused = focused,
                    focusableInTouchMode = focused
                )
            )
        }
        // Reports the current state with focused replaced by hasFocus.
        setOnFocusChangeListener { view, hasFocus ->
            notifyFocusChanged(this, view, hasFocus)
        }
        // Attached after the initial text is written, so inflation does not report a change.
        binding.textView.addTextChangedListener(textWatcher)
    }

    /**
     * Keeps the label and spinner enabled state in step with the button, so their state-dependent
     * colours follow it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.textView.isEnabled = enabled
        binding.progressBar.isEnabled = enabled
    }

    private companion object{
        private fun defaultStateListener(state: State)  = Unit
        private fun clearStateListener(state: State) = Unit
        private fun currentState(button: Button) = button.buildState()
        private fun notifyFocusChanged(
            button: Button,
            view: View,
            hasFocus: Boolean
        ) {
            button.onStateChanged(
                button.buildState().copy(
                    focused = hasFocus
                )
            )
        }
    }

    /**
     * In-memory optional State; note that Existing prints itself as Exists.
     */
    sealed class ViewState {
        object NoState : ViewState()
        data class Existing(val state: State) : ViewState() {
            override fun toString(): String {
                return "Exists(state=$state)"
            }
        }
    }

    /**
     * Each subclass has its own CREATOR, and Exists writes no tag, so the reader must already know
     * which kind was written.
     */
    sealed class OptionalParcelable : Parcelable {

        data class Exists(val state: StateParcelable) : OptionalParcelable() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                state.writeToParcel(dest, flags)
            }
            class ExistsCreator : Parcelable.Creator<Exists> {
                override fun createFromParcel(parcel: Parcel) = Exists(
                    state = StateParcelable.CREATOR.createFromParcel(parcel)
                )
                override fun newArray(size: Int) = arrayOfNulls<Exists>(size)
            }
            companion object{
                @JvmField
                val CREATOR: Parcelable.Creator<Exists> = ExistsCreator()
            }
        }

        object Empty : OptionalParcelable() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // A single placeholder int, which EmptyCreator reads and discards to keep the
                // Parcel position in step.
                dest.writeInt(1)
            }
            class EmptyCreator : Parcelable.Creator<Empty> {
                override fun createFromParcel(parcel: Parcel): Empty {
                    parcel.readInt()
                    return Empty
                }
                override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
            }
            @JvmField
            val CREATOR: Parcelable.Creator<Empty> = EmptyCreator()
        }
    }
}
