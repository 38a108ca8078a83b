package app.profile.data

import app.datastate.Resource
import app.profile.settings.ProfileItem
import io.reactivex.Observable

/**
 * The profile root's data: a signal on every profile change, and the root's items as they load.
 */
interface ProfileRootContract {
    fun observeChanges(): Observable<Unit>

    fun loadRoot(): Observable<Resource<List<ProfileItem>>>
}
