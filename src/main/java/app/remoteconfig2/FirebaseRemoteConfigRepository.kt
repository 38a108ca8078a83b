/*
 * Wraps Firebase Remote Config for the release toggles. On construction it applies settings and
 * then registers the local toggle values as defaults. fetchConfig fetches and swallows errors.
 * fetchConfigAsync activates, fetches with a short timeout and activates again; on failure it
 * signals observers through a relay and still completes.
 */
package app.remoteconfig2

import com.google.firebase.ktx.Firebase
import app.toggles.ToggleSource
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import com.jakewharton.rxrelay2.PublishRelay
import com.google.android.gms.tasks.Tasks
import app.remoteconfig.buildRemoteConfig
import app.remoteconfig.getRemoteConfig

class FirebaseRemoteConfigRepository(defaultSource: ToggleSource) : RemoteConfigRepository {
    private val remoteConfig = Firebase.getRemoteConfig()

    // Emits whenever fetching the remote config fails
    private val releaseTogglesRelay = PublishRelay.create<Unit>().toSerialized()

    init {
        val defaultToggles = defaultSource.toggles
        val defaultConfig = buildRemoteConfig {
        }
        // Defaults are set in the completion listener, so they are registered only after the
        // settings task finishes, whether that task succeeded or failed.
        remoteConfig
            .setConfigSettingsAsync(defaultConfig)
            .addOnCompleteListener {
                remoteConfig.setDefaultsAsync(
                    mapOf(
                        FEE_ALERT_RELEASE_TOGGLE to defaultToggles.feeAlert().value,
                        EDIT_PRE_CALC_RELEASE_TOGGLE to defaultToggles.editPreCalc().value,
                        GOOGLE_SIGN_UP_RELEASE_TOGGLE to defaultToggles.googleSignUp().value,
                        APP_INBOX_TOGGLE to defaultToggles.appInbox().value,
                        RUSSIA_NON_AUTHORIZED_TOGGLE to defaultToggles.russiaNonAuthorized().value,
                    )
                )
            }
    }

    /**
     * Blocks the subscribing thread until the fetch finishes. Any failure is dropped, and the
     * fetched values are not activated here.
     */
    override fun fetchConfig(): Completable = Completable.fromAction { Tasks.await(remoteConfig.fetch()) }.onErrorComplete()

    override fun observeReleaseToggles(): Observable<Unit> = releaseTogglesRelay.hide()

    /**
     * Activates first, so values fetched earlier take effect even if this fetch fails. It then
     * fetches, waiting at most two seconds, and activates the new values. Each step checks for
     * disposal, so a disposed subscriber gets no further work or events.
     */
    override fun fetchConfigAsync(): Completable = Completable.create { emitter ->
        try {
            if (!emitter.isDisposed) {
                Tasks.await(remoteConfig.activate())
                if (!emitter.isDisposed) {
                    Tasks.await(remoteConfig.fetch(), NETWORK_CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                }

                if (!emitter.isDisposed) {
                    Tasks.await(remoteConfig.activate())
                }

                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        } catch (e: Throwable) {
            // Failures, including a timeout, are reported on the relay. Because of onErrorComplete
            // below, subscribers to the Completable never see the error itself.
            releaseTogglesRelay.accept(Unit)
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }.onErrorComplete()

    private companion object {
        const val FEE_ALERT_RELEASE_TOGGLE = "fee_alert_release_toggle"
        const val EDIT_PRE_CALC_RELEASE_TOGGLE = "edit_pre_calc_release_toggle"
        const val GOOGLE_SIGN_UP_RELEASE_TOGGLE = "google_sign_up_release_toggle"
        const val APP_INBOX_TOGGLE = "app_inbox_toggle"
        const val RUSSIA_NON_AUTHORIZED_TOGGLE = "russia_non_authorized_toggle"
        const val NETWORK_CONNECTION_TIMEOUT_IN_SECONDS = 2L
    }
}
