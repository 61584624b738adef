// Stand-in for the download library's helper (shrunk name b.i.a.o_2) that names the temp folder
// of the app's downloads.
package b.i.a;

import android.content.Context;

import java.io.File;

public final class o_2 {
    public static String v(Context context) {
        return new File(context.getFilesDir(), "download_temp").getAbsolutePath();
    }
}
