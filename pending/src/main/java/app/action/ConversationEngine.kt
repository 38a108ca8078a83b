/*
 * Declares an engine contract exposing its EngineState, and the companion factory builds a
 * ConversationEngineImpl from the Android context and both configurations.
 */
package app.action

import android.content.Context
import app.activity.Config as AppConfig2
import app.connection.LorlaVexConfig

internal interface ConversationEngine {
    val state: EngineState

    companion object {
        fun create(
            context: Context,
            config: AppConfig2,
            settings: LorlaVexConfig,
        ): ConversationEngine = ConversationEngineImpl(context, config, settings)
    }
}
