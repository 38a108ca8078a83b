/*
 * Wires the wallet-app screen's MVI store from a reducer for the loading and error fields, a
 * status source, a load middleware and NavigationTransformer. A synthetic Refresh at bind runs the
 * first load, and each Refresh action runs it again. The source reads the package manager, the NFC
 * adapter and a secure setting. Navigate changes no state here, and the load middleware ignores
 * it.
 */
package app.rallano.store

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.provider.Settings
import app.error.ErrorHandler
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.rallano.model.RallaNoAction
import app.rallano.model.RallaNoEffect
import app.rallano.model.RallaNoEvent
import app.rallano.model.RallaNoState
import app.goal.flow.NavigationTransformer
import defaultapp.PackageStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import schedulers.SchedulersProvider

/**
 * The wallet app screen's store: loads whether the wallet app is the contactless payment app (at
 * start and on refresh) and turns a tap on the state into the store page or the payment settings.
 */
class RallaNoStore(
    schedulersProvider: SchedulersProvider,
    context: Context,
    errorHandler: ErrorHandler,
    initialState: RallaNoState
) : MviStore<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoEffect>(
    schedulersProvider,
    RallaNoReducer,
    setOf(
        RallaNoLoadMiddleware(WalletPackageStatusSource(context), schedulersProvider, errorHandler),
        NavigationTransformer()
    ),
    initialState
)

internal object RallaNoReducer : Reducer<RallaNoState, RallaNoAction> {
    override fun reduce(action: RallaNoAction, state: RallaNoState): RallaNoState = when (action) {
        // Loading clears any earlier error, so a refresh after a failure hides the error while it
        // runs.
        RallaNoAction.Loading -> state.copy(isLoading = true, error = null)
        is RallaNoAction.Loaded -> state.copy(packageStatus = action.status, isLoading = false, error = null)
        is RallaNoAction.Failed -> state.copy(isLoading = false, error = action.error)
        // Both leave the state unchanged; the load reports back only through Loading, Loaded and
        // Failed.
        RallaNoAction.Refresh, RallaNoAction.Navigate -> state
    }
}

/** Reads the wallet app's standing from the package manager and the NFC payment default. */
internal class WalletPackageStatusSource(private val context: Context) {

    /**
     * The checks run in order (installed, NFC adapter present, payment default readable), and the
     * first one that fails decides the result.
     */
    fun packageStatus(): PackageStatus {
        try {
            // A missing package throws NameNotFoundException, and only that exception maps to
            // NOT_FOUND. Any other exception reaches the middleware's onErrorReturn and becomes
            // Failed.
            context.packageManager.getPackageInfo(WALLET_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return PackageStatus.NOT_FOUND
        }
        // A device without an NFC adapter gives UNKNOWN even when the app is installed.
        if (NfcAdapter.getDefaultAdapter(context) == null) return PackageStatus.UNKNOWN
        // The setting holds a flattened component such as "pkg/.Cls". A missing setting, or a
        // value unflattenFromString cannot parse, returns UNKNOWN.
        val default = Settings.Secure.getString(context.contentResolver, NFC_PAYMENT_DEFAULT_COMPONENT)
            ?.let { ComponentName.unflattenFromString(it) }
            ?: return PackageStatus.UNKNOWN
        // Only the package name is compared, so any component of the wallet package counts as
        // IS_DEFAULT.
        return if (default.packageName == WALLET_PACKAGE) PackageStatus.IS_DEFAULT else PackageStatus.OTHER_APP
    }

    private companion object {
        const val WALLET_PACKAGE = "com.google.android.apps.walletnfcrel"
        const val NFC_PAYMENT_DEFAULT_COMPONENT = "nfc_payment_default_component"
    }
}

/**
 * Emits Loading, then Loaded or Failed, for each refresh.
 */
internal class RallaNoLoadMiddleware(
    private val source: WalletPackageStatusSource,
    private val schedulersProvider: SchedulersProvider,
    private val errorHandler: ErrorHandler
) : Middleware<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoEffect> {
    override fun bind(
        stateStream: Observable<RallaNoState>,
        actionQueue: Observable<RallaNoAction>,
        eventQueue: Consumer<RallaNoEvent>,
        navigationQueue: Consumer<RallaNoEffect>
    ): Observable<RallaNoAction> =
        Observable.merge(Observable.just(RallaNoAction.Refresh), actionQueue.ofType(RallaNoAction.Refresh::class.java))
            .switchMap {
                // fromCallable defers the read until subscription, so it runs on the io scheduler.
                // switchMap drops a pending read when a newer Refresh arrives.
                Single.fromCallable { source.packageStatus() }
                    .subscribeOn(schedulersProvider.io())
                    .map<RallaNoAction> { RallaNoAction.Loaded(it) }
                    .onErrorReturn { RallaNoAction.Failed(errorHandler.handle(it)) }
                    .toObservable()
                    .startWith(RallaNoAction.Loading)
            }
}
