// Stand-in (stubs/): the support-chat SDK UI's carousel rendering (not served by the registry).
// The app's carousel cells hold it but read none of its colours, so it carries no members.
package ui.carousel

/** How the carousel's cells are drawn. */
class CarouselRendering
