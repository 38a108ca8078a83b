/*
 * Turns an UpdateIntent into an UpdateInfo with a priority and publishes every successful result
 * to a relay that starts with a default UpdateInfo. Subscribers of observeUpdateInfo therefore see
 * that default until the first fetch succeeds, then the latest fetched value. shouldNotify keeps
 * the last notified version in SharedPreferences and compares against it. Nothing is computed or
 * written until the returned Single is subscribed.
 */
package appupdate

import android.content.SharedPreferences

import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import app.flow3.UpdatePriority

import io.reactivex.Observable
import io.reactivex.Single

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

class UpdateInfoRepository(private val preferences: SharedPreferences) : UpdateInfoSource {

    /**
     * BehaviorRelay replays its latest value to each new subscriber, and toSerialized makes accept
     * calls from different threads safe to interleave.
     */
    private val updateInfoRelay: Relay<UpdateInfo> = BehaviorRelay.createDefault(UpdateInfo()).toSerialized()

    override fun fetchUpdateInfo(updateIntent: UpdateIntent): Single<UpdateInfo> {
        return Single.fromCallable {
            if (updateIntent == UpdateIntent.default) {
                UpdateInfo(updateIntent, UpdatePriority.NONE)

            } else {
                val stalenessDays = updateIntent.clientVersionStalenessDays

                if (stalenessDays != null) {
                    UpdateInfo(updateIntent,
                        when {
                            // The checks run in order, so 31 days gives BLOCKER, 15 to 30 give
                            // WARN and 14 or fewer give NOTICE.
                            stalenessDays > 30 -> UpdatePriority.BLOCKER
                            stalenessDays > 14 -> UpdatePriority.WARN
                            else -> UpdatePriority.NOTICE
                        }
                    )

                } else {
                    UpdateInfo(updateIntent, UpdatePriority.NOTICE)
                }
            }

        }.doOnSuccess {
            // This runs only when the callable succeeds, so a thrown error leaves the relay's
            // value unchanged.
            updateInfoRelay.accept(it)
        }
    }

    override fun shouldNotify(updateInfo: UpdateInfo): Single<Boolean> {

        return Single.fromCallable {
            when {
                // Only WARN can lead to a notification; BLOCKER and NOTICE return false without
                // touching preferences.
                updateInfo.priority != UpdatePriority.WARN -> false

                else -> {

                    // When the key is absent, -1 is returned, so the first WARN for any version of
                    // 0 or above notifies.
                    val latestNotifiedVersion = preferences.getInt("latest_notified_version", -1)
                    val newVersion = updateInfo.intent.version

                    val editor = preferences.edit()
                    editor.putInt("latest_notified_version", newVersion)
                    editor.commit()
                    editor.apply()

                    // True only when the version is strictly newer than the stored one. The stored
                    // value has already been replaced, even by a lower version, so asking again
                    // about the same version returns false.
                    latestNotifiedVersion < newVersion
                }
            }
        }
    }

    override fun observeUpdateInfo(): Observable<UpdateInfo> {
        // Hiding the relay stops callers from casting the result back to a Relay and pushing
        // values into it.
        return updateInfoRelay.hide()
    }
}
