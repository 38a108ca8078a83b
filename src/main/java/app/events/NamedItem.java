/*
 * Base for screen data items, named by default after the runtime subclass's canonical name;
 * subclasses may overwrite the field.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

public abstract class NamedItem {

    protected String name;

    public NamedItem() {
        this.name = this.getClass().getCanonicalName();
    }

    @NotNull
    public String getName() {
        return this.name;
    }
}
