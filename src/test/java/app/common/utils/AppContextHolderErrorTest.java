package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Outside an Android host there is no application to find.
 */
public class AppContextHolderErrorTest {

    @Test
    public void withoutAnApplicationGetContextAsksForInit() {
        RuntimeException error = assertThrows(RuntimeException.class, AppContextHolder::getContext);
        assertEquals("must call app.common.utils.AppContextHolder.init() first.", error.getMessage());
    }
}
