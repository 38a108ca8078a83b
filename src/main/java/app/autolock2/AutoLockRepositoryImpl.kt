/*
 * Stores the auto-lock period as Gson JSON in one preference, and the moment the app went to the
 * background, from SystemClock.elapsedRealtime, in another. Reads fall back to a five-minute
 * default when no JSON is stored. shouldAutoLock compares the elapsed background time with the
 * loaded period and consumes the stored time, so markWentToBackground must run before each check
 * that should be able to lock.
 */
package app.autolock2

import android.os.SystemClock
import autolock.AutoLockPeriod
import autolock.AutoLockSettings
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import com.f2prateek.rx.preferences2.RxSharedPreferences

class AutoLockRepositoryImpl(
    sharedPreferences: RxSharedPreferences,
    private val gson: Gson
) : AutoLockRepository {

    private val defaultPeriod = AutoLockPeriod(
        duration = 5,
        unit = TimeUnit.MINUTES
    )
    /**
     * An empty string, the preference default, means no period has been chosen.
     */
    private val selectedPeriodPreference = sharedPreferences.getString("autolock_selected_period", "")
    /**
     * -1 marks that no background time is recorded; isAutoLockDue treats any negative value as not
     * due.
     */
    private val backgroundTimePreference = sharedPreferences.getLong("app_went_to_background_time", -1L)

    override fun clearSelectedPeriod(): Completable {
        return Completable.fromCallable { clearStoredPeriod() }
    }

    override fun clearBackgroundTime() {
        backgroundTimePreference.delete()
    }

    override fun markWentToBackground() {
        backgroundTimePreference.set(SystemClock.elapsedRealtime())
    }

    override fun getPeriodOptions(): Single<List<AutoLockSettings.AutoLockOption>> {
        return loadCurrentPeriod()
            .map(::buildPeriodOptions)
    }

    override fun observeSelectedPeriod(): Observable<AutoLockPeriod> {
        // Emits the current value on subscription and again on each change, with empty values
        // mapped to defaultPeriod.
        return selectedPeriodPreference.asObservable()
            .map(::parsePeriod)
    }

    override fun saveSelectedPeriod(period: AutoLockPeriod): Completable {
        // fromCallable defers the write until subscription, so nothing is stored if the
        // Completable is never subscribed.
        return Completable.fromCallable { storePeriod(period) }
    }

    override fun shouldAutoLock(): Single<Boolean> {
        return loadCurrentPeriod()
            .map(::isAutoLockDue)
    }

    /**
     * Reads the preference lazily on subscription, so each subscriber sees the value stored at
     * that moment.
     */
    fun loadCurrentPeriod(): Single<AutoLockPeriod> {
        return Single.fromCallable { loadStoredPeriod() }
    }

    private fun loadStoredPeriod(): AutoLockPeriod {
        val storedPeriodJson = selectedPeriodPreference.get()
        return if (storedPeriodJson.isEmpty()) {
            defaultPeriod
        } else {
            gson.fromJson(storedPeriodJson, StoredPeriodTypeToken().type)
        }
    }

    private fun parsePeriod(periodJson: String): AutoLockPeriod {
        return if (periodJson.isEmpty()) {
            defaultPeriod
        } else {
            gson.fromJson(periodJson, ParsedPeriodTypeToken().type)
        }
    }

    private fun storePeriod(period: AutoLockPeriod) {
        selectedPeriodPreference.set(gson.toJson(period))
    }

    private fun clearStoredPeriod() {
        selectedPeriodPreference.delete()
    }

    // The stored background time is cleared on every check, so it is only evaluated once.
    private fun isAutoLockDue(period: AutoLockPeriod): Boolean {
        val backgroundTime = backgroundTimePreference.get()
        clearBackgroundTime()
        // A missing background time means no lock.
        return if (backgroundTime < 0) {
            false
        } else {
            val elapsedTime = SystemClock.elapsedRealtime() - backgroundTime
            // The comparison is strictly greater. With a five-minute period the limit is 300000
            // ms: a background time of 1000 and a current time of 301000 give 300000, which is not
            // due, while 301001 gives 300001 and locks.
            elapsedTime > period.unit.toMillis(period.duration.toLong())
        }
    }

    /**
     * Options are marked selected by == against the loaded period, so a stored period equal to
     * none of the four leaves every option unselected.
     */
    private fun buildPeriodOptions(selected: AutoLockPeriod): List<AutoLockSettings.AutoLockOption> {
        return listOf(
            AutoLockPeriod(30, TimeUnit.SECONDS),
            AutoLockPeriod(1, TimeUnit.MINUTES),
            defaultPeriod,
            AutoLockPeriod(15, TimeUnit.MINUTES)
        ).map { period ->
            AutoLockSettings.AutoLockOption(
                period = period,
                isSelected = period == selected
            )
        }
    }
}
