/*
 * Bridges a dark-mode provider to ModeRepository. Observing the theme mode subscribes on the main
 * thread, while changing the mode runs on the io thread and reports completion on the main thread.
 */
package app.wallet3

import appearance.DarkModeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import mode.ModeRepository
import app.payments3.ThemeMode
import schedulers.SchedulersProvider

internal class DarkModeInteractor(
    private val darkModeProvider: DarkModeProvider,
    private val schedulersProvider: SchedulersProvider,
) : ModeRepository {

    override fun observeMode(): Observable<ThemeMode> {
        return darkModeProvider.observeMode()
            .subscribeOn(schedulersProvider.mainThread())
    }

    /**
     * The provider's setMode work is started on ioThread, so it stays off the main thread. Its
     * completion or error is then delivered on mainThread.
     */
    override fun setMode(mode: ThemeMode): Completable {
        return darkModeProvider.setMode(mode)
            .subscribeOn(schedulersProvider.ioThread())
            .observeOn(schedulersProvider.mainThread())
    }
}
