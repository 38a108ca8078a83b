/*
 * Connects Google Nearby Messages to the search view model. Incoming messages are decoded from
 * UTF-8 JSON into user ads and dispatched as found, lost or distance-changed events. Start and
 * stop requests run the blocking Nearby calls on the io scheduler and report success or failure to
 * the view model on the main scheduler. handleRequest is the only public method and picks the path
 * by request type. The same messageListener instance goes to both subscribe and unsubscribe, so
 * unsubscribing targets the earlier subscription, and expiry of that subscription dispatches
 * Cleared.
 */
package nearbysearch

import android.annotation.SuppressLint
import android.app.Activity
import com.google.android.gms.nearby.messages.Message
import com.google.android.gms.nearby.messages.Strategy
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import nearby.discover.DiscoverEvent
import nearby.model.DiscoveringRequest
import nearby.model.DiscoveringResponse
import app.core.fragments.NearbyUserAdDto
import app.core.fragments.toModel
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import com.google.android.gms.nearby.messages.SubscribeCallback
import com.google.android.gms.nearby.messages.Distance
import com.google.android.gms.nearby.messages.MessageListener
import com.google.android.gms.nearby.messages.MessagesOptions
import com.google.android.gms.nearby.messages.SubscribeOptions
import com.google.android.gms.nearby.Nearby
import org.slf4j.LoggerFactory
import schedulers.SchedulersProvider
import com.google.android.gms.tasks.Tasks

