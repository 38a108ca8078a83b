/*
 * Maps the REST user-merge DTO to UserMerge, keeping the surviving user's id, external id and
 * reason.
 */
package app.activity

import zendesk.conversationkit.android.internal.rest.model.UserMergeDataDTO
import zendesk.conversationkit.android.model.UserMerge

internal fun UserMergeDataDTO.toUserMerge(): UserMerge {
    return UserMerge(
        survivingAppUser.id,
        survivingAppUser.externalId,
        reason,
    )
}
