/*
 * Pairs an a_2 processor with the SDK storage it shares.
 */
package app.action

import zendesk.conversationkit.android.internal.user.a_2

data class UserAccess internal constructor(
    val userProcessor: a_2,
    val lorlaVexStorage: LorlaVexStorage
) : AccessType("UserAccess")
