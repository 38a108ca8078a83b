package app.profile.data

import app.datastate.Resource
import app.profile.settings.ProfileItem
import io.reactivex.Observable

/**
 * The profile root's items and a signal when they may have changed (see ProfileRootRepository).
 */
interface ProfileRootContract {

    fun observeProfileUpdates(): Observable<Unit>

    fun observeProfileRoot(): Observable<Resource<List<ProfileItem>>>
}
