/*
 * Turns each ConversationAction outcome into a StepResult. EffectMapper supplies the events for
 * every effect, then a per-type branch decides three things: whether the step ends with a result
 * or continues with a following action, which supplementary actions to queue, and whether
 * AccessFactory builds a new access level. mapEffect only dispatches, and the private helpers keep
 * no state of their own. The output therefore depends only on the effect, the mapped events, the
 * device's current default locale and what the two collaborators return.
 */
package app.action

import app.connection.ConnectionStatus
import app.connection.ConversationError
import app.connection.ConversationEvent
import app.connection.Result2.Failure as ConversationResultError
import app.connection.Result2.Success
import java.util.Locale

class EffectReducer(
    private val effectMapper: EffectMapper,
    private val accessLevelBuilder: AccessFactory,
) {

    fun mapEffect(effect: ConversationAction): StepResult {
        // Events are mapped up front for every effect, even for branches that then discard them,
        // such as IdleAction, CreateUserResult or GetConversationsResult.
        val mappedEvents = effectMapper.mapEvents(effect = effect)

        // Branches are tested in order and the first match wins. IdleAction is matched by equality
        // and the rest by type, and anything unmatched ends with its events and the default
        // failure result of Ends.
        return when {
            effect == ConversationAction.IdleAction -> {
                StepResult.Ends(result = ConversationResultError(ConversationError.Unknown))
            }
            effect is ConversationAction.UserAccessRevoked -> mapAccessLevelResult(effect, mappedEvents)
            effect is ConversationAction.CreateUserResult -> mapUserUpdate(effect)
            effect is ConversationAction.LoginUserResult -> mapUserFetch(effect)
            effect is ConversationAction.AlreadyLoggedInResult -> endWithUserResult(effect)
            effect is ConversationAction.LogoutUserResult -> mapObjectResult(effect, mappedEvents)
            // MessageReceived carries no result of its own, so the step ends with the Ends
            // default, Failure(ConversationError.Default), alongside the events.
            effect is ConversationAction.MessageReceived -> StepResult.Ends(events = mappedEvents)
            effect is ConversationAction.CheckForPersistedUserResult -> mapSendMessageEffect(effect)
            effect is ConversationAction.RefreshUserResult -> mapLocaleUpdate(effect, mappedEvents)
            effect is ConversationAction.CreateConversationResult -> mapConversationResult(effect)
            effect is ConversationAction.GetConversationResult -> mapConversationEffect(effect, mappedEvents)
            effect is ConversationAction.RefreshConversationResult -> StepResult.Ends(events = mappedEvents, result = effect.result)
            effect is ConversationAction.NetworkConnectionChanged -> mapConnectionEffect(effect, mappedEvents)
            effect is ConversationAction.RealtimeConnectionChanged -> mapRealtimeConnection(effect, mappedEvents)
            effect is ConversationAction.MessagePrepared -> mapMetadataEffect(effect, mappedEvents)
            effect is ConversationAction.SendMessageResult -> mapMessageResult(effect, mappedEvents)
            effect is ConversationAction.PushTokenPrepared -> mapStringEffect(effect, mappedEvents)
            effect is ConversationAction.PushTokenUpdateResult -> mapEventsOnly(mappedEvents)
            // ActivityEventReceived and GetVisitType carry raw values rather than a Result2, so
            // they are wrapped in Success here.
            effect is ConversationAction.ActivityEventReceived -> StepResult.Ends(events = mappedEvents, result = Success(effect.activityEvent))
            effect is ConversationAction.LoadMoreMessages -> StepResult.Ends(events = mappedEvents, result = effect.result)
            effect is ConversationAction.GetVisitType -> StepResult.Ends(events = mappedEvents, result = Success(effect.visitType))
            effect is ConversationAction.GetProactiveMessage -> StepResult.Ends(events = mappedEvents, result = effect.result)
            effect is ConversationAction.ProactiveMessageReferral -> mapConversationUpdate(effect, mappedEvents)
            effect is ConversationAction.ReAuthenticateUser -> mapPayloadEffect(effect)
            effect is ConversationAction.ConversationAddedResult -> StepResult.Ends(events = mappedEvents, result = effect.result)
            effect is ConversationAction.ConversationRemovedResult -> StepResult.Ends(events = mappedEvents, result = effect.result)
            // Unlike the neighbouring branches, this one ends without the mapped events.
            effect is ConversationAction.GetConversationsResult -> StepResult.Ends(result = effect.result)
            else -> StepResult.Ends(events = mappedEvents)
        }
    }

    private fun mapMessageResult(
        effect: ConversationAction.SendMessageResult,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        return StepResult.Ends(
            events = mappedEvents,
            result = effect.result,
        )
    }

    private fun mapLocaleUpdate(
        effect: ConversationAction.RefreshUserResult,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        val actions = mutableListOf<Action>()
        // The tag is read on every call, so the comparison below always uses the device locale
        // current at the time of the refresh.
        val deviceLocale = Locale.getDefault().toLanguageTag()
        return when (val result = effect.result) {
            is Success -> {
                val user = result.value
                if (user.conversations.isNotEmpty()) {
                    // This picks the first conversation satisfying q(), or null when none does, in
                    // which case the left side of the message comparison below is null.
                    val conversation = user.conversations.firstOrNull { it.q() }
                    // Refresh when the persisted conversation's last message differs from the user's
                    effect.persistedConversation?.let {
                        // A null persistedConversation or an empty persisted message list never
                        // queues a refresh.
                        if (it.messages.isNotEmpty()) {
                            if (conversation?.messages?.lastOrNull() != it.messages.lastOrNull()) {
                                // The refresh uses the id of user.conversations.first(),
                                // independent of which conversation q() selected.
                                actions.add(Action.RefreshConversation(user.conversations.first().id))
                            }
                        }
                    }
                }
                // Example: a user stored with locale en on a device whose tag is en-US queues
                // UpdateAppUserLocale(en-US), while identical tags queue nothing.
                if (user.locale != deviceLocale) {
                    actions.add(Action.UpdateAppUserLocale(deviceLocale))
                }
                // The user result passes through unchanged, and the refresh and locale actions
                // travel with it as supplementary actions.
                StepResult.Ends(events = mappedEvents, supplementaryActions = actions, result = result)
            }
            else -> StepResult.Ends(events = mappedEvents, supplementaryActions = actions, result = result)
        }
    }

    private fun mapMetadataEffect(
        effect: ConversationAction.MessagePrepared,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // When metadata must be updated, UpdateConversation becomes the following action and
        // SendMessage is queued as a supplementary action; otherwise SendMessage itself is the
        // following action.
        return if (effect.shouldUpdateConversation) {
            StepResult.Continues(
                events = mappedEvents,
                supplementaryActions = listOf(Action.SendMessage(effect.message, effect.conversationId)),
                followingAction = Action.UpdateConversation(effect.metadata, effect.conversationId)
            )
        } else {
            StepResult.Continues(
                events = mappedEvents,
                followingAction = Action.SendMessage(effect.message, effect.conversationId)
            )
        }
    }

    private fun mapSendMessageEffect(effect: ConversationAction.CheckForPersistedUserResult): StepResult {
        var accessLevel: AccessType? = null
        val supplementaryActions = mutableListOf<Action>()
        // With no user, the step ends with a null access level and no actions, but the result is
        // still passed on.
        effect.user?.let { user ->
            accessLevel = accessLevelBuilder.createUserAccess(effect.lorlaVexSettings, effect.result.value, user, effect.clientId)
            // Every found user is handed on through PersistedUserRetrieve, and Shutdown is added
            // after it only when that user already has conversations.
            supplementaryActions.add(Action.PersistedUserRetrieve(user))
            if (user.conversations.isNotEmpty()) {
                supplementaryActions.add(Action.Shutdown)
            }
        }
        return StepResult.Ends(
            newAccessLevel = accessLevel,
            result = effect.result,
            supplementaryActions = supplementaryActions,
        )
    }

    private fun mapConversationResult(effect: ConversationAction.CreateConversationResult): StepResult {
        // Shutdown is queued only when creation succeeded and the user now holds exactly one
        // conversation; a failure, or a user with two conversations, yields an empty list.
        val supplementaryActions = if (effect.result is Success && effect.user.conversations.size == 1) {
            listOf(Action.Shutdown)
        } else {
            emptyList()
        }
        return StepResult.Ends(
            result = effect.result,
            supplementaryActions = supplementaryActions
        )
    }

    private fun mapUserUpdate(effect: ConversationAction.CreateUserResult): StepResult {
        var accessLevel: AccessType? = null
        val supplementaryActions = mutableListOf<Action>()
        // On failure the access level stays null and no actions are queued, so only the result is
        // reported.
        when (val result = effect.result) {
            is Success -> {
                val user = result.value
                accessLevel = accessLevelBuilder.createUserAccess(effect.lorlaVexSettings, effect.config, user, effect.clientId)
                if (user.conversations.isNotEmpty()) {
                    supplementaryActions.add(Action.Shutdown)
                }
                // A non-null pendingPushToken is added after the Shutdown check, so
                // UpdatePushToken follows Shutdown in the list when both apply.
                effect.pendingPushToken?.let {
                    supplementaryActions.add(Action.UpdatePushToken(it))
                }
            }
            else -> {
                // do nothing
            }
        }
        return StepResult.Ends(
            newAccessLevel = accessLevel,
            result = effect.result,
            supplementaryActions = supplementaryActions
        )
    }

    private fun mapStringEffect(
        effect: ConversationAction.PushTokenPrepared,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // The step continues, so UpdatePushToken runs as the following action rather than as a
        // supplementary one.
        return StepResult.Continues(
            events = mappedEvents,
            followingAction = Action.UpdatePushToken(effect.pushToken)
        )
    }

    private fun mapEventsOnly(mappedEvents: List<ConversationEvent>): StepResult {
        // The result is left at the Ends default, Failure(ConversationError.Default).
        return StepResult.Ends(events = mappedEvents)
    }

    private fun mapConversationEffect(
        effect: ConversationAction.GetConversationResult,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // A refresh is requested only for a successful fetch with shouldRefresh set, and it uses
        // the fetched conversation's id; a failure or a false flag yields no actions.
        val actions = when {
            effect.result is Success && effect.shouldRefresh -> {
                listOf(Action.RefreshConversation(effect.result.value.id))
            }
            else -> {
                emptyList()
            }
        }
        return StepResult.Ends(
            events = mappedEvents,
            supplementaryActions = actions,
            result = effect.result
        )
    }

    private fun mapPayloadEffect(effect: ConversationAction.ReAuthenticateUser): StepResult {
        // A null jwt ends the step with no actions, while a non-null jwt queues LoginUser with it;
        // either way the result stays at the default failure and no events are emitted.
        return StepResult.Ends(
            supplementaryActions = if (effect.jwt != null) {
                listOf(Action.LoginUser(effect.jwt))
            } else {
                emptyList()
            }
        )
    }

    private fun mapConversationUpdate(
        effect: ConversationAction.ProactiveMessageReferral,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // The rule matches GetConversationResult: RefreshConversation is queued only on Success
        // with shouldRefresh set.
        val actions = when {
            effect.result is Success && effect.shouldRefresh -> {
                listOf(Action.RefreshConversation(effect.result.value.id))
            }
            else -> {
                emptyList()
            }
        }
        return StepResult.Ends(
            events = mappedEvents,
            supplementaryActions = actions,
            result = effect.result
        )
    }

    private fun mapConnectionEffect(
        effect: ConversationAction.NetworkConnectionChanged,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // Only CONNECTED continues, with Shutdown as the following action; every other status just
        // ends with the events.
        return if (effect.connectionStatus == ConnectionStatus.CONNECTED) {
            StepResult.Continues(
                events = mappedEvents,
                followingAction = Action.Shutdown
            )
        } else {
            StepResult.Ends(events = mappedEvents)
        }
    }

    private fun mapRealtimeConnection(
        effect: ConversationAction.RealtimeConnectionChanged,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // Only CONNECTED_REALTIME continues, with Reset as the following action, and every other
        // status, including plain CONNECTED, ends here.
        return if (effect.connectionStatus == ConnectionStatus.CONNECTED_REALTIME) {
            StepResult.Continues(
                events = mappedEvents,
                followingAction = Action.Reset
            )
        } else {
            StepResult.Ends(events = mappedEvents)
        }
    }

    /**
     * The when is exhaustive over Failure and Success and carries no events in either case. A
     * failed login ends with the error alone, while success builds user access and queues Shutdown
     * when the user already has conversations.
     */
    private fun mapUserFetch(effect: ConversationAction.LoginUserResult): StepResult =
        when (val result = effect.result) {
            is ConversationResultError -> {
                StepResult.Ends(result = result)
            }
            is Success -> {
                val user = result.value
                val accessLevel = accessLevelBuilder.createUserAccess(effect.lorlaVexSettings, effect.config, user, effect.clientId)
                val supplementaryActions = mutableListOf<Action>()
                if (user.conversations.isNotEmpty()) {
                    supplementaryActions.add(Action.Shutdown)
                }

                StepResult.Ends(
                    newAccessLevel = accessLevel,
                    supplementaryActions = supplementaryActions,
                    result = result
                )
            }
        }

    private fun mapAccessLevelResult(
        effect: ConversationAction.UserAccessRevoked,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // App-level access is built whether or not effect.result succeeded.
        val accessLevel = accessLevelBuilder.createAppAccess(effect.lorlaVexSettings, effect.config)
        return StepResult.Ends(
            newAccessLevel = accessLevel,
            events = mappedEvents,
            result = effect.result
        )
    }

    private fun mapObjectResult(
        effect: ConversationAction.LogoutUserResult,
        mappedEvents: List<ConversationEvent>
    ): StepResult {
        // A failed logout leaves newAccessLevel null and drops the events; only success builds app
        // access and emits them.
        return when (val result = effect.result) {
            is ConversationResultError -> {
                StepResult.Ends(result = result)
            }
            is Success -> {
                val accessLevel = accessLevelBuilder.createAppAccess(effect.lorlaVexSettings, effect.config)
                StepResult.Ends(newAccessLevel = accessLevel, events = mappedEvents, result = effect.result)
            }
        }
    }

    /**
     * Both branches forward effect.result unchanged, with no events, access level or actions.
     */
    private fun endWithUserResult(effect: ConversationAction.AlreadyLoggedInResult): StepResult =
        when (effect.result) {
            is ConversationResultError -> StepResult.Ends(result = effect.result)
            is Success -> StepResult.Ends(result = effect.result)
        }
}
