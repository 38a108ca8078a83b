/*
 * Shared contract for binding a state entry along a list of paths.
 */
package app.alsara

import app.filter.DivContainer
import div.state.DivPath
import expression.ExpressionResolver

internal interface PathBinder {
	fun bind(state: DivContainer.DivStateEntry, paths: List<DivPath>, resolver: ExpressionResolver)
}
