/*
 * Turns an EventData into a deferred "user" event. send wraps one track call in a Completable, so
 * nothing is tracked until subscription. It fills the EventBuilder with fixed keys, then merges
 * actionPayloadV2 on top.
 */
package app.analytics2

import io.reactivex.Completable

interface EventReporter : EventTracker {

    /**
     * Tracks the given event data as a "user" event once the returned [Completable] is subscribed.
     */
    fun send(data: EventData): Completable =
        Completable.fromAction {
            track("user") { eb ->
                eb.put("action", PayloadValue.StringValue(data.action.name))
                eb.put("category", PayloadValue.StringValue(data.category.event))
                eb.put("label", PayloadValue.StringValue(data.label))
                // The Int value is widened to Long, for example 5 becomes LongValue(5).
                eb.put("custom_value", PayloadValue.LongValue(data.value.toLong()))
                eb.put("action_payload", PayloadValue.MapValue(data.actionPayload))
                eb.put("user_id", PayloadValue.StringValue(data.userId))
                eb.put("version_id", PayloadValue.StringValue(data.versionId))
                eb.put("visitor_id", PayloadValue.StringValue(data.visitorId))
                eb.put("entry_url", PayloadValue.StringValue(data.entryUrl))
                eb.put("merchant_id", PayloadValue.StringValue(data.merchantId))
                eb.put("session_entry_url", PayloadValue.StringValue(data.sessionEntryUrl))

                // These entries are put last, so a V2 key such as "label" overwrites the fixed
                // entry of the same name.
                data.actionPayloadV2.forEach { (key, payloadValue) ->
                    eb.put(key, payloadValue)
                }
            }
        }
}
