package app.events;

import events.EmptyEvent;
import events.ErrorEvent;
import events.FinishEvent;
import events.InfoEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SheetCommands extends MessageSource {

    public void backTo(@Nullable NamedItem data) {
        dispatch(new InfoEvent(data));
    }

    public void exit() {
        dispatch(new EmptyEvent());
    }

    public void finishChain() {
        // Both events go out as one batch, so a sink sees them together.
        dispatch(new InfoEvent(null), new EmptyEvent());
    }

    public void navigateTo(@NotNull NamedItem data) {
        dispatch(new FinishEvent(data));
    }

    public void newRootScreen(@NotNull NamedItem data) {
        // An InfoEvent with null data comes before the error in the same batch.
        dispatch(new InfoEvent(null), new ErrorEvent(data));
    }

    public void replaceScreen(@NotNull NamedItem data) {
        dispatch(new ErrorEvent(data));
    }
}
