package rules

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonPrimary
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.LargeInputField
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The design system's views: their shown state from the state they are given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewStateRulesTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun <T : View> ViewGroup.find(type: Class<T>): T =
        (0 until childCount).map { getChildAt(it) }.firstNotNullOf { if (type.isInstance(it)) type.cast(it) else (it as? ViewGroup)?.let { g -> runCatching { g.find(type) }.getOrNull() } }

    @Test
    fun inputFieldShowsErrorAndHelperFromItsState() {
        val screen = LayoutInflater.from(context).inflate(R.layout.dialog_connect_with_us_comment, null) as ViewGroup
        val field = screen.findViewById<LargeInputField>(R.id.vFendaVexDialogEditText)!!
        val views = field.internalBinding
        fun shown(v: TextView) = if (v.visibility == View.VISIBLE) v.text.toString() else null
        val state = InputField.State(label = "Amount", text = "abc", isEnabled = true, cursorStart = 10, cursorEnd = -1)
        field.applyState(state.copy(error = "Too much", description = "Up to 100"))
        assertEquals("Too much" to "Up to 100", shown(views.errorView) to shown(views.descriptionView))
        field.applyState(state.copy(error = "Too much"))
        assertEquals("Too much" to null, shown(views.errorView) to shown(views.descriptionView))
        field.applyState(state.copy(description = "Up to 100"))
        assertEquals(null to "Up to 100", shown(views.errorView) to shown(views.descriptionView))
        field.applyState(state)
        assertEquals(null to null, shown(views.errorView) to shown(views.descriptionView))
        // the cursor is kept inside the text; a disabled state disables the field's editor
        assertEquals(3 to 0, views.editText.selectionStart to views.editText.selectionEnd)
        field.applyState(state.copy(isEnabled = false))
        assertFalse(field.isEnabled || views.editText.isEnabled)
    }

    @Test
    fun buttonTakesClicksOnlyWhenEnabledAndNotLoading() {
        val button = ButtonPrimary(context, Button.State(title = "Pay", loading = false))
        val progress = button.find(ProgressBar::class.java)
        button.applyState(Button.State(title = "Pay", loading = true))
        assertFalse(button.isClickable)
        assertTrue(button.isEnabled && progress.visibility == View.VISIBLE)
        button.applyState(Button.State(title = "Pay", loading = false, enabled = false))
        assertFalse(button.isClickable || button.isEnabled)
        assertEquals(View.GONE, progress.visibility)
        button.applyState(Button.State(title = "Pay", loading = false))
        assertTrue(button.isClickable)
    }
}
