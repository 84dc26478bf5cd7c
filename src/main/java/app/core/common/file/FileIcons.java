/*
 * Chooses a drawable resource for a file from the extension after its last dot, using a fixed
 * table filled once when the class loads, with a default icon for anything else.
 */
package app.core.common.file;

import com.norvarex.dingdatacontact.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The icon of a file by its name's extension.
 */
public class FileIcons {
    /**
     * Keyed by lowercase extensions without the dot; an extension listed twice keeps the icon of
     * its later put.
     */
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        put(R.drawable.file_ic_word, "doc", "docx");
        put(R.drawable.file_ic_excel, "xls", "xlsx");
        put(R.drawable.file_ic_ppt, "ppt", "pptx");
        put(R.drawable.file_ic_pdf, "pdf");
        put(R.drawable.file_ic_image, "jpg", "jpeg", "png", "gif", "bmp");
        put(R.drawable.file_ic_zip, "zip", "rar", "7z");
    }

    private FileIcons() {
    }

    private static void put(int icon, String... extensions) {
        for (String extension : extensions) {
            ICONS.put(extension, icon);
        }
    }

    public static int fileIconResource(String fileName) {
        // A null name or a name with no dot gives -1, which leads to the default icon.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Lowercasing with Locale.US lets "Report.PDF" find "pdf"; a name ending in a dot looks up
        // an empty extension and gets the default icon.
        Integer icon = dot < 0 ? null : ICONS.get(fileName.substring(dot + 1).toLowerCase(Locale.US));
        return icon != null ? icon : R.drawable.file_ic_default;
    }
}
