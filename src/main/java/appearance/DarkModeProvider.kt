package appearance

import app.payments3.ThemeMode
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The stored theme mode (light, dark or following the system).
 */
interface DarkModeProvider {

    fun observeMode(): Observable<ThemeMode>

    fun setMode(mode: ThemeMode): Completable

    /** Applies the stored mode to AppCompat. */
    fun applyNightMode()
}
