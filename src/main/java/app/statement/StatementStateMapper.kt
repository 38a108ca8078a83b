/*
 * Converts StatementState to and from its parcelable form; cardId is the only field copied either
 * way.
 */
package app.statement

import com.zallavo.presentation.fragments.statement.StatementStateParcelable
import statement.StatementState

fun StatementState.toParcelable(): StatementStateParcelable =
    StatementStateParcelable(
        cardId = cardId
    )

fun StatementStateParcelable.toState(): StatementState =
    StatementState(
        cardId = cardId,
    )
