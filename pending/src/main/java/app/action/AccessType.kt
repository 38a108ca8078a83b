/*
 * Gives one view over both access kinds: the log name comes from whichever storage the variant
 * holds, and only UserAccess can yield a user.
 */
package app.action

import zendesk.conversationkit.android.model.User

sealed class AccessType(val logName: String) {
    suspend fun resolveLogName(): String {
        return when (this) {
            is AppAccess -> lorlaVexStorage.resolveLogName()
            is UserAccess -> lorlaVexStorage.resolveLogName()
        }
    }

    fun getUser(): User? {
        return when (this) {
            is AppAccess -> null
            is UserAccess -> userProcessor?.o0()
        }
    }
}
