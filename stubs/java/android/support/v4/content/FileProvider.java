package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

// Stand-in for the shrunk support FileProvider: androidx.core's.
public class FileProvider extends androidx.core.content.FileProvider {
    public static Uri a(Context context, String authority, File file) { return getUriForFile(context, authority, file); }
}
