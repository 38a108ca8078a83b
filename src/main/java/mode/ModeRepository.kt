/*
 * Contract to observe the current theme mode and to set it.
 */
package mode

import app.payments3.ThemeMode
import io.reactivex.Completable
import io.reactivex.Observable

interface ModeRepository {
    fun observeMode(): Observable<ThemeMode>
    fun setMode(mode: ThemeMode): Completable
}
