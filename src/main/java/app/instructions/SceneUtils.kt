/*
 * Tests whether a scene string equals the back-side scan scene name.
 */
package app.instructions

internal fun String.isScanBackSide() = this == InstructionsBuilder.Companion.SceneType.SCAN_BACKSIDE.sceneName
