/*
 * Converts the profile args to and from their parcelable saved form, keeping only the category.
 * Each InfoCategory value and its SettingsCategory partner map to one parcelable case. toState
 * always restores the SettingsCategory side, except InviteFriends, which exists only as
 * InfoCategory. So InfoCategory.PersonalInfo, saved and restored, comes back as
 * SettingsCategory.PersonalSettings. Both when expressions are used as values and must stay
 * exhaustive, so a new category fails to compile until it is mapped here.
 */
package com.zallavo.presentation.fragments.profilesub

import app.profile.mvi.ProfileSubArgs
import app.profile.settings.InfoCategory
import app.profile.settings.SettingsCategory
import com.zallavo.presentation.fragments.profilesub.ProfileSubStateParcelable.ProfileCategoryParcelable

object ProfileSubStateMapper {
    fun toParcelable(state: ProfileSubArgs) = ProfileSubStateParcelable(
        category = when (state.category) {
            InfoCategory.PersonalInfo, SettingsCategory.PersonalSettings -> ProfileCategoryParcelable.Personal
            InfoCategory.PreferencesInfo, SettingsCategory.PreferencesSettings -> ProfileCategoryParcelable.Preferences
            InfoCategory.MyAccountsInfo, SettingsCategory.MyAccounts -> ProfileCategoryParcelable.MyAccounts
            InfoCategory.SecurityInfo, SettingsCategory.SecuritySettings -> ProfileCategoryParcelable.Security
            InfoCategory.ZallavoInfo, SettingsCategory.ZallavoSettings -> ProfileCategoryParcelable.Zallavo
            InfoCategory.AppInfo, SettingsCategory.AppSettings -> ProfileCategoryParcelable.App
            InfoCategory.InviteFriends -> ProfileCategoryParcelable.InviteFriends
        }
    )

    fun toState(parcelable: ProfileSubStateParcelable) = ProfileSubArgs(
        category = when (parcelable.category) {
            ProfileCategoryParcelable.Personal -> SettingsCategory.PersonalSettings
            ProfileCategoryParcelable.Preferences -> SettingsCategory.PreferencesSettings
            ProfileCategoryParcelable.MyAccounts -> SettingsCategory.MyAccounts
            ProfileCategoryParcelable.Security -> SettingsCategory.SecuritySettings
            ProfileCategoryParcelable.Zallavo -> SettingsCategory.ZallavoSettings
            ProfileCategoryParcelable.App -> SettingsCategory.AppSettings
            ProfileCategoryParcelable.InviteFriends -> InfoCategory.InviteFriends
        }
    )
}
