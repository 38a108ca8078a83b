package app.events;

import events.EmptyEvent;
import events.ErrorEvent;
import events.FinishEvent;
import events.InfoEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SheetCommands extends MessageSource {

    public void showInfo(@Nullable NamedItem data) {
        dispatch(new InfoEvent(data));
    }

    public void showEmpty() {
        dispatch(new EmptyEvent());
    }

    public void showMultiple() {
        // Both events go out as one batch, so a sink sees them together.
        dispatch(new InfoEvent(null), new EmptyEvent());
    }

    public void showFinish(@NotNull NamedItem data) {
        dispatch(new FinishEvent(data));
    }

    public void showWithMessage(@NotNull NamedItem data) {
        // An InfoEvent with null data comes before the error in the same batch.
        dispatch(new InfoEvent(null), new ErrorEvent(data));
    }

    public void showError(@NotNull NamedItem data) {
        dispatch(new ErrorEvent(data));
    }
}
