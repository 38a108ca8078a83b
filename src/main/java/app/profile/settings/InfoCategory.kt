/*
 * Seven singleton profile categories, each binding a string resource and a drawable resource to
 * the Category contract; being sealed, a when over them can be exhaustive without an else branch.
 */
package app.profile.settings

import com.zallavo.wallet.R

sealed class InfoCategory(override val nameResId: Int, override val iconResId: Int): Category {
    object PersonalInfo: InfoCategory(R.string.profile_category_personal, R.drawable.ic_face)
    object SecurityInfo: InfoCategory(R.string.profile_category_security, R.drawable.ic_lock)
    /**
     * Uses the same ic_card icon as SettingsCategory.MyAccounts.
     */
    object MyAccountsInfo: InfoCategory(R.string.profile_category_my_accounts, R.drawable.ic_card)
    object ZallavoInfo: InfoCategory(R.string.profile_category_zallavo, R.drawable.ic_zallavo)
    object PreferencesInfo: InfoCategory(R.string.profile_category_preferences, R.drawable.ic_settings)
    object InviteFriends: InfoCategory(R.string.profile_category_invite_friends, R.drawable.ic_invite)
    object AppInfo: InfoCategory(R.string.profile_category_app, R.drawable.ic_info)
}
