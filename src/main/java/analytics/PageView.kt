/*
 * Holds a page's URL and title as a mutable record for analytics.
 */
package analytics

data class PageView(
    var url: String,
    var pageTitle: String
)
