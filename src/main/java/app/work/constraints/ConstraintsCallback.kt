/*
 * Receives each constraint state change for a work spec.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsCallback {
    fun onConstraintChanged(workSpec: WorkSpec, state: ConstraintState)
}
