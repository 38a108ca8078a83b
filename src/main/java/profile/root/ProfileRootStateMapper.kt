/*
 * Maps profile root state to its parcelable and back without carrying any data. The parcelable is
 * returned as an object, and restoring yields a default ProfileRootStateImpl.
 */
package profile.root

import app.profile.state.ProfileRootStateImpl
import com.zallavo.presentation.fragments.profileroot.ProfileRootStateParcelable

fun ProfileRootStateImpl.toParcelable(): ProfileRootStateParcelable {
    return ProfileRootStateParcelable
}

fun ProfileRootStateParcelable.fromParcelable(): ProfileRootStateImpl {
    return ProfileRootStateImpl()
}
