/*
 * Lists the profile page's navigation targets as a sealed hierarchy, so a when over it can be
 * exhaustive; most targets are argument-free singletons.
 */
package app.profile.mvi

import app.mvi.NavigationCommand

/**
 * Page navigation events
 */
sealed class ProfileCommand : NavigationCommand {
    object GoBack : ProfileCommand()
    object GoHome : ProfileCommand()
    /**
     * Only this target and GoSetUpPassword carry a value for their destination.
     */
    data class GoRateUs(val preferredRating: Int) : ProfileCommand()
    object GoHelp : ProfileCommand()
    object GoContactUs : ProfileCommand()
    object GoLegal : ProfileCommand()
    object GoSettings : ProfileCommand()
    object GoPrivacy : ProfileCommand()
    object GoAbout : ProfileCommand()
    data class GoSetUpPassword(val phone: String) : ProfileCommand()
    object GoFeedback : ProfileCommand()
    object GoNotifications : ProfileCommand()
    object GoPayments : ProfileCommand()
    object GoDevices : ProfileCommand()
    object GoSecurity : ProfileCommand()
    object GoLanguage : ProfileCommand()
    object GoSupport : ProfileCommand()
}
