/*
 * Declares openExternalLink, which takes a link string and returns nothing.
 */
package app.screen

interface LinkOpener {
    fun openExternalLink(link: String)
}
