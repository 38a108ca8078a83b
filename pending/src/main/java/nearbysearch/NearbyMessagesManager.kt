package nearbysearch

import android.annotation.SuppressLint
import android.app.Activity
import com.google.android.gms.nearby.messages.Message
import com.google.android.gms.nearby.messages.Strategy
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import nearby.discover.DiscoverEvent
import discovering.DiscoveringRequest
import discovering.DiscoveringResponse
import app.core.fragments.NearbyUserAdDto
import dto.toModel
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import messaging.DiscoveryCallback
import messaging.Distance
import messaging.MessageCallback
import messaging.NearbyOptions
import messaging.SubscribeOptions
import nearby.NearbyProvider
import org.slf4j.LoggerFactory
import schedulers.SchedulersProvider
import tasks.TaskAwaiter

class NearbyMessagesManager(
    activity: Activity,
    private val viewModel: NearbySearchViewModel,
    private val gson: Gson,
    private val schedulersProvider: SchedulersProvider
) {
    /**
     * Named by this instance's default toString(), so each manager logs under its own name.
     */
    private val logger = LoggerFactory.getLogger(toString())

    private val messagesClient = NearbyProvider.getClient(activity, MESSAGE_OPTIONS)

    /**
     * Unparseable messages are dropped after a debug log, so the view model only receives parsed
     * ads.
     */
    private val messageListener = object : MessageCallback {
        override fun onDistanceChanged(message: Message, distance: Distance) {
            val messageDto = parseUserAd(message) ?: return
            val messageModel = messageDto.toModel()
            logger.debug("Distance changed $messageModel ${distance.meters}")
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

    private val discoveryListener = object : DiscoveryCallback {
        // Expiry sends one Cleared event; no per-ad lost events are sent from here.
        override fun onExpired() {
            logger.debug("Discover expired")
            viewModel.dispatch(DiscoverEvent.Cleared)
        }
    }

    private val subscribeOptions: SubscribeOptions

    /**
     * Reads the payload as UTF-8 JSON. Only JsonParseException yields null; any other exception
     * reaches the calling callback.
     */
    private fun parseUserAd(message: Message): NearbyUserAdDto? =
        try {
            val messageString = message.content.toString(Charsets.UTF_8)
            gson.fromJson<NearbyUserAdDto>(messageString, object : TypeToken<NearbyUserAdDto>() {}.type)
        } catch (e: JsonParseException) {
            logger.debug("Unreadable message ${e.message}")
            null
        }

    /**
     * Must stay below discoveryListener: initializers run in declaration order, so moving it up
     * would pass null as the callback.
     */
    init {
        subscribeOptions = SubscribeOptions.Builder()
            .callback(discoveryListener)
            .strategy(Strategy.k)
            .build()
        logger.debug("Initialized")
    }

    /**
     * Blocks the calling thread until subscribe finishes or the 10-second limit passes; enable()
     * runs it on the io scheduler.
     */
    private fun enableBlocking() {
        logger.debug("Enabling")
        TaskAwaiter.await(messagesClient.subscribe(messageListener, subscribeOptions), 10L, TimeUnit.SECONDS)
    }

    private fun onEnabled() {
        logger.debug("Enabled")
    }

    private fun onEnableError(error: Throwable) {
        logger.debug("Enable error ${error.message}")
    }

    private fun enableErrorResult(request: DiscoveringRequest.RequestId, error: Throwable) =
        DiscoveringResponse.Started(request.id, false, error)

    private fun dispatchEnableResult(response: DiscoveringResponse.Started) {
        viewModel.dispatch(DiscoverEvent.OnDiscoveringResponse(response))
    }

    private fun disableBlocking() {
        logger.debug("Disabling")
        TaskAwaiter.await(messagesClient.unsubscribe(messageListener), 10L, TimeUnit.SECONDS)
    }

    private fun onDisabled() {
        logger.debug("Disabled")
    }

    private fun onDisableError(error: Throwable) {
        logger.debug("Disable error ${error.message}")
    }

    private fun disableErrorResult(request: DiscoveringRequest.Disable, error: Throwable) =
        DiscoveringResponse.Stopped(request.id, false, error)

    private fun dispatchDisableResult(response: DiscoveringResponse.Stopped) {
        viewModel.dispatch(DiscoverEvent.OnDiscoveringResponse(response))
    }

    /**
     * The subscription is never disposed. Errors never reach subscribe: failure becomes
     * Started(id, false, error) and success Started(id, true, null), delivered on main.
     */
    @SuppressLint("CheckResult")
    private fun enable(request: DiscoveringRequest.RequestId) {
        Completable.fromAction(::enableBlocking)
            .doOnComplete(::onEnabled)
            .doOnError(::onEnableError)
            .toSingleDefault(DiscoveringResponse.Started(request.id, true, null))
            .onErrorReturn { enableErrorResult(request, it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(::dispatchEnableResult)
    }

    /**
     * Mirrors enable(): failure becomes Stopped(id, false, error) and success Stopped(id, true,
     * null).
     */
    @SuppressLint("CheckResult")
    private fun disable(request: DiscoveringRequest.Disable) {
        Completable.fromAction(::disableBlocking)
            .doOnComplete(::onDisabled)
            .doOnError(::onDisableError)
            .toSingleDefault(DiscoveringResponse.Stopped(request.id, true, null))
            .onErrorReturn { disableErrorResult(request, it) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(::dispatchDisableResult)
    }

    /**
     * Returns at once; the response is dispatched later on the main scheduler.
     */
    fun handleRequest(request: DiscoveringRequest) {
        when (request) {
            is DiscoveringRequest.RequestId -> enable(request)
            is DiscoveringRequest.Disable -> disable(request)
        }
    }

    companion object {
        private val MESSAGE_OPTIONS = NearbyOptions.Builder()
            .permissions(2)
            .build()
    }
}
