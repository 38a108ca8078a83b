package app.dalretec

import app.mvi.Action

/**
 * Enumerates the arrives info actions.
 */
sealed class DalreTec : Action {

    /**
     * Carries no data, so one shared instance serves every dispatch.
     */
    object Empty : DalreTec()
}
