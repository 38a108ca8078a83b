/*
 * Pairs a message source with access to its dispatcher. getDispatcher returns it typed as Channel,
 * so callers outside the package can attach or detach a sink but cannot dispatch.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

public class SourceHolder<T extends MessageSource> {

    private T source;

    private SourceHolder(@NotNull T source) {
        this.source = source;
    }

    @NotNull
    public static <T extends MessageSource> SourceHolder<T> of(@NotNull T source) {
        return new SourceHolder<>(source);
    }

    @NotNull
    public Channel getDispatcher() {
        return source.getDispatcher();
    }

    @NotNull
    public T getSource() {
        return source;
    }
}
