/*
 * Publishes and unpublishes nearby user ads through the Nearby Messages client, one asynchronous
 * job per request. Each job serializes the ad's DTO to JSON bytes and blocks on the client task
 * for up to ten seconds on the io scheduler. It then reports an AdResult marked success or failure
 * to the presenter on the ui scheduler. publishedMessages links the two paths: publishing stores
 * the exact Message it sent so that unpublishing can reuse it. Expiry drops the stored Message and
 * dispatches a destroyed event.
 */
package app.main

import android.annotation.SuppressLint
import android.app.Activity
import app.core.fragments.toDto
import app.flow3.AppEvent
import schedulers.SchedulersProvider
import com.google.android.gms.nearby.messages.Message
import com.google.android.gms.nearby.messages.Strategy
import com.google.gson.Gson
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.messages.MessagesClient
import com.google.android.gms.nearby.messages.MessagesOptions
import com.google.android.gms.nearby.messages.PublishCallback
import com.google.android.gms.nearby.messages.PublishOptions
import io.reactivex.Completable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import nearby.ads.AdRequest
import nearby.ads.AdResult
import nearby.ads.NearbyUserAd
import org.slf4j.LoggerFactory
import com.google.android.gms.tasks.Tasks

/**
 * Nearby publisher to broadcast and stop messages
 * of nearby user ads on publish/unpublish requests
 *
 * Advertising will use the [publishStrategy]
 *
 * The publisher uses schedulers and propagates the results
 * through the given [viewModel]
 */
class NearbyPublisher(
    activity: Activity,
    private val viewModel: MainPresenter,
    private val gson: Gson,
    private val schedulers: SchedulersProvider
) {
    private val logger = LoggerFactory.getLogger(this.toString())

    /**
     * A map of published messages, needed for unpublishing with the
     * same [Message] instance that was published; a newly built
     * message is used only when none is stored
     */
    private val publishedMessages = ConcurrentHashMap<NearbyUserAd, Message>()

    /**
     * An instance of the Nearby messages client
     */
    private val client: MessagesClient = Nearby.getMessagesClient(activity, publishOptions)

    init {
        logger.debug("Initialized")
    }

    /**
     * Routes each request to its own job, so several publishes or unpublishes can be in flight at
     * once.
     */
    fun handleRequest(request: AdRequest) {
        when (request) {
            is AdRequest.PublishAd   -> publishRequest(request)
            is AdRequest.UnpublishAd -> unpublishRequest(request)
        }
    }

    /**
     * Tasks.await throws on task failure or after the ten-second timeout. That error is logged and
     * then replaced by a failed PublishAd result, so the subscriber only ever sees a result.
     */
    @SuppressLint("CheckResult")
    private fun publishRequest(request: AdRequest.PublishAd) {
        val innerAd = request.ad
        Completable.fromAction {

            logger.debug("Publishing $innerAd")

            // The payload is the JSON of the ad's DTO; unpublish rebuilds identical bytes when no
            // stored Message exists.
            val message = Message(gson.toJson(innerAd.toDto()).toByteArray())

            // The expiry callback can fire long after this job ends, so it touches only the shared
            // map and the presenter.
            Tasks.await(
                client.publish(message, buildExpiryOptions {
                    logger.debug("Expired $innerAd")
                    publishedMessages.remove(innerAd)
                    viewModel.dispatch(AppEvent.Destroyed)
                }),
                10,
                TimeUnit.SECONDS
            )

            logger.debug("Published $innerAd")
            // The Message is stored only after the publish task completes, so a failed or
            // timed-out publish leaves no entry.
            publishedMessages[innerAd] = message
        }.doOnError {
            logger.debug("Publish error $innerAd ${it.message}")
        }.toSingleDefault(
            AdResult.PublishAd(
                request.requestId,
                true,
                null,
                innerAd
            )
        ).onErrorReturn {
            AdResult.PublishAd(
                request.requestId,
                false,
                it,
                innerAd
            )
        }.subscribeOn(
            schedulers.io()
        ).observeOn(
            schedulers.ui()
        ).subscribe {
            viewModel.dispatch(AppEvent.AdvertisingResponseReceived(it))
        }
    }

    @SuppressLint("CheckResult")
    private fun unpublishRequest(request: AdRequest.UnpublishAd) {
        val innerAd = request.ad
        Completable.fromAction {
            logger.debug("Unpublishing $innerAd")
            // A Message built from the same JSON bytes is used when this ad has no stored
            // instance.
            val message = publishedMessages[innerAd] ?: Message(gson.toJson(innerAd.toDto()).toByteArray())
            Tasks.await(
                client.unpublish(message),
                10,
                TimeUnit.SECONDS
            )
            logger.debug("Unpublished $innerAd")
            // The entry is removed only after a successful unpublish, so a failed attempt can be
            // retried with the same instance.
            publishedMessages.remove(innerAd)
        }.doOnError {
            logger.debug("Unpublish error $innerAd ${it.message}")
        }.toSingleDefault(
            AdResult.UnpublishAd(
                request.requestId,
                true,
                null,
                innerAd
            )
        ).onErrorReturn {
            AdResult.UnpublishAd(
                request.requestId,
                false,
                it,
                innerAd
            )
        }.subscribeOn(
            schedulers.io()
        ).observeOn(
            schedulers.ui()
        ).subscribe {
            viewModel.dispatch(AppEvent.AdvertisingResponseReceived(it))
        }
    }

    /**
     * Each publish gets its own options so that its callback closes over that ad.
     */
    private fun buildExpiryOptions(
        onExpired: () -> Unit
    ): PublishOptions = PublishOptions.Builder()
            .setCallback(ExpiryCallback(onExpired))
            .setStrategy(publishStrategy)
            .build()

    /**
     * Adapts a plain lambda to PublishCallback; only onExpired is overridden.
     */
    private class ExpiryCallback(
        private val onExpired: () -> Unit
    ) : PublishCallback() {
        override fun onExpired() {
            onExpired.invoke()
        }
    }

    /**
     * Shared by every instance. The strategy's 86,400-second time-to-live sets how long a publish
     * lasts before onExpired fires.
     */
    companion object {

        /**
         * Options of the Nearby messages client
         */
        private val publishOptions = MessagesOptions.Builder()
                .setPermissions(2)
                .build()

        /**
         * Strategy used to publish all the advertisements
         */
        private val publishStrategy = Strategy.Builder()
                .setDiscoveryMode(1)
                .setTtlSeconds(86_400)
                .build()
    }
}
