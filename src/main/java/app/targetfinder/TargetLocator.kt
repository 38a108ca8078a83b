package app.targetfinder

import app.target.TargetInfo

/** Finds a target at the given [targetPosition]. */
interface TargetLocator {

	/**
	 * Returns null when no target of targetType is at targetPosition.
	 */
	fun Any.findTarget(
		targetPosition: Pair<Float, Float>,
		targetType: TargetInfo.TargetType
	): TargetInfo?
}
