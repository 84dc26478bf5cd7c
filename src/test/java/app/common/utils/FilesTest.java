/*
 * Exercises the file, close and MIME helpers against real files under a JUnit TemporaryFolder, run
 * with Robolectric. Each test writes through FileUtils and reads back through FileUtils or through
 * java.nio, so the two directions are checked against each other. NL holds the platform line
 * separator, which the expected file contents use between lines.
 */
package app.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private static final String NL = System.getProperty("line.separator");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textLinesBytesStreamsAndWriterActions() throws Exception {
        // The parent folders a/b do not exist yet, so the first write must create them.
        File file = new File(folder.getRoot(), "a/b/notes.txt");
        FileUtils.writeString(file, "one");
        FileUtils.writeLine(file, "two", true);
        FileUtils.writeLine(file, "three", true);
        // The expected text has "two" joined straight onto "one" and a single separator between
        // "two" and "three", with nothing after "three".
        assertEquals("onetwo" + NL + "three", FileUtils.readToString(file));
        assertEquals(Arrays.asList("onetwo", "three"), FileUtils.readLines(file));

        // writeLines without an append flag replaces the earlier content, and the empty middle
        // string survives as its own empty line.
        FileUtils.writeLines(file, "x", "", "y");
        assertEquals(Arrays.asList("x", "", "y"), FileUtils.readLines(file, "UTF-8"));
        // An empty list leaves the previous content in place, as the next assertion shows through
        // the String path overload.
        FileUtils.writeLines(file, Collections.<String>emptyList());
        assertEquals("x" + NL + NL + "y", FileUtils.readToString(file.getPath()));

        File data = new File(folder.getRoot(), "c/data.bin");
        FileUtils.writeBytes(data, new byte[]{1, 2});
        // The second write appends, so data holds 1, 2, 3 before the stream is added.
        FileUtils.writeBytes(data, new byte[]{3}, true);
        // A one-element array lets the anonymous stream record its close from inside the
        // overridden method.
        final boolean[] closed = new boolean[1];
        InputStream in = new ByteArrayInputStream(new byte[]{4, 5}) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // writeStream closes the input it is given, which closed[0] confirms, and appending its 4,
        // 5 gives the bytes 1 to 5.
        FileUtils.writeStream(data, in, true);
        assertTrue(closed[0]);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, java.nio.file.Files.readAllBytes(data.toPath()));

        File written = new File(folder.getRoot(), "d/w.txt");
        // A null action writes nothing and does not create the file.
        FileUtils.writeWith(written, null);
        assertFalse(written.exists());
        FileUtils.writeWith(written, writer -> writer.write("by action"));
        assertEquals("by action", FileUtils.readToString(written, "UTF-8"));
        // A null File is rejected with NullPointerException rather than ignored.
        assertThrows(NullPointerException.class, () -> FileUtils.writeString(null, "x"));
    }

    @Test
    public void deleteRecursivelyRemovesATree() throws Exception {
        File root = folder.newFolder("tree");
        FileUtils.writeString(new File(root, "x/y/z.txt"), "z");
        FileUtils.writeString(new File(root, "top.txt"), "t");
        // deleteRecursively reports true once the whole tree, nested folders included, is gone.
        assertTrue(FileUtils.deleteRecursively(root));
        assertFalse(root.exists());
        File plain = folder.newFile("plain.txt");
        // A plain file is accepted too; deleteFile then returns false because nothing is left to
        // delete.
        assertTrue(FileUtils.deleteRecursively(plain));
        assertFalse(FileUtils.deleteFile(plain));
    }

    @Test
    public void closingIsQuietAboutIOExceptionsOnly() {
        List<String> closed = new ArrayList<>();
        // Each close attempt is logged before the IOException is thrown, so the list counts how
        // often failing was closed.
        Closeable failing = () -> {
            closed.add("failing");
            throw new IOException("disk gone");
        };
        // closeAll skips the null and keeps going past failing's IOException, so "next" is still
        // closed.
        CloseUtils.closeAll(failing, null, () -> closed.add("next"));
        CloseUtils.closeEach(failing);
        CloseUtils.closeSilently(failing);
        CloseUtils.closeQuietly(null);
        // Four entries: failing from closeAll, then next, then one each from closeEach and
        // closeSilently; closeQuietly(null) adds nothing.
        assertEquals(Arrays.asList("failing", "next", "failing", "failing"), closed);
        // Only IOException is swallowed; an unchecked exception thrown by close reaches the
        // caller.
        assertThrows(IllegalStateException.class, () -> CloseUtils.closeQuietly(() -> {
            throw new IllegalStateException();
        }));
    }

    @Test
    public void mimeTypesByExtension() {
        assertEquals("image/png", MimeTypeUtils.getMimeType("png"));
        assertEquals("application/pdf", MimeTypeUtils.getMimeType("pdf"));
        // An unknown extension yields null rather than a fallback type.
        assertNull(MimeTypeUtils.getMimeType("nosuchext"));
    }
}
