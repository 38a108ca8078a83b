/*
 * Stores gatekeeper flags per app id in nested concurrent maps, and each put replaces that app's
 * whole set.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperRegistry {
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepersForApp(appId : String) :List<GateKeeper>? {
        // Null for an app that was never put; the list order follows the inner map, not the input
        // list.
        return gateKeepersByApp[appId]?.map { it.value }
    }

    fun putGateKeepers(appId : String, gateKeeperList : List<GateKeeper> ){
        gateKeepersByApp[appId] = ConcurrentHashMap<String, GateKeeper>().apply {
            gateKeeperList.forEach {
                // With duplicate names, the later entry in the list wins.
                this[it.name] =it
            }
        }
    }
}
