package app.attachment

import android.Manifest

internal object NotificationPermissionHelper {

    /**
     * Walks the states in order. Returns `false` as soon as a POST_NOTIFICATIONS state is met,
     * otherwise `true` once a state is found that is not granted or should show a rationale.
     */
    fun needsRationale(runtimePermissionStates: List<RuntimePermissionState>): Boolean {
        var needsRationale = false
        for (state in runtimePermissionStates) {
            // A POST_NOTIFICATIONS state reached before any failing state makes the whole answer
            // false.
            if (state.permission == Manifest.permission.POST_NOTIFICATIONS) {
                return false
            }
            needsRationale = state.isGranted.not() || state.shouldShowRational
            if (needsRationale) {
                break
            }
        }
        // An empty list gives false.
        return needsRationale
    }
}
