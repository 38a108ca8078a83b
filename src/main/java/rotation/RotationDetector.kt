package rotation

/** Tells how a captured document image is rotated (the identity SDK's components hand it to the preview screens). */
interface RotationDetector
