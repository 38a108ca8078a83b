/*
 * Builds the settings screen rows in five independent groups: wallet contact details, static
 * policy links, rating and version, balance and appearance options, and security options. Each
 * public method wraps a private builder in Single.fromCallable, so a group is built on
 * subscription and any exception surfaces as an error of the Single. The groups share no state,
 * and only the wallet group uses the injected PhoneFormatter. Callers decide how the groups are
 * combined and ordered.
 */
package dorsania

import app.flow3.UpdateInfo
import app.identification.IdentificationStatus.NO_IDENT
import app.identification.Wallet
import io.reactivex.Single
import nearby.ads.AdState
import app.payments3.ActivationStatus
import app.payments3.ThemeMode
import phone2.PhoneFormatter
import autolock.AutoLockPeriod
import app.profile.settings.SettingsItem
import app.profile.settings.SettingsItem.IconItem.MailItem
import app.profile.settings.SettingsItem.IconItem.PersonalLimitsItem
import app.profile.settings.SettingsItem.IconItem.PhoneItem
import app.profile.settings.SettingsItem.LinkItem.AcceptableUsePolicyItem
import app.profile.settings.SettingsItem.LinkItem.ComplaintsProcedureItem
import app.profile.settings.SettingsItem.LinkItem.CookiesPolicyItem
import app.profile.settings.SettingsItem.LinkItem.PersonalLimitsLink
import app.profile.settings.SettingsItem.LinkItem.PrivacyPolicyItem
import app.profile.settings.SettingsItem.LinkItem.TermsAndConditionsItem
import app.profile.settings.SettingsItem.LinkItem.UserAgreementItem
import app.profile.settings.SettingsItem.AppItem.RatingItem
import app.profile.settings.SettingsItem.AppItem.VersionItem
import app.profile.settings.SettingsItem.ActionItem.AppearanceItem
import app.profile.settings.SettingsItem.ActionItem.DeleteAccountItem
import app.profile.settings.SettingsItem.ActionItem.HideBalancesItem
import app.profile.settings.SettingsItem.ActionItem.LanguageItem
import app.profile.settings.SettingsItem.ActionItem.NearbyItem
import app.profile.settings.SettingsItem.SecurityItem.AutoLockItem
import app.profile.settings.SettingsItem.SecurityItem.FingerprintItem
import app.profile.settings.SettingsItem.SecurityItem.PasscodeItem
import app.profile.settings.SettingsItem.SecurityItem.PasswordItem

class SettingsItemsFactory(private val phoneFormatSource: PhoneFormatter) : SettingsItemsSource {

    /**
     * The rating row comes before the version row. The rating Int is passed on as is, with no
     * range check here.
     */
    private fun buildRatingList(rating: Int, updateInfo: UpdateInfo) = mutableListOf<SettingsItem>().apply {
        add(RatingItem(rating))
        add(VersionItem(updateInfo))
    }.toList()

    private fun buildWalletList(wallet: Wallet) = mutableListOf<SettingsItem>().apply {
        // A plus sign is put in front of wallet.phone before formatting, so a phone of 123 reaches
        // the formatter as +123.
        add(PhoneItem(phoneFormatSource.formatPhone("+${wallet.phone}").formattedPhone))

        // NO_IDENT wallets get only the phone row. Every other status also gets the email row with
        // its validation flag, followed by the personal limits row.
        if (wallet.identificationStatus != NO_IDENT) {
            add(MailItem(wallet.email, wallet.isEmailValidated))

            add(PersonalLimitsItem)
        }
    }.toList()

    private fun buildBalanceList(
        nearbyUserAdState: AdState?,
        balanceConcealmentState: ActivationStatus,
        darkModeState: ThemeMode
    ) = mutableListOf<SettingsItem>().apply {
        // The Nearby row is added only when an ad state is known. A null state skips it.
        nearbyUserAdState?.let { adState ->
            add(NearbyItem(adState))
        }

        add(HideBalancesItem(balanceConcealmentState))
        add(AppearanceItem(darkModeState))
        add(LanguageItem)

        // DeleteAccountItem is always the last row of the balance group.
        add(DeleteAccountItem)
    }.toList()

    /**
     * Fixed legal and policy links in display order. The builder takes no input, so it returns the
     * same list on every call.
     */
    private fun buildStaticList() = mutableListOf<SettingsItem>().apply {
        add(PersonalLimitsLink)
        add(UserAgreementItem)
        add(TermsAndConditionsItem)
        add(PrivacyPolicyItem)
        add(CookiesPolicyItem)
        add(AcceptableUsePolicyItem)
        add(ComplaintsProcedureItem)
    }.toList()

    private fun buildSecurityList(
        phone: String,
        isFingerprintAvailable: Boolean,
        isEncryptedDataExists: Boolean,
        autoLockPeriod: AutoLockPeriod
    ) = mutableListOf<SettingsItem>().apply {
        // The password row always comes first. It carries the phone passed in by the caller, not a
        // phone read from a wallet.
        add(PasswordItem(phone))

        // The fingerprint row is added only when isFingerprintAvailable is true. It receives
        // isEncryptedDataExists along with a constant true.
        if (isFingerprintAvailable) {
            add(FingerprintItem(isEncryptedDataExists, true))
        }
        add(PasscodeItem)
        add(AutoLockItem(autoLockPeriod))
    }.toList()

    override fun walletItems(wallet: Wallet): Single<List<SettingsItem>> =
        Single.fromCallable { buildWalletList(wallet) }

    override fun staticItems(): Single<List<SettingsItem>> =
        Single.fromCallable { buildStaticList() }

    override fun ratingItems(
        rating: Int,
        updateInfo: UpdateInfo
    ): Single<List<SettingsItem>> =
        Single.fromCallable { buildRatingList(rating, updateInfo) }

    override fun balanceItems(
        nearbyUserAdState: AdState?,
        balanceConcealmentState: ActivationStatus,
        darkModeState: ThemeMode
    ): Single<List<SettingsItem>> =
        Single.fromCallable { buildBalanceList(nearbyUserAdState, balanceConcealmentState, darkModeState) }

    /**
     * The two Boolean parameters are declared in opposite order here and in buildSecurityList. The
     * call reorders them by position to match, so a change to either signature must keep that
     * mapping.
     */
    override fun securityItems(
        isEncryptedDataExists: Boolean,
        isFingerprintAvailable: Boolean,
        autoLockPeriod: AutoLockPeriod,
        phone: String
    ): Single<List<SettingsItem>> =
        Single.fromCallable { buildSecurityList(phone, isFingerprintAvailable, isEncryptedDataExists, autoLockPeriod) }

    private companion object
}
