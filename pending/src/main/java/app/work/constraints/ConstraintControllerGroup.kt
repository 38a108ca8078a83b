/*
 * Combines a fixed list of constraint controllers to decide whether a work spec may run, either as
 * a one-off check or as a stream of states. The secondary constructor builds the default seven
 * controllers from one ConstraintTrackers, three of them sharing the networkState tracker. List
 * order matters, because it decides which unmet constraint is reported first.
 */
package app.work.constraints

import androidx.work.Logger
import app.work.constraints.ConstraintState.Unconstrained
import app.work.constraints.controllers.BatteryChargingController
import app.work.constraints.controllers.BatteryNotLowController
import app.work.constraints.controllers.ConstraintController
import app.work.constraints.controllers.NetworkConnectedController
import app.work.constraints.controllers.NetworkMeteredController
import app.work.constraints.controllers.NetworkNotRoamingController
import app.work.constraints.controllers.NetworkUnmeteredController
import app.work.constraints.controllers.StorageNotLowController
import app.work.constraints.trackers.ConstraintTrackers
import app.work.spec.CountryCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ConstraintControllerGroup(private val controllers: List<ConstraintController<*>>) {

    constructor(
        trackers: ConstraintTrackers
    ) : this(
        listOf(
            BatteryNotLowController(trackers.batteryNotLow),
            BatteryChargingController(trackers.batteryCharging),
            NetworkMeteredController(trackers.networkMetered),
            NetworkConnectedController(trackers.networkState),
            NetworkNotRoamingController(trackers.networkState),
            NetworkUnmeteredController(trackers.networkState),
            StorageNotLowController(trackers.storageNotLow),
        )
    )

    /**
     * Returns true only when no controller reports isConstrained for the spec; for example, if two
     * controllers report it, both class names are logged and the result is false.
     */
    fun areAllConstraintsMet(workSpec: CountryCode): Boolean {
        val constrainedControllers = controllers.filter {
            it.isConstrained(workSpec)
        }

        if (constrainedControllers.isNotEmpty()) {
            Logger.get().debug(
                TAG,
                "Work ${workSpec.id} constrained by ${constrainedControllers
                    .joinToString { it.javaClass.simpleName }}"
            )
        }
        return constrainedControllers.isEmpty()
    }

    fun constraintsFlow(
        spec: CountryCode
    ): Flow<ConstraintState> {
        // Only controllers with hasConstraint(spec) add a flow, and combine waits for each to emit
        // once before re-evaluating on every change. In constructor order, a battery state is
        // reported ahead of a network one. distinctUntilChanged drops repeats, and since
        // ConstraintsNotMet is a data class, an equal reason counts as a repeat.
        val flows = controllers
            .filter { it.hasConstraint(spec) }
            .map {
                it.track()
            }

        // The first unmet constraint wins; otherwise the work is unconstrained.
        return combine(flows) { results ->
            results.firstOrNull { it != Unconstrained } ?: Unconstrained
        }.distinctUntilChanged()
    }
}
