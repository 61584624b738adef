/*
 * Carries out page menu actions by number on the current tab. Action 0 saves a web archive, 1
 * prints, 2 opens the find-on-page bar, 3 reloads the page through a translation host, and 4 and 5
 * open the add-bookmark dialog with true and false. Any other number does nothing.
 */
package app.browser.ui;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.widget.Toast;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.documentfile.provider.DocumentFile;

import app.browser.ui.ui2.menu.MenuActionListener;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import timber.log.Timber;

public final class PageMenuActionListener implements MenuActionListener {
    public final MainBrowser browser;

    public PageMenuActionListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onMenuAction(int action) {
        MainBrowser context = this.browser;
        if(action != 0) {
            // documentName stays empty unless the print branch sets it.
            String documentName = "";
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 4) {
                            if (action == 5) {
                                context.showAddBookmarkDialog(8, false);
                            }
                        } else {
                            context.showAddBookmarkDialog(8, true);
                        }
                    } else {
                        String currentUrl = context.currentTab.webView.getUrl();
                        // A tab with no page has no url; "" then fails the "//" test below.
                        final String url = currentUrl == null ? "" : currentUrl;
                        int firstSlashPosition = url.indexOf("//") + 2;
                        String restOfUrl, host;
                        int secondSlash = url.indexOf("/", firstSlashPosition);
                        // only when "//" was found and a path follows the host
                        if (firstSlashPosition != 1 && secondSlash != -1){
                            host = url.substring(firstSlashPosition, secondSlash);
                            restOfUrl = url.substring(secondSlash);
                            Timber.d("Second = " + host + " restOfUrl = " + restOfUrl);
                            // The host's own hyphens are doubled before its dots become hyphens.
                            String nextUrl = "https://" + host.replace("-", "--").replace(".", "-").replace("http://", "").replace("https://", "").replace("/", "");
                            String translatedUrl;
                            String selfTranslated = ".translate.goog";
                            // Source and target languages are fixed in this query, which joins a
                            // query the page already has.
                            String selfLang = (restOfUrl.contains("?") ? "&" : "?") + "gws_rd=ssl&_x_tr_sl=en&_x_tr_tl=hi&_x_tr_hl=en-US";
                            translatedUrl = nextUrl + selfTranslated + restOfUrl + selfLang;
                            context.currentTab.webView.loadUrl(translatedUrl);
                        }
                    }
                } else {
                    // The find_on_page layout is inflated off the main thread, and the result is
                    // handed to SearchViewInflatedListener.
                    new AsyncLayoutInflater(this.browser).inflate(R.layout.find_on_page, null, new SearchViewInflatedListener(this.browser));
                }
            } else {
                try {
                    // The job name is the page title followed by the current time in the pattern
                    // shown. Slashes and colons are then turned into underscores so the name can
                    // be used as a file name.
                    String jobName = context.getPageTitle() + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date()).trim();
                    jobName = jobName.replace("/", "_").replace(":", "_");
                    // From API 29 the print name comes from the object created for
                    // downloadFolderUri, which is removed again once named. If that object is
                    // null, documentName stays empty.
                    if (Build.VERSION.SDK_INT >= 29) {
                        DocumentFile pdfFile = DocumentFile.fromTreeUri(context.getApplicationContext(), MainBrowser.downloadFolderUri).createFile("application/pdf", jobName);
                        if (pdfFile != null) {
                            documentName = pdfFile.getName();
                            pdfFile.delete();
                        }
                    } else {
                        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // Below API 29, adding ".pdf" and removing it again leaves the job name,
                        // unless the title itself contained ".pdf".
                        documentName = new File(downloadDir, jobName + ".pdf").getName().replace(".pdf", "");
                    }

                    PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                    // The adapter is built from the tab's WebView under jobName, while the print
                    // job itself is titled documentName.
                    PrintDocumentAdapter adapter = context.currentTab.webView.createPrintDocumentAdapter(jobName);
                    printManager.print(documentName, adapter, new PrintAttributes.Builder().build());
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to print this page", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            try {
                // Action 0 writes the archive to the app's own Documents folder on external
                // storage. The name is the title, with slashes and colons replaced, plus ".mht".
                // Failures are only logged.
                String title = context.getPageTitle().replace("/", "_").replace(":", "_");
                String path = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), title + ".mht").getPath();
                context.currentTab.webView.saveWebArchive(path);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
