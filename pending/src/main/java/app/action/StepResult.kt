/*
 * Describes the outcome of reducing one effect, and every variant carries an optional new access
 * level, events to emit and supplementary actions. Ends closes the step with a Result2, which
 * defaults to Failure(ConversationError.Default) when no result is given. Continues has no result
 * and instead names the followingAction to run next.
 */
package app.action

import app.connection.ConversationError
import app.connection.ConversationEvent
import app.connection.Result2
import app.connection.Result2.Failure as ConversationResultError

sealed class StepResult(
    open val newAccessLevel: AccessType?,
    open val events: List<ConversationEvent>,
    open val supplementaryActions: List<Action>,
) {

    data class Ends(
        override val newAccessLevel: AccessType? = null,
        override val events: List<ConversationEvent> = emptyList(),
        override val supplementaryActions: List<Action> = emptyList(),
        val result: Result2<Any> = ConversationResultError(ConversationError.Default),
    ) : StepResult(newAccessLevel, events, supplementaryActions)

    data class Continues(
        override val newAccessLevel: AccessType? = null,
        override val events: List<ConversationEvent> = emptyList(),
        override val supplementaryActions: List<Action> = emptyList(),
        val followingAction: Action,
    ) : StepResult(newAccessLevel, events, supplementaryActions)
}
