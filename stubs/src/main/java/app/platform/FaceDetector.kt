// Stand-in (stubs/): the support-chat SDK's face detector is not served by the registry; the app
// only passes it on.
package app.platform

/** The SDK's face detector, handed to the initializer as is. */
object FaceDetector
