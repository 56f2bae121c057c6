/* Stand-in for Fresco's UriUtil (see com.facebook.drawee.view.SimpleDraweeView). */
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {
    /** The parsed Uri, or null for a null string. */
    public static Uri parseUriOrNull(String uriAsString) {
        return uriAsString != null ? Uri.parse(uriAsString) : null;
    }
}
