/*
 * Maps a file extension to its MIME type through the platform MimeTypeMap, and returns null for
 * extensions the map does not know.
 */
package app.common.utils;

import android.webkit.MimeTypeMap;

public class MimeTypeUtils
{
	private MimeTypeUtils()
	{
		
	}

	public static String getMimeType(String extension) {
		MimeTypeMap typeMap = MimeTypeMap.getSingleton();
		if (typeMap.hasExtension(extension)) {
			return typeMap.getMimeTypeFromExtension(extension);
		}

		return null;
	}
}
