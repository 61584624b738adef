/*
 * Reads one tab's saved WebView state from its file and hands it over for restoring. The file's
 * bytes are unmarshalled into a Parcel and then read into a new Bundle, which is stored in
 * webView.savedState. A RestoreStateTask is posted to the handler whether the file is missing,
 * fails to read, or is read, so the restore and clearing happen on the handler's thread.
 */
package app.browser.ui2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Objects;

import app.util.StringUtils;

public final class TabStateLoader implements Runnable {
    public final BrowserWebView webView;
    public final int tabId;
    public final Handler handler;

    public TabStateLoader(BrowserWebView webView, int tabId, Handler handler) {
        this.webView = webView;
        this.tabId = tabId;
        this.handler = handler;
    }

    @Override
    public final void run() {

        Objects.requireNonNull(webView);
        Log.d("web", "Executing started");

        // One file per tab under the app's external "tabs" directory, named from tabId.
        File tabFile = new File(webView.getContext().getExternalFilesDir("tabs"), StringUtils.concat("tab", tabId));
        if (tabFile.exists()) {
            Log.d("web", "exists");
            // A pooled Parcel must be recycled; both the failure path and the success path do so.
            Parcel parcel = Parcel.obtain();

            FileInputStream fileInputStream = null;
            ByteArrayOutputStream bos = null;
            try {
                fileInputStream = new FileInputStream(tabFile);
                bos = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1, collecting the whole file in
                // memory.
                byte[] buff = new byte[1024];
                int len;
                while ((len = fileInputStream.read(buff)) != -1) {
                    bos.write(buff, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A file that can't be read whole restores nothing.
                parcel.recycle();
                // Still posts the restore task so savedState is cleared even though nothing was
                // loaded.
                handler.post(new RestoreStateTask(webView));
                return;
            } finally {
                try {
                    // bos is closed only when the input stream was opened. Both are created
                    // together, so bos is non-null whenever fileInputStream is.
                    if (fileInputStream != null) {
                        fileInputStream.close();
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            byte[] arr = bos.toByteArray();
            parcel.unmarshall(arr, 0, arr.length);
            // Rewinds to the start so readFromParcel reads the bundle from its first byte.
            parcel.setDataPosition(0);

            Bundle tempSavedState = new Bundle();
            webView.savedState = tempSavedState;
            tempSavedState.readFromParcel(parcel);
            parcel.recycle();
        }
        // Runs for a missing file too, so the restore task always follows the load attempt.
        handler.post(new RestoreStateTask(webView));

    }
}
