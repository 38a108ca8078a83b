/*
 * A destination plugin that keeps its own chain of Before and Enrichment plugins and sends each
 * event that survives it to a handler chosen by event type. setup must run before addPlugin,
 * because addPlugin reads the lateinit amplitude. execute always returns null, so events are
 * handled only through process.
 */
package analytics.plugin

import events.BaseEvent
import events.GroupIdentifyEvent
import events.IdentifyEvent
import events.RevenueEvent
import tracking.EventTracker

abstract class AmplitudePluginBase : AmplitudePlugin {
    override val type: Plugin.Type = Plugin.Type.Destination
    override lateinit var amplitude: EventTracker

    private val pluginChain = PluginChain()

    override fun setup(amplitude: EventTracker) {
        super.setup(amplitude)
        pluginChain.setAmplitude(amplitude)
    }

    final override fun execute(event: BaseEvent): BaseEvent? = null

    // Runs the event through the before and enrichment plugins, then hands it on by event type.
    fun process(event: BaseEvent?): BaseEvent? {
        if (!enabled) {
            return null
        }

        val beforeResult = pluginChain.execute(Plugin.Type.Before, event)
        val enrichedEvent = pluginChain.execute(Plugin.Type.Enrichment, beforeResult)
        // A null from either chain step drops the event: no handler runs and process returns null.
        return enrichedEvent?.let {
            when (enrichedEvent) {
                is RevenueEvent -> processRevenue(enrichedEvent)
                is IdentifyEvent -> processIdentify(enrichedEvent)
                is GroupIdentifyEvent -> processGroupIdentify(enrichedEvent)
                else -> processTrack(enrichedEvent)
            }
        }
    }

    fun addPlugin(plugin: Plugin) {
        plugin.amplitude = amplitude
        pluginChain.add(plugin)
    }

    private var enabled = true
}
