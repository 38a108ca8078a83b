/*
 * View state for a biometry suggestion: a title, a description, and states for the ok and cancel
 * buttons.
 */
package biometry

import com.zallavo.ui.widget.Button
import app.mvi.ViewState

data class UseBiometrySuggestionState(val title: String,
                                      val description: String,
                                      val ok: Button.State,
                                      val cancel: Button.State) : ViewState
