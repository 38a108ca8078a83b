package app.miromex

import app.miromex.model.MiroMexView
import com.zallavo.presentation.fragments.miromex.MiroMexStateParcelable

/**
 * me is stored as cardIssueFlow.
 */
internal fun MiroMexView.toParcelable() = MiroMexStateParcelable(
  cardIssueFlow = me,
)

/**
 * Inverse of toParcelable, so a saved state restores the same value.
 */
internal fun MiroMexStateParcelable.toState() = MiroMexView(
  me = cardIssueFlow,
)
