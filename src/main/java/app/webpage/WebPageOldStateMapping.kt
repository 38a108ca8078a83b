/*
 * Copies the four old-state fields into the parcelable and back one to one; a field added to
 * either class must be added to both functions to survive the round trip.
 */
package app.webpage

import com.zallavo.presentation.fragments.webpage.WebPageStateParcelableOld
import webpage.state.WebPageStateOld

fun WebPageStateOld.toOldParcelable(): WebPageStateParcelableOld =
    WebPageStateParcelableOld(
        initialUrl = initialUrl,
        title = title,
        hideNavBar = hideNavBar,
        followAppDarkModeSettings = followAppDarkModeSettings,
    )

fun WebPageStateParcelableOld.fromOldParcelable(): WebPageStateOld =
    WebPageStateOld(
        initialUrl = initialUrl,
        title = title,
        hideNavBar = hideNavBar,
        followAppDarkModeSettings = followAppDarkModeSettings,
    )
