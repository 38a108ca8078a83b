/*
 * An edit text whose keyboard is not closed by the back key or by the Done action.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatEditText
import org.koin.android.R

internal class UnclosableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyle: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {
    init {
        // Returning true for Done consumes the action, so the default Done handling does not run;
        // other actions still get their normal handling.
        setOnEditorActionListener(::isImeDoneAction)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // True for both down and up of BACK, so the key is consumed before the input method can
        // use it to close itself; other keys keep their normal path.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    companion object {
        private fun isImeDoneAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return actionId == EditorInfo.IME_ACTION_DONE
        }
    }
}
