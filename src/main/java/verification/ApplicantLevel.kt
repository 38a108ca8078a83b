/*
 * Lists the applicant levels BASIC, SIMPLIFIED_PLUS and PLUS, plus an UNKNOWN constant.
 */
package verification

enum class ApplicantLevel {
    BASIC,
    SIMPLIFIED_PLUS,
    PLUS,
    UNKNOWN
}
