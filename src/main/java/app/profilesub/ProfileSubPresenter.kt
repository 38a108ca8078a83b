/*
 * Turns each ProfileCommand into exactly one router.navigateTo call and sends back presses to
 * router.exit(). The permission store goes to BasePresenter, and only router and stringProvider
 * are kept here.
 */
package app.profilesub

import app.di7.AppComponent
import app.navigation.screens.AccountDeletionScreen
import app.navigation.screens.ChangeLanguageScreen
import app.navigation.screens.ChangePassCodeScreen
import app.navigation.screens.ChangePasswordScreen
import app.navigation.screens.EncryptPassCodeScreen
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.LimitsScreen
import app.navigation.screens.MailScreen
import app.navigation.screens.ProfileSubScreen
import app.navigation.screens.ProfileSubScreen2
import app.navigation.screens.RateUsScreen
import app.permissions.store.PermissionStore
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import mvi.BasePresenter
import strings.StringProvider

internal class ProfileSubPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: PermissionStore,
) : BasePresenter<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand>(store) {

    /**
     * Always returns true, so the back press counts as handled here and router.exit() decides
     * where to go.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Each branch builds one screen and navigates to it. Screens that need text get
     * stringProvider, and a few copy data out of the command. For example, GoSetUpPassword
     * carrying a phone creates ChangePasswordScreen(stringProvider, phone).
     */
    override fun handleNavigation(navigationCommand: ProfileCommand) {
        when (navigationCommand) {
            is ProfileCommand.GoHome -> router.navigateTo(EncryptPassCodeScreen(stringProvider))
            is ProfileCommand.GoBack -> router.navigateTo(AccountDeletionScreen)
            is ProfileCommand.GoSecurity -> router.navigateTo(ExternalUrlScreen.acceptableUsePolicy())
            is ProfileCommand.GoDevices -> router.navigateTo(ExternalUrlScreen.complaintsProcedure())
            is ProfileCommand.GoSetUpPassword -> router.navigateTo(ChangePasswordScreen(stringProvider, navigationCommand.phone))
            is ProfileCommand.GoAbout -> router.navigateTo(ChangePassCodeScreen(stringProvider))
            is ProfileCommand.GoRateUs -> router.navigateTo(RateUsScreen(navigationCommand.preferredRating, stringProvider))
            is ProfileCommand.GoLegal -> router.navigateTo(ChangeLanguageScreen)
            is ProfileCommand.GoPrivacy -> router.navigateTo(MailScreen())
            is ProfileCommand.GoHelp -> router.navigateTo(ProfileSubScreen)
            is ProfileCommand.GoContactUs -> router.navigateTo(ProfileSubScreen2)
            is ProfileCommand.GoNotifications -> router.navigateTo(ExternalUrlScreen.notifications())
            is ProfileCommand.GoSupport -> router.navigateTo(ExternalUrlScreen.userAgreement())
            is ProfileCommand.GoFeedback -> router.navigateTo(ExternalUrlScreen.cookiesPolicy())
            is ProfileCommand.GoPayments -> router.navigateTo(ExternalUrlScreen.privacyPolicy())
            is ProfileCommand.GoLanguage -> router.navigateTo(ExternalUrlScreen.termsAndConditions())
            is ProfileCommand.GoSettings -> router.navigateTo(LimitsScreen())
        }
    }
}
