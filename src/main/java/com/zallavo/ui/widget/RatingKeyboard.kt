/*
 * Builds a centred keypad of ButtonSelectableRound buttons labelled 0 to 10 from a fixed list of
 * item states, grouping them into horizontal rows by each item's row value. populate runs once at
 * construction and creates one row layout per distinct row and one button per item. A tap first
 * passes the button's label to keyboardClickListener. updateSelection then rebuilds the item list
 * so that at most one item is selected, and refreshButtonStates pushes each matching state back to
 * its button, found by text. StateParcelable serialises a list of button states as a count
 * followed by each item.
 */
package com.zallavo.ui.widget

import kotlinx.parcelize.parcelableCreator

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children

class RatingKeyboard
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // items is the single source of labels, row grouping and selection, and text is the key that
    // links each item to its button.
    data class State(
        val items: List<ButtonSelectableRound.State> = emptyList()
    )

    // Eleven items: row 0 holds 0 to 5 (six buttons) and row 1 holds 6 to 10 (five buttons).
    private var state: State = State(
        listOf(
            ButtonSelectableRound.State(text = "0", row = 0, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "1", row = 0, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "2", row = 0, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "3", row = 0, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "4", row = 0, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "5", row = 0, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "6", row = 1, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "7", row = 1, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "8", row = 1, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "9", row = 1, isSelected = false, canUnselect = true),
            ButtonSelectableRound.State(text = "10", row = 1, isSelected = false, canUnselect = true)
        )
    )

    init {
        /**
         * This must run after the state initializer above, because initializers and init blocks
         * execute in declaration order; placed earlier, it would read state before it is set.
         */
        populate()
    }

    data class StateParcelable(
        val items: List<ButtonSelectableRound.StateParcelable>
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The layout is the item count followed by each item's fields back to back;
            // createFromParcel reads the count first and then that many items, so both sides must
            // agree on order.
            dest.writeInt(items.size)
            items.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<StateParcelable> = KeyboardParcelCreator()
        }

        class KeyboardParcelCreator : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(source: Parcel): StateParcelable {
                val size = source.readInt()
                return StateParcelable(
                    items = ArrayList<ButtonSelectableRound.StateParcelable>(size).apply {
                        repeat(size) {
                            add(parcelableCreator<ButtonSelectableRound.StateParcelable>().createFromParcel(source))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Receives the tapped button's text, and is called before the selection changes.
    var keyboardClickListener: (String) -> Unit = { }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While the keyboard is disabled it claims every touch before its buttons see it, so no
        // tap reaches a button's click listener; while enabled it intercepts nothing.
        return !isEnabled
    }

    private fun populate() {
        // Rows stack top to bottom.
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // distinct keeps first-appearance order, so rows are added in the order their first item
        // appears in the list: here row 0, then row 1.
        state.items
            .map {
                it.row
            }
            .distinct()
            .map {
                createRow(row = it)
            }
            .forEach {
                addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
    }

    private fun createRow(row: Int): View {
        return LinearLayout(context).apply {
            // Buttons in a row sit side by side.
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL

            state.items
                .filter {
                    // filter keeps list order, so buttons run left to right in item order.
                    it.row == row
                }
                .map {
                    createButton(buttonState = it)
                }
                .forEach {
                    addView(it)
                }
        }
    }

    private fun createButton(buttonState: ButtonSelectableRound.State): ButtonSelectableRound {
        // This is 8dp on each side, so neighbouring buttons sit 16dp apart; at density 2 it is
        // 16px per side.
        val margin =  (8 * resources.displayMetrics.density)

        return ButtonSelectableRound(context).apply {
            setState(buttonState)
            setOnClickListener {
                // buttonState is the item as it was when the button was built, and only its text
                // is used after a tap, because updateSelection and refreshButtonStates match items
                // by text.
                keyboardClickListener(buttonState.text)
                updateSelection(buttonState)
            }

            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = margin.toInt()
                marginEnd = margin.toInt()
            }
        }
    }

    private fun updateSelection(item: ButtonSelectableRound.State) {
        state = state.copy(
            items = state.items.map {
                // The tapped item toggles and every other item is cleared, so at most one stays
                // selected: with 3 selected, tapping 5 selects 5 and clears 3, and tapping 5 again
                // leaves none selected. canUnselect is not checked here.
                if (it.text == item.text) {
                    it.copy(isSelected = !it.isSelected)
                } else {
                    it.copy(isSelected = false)
                }
            }
        )

        // The new selection exists only in state until this call copies it onto the button views.
        refreshButtonStates()
    }

    private fun refreshButtonStates() {
        (0 until childCount)
            .map {
                // Only direct children that are LinearLayout rows are walked; each button is
                // paired with the item sharing its text, and a view with no matching item keeps
                // its current state.
                getChildAt(it)
            }
            .filterIsInstance<LinearLayout>()
            .mapNotNull { row ->
                row.children.map { item ->
                    item to state.items.firstOrNull { it.text == (item as? ButtonSelectableRound)?.text }
                }
            }
            .forEach { row ->
                row.forEach { (view, state) ->
                    if (view is ButtonSelectableRound && state != null) {
                        view.setState(state)
                    }
                }
            }
    }
}
