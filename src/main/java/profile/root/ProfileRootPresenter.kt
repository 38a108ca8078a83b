/*
 * Turns ProfileNavigation commands into router calls for the profile root screen. handleNavigation
 * picks a target screen for each command type. Every command except logout pushes a new screen
 * with navigateTo. Logout instead replaces the current screen. A back press exits through the
 * router and always reports the event as handled.
 */
package profile.root

import app.di7.AppComponent
import app.navigation.screens.GenerateQrCodeScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.MyAccountsScreen
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.DorviLixScreen
import app.navigation.screens.ProfileSubScreen3
import app.navigation.screens.ReferralScreen2
import app.navigation.screens.ShareLinkScreen
import app.navigation.screens.SignOutConfirmationScreen
import app.profile.settings.InfoCategory
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateImpl
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider
import profile.ProfileStore

class ProfileRootPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: ProfileStore,
    private val appLanguageProvider: AppLanguageProvider,
) : BasePresenter<ProfileRootStateImpl, ProfileRootAction, ProfileEvent, ProfileNavigation>(store) {

    /**
     * Returning true tells the caller that the back press was consumed, after the router has
     * already exited.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Share-link and category commands carry data into their screens; the other commands open
     * screens with no arguments taken from the command.
     */
    override fun handleNavigation(navigationCommand: ProfileNavigation) {
        when (navigationCommand) {
            is ProfileNavigation.GoShareLink -> {
                router.navigateTo(ShareLinkScreen(navigationCommand.link))
            }
            is ProfileNavigation.GoShowCategory -> {
                val category = navigationCommand.category

                // Only MyAccountsInfo and InviteFriends have dedicated screens. Every other
                // InfoCategory opens ProfileSubScreen3, which receives the category itself, so
                // adding a category needs no change here unless it needs its own screen.
                when (category) {
                    is InfoCategory.MyAccountsInfo -> {
                        router.navigateTo(MyAccountsScreen())
                    }
                    is InfoCategory.InviteFriends -> {
                        router.navigateTo(ReferralScreen2())
                    }
                    else -> {
                        router.navigateTo(ProfileSubScreen3(navigationCommand.category))
                    }
                }
            }
            is ProfileNavigation.GoHome -> {
                // GoHome leads to GenerateQrCodeScreen.
                router.navigateTo(GenerateQrCodeScreen())
            }
            is ProfileNavigation.GoFeedback -> {
                // GoFeedback opens SignOutConfirmationScreen and hands it ProfileRootFragment's
                // class.
                router.navigateTo(SignOutConfirmationScreen(ProfileRootFragment::class.java))
            }
            is ProfileNavigation.GoSupport -> {
                router.navigateTo(DorviLixScreen())
            }
            is ProfileNavigation.GoEdit -> {
                // WelvoNoScreen is passed without parentheses, so it is an object rather than a new
                // instance.
                router.navigateTo(WelvoNoScreen)
            }
            is ProfileNavigation.GoLogout -> {
                // replaceScreen swaps out the current screen instead of stacking on top of it.
                // PhoneCheckScreen takes null as its first argument, along with both providers.
                router.replaceScreen(
                    PhoneCheckScreen(null, stringProvider, appLanguageProvider)
                )
            }
        }
    }
}
