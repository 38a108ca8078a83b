/*
 * A vertical layout that shows a title, a body text and two buttons, filled in from a State
 * snapshot by bindState. Clicks on the two buttons go to two callbacks that callers may replace at
 * any time. StateParcelable holds the same four values for a Parcel: title, text, then the two
 * button states, always written and read back in that order.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.RequestNotificationsBinding
import com.zallavo.ui.widget.Button

class RequestNotificationsComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * This is declared before the init block, so it is inflated (with this view as parent) before
     * init attaches the click listeners to its buttons.
     */
    private val binding: RequestNotificationsBinding =
        RequestNotificationsBinding.inflate(LayoutInflater.from(context), this)

    var onActionClick: () -> Unit = {}

    var onSecondaryActionClick: () -> Unit = {}

    /**
     * init applies only the value held at construction, so assigning this property later does not
     * change the view's layout params.
     */
    var layoutParameters: LinearLayoutCompat.LayoutParams =
        LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    init {
        orientation = VERTICAL
        setLayoutParams(layoutParameters)
        // The lambda reads the property when the click happens, so a callback assigned after
        // construction still takes effect.
        binding.primaryButton.setOnClickListener { onActionClick() }
        binding.secondaryButton.setOnClickListener { onSecondaryActionClick() }
    }

    fun bindState(state: State) {
        binding.title.text = state.title
        binding.text.text = state.text
        binding.primaryButton.applyState(state.button)
        binding.secondaryButton.applyState(state.secondaryButton)
    }

    data class State(
        val title: String,
        val text: String,
        val button: Button.State,
        val secondaryButton: Button.State
    )

    data class StateParcelable(
        val title: String,
        val text: String,
        val button: Button.StateParcelable,
        val secondaryButton: Button.StateParcelable
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The order here must match createFromParcel exactly, because a Parcel is read back by
         * position rather than by name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(title)
            writeString(text)
            button.writeToParcel(dest, flags)
            secondaryButton.writeToParcel(dest, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = RequestStateParcelableCreator()

        }

        class RequestStateParcelableCreator : Parcelable.Creator<StateParcelable> {

            /**
             * A null string in the parcel makes !! throw, so title and text must have been written
             * as non-null.
             */
            override fun createFromParcel(parcel: Parcel): StateParcelable = with(parcel) {
                StateParcelable(
                    title = readString()!!,
                    text = readString()!!,
                    button = Button.StateParcelable.CREATOR.createFromParcel(parcel),
                    secondaryButton = Button.StateParcelable.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<StateParcelable?> = arrayOfNulls(size)
        }
    }

}
