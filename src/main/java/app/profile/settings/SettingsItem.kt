/*
 * Models each row of a profile settings screen as an immutable value. Every SettingsItem subclass
 * fixes its category, optional icon, name, description, trailing control and layout flags from the
 * domain state passed to it. Names and descriptions are Text values, so which string to show is
 * decided here, while turning resources into strings is left to the renderer. Each of the five
 * nested sealed groups ties its rows to one SettingsCategory. Rows that hold state are data
 * classes, so a changed input gives an unequal item; fixed rows are objects.
 */
package app.profile.settings

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.flow3.UpdateInfo
import app.flow3.UpdatePriority
import app.payments3.ActivationStatus
import app.payments3.ThemeMode
import com.zallavo.wallet.R
import nearby.ads.AdState
import java.util.concurrent.TimeUnit
import autolock.AutoLockPeriod

/**
 * Root of the row hierarchy. Only the constructor receives the category, which is private; the
 * other properties are open so each group can redeclare the ones it sets. By default a row has a
 * blank description, no control, one name line, and both flags false.
 */
sealed class SettingsItem(
    private val category: SettingsCategory,
    @DrawableRes open val iconRes: Int? = null,
    open val name: Text,
    open val description: Text = Text.Blank,
    open val controls: Controls = Controls.Nothing,
    open val descriptionAsValue: Boolean = false,
    open val maxNameLines: Int = 1,
    open val onlyAction: Boolean = false,
) {
    /**
     * Carries a string to display without resolving it, so items can be built without a Context.
     */
    sealed class Text {
        data class StringResource(@StringRes val resId: Int) : Text()

        /**
         * The count both picks the plural form and is the number shown, for example the auto-lock
         * amount.
         */
        data class PluralsResource(@PluralsRes val resId: Int, val value: Int) : Text()

        /**
         * A nullable literal, used for user data such as the email address or phone number.
         */
        data class Explicit(val string: String?) : Text()

        object Blank : Text()
    }

    /**
     * The trailing widget of a row. A switch is enabled unless the caller sets isEnabled to false.
     */
    sealed class Controls {
        data class Switch(val isChecked: Boolean, val isEnabled: Boolean = true) : Controls()

        data class Rating(val rating: Int) : Controls()

        object Arrow : Controls()

        object Hidden : Controls()

        object Nothing : Controls()
    }

    /**
     * Rows in PersonalSettings, the only group whose constructor forwards an icon to the base
     * class.
     */
    sealed class IconItem(
        override val name: Text,
        @DrawableRes override val iconRes: Int? = null,
        override val description: Text = Text.Blank,
        override val controls: Controls = Controls.Nothing,
    ) : SettingsItem(SettingsCategory.PersonalSettings, iconRes, name, description, controls) {

        object PersonalLimitsItem : IconItem(
            name = Text.StringResource(R.string.profile_personal_limits_name),
            iconRes = R.drawable.ic_database,
            controls = Controls.Arrow,
        )

        /**
         * When the email is confirmed, the address itself is the name and the row gets an arrow.
         * Otherwise the "not verified" text replaces the address and the control is Hidden. In
         * both cases the email label sits in the description.
         */
        data class MailItem(
            val mail: String,
            val isMailConfirmed: Boolean,
        ) : IconItem(
            name =
                if (isMailConfirmed) {
                    Text.Explicit(mail)
                } else {
                    Text.StringResource(R.string.profile_personal_email_description_not_verified)
                },
            iconRes = R.drawable.ic_email,
            description = Text.StringResource(R.string.profile_personal_email_name),
            controls =
                if (isMailConfirmed) {
                    Controls.Arrow
                } else {
                    Controls.Hidden
                },
        )

        /**
         * Shows the number as the name under the phone label, with the default control of Nothing.
         */
        data class PhoneItem(
            val phone: String,
        ) : IconItem(
            name = Text.Explicit(phone),
            iconRes = R.drawable.ic_phone,
            description = Text.StringResource(R.string.profile_personal_phone_name),
        )
    }

    /**
     * Security rows require a resource name. descriptionAsValue has no default, so each row must
     * choose it.
     */
    sealed class SecurityItem(
        override val name: Text.StringResource,
        override val description: Text = Text.Blank,
        override val controls: Controls = Controls.Nothing,
        override val descriptionAsValue: Boolean,
    ) : SettingsItem(SettingsCategory.SecuritySettings, null, name, description, controls, descriptionAsValue) {

        object PasscodeItem : SecurityItem(
            name = Text.StringResource(R.string.profile_security_passcode_name),
            controls = Controls.Arrow,
            descriptionAsValue = false,
        )

        /**
         * The switch mirrors the stored preference but is disabled when the device has no usable
         * fingerprint. For example, useFingerprint = true with isFingerprintAvailable = false
         * gives a checked, disabled switch.
         */
        data class FingerprintItem(
            val useFingerprint: Boolean,
            val isFingerprintAvailable: Boolean,
        ) : SecurityItem(
            name = Text.StringResource(R.string.profile_security_fingerprint_name),
            controls = Controls.Switch(
                isChecked = useFingerprint,
                isEnabled = isFingerprintAvailable,
            ),
            descriptionAsValue = false,
        )

        /**
         * A zero amount shows "at once" whatever the unit. Seconds and minutes use plurals with
         * the amount, so a period of 30 seconds gives PluralsResource(seconds, 30). Any other unit
         * leaves the description blank.
         */
        data class AutoLockItem(
            val period: AutoLockPeriod,
        ) : SecurityItem(
            name = Text.StringResource(R.string.profile_security_autolock_name),
            description =
                if (period.amount == 0) {
                    Text.StringResource(R.string.at_once)
                } else if (period.unit == TimeUnit.SECONDS) {
                    Text.PluralsResource(R.plurals.seconds, period.amount)
                } else if (period.unit == TimeUnit.MINUTES) {
                    Text.PluralsResource(R.plurals.minutes, period.amount)
                } else {
                    Text.Blank
                },
            controls = Controls.Arrow,
            descriptionAsValue = true,
        )

        data class PasswordItem(
            val phone: String,
        ) : SecurityItem(
            name = Text.StringResource(R.string.profile_security_password_name),
            controls = Controls.Arrow,
            descriptionAsValue = false,
        )
    }

    /**
     * Rows in AppSettings, with no icon and no descriptionAsValue.
     */
    sealed class AppItem(
        override val name: Text,
        override val description: Text = Text.Blank,
        override val controls: Controls = Controls.Nothing,
    ) : SettingsItem(SettingsCategory.AppSettings, null, name, description, controls) {

        /**
         * Passes the stored rating straight to the Rating control.
         */
        data class RatingItem(
            val rating: Int,
        ) : AppItem(
            name = Text.StringResource(R.string.profile_app_rating_name),
            controls = Controls.Rating(rating),
        )

        /**
         * Any priority other than NONE swaps the name for the update prompt and hides the control.
         * With NONE the literal version text is shown with no control. The version label always
         * sits in the description.
         */
        data class VersionItem(
            val updateInfo: UpdateInfo,
        ) : AppItem(
                name =
                    if (updateInfo.priority != UpdatePriority.NONE) {
                        Text.StringResource(R.string.profile_app_version_description_update)
                    } else {
                        Text.Explicit("4.56.0")
                    },
                description = Text.StringResource(R.string.profile_app_version_name),
                controls =
                    if (updateInfo.priority != UpdatePriority.NONE) {
                        Controls.Hidden
                    } else {
                        Controls.Nothing
                    },
            )
    }

    /**
     * Preference rows. onlyAction is overridden here but not forwarded to the base constructor, so
     * the base stores its default false. Reads still return this class's value through the
     * override.
     */
    sealed class ActionItem(
        override val name: Text.StringResource,
        override val description: Text = Text.Blank,
        override val controls: Controls = Controls.Nothing,
        override val descriptionAsValue: Boolean,
        override val onlyAction: Boolean = false,
    ) : SettingsItem(SettingsCategory.PreferencesSettings, null, name, description, controls, descriptionAsValue) {

        /**
         * By default the switch is checked whenever the status is anything other than
         * NOT_AVAILABLE. A caller may pass another control, which replaces that default.
         */
        data class HideBalancesItem(
            val balanceConcealmentState: ActivationStatus,
            override val controls: Controls = Controls.Switch(isChecked = balanceConcealmentState != ActivationStatus.NOT_AVAILABLE),
        ) : ActionItem(
            name = Text.StringResource(R.string.profile_preferences_hide_balances_name),
            controls = controls,
            descriptionAsValue = false,
        )

        object LanguageItem : ActionItem(
            name = Text.StringResource(R.string.profile_preferences_language_name),
            description = Text.StringResource(R.string.profile_preferences_language_description),
            controls = Controls.Arrow,
            descriptionAsValue = true,
            onlyAction = false,
        )

        /**
         * The when must cover every ThemeMode, so a new mode will not compile until it is mapped.
         * INACTIVE maps to the light text, ACTIVE to dark, and FOLLOW_SYSTEM to the system text.
         */
        data class AppearanceItem(
            val mode: ThemeMode,
        ) : ActionItem(
            name = Text.StringResource(R.string.profile_preferences_appearance_name),
            description =
                Text.StringResource(
                    when (mode) {
                        ThemeMode.INACTIVE -> R.string.profile_preferences_appearance_description_light
                        ThemeMode.ACTIVE -> R.string.profile_preferences_appearance_description_dark
                        ThemeMode.FOLLOW_SYSTEM -> R.string.profile_preferences_appearance_description_follow_system
                    },
                ),
            controls = Controls.Arrow,
            descriptionAsValue = true,
            onlyAction = false,
        )

        /**
         * The description and the checked state follow the same split. Published, Publishing and
         * UnpublishError count as on; Idle, PublishError and Unpublishing count as off. The switch
         * is disabled only while Publishing or Unpublishing, so Publishing gives a checked,
         * disabled switch with the "checked" description.
         */
        data class NearbyItem(
            val userAdState: AdState,
        ) : ActionItem(
            name = Text.StringResource(R.string.profile_preferences_nearby_name),
            description =
                Text.StringResource(
                    when (userAdState) {
                        is AdState.Published -> R.string.profile_preferences_nearby_description_checked
                        is AdState.Publishing -> R.string.profile_preferences_nearby_description_checked
                        is AdState.Idle -> R.string.profile_preferences_nearby_description_unchecked
                        is AdState.UnpublishError -> R.string.profile_preferences_nearby_description_checked
                        is AdState.PublishError -> R.string.profile_preferences_nearby_description_unchecked
                        is AdState.Unpublishing -> R.string.profile_preferences_nearby_description_unchecked
                    },
                ),
            controls =
                Controls.Switch(
                    isChecked =
                        when (userAdState) {
                            is AdState.Published -> true
                            is AdState.Publishing -> true
                            is AdState.Idle -> false
                            is AdState.UnpublishError -> true
                            is AdState.PublishError -> false
                            is AdState.Unpublishing -> false
                        },
                    isEnabled =
                        when (userAdState) {
                            is AdState.Published -> true
                            is AdState.Publishing -> false
                            is AdState.Idle -> true
                            is AdState.UnpublishError -> true
                            is AdState.PublishError -> true
                            is AdState.Unpublishing -> false
                        },
                ),
            descriptionAsValue = false,
            onlyAction = false,
        )

        /**
         * Among the rows here, only this one sets onlyAction to true. It has no control and a
         * blank description.
         */
        data object DeleteAccountItem : ActionItem(
            name = Text.StringResource(R.string.account_deletion_delete),
            controls = Controls.Nothing,
            descriptionAsValue = false,
            onlyAction = true,
        )
    }

    /**
     * Link rows carry only a name, allowed two lines, with no icon, description or control.
     */
    sealed class LinkItem(
        override val name: Text.StringResource,
    ) : SettingsItem(SettingsCategory.ZallavoSettings, null, name = name, maxNameLines = 2) {

        object TermsAndConditionsItem : LinkItem(
            name = Text.StringResource(R.string.profile_zallavo_terms_and_conditions_name),
        )

        object PrivacyPolicyItem : LinkItem(
            name = Text.StringResource(R.string.profile_zallavo_privacy_policy_name),
        )

        object UserAgreementItem : LinkItem(
            name = Text.StringResource(R.string.profile_zallavo_user_agreement_name),
        )

        object AcceptableUsePolicyItem : LinkItem(
            name = Text.StringResource(R.string.profile_zallavo_zallavo_acceptable_use_policy_name),
        )

        object CookiesPolicyItem : LinkItem(
            name = Text.StringResource(R.string.profile_zallavo_cookies_policy_name),
        )

        object ComplaintsProcedureItem : LinkItem(
            name = Text.StringResource(R.string.profile_zallavo_procedure_for_handling_complaints_name),
        )

        /**
         * Uses the same name resource as PersonalLimitsItem, but as a link row in the link
         * category.
         */
        object PersonalLimitsLink : LinkItem(
            name = Text.StringResource(R.string.profile_personal_limits_name),
        )
    }
}
