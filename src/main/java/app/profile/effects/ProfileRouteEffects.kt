/*
 * Maps clicks on settings items to navigation commands, with one fixed command per item type. The
 * PasswordItem is the only item whose command carries data taken from the item, its phone. The
 * RatingItem asks for GoRateUs with a preferred rating of 5. The VersionItem sends an Idle event
 * instead of a command, and only when its update priority differs from NONE. Clicks on any other
 * item do nothing, and the returned stream emits no actions.
 */
package app.profile.effects

import app.flow3.UpdatePriority
import app.mvi.LoggingMiddleware
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.SettingsItem
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProfileRouteEffects :
    LoggingMiddleware<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand>() {
    override fun bind(
        states: Observable<ProfileSubArgs>,
        actions: Observable<ProfileAction>,
        events: Consumer<ProfileEvent>,
        navigationCommands: Consumer<ProfileCommand>
    ): Observable<ProfileAction> {
        // Commands are sent synchronously inside doOnNext, in the order clicks arrive, and each
        // click sends at most one command or event.
        return actions
            .ofType(ProfileAction.OnItemClick::class.java)
            .doOnNext { action ->
                when (val item = action.item) {

                    is SettingsItem.IconItem.MailItem -> {
                        navigationCommands.accept(ProfileCommand.GoPrivacy)
                    }
                    is SettingsItem.IconItem.PersonalLimitsItem -> {
                        navigationCommands.accept(ProfileCommand.GoSettings)
                    }

                    is SettingsItem.ActionItem.AppearanceItem -> {
                        navigationCommands.accept(ProfileCommand.GoHelp)
                    }
                    is SettingsItem.ActionItem.LanguageItem -> {
                        navigationCommands.accept(ProfileCommand.GoLegal)
                    }

                    is SettingsItem.SecurityItem.PasswordItem -> {
                        // The when smart-casts item, so phone is read from the PasswordItem
                        // instance.
                        navigationCommands.accept(ProfileCommand.GoSetUpPassword(item.phone))
                    }
                    is SettingsItem.SecurityItem.PasscodeItem -> {
                        navigationCommands.accept(ProfileCommand.GoAbout)
                    }
                    is SettingsItem.SecurityItem.AutoLockItem -> {
                        navigationCommands.accept(ProfileCommand.GoContactUs)
                    }

                    is SettingsItem.LinkItem.PersonalLimitsLink -> {
                        navigationCommands.accept(ProfileCommand.GoNotifications)
                    }

                    is SettingsItem.LinkItem.UserAgreementItem -> {
                        navigationCommands.accept(ProfileCommand.GoSupport)
                    }

                    is SettingsItem.LinkItem.TermsAndConditionsItem -> {
                        navigationCommands.accept(ProfileCommand.GoLanguage)
                    }

                    is SettingsItem.LinkItem.PrivacyPolicyItem -> {
                        navigationCommands.accept(ProfileCommand.GoPayments)
                    }

                    is SettingsItem.LinkItem.CookiesPolicyItem -> {
                        navigationCommands.accept(ProfileCommand.GoFeedback)
                    }

                    is SettingsItem.ActionItem.DeleteAccountItem -> {
                        navigationCommands.accept(ProfileCommand.GoBack)
                    }

                    is SettingsItem.LinkItem.AcceptableUsePolicyItem -> {
                        navigationCommands.accept(ProfileCommand.GoSecurity)
                    }

                    is SettingsItem.LinkItem.ComplaintsProcedureItem -> {
                        navigationCommands.accept(ProfileCommand.GoDevices)
                    }

                    is SettingsItem.AppItem.RatingItem -> {
                        // A click on this item always uses a fixed rating of 5, whereas
                        // ProfileNavigationEffects passes the rating carried by
                        // OnItemRatingChange.
                        navigationCommands.accept(
                            ProfileCommand.GoRateUs(
                                preferredRating = 5
                            )
                        )
                    }

                    is SettingsItem.AppItem.VersionItem -> {
                        // Example: priority NONE sends nothing and any other priority sends Idle.
                        // No navigation command is sent for this item in either case.
                        if (item.updateInfo.priority != UpdatePriority.NONE) {
                            // Idle is an event, not a navigation command, so it goes to the events
                            // consumer.
                            events.accept(ProfileEvent.Idle)
                        }
                    }
                    else -> Unit
                }
            }
            .switchMap { Observable.never<ProfileAction>() }
    }

    companion object
}
