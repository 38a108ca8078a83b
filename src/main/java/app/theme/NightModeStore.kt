/*
 * Keeps the night mode setting in RxSharedPreferences as an AppCompat integer and exposes it as
 * ThemeMode. setMode writes, observeMode reads, and applyNightMode pushes the stored value to
 * AppCompatDelegate. Writing does not apply the mode by itself, so callers must also call
 * applyNightMode.
 */
package app.theme

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.payments3.ThemeMode
import appearance.DarkModeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import com.f2prateek.rx.preferences2.RxSharedPreferences

class NightModeStore(
    preferences: RxSharedPreferences,
    private val context: Context
) : DarkModeProvider {

    /**
     * An unset preference reads as follow-system.
     */
    private val nightModePreference = preferences.getInteger(
        "night_mode",
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    )

    /**
     * distinctUntilChanged drops repeated modes, and an unexpected stored integer ends the stream
     * with an error.
     */
    override fun observeMode(): Observable<ThemeMode> =
        nightModePreference.asObservable()
            .map(::toMode)
            .distinctUntilChanged()

    @SuppressLint("ApplySharedPref")
    override fun setMode(mode: ThemeMode): Completable = Completable.fromAction {
        persistMode(mode)
    }

    override fun applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(nightModePreference.get())
    }

    private fun toMode(value: Int): ThemeMode = value.fromPreferenceValue()

    private fun persistMode(mode: ThemeMode) {
        nightModePreference.set(mode.toPreferenceValue())
    }
}
