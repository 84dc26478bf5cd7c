/*
 * Static helpers that read text files into a builder, a string or a list of lines, and write
 * strings, lines, bytes, streams or caller-driven output to files, plus recursive deletion.
 * Overloads without a charset read as UTF-8, and overloads without an append flag overwrite the
 * file. Each writer first creates missing parent directories through ensureParentDir. Each read or
 * write opens its own stream and closes it in a finally block, so nothing stays open between
 * calls.
 */
package app.common.utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.utils.function.WriterAction;

public class FileUtils {

    private static final String UTF_8 = "UTF-8";

    /**
     * Reads line by line and puts Strings.lineSeparator() before a line only when the builder
     * already holds text. So a file "a\nb\n" becomes "a", separator, "b", with no separator at the
     * end, and an empty file gives an empty builder.
     */
    public static StringBuilder readToBuilder(File file, String charset) throws IOException {
        Checks.checkNotNull(file);
        BufferedReader bufferedReader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), charset);
            bufferedReader = new BufferedReader(streamReader);
            while ((line = bufferedReader.readLine()) != null) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(Strings.lineSeparator());
                }
                stringBuilder.append(line);
            }
            return stringBuilder;
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and file stream. It is
            // still null if the file could not be opened.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }


    public static String readToString(File file, String charset) throws IOException {
        return readToBuilder(file, charset).toString();
    }

    public static void writeLine(File file, String text) throws IOException {
        writeLine(file, text, false);
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        writeBytes(file, bytes, false);
    }

    public static boolean deleteFile(File file) throws Exception {
        return file.delete();
    }

    /**
     * Empties the directory tree first and deletes the target only if every child was removed. For
     * a plain file, listFiles gives null, clearDirectory returns true, and the file itself is
     * deleted.
     */
    public static boolean deleteRecursively(File file) throws Exception {
        if (!clearDirectory(file)) {
            return false;
        }
        return file.delete();
    }

    public static String readToString(String filename) throws IOException {
        return readToBuilder(filename).toString();
    }

    /**
     * Each line comes back without its terminator, in file order; an empty file gives an empty
     * list.
     */
    public static List<String> readLines(File file, String charset) throws IOException {
        Checks.checkNotNull(file);
        BufferedReader bufferedReader = null;
        try {
            List<String> result = new ArrayList<>();
            String line;
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), charset);
            bufferedReader = new BufferedReader(streamReader);
            while ((line = bufferedReader.readLine()) != null) {
                result.add(line);
            }
            return result;
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    public static StringBuilder readToBuilder(String filename) throws IOException {
        return readToBuilder(new File(filename), UTF_8);
    }

    /**
     * Adds one line separator through BufferedWriter.newLine after the text.
     */
    public static void writeLine(File file, String text, boolean append) throws IOException {
        writeText(file, text, append, true);
    }

    public static void writeLines(File file, List<String> lines, boolean append) throws IOException {
        Checks.checkNotNull(file);
        // Returning before the writer is opened leaves an existing file untouched, even when
        // append is false.
        if (lines == null || lines.size() == 0) {
            return;
        }
        ensureParentDir(file);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            for (int i = 0; i < lines.size(); ++i) {
                if (i > 0) {
                    // Separators go only between entries, so ["a","b"] is written as "a", newline,
                    // "b", with no newline after the last line.
                    bufferedWriter.newLine();
                }
                bufferedWriter.append(lines.get(i));
            }
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }
    }

    public static void writeString(File file, String text) throws IOException {
        writeString(file, text, false);
    }

    /**
     * The method takes ownership of inputStream: it copies it to the end and closes it in the
     * finally block, even when reading or writing fails.
     */
    public static void writeStream(File file, InputStream inputStream, boolean append) throws IOException {
        Checks.checkNotNull(file);
        Checks.checkNotNull(inputStream);
        ensureParentDir(file);
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream, and len can be smaller than the 8192-byte
            // buffer, so only len bytes are written on each pass.
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
            if (os != null) {
                os.close();
            }
        }
    }

    public static String readToString(File file) throws IOException {
        return readToBuilder(file).toString();
    }

    public static void writeLines(File file, String... lines) throws IOException {
        writeLines(file, Arrays.asList(lines), false);
    }

    public static void writeLines(File file, List<String> lines) throws IOException {
        writeLines(file, lines, false);
    }

    public static void writeWith(File file, WriterAction<BufferedWriter> action) throws IOException {
        writeWith(file, action, false);
    }

    public static void writeString(File file, String text, boolean append) throws IOException {
        writeText(file, text, append, false);
    }

    public static List<String> readLines(File file) throws IOException {
        return readLines(file, UTF_8);
    }

    public static void writeBytes(File file, byte[] bytes, boolean append) throws IOException {
        Checks.checkNotNull(file);
        Checks.checkNotNull(bytes);
        BufferedOutputStream os = null;
        ensureParentDir(file);
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            os.write(bytes);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Opens one BufferedWriter, hands it to action and closes it afterwards, so whatever the
     * action wrote is flushed on return; an exception from the action still closes the file.
     */
    public static void writeWith(File file, WriterAction<BufferedWriter> action, boolean append) throws IOException {
        Checks.checkNotNull(file);
        // A null action returns before parent directories are made or the file is opened, so
        // nothing is created or truncated.
        if (action == null) {
            return;
        }
        ensureParentDir(file);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            action.accept(bufferedWriter);
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }
    }

    public static StringBuilder readToBuilder(File file) throws IOException {
        return readToBuilder(file, UTF_8);
    }

    public static void writeStream(File file, InputStream inputStream) throws IOException {
        writeStream(file, inputStream, false);
    }

    /**
     * Deletes each child in turn, going through deleteRecursively for subdirectories. It stops at
     * the first failure with false and leaves later entries in place. Entries that are neither
     * file nor directory are skipped.
     */
    private static boolean clearDirectory(File file) throws Exception {
        File[] files = file.listFiles();
        // listFiles gives null for a non-directory or on an I/O error, and an empty array for an
        // empty directory; both count as already cleared.
        if (files == null || files.length == 0) {
            return true;
        }
        for (File f : files) {
            if (f.isFile()) {
                if (!f.delete()) {
                    return false;
                }
            } else if (f.isDirectory()) {
                if (!deleteRecursively(f)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shared body of writeLine and writeString. With isLine true a line separator follows the
     * text; with false the text is written as is.
     */
    private static void writeText(File file, String text, boolean append, boolean isLine) throws IOException {
        Checks.checkNotNull(file);
        ensureParentDir(file);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            bufferedWriter.append(text);
            if (isLine) {
                bufferedWriter.newLine();
            }
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }
    }

    /**
     * Creates all missing ancestors of the file. It returns true only when it created them, and
     * false when they already exist or the path has no parent, such as a bare "out.txt". Callers
     * ignore the result, so a failed mkdirs shows up only when the file is opened.
     */
    private static boolean ensureParentDir(File file) {
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            return parentDir.mkdirs();
        }
        return false;
    }

}
