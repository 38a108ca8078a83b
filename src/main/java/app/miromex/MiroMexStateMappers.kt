package app.miromex

import app.miromex.model.MiroMexView
import com.zallavo.presentation.fragments.miromex.MiroMexStateParcelable

/**
 * The flag is stored under the same name.
 */
internal fun MiroMexView.toParcelable() = MiroMexStateParcelable(
  cardIssueFlow = cardIssueFlow,
)

/**
 * Inverse of toParcelable, so a saved state restores the same value.
 */
internal fun MiroMexStateParcelable.toState() = MiroMexView(
  cardIssueFlow = cardIssueFlow,
)
