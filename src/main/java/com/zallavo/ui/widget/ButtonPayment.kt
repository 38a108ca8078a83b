/*
 * Draws a full-width payment button whose look is driven by a State value. applyState sets the
 * enabled and clickable flags, swaps the logo for a progress indicator with text while loading,
 * and switches the background. The constructor reads the disabled attribute and applies an initial
 * state. Focus changes are reported through onStateChanged as a copy of the state rebuilt from the
 * view and binding, but are not applied here. StateParcelable carries the same four fields through
 * a Parcel.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.PaymentButtonBinding
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class ButtonPayment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding = PaymentButtonBinding.inflate(LayoutInflater.from(context), this)
    data class State(
        val loadingText: String = "",
        val isEnabled: Boolean = true,
        val isFocused: Boolean = false,
        val isLoading: Boolean = false
    )
    data class StateParcelable(
        val loadingText: String,
        val isEnabled: Boolean,
        val isFocused: Boolean,
        val isLoading: Boolean
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        // Field order must match createFromParcel: the string comes first, then enabled, focused
        // and loading, each as a 1 or 0 int.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(loadingText)
            dest.writeInt(if(isEnabled) 1 else 0)
            dest.writeInt(if(isFocused) 1 else 0)
            dest.writeInt(if(isLoading) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = ParcelableCreator()
        }
        class ParcelableCreator : Parcelable.Creator<StateParcelable> {
            /**
             * Ints are read back as booleans with != 0. The !! throws if a null string was
             * written, which writeToParcel never does because loadingText is non-null.
             */
            override fun createFromParcel(parcel: Parcel) = StateParcelable(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<StateParcelable>(size)
        }

    }
    /**
     * Receives the rebuilt state on each focus change; it does nothing by default.
     */
    var onStateChanged: (State) -> Unit = {}
    /**
     * isFocused in the state is not applied here. Clickable requires both enabled and not loading:
     * State(isEnabled = true, isLoading = true) leaves the view enabled but not clickable.
     */
    fun applyState(state: State) = with(state){
        this@ButtonPayment.isEnabled = isEnabled
        isClickable = !isLoading && isEnabled
        with(binding){
            // INVISIBLE keeps the logo's space while loading. The progress view is GONE when idle,
            // and currentState relies on this to read isLoading back.
            logo.visibility = if(isLoading) View.INVISIBLE else View.VISIBLE
            progress.visibility = if(isLoading) View.VISIBLE else View.GONE
            progressText.text = loadingText
            setBackgroundResource(if(isLoading) DrawableIds.bg_payment_button_loading else DrawableIds.googlepay_button_background)
        }
    }
    init {
        // The height is 52dp converted to pixels and truncated, with the full parent width.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.density * 52f).toInt())
        context.obtainStyledAttributes(attrs, ReceiverCardStyleable.Button, defStyleAttr, defStyleRes).apply {
            // The TypedArray is recycled right after this one read; the later calls in this block
            // act on the view, not on the array.
            val disabled = getBoolean(ReceiverCardStyleable.Button_disabled, false)
            recycle()
            setBackgroundResource(DrawableIds.googlepay_button_background)
            isFocusable = true
            isClickable = true
            // The starting state is enabled unless disabled is set, not loading, with empty
            // loading text.
            applyState(
                State(
                    isEnabled = !disabled
                )
            )
            setOnFocusChangeListener { _, hasFocus ->
                onStateChanged(currentState().copy(isFocused = hasFocus))
            }
        }
    }
    /**
     * Enabled and focused come from the view; loadingText and isLoading are read back from the binding.
     */
    private fun currentState() = State(
        loadingText = binding.progressText.text.toString(),
        isEnabled = isEnabled,
        isFocused = isFocused,
        isLoading = binding.progress.visibility == View.VISIBLE
    )
    private companion object Defaults
}
