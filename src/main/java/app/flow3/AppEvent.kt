/*
 * Defines the actions fed into the app's flow as Action values. They cover bare lifecycle markers,
 * activity callbacks tagged with an ActivityState, connectivity, update intents, dynamic links,
 * confirmation codes, advertising results, inbox clicks and errors. Most data classes override
 * toString, so a logged action prints a short On…, Error or Failed label instead of the class name
 * while still listing every field.
 */
package app.flow3

import android.content.Context
import app.error.ErrorMessage
import app.mvi.Action
import java.lang.ref.WeakReference
import nearby.ads.AdResult

sealed class AppEvent : Action {
    /**
     * Idle through Destroyed are field-less singletons, so each is matched by identity and carries
     * no payload.
     */
    object Idle : AppEvent()

    object Created : AppEvent()

    object Started : AppEvent()

    object Stopped : AppEvent()

    object Destroyed : AppEvent()

    /** Activity lifecycle */
    data class ActivityCreated(
        val activityContext: WeakReference<Context>,
        val activityState: ActivityState,
        val serverId: String?,
    ) : AppEvent() {
        /**
         * The context is held in a WeakReference so the event does not keep the activity alive,
         * and readers must handle get() returning null once it is collected. This string prints
         * the reference object, not the context itself.
         */
        override fun toString(): String =
            "OnActivityCreate(activityContext=$activityContext, activityState=$activityState, serverId=$serverId)"
    }

    data class ActivityPreStarted(val activityState: ActivityState) : AppEvent() {
        override fun toString(): String =
            "OnActivityPreStart(activityState=$activityState)"
    }

    /**
     * Either intent string may be null, so handlers must not assume an action or data is present
     * on resume.
     */
    data class ActivityResumed(
        val activityState: ActivityState,
        val systemIntentActionString: String?,
        val systemIntentDataString: String?,
    ) : AppEvent() {
        override fun toString(): String =
            "OnActivityResume(activityState=$activityState, " +
                    "systemIntentActionString=$systemIntentActionString, " +
                    "systemIntentDataString=$systemIntentDataString)"
    }

    /** Connectivity */
    data class ConnectivityChanged(val connected: Boolean) : AppEvent() {
        override fun toString(): String = "OnConnectivityChanged(connected=$connected)"
    }

    data class NewUpdateIntentReceived(val updateIntent: UpdateIntent) : AppEvent() {
        override fun toString(): String = "OnNewUpdateIntent(updateIntent=$updateIntent)"
    }

    data class DynamicLinkHandled(val uri: String) : AppEvent() {
        override fun toString(): String = "OnDynamicLinkHandled(uri=$uri)"
    }

    data class ConfirmationCodeReceived(val code: String) : AppEvent() {
        override fun toString(): String = "OnConfirmationCodeReceived(code=$code)"
    }

    /** Advertising */
    data class AdvertisingResponseReceived(val response: AdResult) : AppEvent() {
        override fun toString(): String = "OnAdvertisingResponse(response=$response)"
    }

    data class InboxMessageClicked(val payload: Map<String, String>) : AppEvent() {
        override fun toString(): String = "OnInboxMessageClicked(payload=$payload)"
    }

    /** Errors */
    data class ErrorEvent(val error: ErrorMessage) : AppEvent() {
        override fun toString(): String = "Error(error=$error)"
    }

    /**
     * OperationFailed and ErrorEvent carry the same ErrorMessage type and differ only in name and
     * in their Failed versus Error labels.
     */
    data class OperationFailed(val error: ErrorMessage) : AppEvent() {
        override fun toString(): String = "Failed(error=$error)"
    }
}
