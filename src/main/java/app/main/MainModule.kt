/*
 * Koin module that wires the main screen: the presenter, a router built for a given MainActivity
 * on the container view, the qualified view-controller Presenter and its state, the nearby
 * publisher and the notification permission pieces. The main screen's state carries nothing. So
 * the state holder maps both ways to MainStateDefaults values, and the state factory falls back to
 * the default when the holder has none.
 */
package app.main

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.activities.main.MainStateParcelable
import com.zallavo.wallet.R
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import notifypermission.AndroidPermissionChecker
import notifypermission.PermissionChecker
import java.lang.ref.WeakReference
import app.main.MainStateDefaults.getDefaultParcelable
import app.main.MainStateDefaults.getDefaultState

/**
 * Module with [MainPresenter] - his main responsibility is obtain
 * navigation events and lead navigation between fragments
 */
internal object MainModule {

    /**
     * Qualifier of the main [Presenter] definition
     */
    val mainQualifier = named("Main")

    val module: Module = module {
        factory<MainPresenter> {
            MainPresenter(
                router = get(),
                externalActionUtils = get(),
                desktopLauncherAnalyticsProvider = get(),
                store = get(),
                stringProvider = get(),
            )
        }

        // Takes the activity as a Koin parameter, so it must be resolved with
        // parametersOf(activity). A new router is built on every resolve.
        factory<MainRouter> { (activity: MainActivity) -> router(activity) }

        // Registered under mainQualifier, so lookups must pass that qualifier. Each resolve gets a
        // fresh Presenter with its own new state holder.
        factory<Presenter<NoOpUpdate, AppEvent, AppEffect, NavigationAction, MainStateParcelable, MainPresenter>>(
            qualifier = mainQualifier,
        ) {
            viewController(get())
        }

        // Reads the state held by an injected StateHolder and falls back to the default state when
        // it holds none.
        factory<NoOpUpdate> {
            state(get())
        }

        factory<NearbyPublisher> { (activity: Activity, presenter: MainPresenter) ->
            NearbyPublisher(activity, presenter, get(), get())
        }

        // Declared single, unlike the other definitions, so every resolve in the container shares
        // one PermissionChecker.
        single<PermissionChecker> { AndroidPermissionChecker(get(), get()) }

        // The notification fragments pass their permission launcher, then their activity, both held weakly.
        factory<NotificationPermissionHelper> { (launcher: WeakReference<ActivityResultLauncher<String>>, activity: WeakReference<Activity>) ->
            NotificationPermissionHelper(activity, get(), launcher, get(), get())
        }
    }

    private fun router(activity: MainActivity) = MainRouter(
        activity = activity,
        containerId = R.id.container,
    )

    private fun viewController(
        inputMethodManager: InputMethodManager,
    ): Presenter<NoOpUpdate, AppEvent, AppEffect, NavigationAction, MainStateParcelable, MainPresenter> = Presenter(
        stateHolder = stateHolder(),
        inputMethodManager = inputMethodManager,
    )

    /**
     * Anonymous holder whose conversions ignore their input: any state saves as the default
     * parcelable, and any parcelable restores as the default state.
     */
    private fun stateHolder() = object : StateHolder<NoOpUpdate, MainStateParcelable>() {
        override fun toParcelable(state: NoOpUpdate): MainStateParcelable =
            getDefaultParcelable()

        override fun fromParcelable(parcelable: MainStateParcelable): NoOpUpdate =
            getDefaultState()
    }

    private fun state(
        stateHolder: StateHolder<NoOpUpdate, MainStateParcelable>,
    ) = stateHolder.state ?: getDefaultState()
}
