/*
 * Actions for the profile root screen: user taps, back and close navigation, a three-way Outcome
 * and an ItemsUpdate. Several data classes override toString so logs show an On-prefixed name,
 * e.g. LinkLongClick prints as OnLinkLongClick(link=...).
 */
package app.profile.state

import app.profile.settings.ProfileItem
import app.error.ErrorMessage
import app.mvi.Action

sealed class ProfileRootAction : Action {

    object Retry : ProfileRootAction()
    data class CategoryClick(val category: ProfileItem.CategoryItem) : ProfileRootAction() {
        override fun toString(): String = "OnCategoryClick(category=$category)"
    }
    data class LinkLongClick(val link: String) : ProfileRootAction() {
        override fun toString(): String = "OnLinkLongClick(link=$link)"
    }

    object Feedback : ProfileRootAction()
    object Support : ProfileRootAction()
    data class ShareClick(val link: String) : ProfileRootAction() {
        override fun toString(): String = "OnShareClick(link=$link)"
    }
    object Settings2 : ProfileRootAction()
    object ItemSelect : ProfileRootAction()
    object Edit : ProfileRootAction()
    object Logout : ProfileRootAction()
    sealed class Navigation : ProfileRootAction() {
        object Back : Navigation()
        object Close : Navigation()
    }

    sealed class Outcome : ProfileRootAction() {
        object Success : Outcome()
        object Failure : Outcome()
        object Pending : Outcome()
    }
    /**
     * Supplies items, itemsError and itemsInProgress together, the values ProfileRootState derives
     * isFailed and isRefreshing from.
     */
    data class ItemsUpdate(val items: List<ProfileItem>, val itemsError: ErrorMessage?, val itemsInProgress: Boolean) : ProfileRootAction() {
        override fun toString(): String =
            "ProfileRootItemsUpdate(items=$items, itemsError=$itemsError, itemsInProgress=$itemsInProgress)"
    }
}
