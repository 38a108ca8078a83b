/*
 * Builds the ordered list of rows for the profile screen from a wallet, its profile, its
 * verification status and app update info, and returns it as a Single. loadItems wraps
 * buildProfileItems in Single.fromCallable, so the list is built only when the Single is
 * subscribed, and each subscription builds a new list. Rows follow a fixed order: an optional
 * name, a status navigation row, dismiss and refresh notices, limits, QR and share rows, then the
 * category rows and a final ShowLimits row. Most optional rows depend on the wallet's
 * identification status, restrictions and links.
 */
package dorsania

import app.flow3.UpdateInfo
import app.flow3.UpdatePriority
import app.identification.IdentificationStatus.FULL_IDENT
import app.identification.IdentificationStatus.NO_IDENT
import app.identification.IdentificationStatus.PAYMENT_ACCOUNT
import app.identification.IdentificationStatus.SIMPLE_IDENT
import app.identification.IdentificationStatus.VIP
import app.identification.Wallet
import app.identification.WalletRestriction.VERIFICATION_REQUIRED
import io.reactivex.Single
import app.payments3.Limit
import app.payments3.PaymentLimitType.PAY_MONTHLY_TO
import app.payments3.PaymentLimitType.PAY_TOTAL_AMT_TO
import app.payments3.PaymentLimitType.PAY_YEARLY_TO
import app.profile.settings.InfoCategory.AppInfo
import app.profile.settings.InfoCategory.InviteFriends
import app.profile.settings.InfoCategory.MyAccountsInfo
import app.profile.settings.InfoCategory.ZallavoInfo
import app.profile.settings.InfoCategory.PersonalInfo
import app.profile.settings.InfoCategory.PreferencesInfo
import app.profile.settings.InfoCategory.SecurityInfo
import app.profile.settings.Profile
import app.profile.settings.ProfileItem
import app.profile.settings.ProfileItem.CategoryItem
import app.profile.settings.ProfileItem.Limits
import app.profile.settings.ProfileItem.NameItem
import app.profile.settings.ProfileItem.Navigation
import verification.VerificationStatus
import verification.isRefreshStatusRequired

class ProfileItemsLoader : ProfileItemsSource {

    /**
     * Appends rows to a mutable list in display order, then returns a read-only copy through
     * toList, so callers cannot change the result.
     */
    private fun buildProfileItems(
        profile: Profile,
        wallet: Wallet,
        verificationStatus: VerificationStatus,
        updateInfo: UpdateInfo,
        qrUri: String? = null
    ) = mutableListOf<ProfileItem>().apply {
        // A blank or whitespace-only short name gives no name row, so the list then starts with
        // the status row or a later item.
        if (profile.shortName.isNotBlank()) add(NameItem(profile.shortName))

        // Only SIMPLE_IDENT, FULL_IDENT and VIP get a Navigation row. Any other status, such as
        // NO_IDENT or PAYMENT_ACCOUNT, yields null, and ?.let then skips the add.
        when (wallet.identificationStatus) {
            SIMPLE_IDENT -> Navigation.Back
            FULL_IDENT -> Navigation.Next
            VIP -> Navigation.Done
            else -> null
        }?.let(::add)

        // The Dismiss row depends on the VERIFICATION_REQUIRED restriction alone, whatever the
        // identification status.
        if (wallet.restrictions.contains(VERIFICATION_REQUIRED)) {
            add(ProfileItem.Dismiss)
        }

        val verificationRefresh = verificationStatus.verificationRefresh
        val refreshStatus = verificationRefresh.status
        // isRefreshStatusRequired decides from the refresh status alone whether to add the
        // DalveRen row, which carries the whole verificationRefresh object.
        if(isRefreshStatusRequired(refreshStatus)) add(ProfileItem.DalveRen(verificationRefresh))

        // The limit slot holds a different limit type per status: PAY_MONTHLY_TO for
        // SIMPLE_IDENT, PAY_YEARLY_TO for FULL_IDENT and VIP, and PAY_TOTAL_AMT_TO for
        // PAYMENT_ACCOUNT. A missing limit, or one that isn't Limit.Basic, becomes
        // Limit.Basic.EMPTY. Other statuses, such as NO_IDENT, get no Limits row.
        when (wallet.identificationStatus) {
            SIMPLE_IDENT -> Limits(
                idStatus = wallet.identificationStatus,
                limit = wallet.limits.find { it.type == PAY_MONTHLY_TO } as? Limit.Basic ?: Limit.Basic.EMPTY,
            )

            FULL_IDENT, VIP -> Limits(
                idStatus = wallet.identificationStatus,
                limit = wallet.limits.find { it.type == PAY_YEARLY_TO } as? Limit.Basic ?: Limit.Basic.EMPTY
            )

            // Only PAYMENT_ACCOUNT also fills countLimit, using the first Limit.Payment in the
            // list or Limit.Payment.EMPTY.
            PAYMENT_ACCOUNT -> Limits(
                idStatus = wallet.identificationStatus,
                limit = wallet.limits.find { it.type == PAY_TOTAL_AMT_TO } as? Limit.Basic ?: Limit.Basic.EMPTY,
                countLimit = wallet.limits.find { it is Limit.Payment } as? Limit.Payment ?: Limit.Payment.EMPTY
            )

            else -> null
        }?.let(::add)

        // ShowQr is added on every build. The share row after it uses the short link ahead of the
        // full one, and it is skipped when there is no link at all or when qrUri is null, which is
        // the default.
        add(ProfileItem.ShowQr)
        // The wallet's QR code and payment link, when it has one, to show and share.
        (wallet.shortPaymentLink ?: wallet.paymentLink)?.let { link -> qrUri?.let { add(ProfileItem.InfoForShare.of(it, link)) } }
        // The personal info badge appears when the email is not validated, except for NO_IDENT
        // wallets. For example, a FULL_IDENT wallet with isEmailValidated false shows it, while a
        // NO_IDENT wallet never does.
        add(
            CategoryItem(
                category = PersonalInfo,
                showBadge = !wallet.isEmailValidated && wallet.identificationStatus != NO_IDENT
            )
        )

        // The preferences, accounts, security and ZallavoInfo rows are added for every wallet, in
        // this order.
        add(CategoryItem(category = PreferencesInfo))

        add(CategoryItem(category = MyAccountsInfo))

        add(CategoryItem(category = SecurityInfo))

        add(CategoryItem(category = ZallavoInfo))

        // Any update priority other than UpdatePriority.NONE puts a badge on the app info row.
        add(CategoryItem(category = AppInfo, showBadge = updateInfo.priority != UpdatePriority.NONE))
        // InviteFriends needs a referral link to be present, but the link itself is not passed to
        // the row.
        if (wallet.referralLink != null) {
            add(CategoryItem(category = InviteFriends))
        }
        // ShowLimits is always the last row, whatever the status.
        add(ProfileItem.ShowLimits)
    }.toList()

    /**
     * The parameters arrive in a different order than buildProfileItems takes them, and they are
     * passed on by position. An exception thrown while building reaches the subscriber as an error
     * of the Single.
     */
    override fun loadItems(
        wallet: Wallet,
        profile: Profile,
        qrUri: String?,
        updateInfo: UpdateInfo,
        verification: VerificationStatus
    ): Single<List<ProfileItem>> =
        Single.fromCallable { buildProfileItems(profile, wallet, verification, updateInfo, qrUri) }
}
