/*
 * Builds the profile list adapter by registering one delegate per row kind, each handed only the
 * callbacks its rows need. Diffing relies on the callback below: two items count as the same row
 * when they share a subtype, and category rows must also share a category.
 */
package app.profile.root

import app.profile.settings.ProfileItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class ProfileAdapter(
    verificateClickListener: () -> Unit,
    upgradeClickListener: () -> Unit,
    qrClickListener: () -> Unit,
    shareClickListener: (String) -> Unit,
    linkLongClickListener: (String) -> Unit,
    categoryClickListener: (ProfileItem.CategoryItem) -> Unit,
    signOutClickListener: () -> Unit,
    dalveRenClick: () -> Unit
) : DelegatingListAdapter<ProfileItem>(
    object : ItemDiffCallback<ProfileItem>() {
        /**
         * Identity goes by subtype alone for the listed kinds, so an old and a new Limits item
         * always match whatever their contents. CategoryItem pairs must also have equal category,
         * and any other pairing returns false, so the list treats those rows as removed and
         * inserted.
         */
        override fun areItemsTheSame(
            oldItem: ProfileItem,
            newItem: ProfileItem
        ): Boolean =
            oldItem is ProfileItem.Navigation.Back && newItem is ProfileItem.Navigation.Back ||
                    oldItem is ProfileItem.Navigation.Next && newItem is ProfileItem.Navigation.Next ||
                    oldItem is ProfileItem.Navigation.Done && newItem is ProfileItem.Navigation.Done ||
                    oldItem is ProfileItem.DalveRen && newItem is ProfileItem.DalveRen ||
                    oldItem is ProfileItem.Dismiss && newItem is ProfileItem.Dismiss ||
                    oldItem is ProfileItem.Limits && newItem is ProfileItem.Limits ||
                    oldItem is ProfileItem.InfoForShare && newItem is ProfileItem.InfoForShare ||
                    oldItem is ProfileItem.ShowQr && newItem is ProfileItem.ShowQr ||
                    oldItem is ProfileItem.CategoryItem && newItem is ProfileItem.CategoryItem && oldItem.category == newItem.category ||
                    oldItem is ProfileItem.ShowLimits && newItem is ProfileItem.ShowLimits
    }
) {

    // The verification and payment delegates share verificateClickListener. The KYC refresh and
    // KYC required delegates share dalveRenClick, so both trigger the same action.
    init {
        delegatesManager.addDelegate(VerificationStatusAdapter(verificateClickListener))
        delegatesManager.addDelegate(PlusStatusAdapter)
        delegatesManager.addDelegate(PremiumStatusAdapter())
        delegatesManager.addDelegate(PaymentStatusAdapter(verificateClickListener, upgradeClickListener))
        delegatesManager.addDelegate(ShareInfoAdapter(qrClickListener, shareClickListener, linkLongClickListener))
        delegatesManager.addDelegate(ProfileHeaderDelegate())
        // Category rows report clicks with their ProfileItem.CategoryItem, letting the caller tell
        // which category was tapped.
        delegatesManager.addDelegate(CategoryAdapter(categoryClickListener))
        delegatesManager.addDelegate(SignOutAdapter(signOutClickListener))
        delegatesManager.addDelegate(DalveRenAdapter(dalveRenClick))
        delegatesManager.addDelegate(KycRequiredAdapter(dalveRenClick))
    }
}
