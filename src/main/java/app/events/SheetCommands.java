/*
 * Navigation command source. Each method dispatches a single batch of Back, BackTo, Forward or
 * Replace commands, so a sink receives multi-step actions such as finishChain's BackTo(null) then
 * Back together, in that order.
 */
package app.events;

import events.Back;
import events.BackTo;
import events.Forward;
import events.Replace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SheetCommands extends MessageSource {

    /**
     * Null data is accepted here, unlike navigateTo.
     */
    public void backTo(@Nullable NamedItem data) {
        dispatch(new BackTo(data));
    }

    public void exit() {
        dispatch(new Back());
    }

    public void finishChain() {
        dispatch(new BackTo(null), new Back());
    }

    public void navigateTo(@NotNull NamedItem data) {
        dispatch(new Forward(data));
    }

    public void newRootScreen(@NotNull NamedItem data) {
        // A BackTo with null data comes before the replace in the same batch.
        dispatch(new BackTo(null), new Replace(data));
    }

    /**
     * Unlike newRootScreen, no BackTo precedes the Replace.
     */
    public void replaceScreen(@NotNull NamedItem data) {
        dispatch(new Replace(data));
    }
}
