/*
 * Pairs the app processor with the SDK storage it shares.
 */
package app.action

import app.processor.AppProcessor

data class AppAccess internal constructor(
    val appProcessor: AppProcessor,
    val lorlaVexStorage: LorlaVexStorage
) : AccessType("AppAccess")
