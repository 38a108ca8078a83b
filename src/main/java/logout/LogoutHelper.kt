/*
 * Logs the user out through the profile repository and then, whether that call completes or fails,
 * routes to the phone check screen. logout runs the repository call on the IO scheduler and
 * handles its result on the main scheduler. Both the error and completion paths end in
 * navigateAfterLogout, and the error path logs the throwable first. The file-level JVM name
 * exposes logout to Java callers under the class name LogoutHelper.
 */
@file:JvmName("LogoutHelper")

package logout

import android.annotation.SuppressLint
import app.di7.AppComponent
import app.navigation.screens.PhoneCheckScreen
import app.rx.logError
import io.reactivex.rxkotlin.subscribeBy
import language.AppLanguageProvider
import strings.StringProvider
import org.slf4j.LoggerFactory
import profile.ProfileRepository
import schedulers.SchedulersProvider

/**
 * The Disposable returned by subscribeBy is not kept, so callers cannot cancel a logout once it
 * starts; the annotation silences the ignored-result lint.
 */
@SuppressLint("CheckResult")
fun logout(
    profileRepository: ProfileRepository,
    router: AppComponent,
    stringProvider: StringProvider,
    schedulersProvider: SchedulersProvider,
    appLanguageProvider: AppLanguageProvider,
) {
    profileRepository
        .logout()
        .subscribeOn(schedulersProvider.ioScheduler())
        .observeOn(schedulersProvider.mainScheduler())
        .subscribeBy(
            onError = { e -> onLogoutError(router, stringProvider, appLanguageProvider, e) },
            onComplete = { onLogoutComplete(router, stringProvider, appLanguageProvider) },
        )
}

private fun onLogoutError(
    router: AppComponent,
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider,
    e: Throwable,
) {
    val logger = LoggerFactory.getLogger("Logout")
    logger.logError(e)
    // Navigation runs even on failure, so a failed logout call still moves the user to the phone
    // check screen.
    navigateAfterLogout(router, stringProvider, appLanguageProvider)
}

private fun onLogoutComplete(
    router: AppComponent,
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider,
) {
    navigateAfterLogout(router, stringProvider, appLanguageProvider)
}

private fun navigateAfterLogout(
    router: AppComponent,
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider,
) {
    router.navigate(PhoneCheckScreen(null, stringProvider, appLanguageProvider))
}
