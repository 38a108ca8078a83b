/*
 * Lists the proof kinds POI, SELFIE and POR, plus an UNKNOWN constant.
 */
package verification

enum class ProofType {
    POI,
    SELFIE,
    POR,
    UNKNOWN
}
