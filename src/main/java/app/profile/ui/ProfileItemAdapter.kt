/*
 * Adapts a list of SettingsItem rows, passing all rendering to one ProfileItemDelegate along with
 * the click, switch and rating listeners. Row identity for diffing rests on the subtype alone. Two
 * items count as the same row when both belong to the same listed SettingsItem subclass, however
 * their texts or controls differ. Any subtype missing from this list is never matched as the same
 * row, not even with itself.
 */
package app.profile.ui

import app.profile.settings.SettingsItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class ProfileItemAdapter(
    itemClickListener: (SettingsItem) -> Unit,
    itemSwitchToggleListener: (SettingsItem, Boolean) -> Unit,
    itemRatingChangeListener: (SettingsItem, Int) -> Unit,
) : DelegatingListAdapter<SettingsItem>(
    itemCallback = object : ItemDiffCallback<SettingsItem>() {
        /**
         * A pair of different subtypes, such as MailItem against PhoneItem, falls to else. If one
         * list holds two items of a single subtype, each old one matches each new one, so identity
         * is only unique while every subtype appears at most once.
         */
        override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean = when {
            // Example: an old and a new MailItem with different descriptions count as the same
            // row, so only their contents can differ between updates.
            oldItem is SettingsItem.IconItem.MailItem && newItem is SettingsItem.IconItem.MailItem -> true
            oldItem is SettingsItem.IconItem.PhoneItem && newItem is SettingsItem.IconItem.PhoneItem -> true
            oldItem is SettingsItem.IconItem.PersonalLimitsItem && newItem is SettingsItem.IconItem.PersonalLimitsItem -> true
            oldItem is SettingsItem.ActionItem.NearbyItem && newItem is SettingsItem.ActionItem.NearbyItem -> true
            oldItem is SettingsItem.ActionItem.HideBalancesItem && newItem is SettingsItem.ActionItem.HideBalancesItem -> true
            oldItem is SettingsItem.ActionItem.AppearanceItem && newItem is SettingsItem.ActionItem.AppearanceItem -> true
            oldItem is SettingsItem.ActionItem.LanguageItem && newItem is SettingsItem.ActionItem.LanguageItem -> true
            oldItem is SettingsItem.ActionItem.DeleteAccountItem && newItem is SettingsItem.ActionItem.DeleteAccountItem -> true
            oldItem is SettingsItem.SecurityItem.PasswordItem && newItem is SettingsItem.SecurityItem.PasswordItem -> true
            oldItem is SettingsItem.SecurityItem.FingerprintItem && newItem is SettingsItem.SecurityItem.FingerprintItem -> true
            oldItem is SettingsItem.SecurityItem.PasscodeItem && newItem is SettingsItem.SecurityItem.PasscodeItem -> true
            oldItem is SettingsItem.SecurityItem.AutoLockItem && newItem is SettingsItem.SecurityItem.AutoLockItem -> true
            oldItem is SettingsItem.LinkItem.PersonalLimitsLink && newItem is SettingsItem.LinkItem.PersonalLimitsLink -> true
            oldItem is SettingsItem.LinkItem.UserAgreementItem && newItem is SettingsItem.LinkItem.UserAgreementItem -> true
            oldItem is SettingsItem.LinkItem.TermsAndConditionsItem && newItem is SettingsItem.LinkItem.TermsAndConditionsItem -> true
            oldItem is SettingsItem.LinkItem.PrivacyPolicyItem && newItem is SettingsItem.LinkItem.PrivacyPolicyItem -> true
            oldItem is SettingsItem.LinkItem.CookiesPolicyItem && newItem is SettingsItem.LinkItem.CookiesPolicyItem -> true
            oldItem is SettingsItem.LinkItem.AcceptableUsePolicyItem && newItem is SettingsItem.LinkItem.AcceptableUsePolicyItem -> true
            oldItem is SettingsItem.LinkItem.ComplaintsProcedureItem && newItem is SettingsItem.LinkItem.ComplaintsProcedureItem -> true
            oldItem is SettingsItem.AppItem.RatingItem && newItem is SettingsItem.AppItem.RatingItem -> true
            // A new SettingsItem subclass must be added here, or its row is never treated as the
            // same across updates.
            oldItem is SettingsItem.AppItem.VersionItem && newItem is SettingsItem.AppItem.VersionItem -> true
            else -> false
        }
    },
) {

    init {
        // The delegate is registered in init, before any list can be submitted.
        delegatesManager.addDelegate(ProfileItemDelegate(itemClickListener, itemSwitchToggleListener, itemRatingChangeListener))
    }
}
