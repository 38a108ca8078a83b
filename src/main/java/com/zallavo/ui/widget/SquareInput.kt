/*
 * Shows a row of square cells for entering digits, backed by one hidden Editable that the soft
 * keyboard edits through a custom InputConnection. Each cell's InputSquareAtom.SquareState is kept
 * in that view's tag. TextSyncWatcher is attached to the Editable as a span; it copies typed text
 * into those tags, moves the highlight and reports a new State through onStateChanged. setState
 * goes the other way: it resizes the row, redraws the cells and rewrites the Editable while the
 * watcher is suppressed, so the rewrite is not read back as typing.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.LinearLayoutCompat

/**
 * Cell views are created only through setState and applySquares, so the row stays empty until a
 * State arrives, except in the layout editor preview.
 */
class SquareInput @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * List order is cell order from left to right, and the list size sets how many cells exist.
     */
    data class State(val squares: List<InputSquareAtom.SquareState>)

    /**
     * Writes the cell count first and then each cell's parcelable in order; createFromParcel reads
     * them back in that same order, so the two methods must stay in step.
     */
    data class StateParcelable(
        val squares: List<InputSquareAtom.StateParcelable>
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(squares.size)
            squares.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                return StateParcelable(
                    squares = List(parcel.readInt()) {
                        InputSquareAtom.StateParcelable.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    private inner class TextSyncWatcher : TextWatcher {

        /**
         * True when the current change adds characters (after > 0), false for a pure deletion.
         */
        private var inserting = false
        /**
         * While true, all three callbacks return at once; it is set around the widget's own
         * rewrites of the Editable so those are not handled as user input.
         */
        private var suppressed = false
        /**
         * Holds the characters inserted by the current change, captured in onTextChanged; it stays
         * empty for deletions.
         */
        private var beforeText = ""

        /**
         * Writes character i of the text into cell i and clears the rest, then highlights the next
         * empty cell, or the last cell when all are filled: with five cells, "12" highlights index
         * 2 and "12345" highlights index 4. Only the tags change here; cell views are redrawn by
         * updateState in setState.
         */
        private fun syncAtoms(text: Editable) {
            atoms.forEachIndexed { i, atom ->
                var square = (atom.tag as InputSquareAtom.SquareState).run {
                    if (i < text.length) {
                        copy(text = text[i], isHighlighted = false)
                    } else {
                        copy(text = null, isHighlighted = false)
                    }
                }

                // The two checks exclude each other: this one needs a free cell, the next one a
                // full row.
                if (i == text.length && atoms.size > text.length) {
                    square = square.copy(
                        isHighlighted = true
                    )
                }

                if (i == text.lastIndex && atoms.size == text.length) {
                    square = square.copy(
                        isHighlighted = true
                    )
                }

                atom.tag = square
            }

            notifyState()
        }

        fun setSuppressed(value: Boolean) {
            suppressed = value
        }

        override fun afterTextChanged(text: Editable?) {

            if (suppressed) {
                return
            }

            // Looks only at the characters just inserted, not at the whole text.
            val previousTextWasDigital = beforeText.isNotEmpty() && TextUtils.isDigitsOnly(beforeText)

            // Deletions always sync. Insertions sync only when the inserted characters are all
            // digits and the text still fits the cells. Any other insertion is undone by
            // rebuilding the text from the digits already held in the cell tags.
            when {
                text != null && !inserting -> syncAtoms(text)
                // inserted digits that still fit into the squares
                text != null && previousTextWasDigital && text.length <= atoms.size -> {
                    syncAtoms(text)
                }
                // reset text on non-digital input
                text != null && !previousTextWasDigital -> {
                    // Suppressed during the rewrite because delete and append fire this watcher
                    // again; restartInput makes the keyboard reread the Editable instead of
                    // keeping its own copy of the text.
                    suppressed = true
                    val newText = digits
                    editable.delete(0, editable.length)
                    editable.append(newText)
                    Selection.setSelection(editable, newText.length)
                    inputMethodManager.restartInput(this@SquareInput)
                    suppressed = false
                }
            }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            if (suppressed) {
                return
            }

            beforeText = ""
            // after counts the characters replacing the old range, so any typed or pasted
            // character makes this an insertion.
            inserting = after > 0
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            if (suppressed) {
                return
            }

            if (text != null && inserting) {
                // start and count give the inserted range in the new text: typing '7' after "12"
                // gives start 2, count 1 and beforeText "7".
                beforeText = text.subSequence(start, start + count).toString()
            }
        }
    }

    /**
     * One view per cell, in display order; digits, highlightCursor and notifyState cast each
     * view's tag to SquareState, so every atom needs a tag before they run.
     */
    private val atoms = mutableListOf<InputSquareAtom>()

    /**
     * Appends count cells 48dp square, each with an 8dp start margin except the first cell of an
     * empty row; at density 2.0 that gives 96px cells spaced 16px apart.
     */
    private fun addAtoms(count: Int, isFirst: Boolean) {

        for (i in 0 until count) {

            val atom = InputSquareAtom(context)
            val displayMetrics = atom.resources.displayMetrics
            val size = (displayMetrics.density * 48f).toInt()
            val margin = (displayMetrics.density * 8f).toInt()

            val lp = LayoutParams(size, size).apply {
                if (!isFirst || i > 0) {
                    marginStart = margin
                }
            }

            atom.layoutParams = lp

            addView(atom)

            atoms.add(atom)
        }

        // Replaces any earlier LengthFilter with one equal to the new cell count, so the Editable
        // never holds more characters than there are cells.
        editable.filters = editable.filters.filter {
            it !is InputFilter.LengthFilter
        }.toTypedArray() + InputFilter.LengthFilter(atoms.size)
    }

    /**
     * Removes up to count cells from the end, from both the layout and atoms; asking for more
     * cells than exist just empties the row.
     */
    private fun removeAtoms(count: Int) {

        val iterator = atoms.listIterator(index = atoms.size)

        for (i in 0 until count) {
            if (iterator.hasPrevious()) {
                removeView(iterator.previous())
                iterator.remove()
            }
        }

        editable.filters = editable.filters.filter {
            it !is InputFilter.LengthFilter
        }.toTypedArray() + InputFilter.LengthFilter(atoms.size)
    }

    /**
     * The single text buffer handed to the keyboard through getEditable; it holds only digits, one
     * per cell from the left.
     */
    private val editable = Editable.Factory.getInstance().newEditable("")
    /**
     * Joins the characters of filled cells in order and skips empty ones; a row with no characters
     * gives "".
     */
    private val digits
        get() = atoms.map { (it.tag as InputSquareAtom.SquareState).text }.filterNotNull().joinToString("") { it.toString() }
    /**
     * Last State passed to setState, used to skip an identical repeat; typing does not change it.
     */
    private var state: State? = null

    /**
     * Receives a fresh State built from the cell tags whenever typing or a focus change alters the
     * characters or the highlight.
     */
    var onStateChanged: (State) -> Unit = {}

    private val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private val textWatcher = TextSyncWatcher()

    private fun notifyState() {
        onStateChanged(
            State(atoms.map { it.tag as InputSquareAtom.SquareState })
        )
    }

    /**
     * Puts the cursor on the first empty cell, or on the last cell when every cell is filled:
     * three digits in five cells highlight index 3, five digits highlight index 4.
     */
    private fun highlightCursor() {
        val selection = digits.length
            .let { length ->
                if (atoms.size == length) {
                    length - 1
                } else {
                    length
                }
            }

        atoms.forEachIndexed { i, atom ->
            val square = atom.tag as InputSquareAtom.SquareState
            atom.tag = square.copy(
                isHighlighted = i == selection
            )
        }

        notifyState()
    }

    /**
     * Used on focus loss, so no cell shows the cursor.
     */
    private fun clearHighlights() {
        atoms.forEach { atom ->
            val square = atom.tag as InputSquareAtom.SquareState

            atom.tag = square.copy(
                isHighlighted = false
            )
        }

        notifyState()
    }

    /**
     * Grows or shrinks the row to the given count, then stores each state in the tag of the cell
     * at the same index; isFirst is true only when the row starts empty, so only the leftmost cell
     * has no start margin.
     */
    private fun applySquares(squares: List<InputSquareAtom.SquareState>) {
        if (atoms.size < squares.size) {
            addAtoms(squares.size - atoms.size, atoms.isEmpty())
        } else if (atoms.size > squares.size) {
            removeAtoms(atoms.size - squares.size)
        }

        atoms.forEachIndexed { i, atom ->
            atom.tag = squares[i]
        }
    }

    /**
     * Returns early when state equals the last one, compared structurally by the data class.
     */
    fun setState(state: State) {

        if (this.state == state) {
            return
        }

        applySquares(state.squares)

        // update each atom state
        atoms.forEach { atom ->
            atom.updateState(
                atom.tag as InputSquareAtom.SquareState
            )
        }

        isEnabled = state.hasEnabledAtom

        // text sync
        textWatcher.setSuppressed(true)

        // The text is rewritten while the watcher is suppressed, so this update triggers neither
        // syncAtoms nor onStateChanged; the cursor goes to the end and restartInput makes the
        // keyboard reread the buffer.
        val text = state.toText()
        editable.delete(0, editable.length)
        editable.append(text)
        Selection.setSelection(editable, text.length)
        inputMethodManager.restartInput(this)

        textWatcher.setSuppressed(false)

        this.state = state
    }

    /**
     * Reports this view as a text editor so that an input method will attach to it.
     */
    override fun onCheckIsTextEditor() = true

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // The true argument makes this a full editor over the Editable returned below, so text the
        // keyboard commits lands in the shared buffer and passes through TextSyncWatcher.
        val connection = object : BaseInputConnection(this, true) {

            private val keyRange = (KeyEvent.KEYCODE_0 .. KeyEvent.KEYCODE_9)

            override fun getEditable(): Editable {
                return this@SquareInput.editable
            }

            override fun sendKeyEvent(event: KeyEvent?): Boolean {

                event ?: return super.sendKeyEvent(null)

                val isUp = event.action == KeyEvent.ACTION_UP
                val isEvent = keyRange.first <= event.keyCode && event.keyCode <= keyRange.last

                // Acts on key up only, so one press and release adds one character; getNumber
                // turns the key code into its digit.
                if (isEvent && isUp) {
                    commitText(event.keyCharacterMap.getNumber(event.keyCode).toString(), 1)
                }

                // Delete removes only the last character, since the cells fill from the left.
                if (isUp && event.keyCode == KeyEvent.KEYCODE_DEL && editable.isNotEmpty()) {
                    editable.delete(editable.lastIndex, editable.length)
                }

                // The event is still passed on, so the base connection's own key handling also
                // runs.
                return super.sendKeyEvent(event)
            }
        }

        // A number input type asks for a numeric keyboard, and the selection starts at 0.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE
        outAttrs.initialSelEnd = 0
        outAttrs.initialSelStart = 0

        return connection
    }

    init {
        setOrientation(HORIZONTAL)

        // atoms is still empty here, so this places the cursor at 0.
        Selection.setSelection(editable, digits.length)

        with(SquareInput) {

            // Focus in touch mode lets a tap focus the view, and the focus listener below then
            // toggles the highlight.
            setFocusable(true)
            setFocusableInTouchMode(true)

            setOnClickListener { view ->
                showKeyboard(view)
            }

            setOnFocusChangeListener { _, isFocused ->
                onFocusChanged(isFocused)
            }
        }

        // SpannableStringBuilder calls a TextWatcher set as a span on every change;
        // SPAN_INCLUSIVE_INCLUSIVE lets the span grow with text inserted at either edge, so it
        // covers the buffer as it grows from empty.
        editable.setSpan(
            textWatcher, 0, editable.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        // In the layout editor only, shows five cells with two digits and the cursor on the third.
        if (isInEditMode) {
            setState(
                State(
                    squares = listOf(
                        InputSquareAtom.SquareState(text = '1'),
                        InputSquareAtom.SquareState(text = '1'),
                        InputSquareAtom.SquareState(isHighlighted = true),
                        InputSquareAtom.SquareState(),
                        InputSquareAtom.SquareState()
                    )
                )
            )
        }
    }

    companion object {

        /**
         * Moves the cursor to the end of the typed digits, so new input is appended.
         */
        private fun SquareInput.showKeyboard(view: View) {
            inputMethodManager.showSoftInput(view, 0)
            Selection.setSelection(editable, digits.length)
        }

        /**
         * Gaining focus highlights the cursor cell and losing it clears every highlight; both
         * paths report the new State.
         */
        private fun SquareInput.onFocusChanged(isFocused: Boolean) {
            if (isFocused) {
                highlightCursor()
            } else {
                clearHighlights()
            }
        }
    }
}
