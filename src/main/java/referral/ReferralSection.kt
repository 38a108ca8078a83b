/*
 * Targets a Navigation row can open, reported back through navigationClick.
 */
package referral

enum class ReferralSection {
    TERMS, REFERRALS
}
