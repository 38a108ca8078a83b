/*
 * Defines the three kinds of carousel action, each with an id, a label and a click callback that
 * takes an action as its argument.
 */
package ui.carousel

public sealed class CarouselAction(
    private val actionId: String,
    public val label: String,
    public val onClick: (CarouselAction) -> Unit,
) {
    /**
     * Only link actions carry a url.
     */
    public class LinkAction(id: String, text: String, clickListener: (CarouselAction) -> Unit, public val url: String) :
        CarouselAction(id, text, clickListener)

    public class ButtonAction(id: String, text: String, clickListener: (CarouselAction) -> Unit) :
        CarouselAction(id, text, clickListener)

    public class TextAction(id: String, text: String, clickListener: (CarouselAction) -> Unit) :
        CarouselAction(id, text, clickListener)
}
