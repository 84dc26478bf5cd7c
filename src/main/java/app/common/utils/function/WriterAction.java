package app.common.utils.function;

import java.io.IOException;

/**
 * Writes through the writer that FileUtils.writeWith opened; the writer is closed afterwards.
 */
public interface WriterAction<T> {
    void accept(T writer) throws IOException;
}