class NearbyMessagesManager(
    activity: Activity,
    private val viewModel: NearbySearchViewModel,
    private val gson: Gson,
    private val schedulersProvider: SchedulersProvider
) {
    private val logger = LoggerFactory.getLogger(toString())

    /**
     * Built once per manager with the companion options; every subscribe and unsubscribe goes
     * through this client.
     */
    private val messagesClient = Nearby.getMessagesClient(activity, MESSAGE_OPTIONS)

    private val messageListener = object : MessageListener() {
        override fun onDistanceChanged(message: Message, distance: Distance) {
            // A message that fails to parse is dropped with no event, here and in onFound and
            // onLost.
            val messageDto = parseUserAd(message) ?: return
            val messageModel = messageDto.toModel()
            logger.debug("Distance changed $messageModel ${distance.meters}")
            // The distance reported by Nearby is forwarded in meters without conversion.
            viewModel.dispatch(DiscoverEvent.OnUserAdDistanceChange(messageModel, distance.meters))
        }

        override fun onFound(message: Message) {
            val messageDto = parseUserAd(message) ?: return
            val messageModel = messageDto.toModel()
            logger.debug("Found $messageModel")
            viewModel.dispatch(DiscoverEvent.OnUserAdFound(messageModel))
        }

        override fun onLost(message: Message) {
            val messageDto = parseUserAd(message) ?: return
            val messageModel = messageDto.toModel()
            logger.debug("Lost $messageModel")
            viewModel.dispatch(DiscoverEvent.OnUserAdLost(messageModel))
        }
    }

    private val discoveryListener = object : SubscribeCallback() {
        override fun onExpired() {
            logger.debug("Discover expired")
            // Cleared is sent only on expiry; stopping through disable sends a StopResult instead.
            viewModel.dispatch(DiscoverEvent.Cleared)
        }
    }

    /**
     * Assigned in init, which must stay below discoveryListener: Kotlin runs property initialisers
     * and init blocks in declaration order, so moving init higher would pass a null callback.
     */
    private val subscribeOptions: SubscribeOptions

    /**
     * Returns null only when Gson throws JsonParseException; any other exception propagates to the
     * listener callback.
     */
    private fun parseUserAd(message: Message): NearbyUserAdDto? =
        try {
            val messageString = message.content.toString(Charsets.UTF_8)
            gson.fromJson<NearbyUserAdDto>(messageString, object : TypeToken<NearbyUserAdDto>() {}.type)
        } catch (e: JsonParseException) {
            logger.debug("Unreadable message ${e.message}")
            null
        }

    init {
        subscribeOptions = SubscribeOptions.Builder()
            .setCallback(discoveryListener)
            .setStrategy(Strategy.DEFAULT)
            .build()
        logger.debug("Initialized")
    }

    private fun enableBlocking() {
        logger.debug("Enabling")
        // Blocks until the subscribe task finishes. Tasks.await throws if the task fails, is
        // interrupted or takes more than 10 seconds, and it cannot be called on the main thread.
        // enable therefore runs this on io, and fromAction turns the throw into an error signal.
        Tasks.await(messagesClient.subscribe(messageListener, subscribeOptions), 10L, TimeUnit.SECONDS)
    }

    private fun onEnabled() {
        logger.debug("Enabled")
    }

    private fun onEnableError(error: Throwable) {
        logger.debug("Enable error ${error.message}")
    }

    /**
     * A failure reply carries the success flag false and the exception message, which may be null.
     */
    private fun enableErrorResult(request: DiscoveringRequest.RequestId, error: Throwable) =
        DiscoveringResponse.SearchResult(request.id, false, error.message)

    private fun dispatchEnableResult(response: DiscoveringResponse.SearchResult) {
        viewModel.dispatch(DiscoverEvent.OnDiscoveringResponse(response))
    }

    private fun disableBlocking() {
        logger.debug("Disabling")
        // Same blocking rules as enableBlocking, for unsubscribe.
        Tasks.await(messagesClient.unsubscribe(messageListener), 10L, TimeUnit.SECONDS)
    }

    private fun onDisabled() {
        logger.debug("Disabled")
    }

    private fun onDisableError(error: Throwable) {
        logger.debug("Disable error ${error.message}")
    }

    private fun disableErrorResult(request: DiscoveringRequest.Disable, error: Throwable) =
        DiscoveringResponse.StopResult(request.id, false, error.message)

    private fun dispatchDisableResult(response: DiscoveringResponse.StopResult) {
        viewModel.dispatch(DiscoverEvent.OnDiscoveringResponse(response))
    }

    @SuppressLint("CheckResult")
    private fun enable(request: DiscoveringRequest.RequestId) {
        // The logging hooks see the raw outcome. toSingleDefault turns completion into a success
        // result, and onErrorReturn turns any error into a failure result, so dispatchEnableResult
        // always receives exactly one SearchResult and never an error. subscribeOn moves the
        // blocking await off the main thread, and observeOn brings the dispatch back to main.
        Completable.fromAction(::enableBlocking)
            .doOnComplete(::onEnabled)
            .doOnError(::onEnableError)
            .toSingleDefault(DiscoveringResponse.SearchResult(request.id, true, null))
            .onErrorReturn { enableErrorResult(request, it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(::dispatchEnableResult)
    }

    @SuppressLint("CheckResult")
    private fun disable(request: DiscoveringRequest.Disable) {
        // Same chain shape as enable, producing a StopResult with success true or the error
        // message.
        Completable.fromAction(::disableBlocking)
            .doOnComplete(::onDisabled)
            .doOnError(::onDisableError)
            .toSingleDefault(DiscoveringResponse.StopResult(request.id, true, null))
            .onErrorReturn { disableErrorResult(request, it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(::dispatchDisableResult)
    }

    /**
     * RequestId starts discovery and Disable stops it. Each call starts its own chain and returns
     * before the Nearby call completes.
     */
    fun handleRequest(request: DiscoveringRequest) {
        when (request) {
            is DiscoveringRequest.RequestId -> enable(request)
            is DiscoveringRequest.Disable -> disable(request)
        }
    }

    companion object {
        /**
         * Built once in the companion and shared by every manager instance.
         */
        private val MESSAGE_OPTIONS = MessagesOptions.Builder()
            .setPermissions(2)
            .build()
    }
}
