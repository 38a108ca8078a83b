/*
 * Builds one horizontal row with two fixed-width, single-line text cells, followed by an editable
 * cell that fills the remaining width. All three cells get the same padding, white text,
 * background and sideways scrolling from styleCell. When the keyboard's done action fires in the
 * editable cell, its current text goes to onSubmit, which the owner sets after construction.
 */
package app.ui.table

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavo.wallet.R
import app.ui.util.dpToPx

@SuppressLint("ViewConstructor")
internal class TableRowView(context: Context) : LinearLayout(context) {
    /**
     * Property initializers run before the init block, so all three cells already exist when init
     * adds them.
     */
    val firstCell = createCell()
    val secondCell = createCell()
    val editText = createEditText()

    /**
     * The default does nothing, so a done action that fires before the owner sets this is dropped.
     */
    var onSubmit: (String) -> Unit = { _ -> }

    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        orientation = HORIZONTAL

        addCell(firstCell, 200)
        addCell(secondCell, 60)
        addView(editText, LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            // A weight of 1 lets the editable cell take whatever width the two fixed cells leave.
            weight = 1.0f
        })
    }

    private fun addCell(cell: TextView, widthDp: Int) {
        val widthPx = dpToPx(widthDp, resources.displayMetrics)
        addView(cell, LayoutParams(widthPx, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun TextView.styleCell() {
        val paddingPx = dpToPx(8, resources.displayMetrics)
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.table_cell_background)
        // Together with ScrollingMovementMethod, this lets text longer than the cell be dragged
        // sideways instead of wrapping.
        setHorizontallyScrolling(true)
        movementMethod = ScrollingMovementMethod()
        maxLines = 1
    }

    private fun createCell(): TextView {
        val cell = TextView(context)
        cell.styleCell()
        return cell
    }

    private fun createEditText(): EditText {
        val cell = EditText(context)
        cell.styleCell()
        cell.imeOptions = EditorInfo.IME_ACTION_DONE
        // Submits the text on the "done" action; key events other than key-down are ignored
        cell.setOnEditorActionListener { _, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                // Returning true consumes the action; returning false leaves it to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubmit(cell.text.toString())
                    true
                } else false
            } else false
        }
        return cell
    }

    companion object
}
