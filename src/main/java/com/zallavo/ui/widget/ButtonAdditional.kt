/*
 * Implements a concrete Button that inflates its own label and progress views and reads an end
 * icon and a text colour list from XML. In onFinishInflate it first lets the base class create the
 * binding, then sets a fixed background, 12dp padding and a 48dp height, and installs the icon.
 * The same colour list, or an outline selector when none is given, tints both the label text and
 * its compound drawable. bindState is a lighter path than applyState that sets only the title and
 * enabled flag. AdditionalState and its StateParcelable counterpart hold those two fields with
 * hand-written equality and a Parcel form.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.ui.binding.ButtonAdditionalBinding
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class ButtonAdditional @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0,
    defStyleRes: Int=0
) : Button(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {

    /**
     * Equal when title and enabled match, with hashCode combining the same two fields.
     */
    class AdditionalState(
        val title: String = "",
        val enabled: Boolean = true
    ){
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdditionalState) return false
            if (title != other.title) return false
            if (enabled != other.enabled) return false
            return true
        }
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + enabled.hashCode()
            return result
        }
        override fun toString(): String {
            return "State(title=$title, isEnabled=$enabled)"
        }
    }

    /**
     * Written as the title, then enabled as 1 or 0; the creator reads them back in that order.
     */
    class StateParcelable(
        val title: String,
        val enabled: Boolean
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title.toString())
            dest.writeInt(if (enabled) 1 else 0)
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateParcelable) return false
            if (title != other.title) return false
            if (enabled != other.enabled) return false
            return true
        }
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + enabled.hashCode()
            return result
        }
        override fun toString(): String {
            return "StateParcelable(title=$title, isEnabled=$enabled)"
        }
        class AdditionalStateParcelableCreator : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel) = StateParcelable(
                parcel.readString()!!,
                parcel.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<StateParcelable>(size)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = AdditionalStateParcelableCreator()
        }
    }

    private var textColors: ColorStateList? = null
    /**
     * -1 means no icon, here and in setIconDrawable.
     */
    private var iconEndResId: Int = -1

    init {
        context.obtainStyledAttributes(
            attrs,
            ReceiverCardStyleable.ButtonAdditional,
            defStyleAttr,
            defStyleRes
        ).apply {
            iconEndResId = getResourceId(ReceiverCardStyleable.ButtonAdditional_iconEnd, -1)
            // Null when the attribute is absent, which selects the fallback selector in
            // onFinishInflate.
            textColors = getColorStateList(ReceiverCardStyleable.ButtonAdditional_text)
        }.recycle()
    }

    /**
     * Bypasses applyState, so lastState is left unchanged; because the text watcher stays
     * attached, the new title is also reported through onStateChanged.
     */
    fun bindState(state: AdditionalState){
        binding.textView.text = state.title
        isEnabled = state.enabled
    }

    override fun onFinishInflate() {
        // Runs first because the base class creates binding there.
        super.onFinishInflate()
        setBackgroundResource(DrawableIds.bg_button_additional)
        // Pixel sizes come from density, e.g. at 3.0 the height is 144px and the padding 36px.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (resources.displayMetrics.density * 48f).toInt()
        )
        val padding = (resources.displayMetrics.density * 12f).toInt()
        setPadding(padding, padding, padding, padding)
        // Sets these params now; the parent's params from inflation get the height again on attach.
        this.layoutParams = layoutParams
        // Only a resource id from XML installs an icon; the -1 default leaves the label bare.
        if (iconEndResId != -1) {
            setIconDrawable(iconEndResId)
        }
        val textColors = textColors ?: ContextCompat.getColorStateList(
            context,
            ColorRes.selector_button_outline_text
        )
        binding.textView.setTextColor(textColors)
        // The icon is tinted with the same list, so it changes colour with the text across enabled
        // and pressed states.
        TextViewCompat.setCompoundDrawableTintList(binding.textView, textColors)
    }

    /**
     * Makes Button.onAttachedToWindow restore the 48dp height after the parent replaces the layout
     * params.
     */
    override val fixedHeightDp: Float get() = 48f

    /**
     * Inflates into this view as the parent; the returned object exposes the generated title and
     * progress views.
     */
    override fun createBinding(): Button.Binding = object : Button.Binding{
        private val binding: ButtonAdditionalBinding =
            ButtonAdditionalBinding.inflate(
                LayoutInflater.from(context),
                this@ButtonAdditional
            )
        override val textView: TextView = binding.title
        override val progressBar: ProgressBar = binding.progress
    }

    /**
     * Passing -1 clears all compound drawables; otherwise the drawable is sized to 20dp tall. If
     * getDrawable returns null, the current icon is kept.
     */
    fun setIconDrawable(id: Int) {
        if (id == -1) {
            binding.textView
                .setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
                )
        }
        else
            ContextCompat.getDrawable(
                context,
                id
            )?.let { drawable: Drawable ->
                val imageSize: Float = resources.displayMetrics.density * 20f
                // Width follows the intrinsic aspect ratio, e.g. 24x16 at density 2 gives a ratio
                // of 1.5 and bounds of 60x40px; setCompoundDrawables uses these bounds as they
                // are.
                val aspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                drawable.bounds = Rect(0, 0, (aspectRatio * imageSize)
                    .toInt(),
                    imageSize.toInt()
                )
                binding.textView
                    .setCompoundDrawables(
                        null,
                        null,
                        drawable,
                        null
                    )
            }
    }


}
