/*
 * Six singleton settings categories implementing Category; they reuse the InfoCategory name
 * strings for personal, security, my accounts, zallavo, preferences and app, mostly with their own
 * icons, and have no invite-friends entry.
 */
package app.profile.settings

import com.zallavo.wallet.R

sealed class SettingsCategory(override val nameResId: Int, override val iconResId: Int): Category {
    object PersonalSettings: SettingsCategory(R.string.profile_category_personal, R.drawable.ic_profile_category_personal)
    object SecuritySettings: SettingsCategory(R.string.profile_category_security, R.drawable.ic_profile_category_security)
    /**
     * The only entry here whose icon, ic_card, is shared with InfoCategory.
     */
    object MyAccounts: SettingsCategory(R.string.profile_category_my_accounts, R.drawable.ic_card)
    object ZallavoSettings: SettingsCategory(R.string.profile_category_zallavo, R.drawable.ic_profile_category_zallavo)
    object PreferencesSettings: SettingsCategory(R.string.profile_category_preferences, R.drawable.ic_profile_category_preferences)
    object AppSettings: SettingsCategory(R.string.profile_category_app, R.drawable.ic_profile_category_app)
}
