package app.analytics2

import io.reactivex.Completable

interface EventReporter : EventTracker {

    /**
     * Tracks the given event data as a "user" event once the returned [Completable] is subscribed.
     */
    fun send(data: Event): Completable =
        Completable.fromAction {
            // Runs only on subscription, so each subscribe tracks another "user" event.
            track("user") { eb ->
                eb.put("action", PayloadValue.String(data.action.name))
                eb.put("category", PayloadValue.String(data.category.event))
                eb.put("label", PayloadValue.String(data.label))
                // Int widens to Long without loss.
                eb.put("custom_value", PayloadValue.Long(data.value.toLong()))
                // These entries stay nested under one key, unlike actionPayloadV2.
                eb.put("action_payload", PayloadValue.Map(data.actionPayload))
                eb.put("user_id", PayloadValue.String(data.userId))
                eb.put("version_id", PayloadValue.String(data.versionId))
                eb.put("visitor_id", PayloadValue.String(data.visitorId))
                eb.put("entry_url", PayloadValue.String(data.entryUrl))
                eb.put("merchant_id", PayloadValue.String(data.merchantId))
                eb.put("session_entry_url", PayloadValue.String(data.sessionEntryUrl))

                // Put last, so a V2 key such as "label" overwrites the fixed field above.
                data.actionPayloadV2.forEach { (key, payloadValue) ->
                    eb.put(key, payloadValue)
                }
            }
        }
}
