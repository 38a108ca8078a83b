/*
 * Pairs an update intent with a priority, defaulting to UpdateIntent.default and NONE.
 */
package app.flow3

data class UpdateInfo(val intent: UpdateIntent = UpdateIntent.default,
                      val priority: UpdatePriority = UpdatePriority.NONE)
