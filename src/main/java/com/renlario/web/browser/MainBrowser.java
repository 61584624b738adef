/*
 * Runs the browser's main screen as one activity. It builds the download manager, inflates the
 * layouts asynchronously, restores saved tabs from the database and shows a consent form before
 * ads start. Tabs live in two static lists on MultiApplication, one for normal and one for private
 * mode. switchTab puts the chosen TabFragment into the swipe container, records its index and
 * posts a tab_change event, whose handler updateTabUi redraws the toolbar and posts to_web or
 * back_home back through the event bus. A download listener turns download events into
 * notifications, and an interstitial gate driven by adCounter and adPending can hold back add-tab
 * and options taps until the ad is hidden. The private-mode preference decides which list, adapter
 * and index most tab methods use.
 */
package com.renlario.web.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.f;
import b.a.a.l_2;
import b.a.a.o_2;
import b.a.a.q;
import app.callback.h;
import app.callback.r;
import b.i.a.m_2;

import app.browser.ui.OpenSettingsFinishListener;
import app.browser.ui.AdLayoutInflatedCallback;
import app.browser.ui.AddBookmarkListener;
import app.browser.ui.AddressBarFragment;
import app.browser.core.main.BrowserChromeClient;
import app.browser.ui.CanceledProgressObserver;
import app.browser.ui.CertificateDialogClickListener;
import app.browser.ui.CloseAllTabsListener;
import app.browser.ui.CloseBrowserClickListener;
import app.browser.ui.CompletedNotificationUpdater;
import app.browser.ui.CreateDownloadFileTask;
import app.browser.ui.RatingDismissClickListener;
import app.browser.ui.DownloadProgressObserver;
import app.browser.ui.DropDownClickListener;
import app.browser.ui.FinishOnClickListener;
import app.browser.ui.FolderPickTask;
import app.browser.ui.HistoryPopupAdapter;
import app.browser.ui.HistoryItemViewHolder;
import app.browser.ui.MainViewBinder;
import app.browser.core.main.MediaScanListener;
import app.browser.ui.NavigationItemClickListener;
import app.browser.ui.NetworkAdRetryTask;
import app.browser.ui.NotificationViews;
import app.browser.ui.PageMenuActionListener;
import app.browser.ui.PausedProgressObserver;
import app.browser.ui.PermissionDialogListener;
import app.browser.ui.PendingUrlLoader;
import app.browser.ui.PostStartupTask;
import app.browser.ui.ProgressUpdateConsumer;
import app.browser.ui.QrScannerClickListener;
import app.browser.ui.RatingChangeListener;
import app.browser.ui.RefreshClickListener;
import app.browser.ui.SafeBrowsingCallback;
import app.browser.ui.ShowBarClick;
import app.browser.ui.StopAdRefreshOnDismiss;
import app.browser.ui.TabViewInitializer;
import app.browser.ui.ExitFullScreenClickListener;
import app.browser.ui.HomeToolbarLayoutTask;
import app.browser.ui.PageToolbarLayoutTask;
import app.browser.ui.WallpaperLoader;
import app.browser.ui.SavedWallpaperLoader;
import app.browser.adapter.BookmarkAdapter;
import app.browser.adapter.BackgroundTabAdapter;
import app.browser.adapter.TabAdapter;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.ui2.EditDialog;
import app.browser.ui2.EngineSelectListener;
import app.browser.core.main.dialog.OptionsPopup;
import app.browser.ui2.SearchEnginePopup;
import app.browser.ui2.SettingsMenuDialog;
import app.browser.download.FileTypeTable;
import app.browser.model.BookmarkEntry;
import app.browser.model.HomeTile;
import app.browser.core.main.model.SavedTab;
import app.browser.tab.TabFragment;
import app.browser.core.main.util.AppEvent;
import app.browser.ui2.BrowserCallback;
import app.browser.ui.util.FileUtils;
import app.browser.core.main.util.PageEventListener;
import app.util.StringUtils;

import com.renlario.web.browser.utils.DownloadActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Receives tab-list clicks and removals, search-engine choices, view clicks, page events,
 * interstitial callbacks and consent results. Most of these handlers read currentTab and
 * currentTabIndex, which addTab and switchTab assign, so they assume a tab has already been
 * switched in.
 */
public class MainBrowser extends ActivityCreator implements TabFragment.Listener, EngineSelectListener,
        View.OnClickListener, BrowserCallback, PageEventListener, MaxAdListener, b.i.a.c.b_2 {
    private static final String TAG = "MainBrowser";

    /**
     * Preference key for the private-mode flag. isPrivateMode reads it on every call, and the
     * incognito toggle and the open-in-private link action write it, so flipping it changes which
     * tab list later calls use.
     */
    private static final String KEY_PRIVATE_MODE = "Private_br";
    /**
     * Preference key that defaults to true and is set to false after the first bookmark-folder
     * import in loadBookmarks.
     */
    private static final String KEY_ONE_SHOT = "oneShot";
    private static final String KEY_REMOVE_ADS = "remove_ads_key";
    private static final String KEY_RATE = "rate";
    private static final String KEY_LAST_OPEN_TAB = "lastOpenTab";
    private static final String KEY_TAB_ID = "tabId";
    /**
     * Preference key for download notifications. Its value is copied into pushEnabled in bindViews
     * and again in handleResume after a push change.
     */
    private static final String KEY_PUSH = "push";
    /**
     * These change keys hold 1 when a setting was changed. handleResume resets each one to 0
     * before applying it, so each change is applied once.
     */
    private static final String KEY_PUSH_CHANGES = "push_changes";
    private static final String KEY_THEME_CHANGES = "theme_changes";
    private static final String KEY_TOOL_CHANGES = "tool_changes";
    private static final String KEY_GENERAL_CHANGE = "general_change";
    private static final String KEY_USERS = "users";
    private static final String KEY_BOOKS = "books";

    /**
     * Pixel sizes read from dimension resources in initDownloader. saveTabThumbnail passes them to
     * FileUtils.captureView for the tab card images.
     */
    public static float thumbWidth;
    public static float thumbHeight;
    /**
     * Filled from database.getDownloadIds() in bindViews.
     */
    public static List<Integer> bookmarkIds;
    /**
     * Read from the KEY_TAB_ID preference in bindViews. It is -1 when nothing was stored.
     */
    public static int savedTabId;
    /**
     * Position of currentTab in the list for the current mode, set by switchTab through indexOf.
     * It is -1 if the tab is not in that list. updateTabUi calls get() with it, which throws on -1
     * or an index past the end.
     */
    public static int currentTabIndex;
    /**
     * Index the previous tab had in the current-mode list, set by switchTab just before currentTab
     * changes.
     */
    public static int previousTabIndex;
    /**
     * One SavedTab per row of the saveRestoreTab table, read in bindViews. A non-empty list
     * outside private mode makes bindViews call restoreTabs. The incognito toggle also checks it
     * when the normal list is empty.
     */
    public static List<SavedTab> savedTabs = new ArrayList<>();
    /**
     * URL shown in the address text. updateTabUi and handleBackPress reset it to an empty string
     * whenever the home grid is shown.
     */
    public static String currentUrl = "";
    public static boolean doNotTrackEnabled = true;
    public static boolean adBlockEnabled = true;
    /**
     * Tree URI used for downloads on Android Q and later. It stays null until initDownloader finds
     * a persisted URI permission or the folder picker (request code 43) returns one. While it is
     * null, save_image opens the picker first.
     */
    public static Uri downloadFolderUri = null;
    public LinearLayout roundMeLayout;
    public AppCompatImageView sideMenuButton;
    public CoordinatorLayout rootLayout;
    public AppCompatImageView toolbarImage;
    public AppCompatImageView exitFullScreenButton;
    public ImageView httpsIcon;
    public ImageView refreshIcon;
    /**
     * Obtained in initDownloader, where downloadListener is attached. onDestroy detaches the
     * listener and closes the manager.
     */
    public f downloadManager;
    public ImageView tabBackButton;
    /**
     * Private preferences file named fileSize. onActivityResult stores the picked download folder
     * there under the key uri.
     */
    public SharedPreferences fileSizePrefs;
    public TextView searchText;
    /**
     * Replaced with the shared database's download items each time listener method x runs.
     */
    public List<HistoryItemViewHolder> downloadItems;
    public AppCompatImageView addStarButton;
    public FileTypeTable fileTypes;
    public FrameLayout swipeLayout;
    /**
     * Non-null only while the ad retry loop runs. startAdRetryTimer creates it only when it is
     * null, and onAdLoaded and onPause cancel it and set it back to null.
     */
    public Timer adRetryTimer;
    /**
     * Created in initAds only when the rate preference is true. It is shown inside the rating
     * dialog built by handleBackPress.
     */
    public MaxAdView mrecAdView;
    public ImageButton menuImageButton;
    public TextView tabCountText;
    public LinearLayout tabsLayout;
    public FrameLayout appBar;
    public LinearLayout adContainer;
    public RecyclerView bookmarksList;
    public ImageView homeImage;
    public DownloadDatabase database;
    public View titleDivider;
    /**
     * Must be set before showLinkMenu runs, because that method reads its type to decide whether
     * to show the save-image row.
     */
    public WebView.HitTestResult hitTestResult;
    public AppCompatImageView optionsButton;
    /**
     * URL kept when an intent arrives before a tab exists. onAdHidden also loads it when the
     * deferred action is loadPage.
     */
    public String pendingUrl;
    public EditDialog addBookmarkDialog;
    public BookmarkAdapter bookmarkAdapter;
    public AlertDialog ratingDialog;
    public ImageView qrButton;
    public String textSize;
    public LinearLayout searchBarLayout;
    public List<BookmarkEntry> savedBookmarks;
    public ImageView backButton;
    public ViewStub incognitoStub;
    public ImageView forwardButton;
    public OptionsPopup optionsPopup;
    public List<HomeTile> bookmarkEntries;
    /**
     * Receives the file chooser result in onActivityResult for request code 1. It is set to null
     * after one delivery.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public FrameLayout webContainer;
    public boolean pushEnabled;
    public FrameLayout fragmentContainer;
    public AddressBarFragment addressBarFragment;
    /**
     * Created lazily by showDownloadNotification and keyed by the id passed there. Listener
     * methods g and x remove entries; o only dismisses an entry and keeps it.
     */
    public Map<Integer, NotificationViews> downloadNotifications;
    public AlertDialog linkMenuDialog;
    public ImageView cert;
    /**
     * Link from the last long-press menu. isLinkPending stays true until showAddBookmarkDialog
     * uses the link in place of the page URL.
     */
    public String linkUrl;
    public View fullScreenView;
    public boolean isLinkPending;
    public FrameLayout fullScreenContainer;
    public EditText urlInput;
    public VideoView videoView;
    public SettingsMenuDialog settingsMenu;
    public Animation fadeOutAnimation;
    public Animation fadeInAnimation;
    public RecyclerView normalTabsList;
    public RecyclerView privateTabsList;
    public BackgroundTabAdapter tabAdapter;
    public TabAdapter privateTabAdapter;
    public MaxAdView bannerAd;
    public ImageView shareButton;
    public MaxInterstitialAd interstitialAd;
    public AppCompatImageView tabsIcon;
    /**
     * Set by onAdLoadFailed and cleared by onAdLoaded. handleResume restarts the retry timer when
     * it is still true after a pause.
     */
    public boolean adFailed;
    public ImageView menuIcon;
    /**
     * Counter shared by handleBackPress and the add-tab and options taps. It rises by one per
     * qualifying action and stops at 4. At 4 with a ready interstitial, the ad is shown and the
     * counter goes back to 0.
     */
    public int adCounter;
    public ImageView incognitoIcon;
    /**
     * Set true in initDownloader. The first add-tab or options tap made while an interstitial is
     * ready shows the ad and clears this flag, whatever adCounter holds.
     */
    public boolean adPending;
    public ItemTouchHelper touchHelper;
    /**
     * Action that onAdHidden runs after an interstitial closes: addTab, loadPage, showOptions or
     * empty for none.
     */
    public String pendingAction = "";
    public ItemTouchHelper privateTouchHelper;
    public GridLayoutManager gridLayoutManager;
    public ProgressBar progressBar;
    public View sideMenuDivider;
    public m_2 consentForm = null;
    public int lastOpenTab;
    /**
     * Set when the incognito toggle finishes animating. It lets onClicked switch even when the
     * tapped index equals currentTabIndex, because the index belongs to the other list. onClicked
     * clears it.
     */
    public boolean isPrivateSwitching;
    public boolean isSearchOpen;
    public boolean isLandscape;
    public boolean isFullScreen;
    public TabFragment currentTab;
    public boolean isMrecLoaded;
    /**
     * True while the address bar fragment is in the fragment container. onKeyDown and handleResume
     * use it to decide whether back or a new intent should close the bar first.
     */
    public boolean isAddressBarShown;
    /**
     * wasPaused is set in onPause and cleared in handleResume. The change-flag checks run only on
     * a resume that follows a pause.
     */
    public boolean wasPaused;
    public boolean dialogWasShowing;
    public boolean rateDismissed;
    /**
     * Set when updateNavButtons runs before the back and forward buttons are bound.
     */
    public boolean pendingUiUpdate;
    /**
     * Handles four broadcast actions that mirror events handled in onMessageEvent. Its showTab
     * branch matches the show_tab event branch line for line.
     */
    public BroadcastReceiver tabReceiver;
    /**
     * Download kept while the folder picker is open. onActivityResult starts it after a folder is
     * chosen and then clears both fields.
     */
    public String pendingDownloadName;
    public String pendingDownloadUrl;
    public l_2 downloadListener;

    /**
     * Sets the flag defaults and builds both callback objects in the constructor, so they exist
     * before onCreate passes downloadListener to the download manager.
     */
    public MainBrowser() {
        lastOpenTab = 0;
        isPrivateSwitching = false;
        isSearchOpen = false;
        isLandscape = false;
        isFullScreen = false;
        currentTab = null;
        isMrecLoaded = false;
        isAddressBarShown = false;
        wasPaused = false;
        dialogWasShowing = false;
        rateDismissed = false;
        pendingUiUpdate = false;
        tabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("tab_change".equals(action)) {
                    updateTabUi();
                } else if ("showTab".equals(action)) {
                    // In private mode the private list is made visible only when it holds tabs.
                    // Otherwise its visibility is left as it was, while the normal list is always
                    // hidden.
                    if (isPrivateMode()) {
                        normalTabsList.setVisibility(View.GONE);
                        if (MultiApplication.privateTabs.size() > 0) {
                            privateTabsList.setVisibility(View.VISIBLE);
                        }
                    } else {
                        privateTabsList.setVisibility(View.GONE);
                        normalTabsList.setVisibility(View.VISIBLE);
                    }
                    tabAdapter.notifyDataSetChanged();
                    privateTabAdapter.notifyDataSetChanged();
                    // Locks the activity, the same monitor used by synchronized addTab and
                    // hideFragmentAnimated, so showing the tab sheet does not interleave with
                    // them.
                    synchronized (MainBrowser.this) {
                        showFragment("Tabs");
                    }
                    // Called after the sheet is shown, so the current tab's card gets a fresh
                    // capture, title and icon.
                    saveTabThumbnail();
                } else if ("removeFrag".equals(action)) {
                    hideFragment("Bar");
                    isAddressBarShown = false;
                } else if ("loadAds".equals(action)) {
                    // A missing mode extra reads as -1, so ads load only when the sender passes
                    // mode 0 explicitly.
                    if (intent.getIntExtra("mode", -1) == 0) {
                        FileUtils.loadAds(getApplicationContext());
                    }
                }
            }
        };
        pendingDownloadName = null;
        pendingDownloadUrl = null;
        // Each override returns early while pushEnabled is false, except x. x still records a
        // finished download in the database when notifications are off.
        downloadListener = new b.a.a.b_2() {
            // Creates or refreshes the notification for the id returned by download.J(), using
            // showDownloadNotification.
            @Override
            public void a(b.a.a.c download, List<? extends b.a.b.c> downloadBlocks, int totalBlocks) {
                if (!pushEnabled) {
                    return;
                }
                showDownloadNotification(MainBrowser.this, getApplicationContext(), download.J());
            }

            // Updates the existing notification for this id with the two byte counts as "done /
            // total", the time left and the speed, then reposts it. Nothing happens if no
            // NotificationViews exists for the id yet.
            @Override
            public void b(b.a.a.c download, long etaInMilliseconds, long downloadedBytesPerSecond) {
                if (!pushEnabled) {
                    return;
                }
                int totalProgress = download.I();
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications != null) {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        long downloadedBytes = download.C();
                        long totalFileSize = download.F();
                        views.setTextViewText(R.id.totalSiseN,
                                FileUtils.formatSize(downloadedBytes) + " / " + FileUtils.formatSize(totalFileSize));
                        views.setTextViewText(R.id.timeLeft, k.q.b0.BrowserUtils.formatTimeLeft(views.context, etaInMilliseconds));
                        views.setTextViewText(R.id.networkSpeed, k.q.b0.BrowserUtils.formatSpeed(views.context, downloadedBytesPerSecond));
                        // With no bytes received yet, the bar is indeterminate. Otherwise the
                        // value from I() is drawn against a maximum of 100.
                        if (downloadedBytes <= 0L) {
                            views.setProgressBar(R.id.progressBarN, 100, 0, true);
                        } else {
                            views.setProgressBar(R.id.progressBarN, 100, totalProgress, false);
                        }
                        NotificationCompat.Builder builder = views.builder;
                        builder.setSmallIcon(R.drawable.icon_download);
                        // Posting again with the same notificationId replaces the shown
                        // notification instead of adding a new one.
                        views.notificationManager.notify(views.notificationId, builder.build());
                    }
                }
            }

            // The error and throwable arguments are not read. Only a PausedProgressObserver is
            // handed to views.fetch for this notification.
            @Override
            public void c(b.a.a.c download, b.a.a.e error, Throwable throwable) {
                if (!pushEnabled) {
                    return;
                }
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications != null) {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        views.fetch.i(views.notificationId, new PausedProgressObserver(views));
                    }
                }
            }

            // The map entry is removed even when no views were stored. A later
            // showDownloadNotification for the same id therefore builds a new NotificationViews.
            @Override
            public void g(b.a.a.c download) {
                if (!pushEnabled) {
                    return;
                }
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications != null) {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        views.fetch.i(views.notificationId, new CanceledProgressObserver(views));
                        views.dismissNotification();
                    }
                    downloadNotifications.remove(Integer.valueOf(download.J()));
                }
            }

            // Same handling as a: creates or refreshes the notification for this id.
            @Override
            public void i(b.a.a.c download) {
                if (!pushEnabled) {
                    return;
                }
                showDownloadNotification(MainBrowser.this, getApplicationContext(), download.J());
            }

            // Same handling as a and i.
            @Override
            public void m(b.a.a.c download) {
                if (!pushEnabled) {
                    return;
                }
                showDownloadNotification(MainBrowser.this, getApplicationContext(), download.J());
            }

            // Dismisses the notification but keeps the map entry. A later event for the id reuses
            // the same NotificationViews.
            @Override
            public void o(b.a.a.c download) {
                if (!pushEnabled) {
                    return;
                }
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications != null) {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        views.dismissNotification();
                    }
                }
            }

            // Same handling as c: hands a PausedProgressObserver for this notification to
            // views.fetch.
            @Override
            public void q(b.a.a.c download) {
                if (!pushEnabled) {
                    return;
                }
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications != null) {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        views.fetch.i(views.notificationId, new PausedProgressObserver(views));
                    }
                }
            }

            // Marks the notification with the "Waiting for Network" label through a
            // DownloadProgressObserver.
            @Override
            public void u(b.a.a.c download) {
                if (!pushEnabled) {
                    return;
                }
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications != null) {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        views.fetch.i(views.notificationId, new DownloadProgressObserver(views, "Waiting for Network"));
                    }
                }
            }

            // Notification work is done only when pushEnabled is true. The database work below
            // always runs and depends on BrowserUtils.sharedDatabase being non-null; bindViews
            // sets it and onDestroy clears it.
            @Override
            public void x(b.a.a.c download) {
                if (pushEnabled) {
                    Map<Integer, NotificationViews> notifications = downloadNotifications;
                    if (notifications != null) {
                        NotificationViews views = notifications.get(download.J());
                        if (views != null) {
                            views.fetch.i(views.notificationId, new CompletedNotificationUpdater(views));
                            downloadNotifications.remove(Integer.valueOf(download.J()));
                        }
                    }
                }
                DownloadDatabase db = k.q.b0.BrowserUtils.sharedDatabase;
                db.setWritable(true);
                downloadItems = db.getDownloadItems();
                for (HistoryItemViewHolder item : downloadItems) {
                    // A stored item matches when its type equals the download's J() value. Each
                    // match is marked completed and inserted if hasDownload reports it absent, so
                    // repeated events do not add duplicates.
                    if (item.type == download.J()) {
                        db.markCompleted(download.J());
                        if (!db.hasDownload(download.J())) {
                            db.insertDownload(download.J());
                        }
                        // Below Android Q the finished file at download.S() is passed to the media
                        // scanner so galleries can list it. Newer versions skip this step.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            File file = new File(download.S());
                            MediaScannerConnection.scanFile(MainBrowser.this, new String[]{file.toString()}, null,
                                    MediaScanListener.INSTANCE);
                        }
                    }
                }
                // Closed after the loop, pairing with setWritable(true) above, the same
                // open-use-close pattern every database access in this class follows.
                db.helper.close();
            }

            // If no notification map exists yet, one is created through showDownloadNotification.
            // Otherwise the flag picks between the network-wait label and the queue-wait label.
            @Override
            public void y(b.a.a.c download, boolean waitingOnNetwork) {
                if (!pushEnabled) {
                    return;
                }
                Map<Integer, NotificationViews> notifications = downloadNotifications;
                if (notifications == null) {
                    showDownloadNotification(MainBrowser.this, getApplicationContext(), download.J());
                } else {
                    NotificationViews views = notifications.get(download.J());
                    if (views != null) {
                        if (waitingOnNetwork) {
                            views.fetch.i(views.notificationId, new DownloadProgressObserver(views, "Waiting for Network"));
                        } else {
                            views.fetch.i(views.notificationId, new DownloadProgressObserver(views, "Waiting in Queue"));
                        }
                    }
                }
            }

            @Override
            public void l(b.a.a.c download) {}
        };
    }

    /**
     * Creates the map on first use and a NotificationViews the first time each id appears, so a
     * repeated id reuses its notification. In both cases a ProgressUpdateConsumer for that
     * notification is handed to views.fetch.
     */
    public static void showDownloadNotification(MainBrowser browser, Context context, int id) {
        if (browser.downloadNotifications == null) {
            browser.downloadNotifications = new HashMap<>();
        }
        if (!browser.downloadNotifications.containsKey(id)) {
            NotificationViews views = new NotificationViews(context, id);
            browser.downloadNotifications.put(id, views);
            views.fetch.i(views.notificationId, new ProgressUpdateConsumer(views));
        } else {
            NotificationViews views = browser.downloadNotifications.get(id);
            if (views != null) {
                views.fetch.i(views.notificationId, new ProgressUpdateConsumer(views));
            }
        }
    }

    /**
     * Builds a popup of back or forward history entries from the current tab's WebView. For
     * example, with five entries and current index 2, the back list holds indexes 1 then 0
     * (nearest first) and the forward list holds 3 then 4.
     */
    public static void showHistoryMenu(MainBrowser browser, View anchor, boolean isBack) {
        ListPopupWindow listPopup = new ListPopupWindow(browser, null, R.attr.listPopupWindowStyle, 0);
        WebBackForwardList list = browser.currentTab.webView.copyBackForwardList();
        int currentIndex = list.getCurrentIndex();
        ArrayList<HistoryEntry> entries = new ArrayList<>();
        if (isBack) {
            for (int index = currentIndex - 1; index > -1; index--) {
                Timber.d(StringUtils.concat("The offset b is ", index));
                entries.add(new HistoryEntry(list.getItemAtIndex(index).getTitle(), list.getItemAtIndex(index).getUrl()));
            }
            // A Full history entry with an empty URL always comes last, so the popup has at least
            // one row even with no history in that direction.
            entries.add(new HistoryEntry("Full history", ""));
        } else {
            for (int index = currentIndex + 1; index < list.getSize(); index++) {
                entries.add(new HistoryEntry(list.getItemAtIndex(index).getTitle(), list.getItemAtIndex(index).getUrl()));
                Timber.d("The offset f is " + index);
            }
            entries.add(new HistoryEntry("Full history", ""));
        }
        BaseAdapter adapter = new HistoryPopupAdapter(browser, entries);
        listPopup.setOnItemClickListener(new NavigationItemClickListener(browser, listPopup, entries, isBack));
        Drawable background = browser.getDrawable(R.drawable.crop_bag);
        listPopup.setBackgroundDrawable(background);
        // On Marshmallow and older the popup is lifted by 45dp; on newer versions it is pushed
        // down by 45dp.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            listPopup.setVerticalOffset((int) FileUtils.dpToPx(browser.getApplicationContext(), -45.0F));
        } else {
            listPopup.setVerticalOffset((int) FileUtils.dpToPx(browser.getApplicationContext(), 45.0F));
        }
        listPopup.setHorizontalOffset((int) FileUtils.dpToPx(browser.getApplicationContext(), 15.0F));
        listPopup.setAnchorView(anchor);
        listPopup.setModal(true);
        listPopup.setWidth((int) FileUtils.dpToPx(browser.getApplicationContext(), 230.0F));
        listPopup.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listPopup.show();
    }

    /**
     * If nothing has focus, a new View stands in, so the call still goes to the input method
     * manager. requireNonNull throws if the system service is missing.
     */
    public static void hideKeyboard(MainBrowser browser, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        View view = currentFocus == null ? new View(activity) : currentFocus;
        Objects.requireNonNull(inputMethodManager);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Passing -11 for visibility keeps the toggle box's own visibility, as add_to does; any other
     * value is applied to it. isHome ticks the toggle and picks the dialog title.
     */
    public final void showAddBookmarkDialog(int visibility, boolean isHome) {
        addBookmarkDialog = new EditDialog(this, "input", new AddBookmarkListener(this));
        if (visibility != -11) {
            addBookmarkDialog.toggleBox.setVisibility(visibility);
        }
        addBookmarkDialog.toggleChecked = isHome;
        if (isHome) {
            addBookmarkDialog.titleView.setText("Add to Homepage");
        } else {
            addBookmarkDialog.titleView.setText("Add to bookmark");
        }
        addBookmarkDialog.toggleBox.setText("Add to homepage instead.");
        addBookmarkDialog.dialog.show();
        // A link chosen from the long-press menu wins over the page URL and is used once, because
        // isLinkPending is cleared here. When hasActiveTab is false, both fields are left empty.
        if (hasActiveTab() && isLinkPending) {
            addBookmarkDialog.titleInput.setText(getPageTitle());
            addBookmarkDialog.urlInput.setText(linkUrl);
            isLinkPending = false;
        } else if (hasActiveTab()) {
            addBookmarkDialog.titleInput.setText(getPageTitle());
            addBookmarkDialog.urlInput.setText(getPageUrl());
        }
    }

    /**
     * The previous tab loses focus and its hasLoaded flag before the new tab is created. A null
     * URL leaves the new tab blank.
     */
    public synchronized void addTab(String url) {
        TabFragment previousTab = currentTab;
        if (previousTab != null) {
            previousTab.webView.clearFocus();
            previousTab.hasLoaded = false;
        }
        currentTab = new TabFragment(this);
        currentTab.webView.setBrowserController(this);
        // The tab joins its mode's list before switchTab, so switchTab's indexOf finds it and
        // currentTabIndex points at the new last position.
        if (isPrivateMode()) {
            MultiApplication.privateTabs.add(currentTab);
        } else {
            MultiApplication.normalTabs.add(currentTab);
        }
        if (url != null) {
            currentTab.loadUrl(url);
        }
        switchTab(currentTab);
        // tabCountText can still be null if the tab layout has not been inflated, so the count is
        // updated only once it exists.
        if (tabCountText != null) {
            if (preferences.getBoolean(KEY_PRIVATE_MODE, false)) {
                int size = MultiApplication.privateTabs.size();
                tabCountText.setText(String.valueOf(size));
            } else {
                int size = MultiApplication.normalTabs.size();
                tabCountText.setText(String.valueOf(size));
            }
        }
    }

    /**
     * Only two names have an effect. Tabs puts tabsLayout into the container directly without a
     * fragment transaction. Bar replaces the container's content with addressBarFragment through a
     * back-stack transaction.
     */
    public void showFragment(String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!name.equals("Bar")) {
            if (name.equals("Tabs")) {
                fragmentContainer.removeAllViews();
                fragmentContainer.addView(tabsLayout);
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // The status bar color is changed only while the home grid is showing, meaning
            // swipeLayout is GONE.
            if (swipeLayout.getVisibility() == View.GONE) {
                if (!preferences.getBoolean("Dark Theme", false)
                        && !getString(R.string.is_dark).equals("dark")) {
                    k.q.b0.BrowserUtils.setDefaultStatusBar(this);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.new_window_color));
                }
            }
            fragmentContainer.setVisibility(View.VISIBLE);
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fragment, addressBarFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Back is handled in layers, first match wins: open container, open search view, home grid
     * with the rating dialog or exit, a page still loading, WebView history, and finally a return
     * to the home grid that counts toward the interstitial.
     */
    public void handleBackPress() {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            hideFragmentAnimated();
        } else if (isSearchOpen) {
            webContainer.removeAllViews();
            webContainer.addView(roundMeLayout);
            isSearchOpen = false;
            urlInput.setText("");
        } else if (bookmarksList.getVisibility() == View.VISIBLE) {
            // When the rate preference is on and the rating dialog has not been dismissed, back on
            // the home grid builds the dialog once and afterwards toggles it between shown and
            // hidden. Otherwise the activity finishes.
            if (preferences.getBoolean(KEY_RATE, true) && !rateDismissed) {
                AlertDialog dialog = ratingDialog;
                if (dialog == null) {
                    View rateView = View.inflate(this, R.layout.rate_us, null);
                    Button okButton = rateView.findViewById(R.id.button_ok);
                    Button cancelButton = rateView.findViewById(R.id.button_cancel);
                    RatingBar ratingBar = rateView.findViewById(R.id.ratingBar);
                    LinearLayout layout = rateView.findViewById(R.id.rect_content);
                    // The MREC view is attached only if its ad loaded. Auto-refresh starts here
                    // because initAds stopped it while the view was off screen.
                    if (isMrecLoaded) {
                        layout.addView(mrecAdView);
                        mrecAdView.startAutoRefresh();
                    }
                    ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(rateView);
                    ratingDialog = builder.create();
                    ratingDialog.getWindow().getAttributes().windowAnimations = R.style.popupAnimation;
                    ratingDialog.setOnDismissListener(new StopAdRefreshOnDismiss(this));
                    okButton.setOnClickListener(new RatingDismissClickListener(this));
                    cancelButton.setOnClickListener(new CloseBrowserClickListener(this));
                    ratingDialog.show();
                } else if (dialog.isShowing()) {
                    ratingDialog.dismiss();
                } else {
                    ratingDialog.show();
                }
            } else {
                finish();
            }
        } else if (!currentTab.webView.isPageLoaded()) {
            if (getPageTitle().equals("")) {
                currentTab.webView.stopLoading();
                currentTab.hideWebView();
                if (hasPageUrl()) {
                    forwardButton.setEnabled(true);
                }
                backButton.setEnabled(false);
                searchText.setVisibility(View.VISIBLE);
                searchText.setText(R.string.search_or_type_url);
                swipeLayout.setVisibility(View.GONE);
                bookmarksList.setVisibility(View.VISIBLE);
                showHomeScreen();
                currentUrl = "";
                refreshIcon.setVisibility(View.GONE);
                qrButton.setVisibility(View.VISIBLE);
                addStarButton.setVisibility(View.GONE);
                httpsIcon.setVisibility(View.VISIBLE);
                updateNavButtons();
                if (appBar.getVisibility() == View.GONE) {
                    k.q.b0.BrowserUtils.showBar(appBar);
                }
            } else {
                currentTab.webView.stopLoading();
            }
        } else if (currentTab.canGoBack()) {
            currentTab.goBack();
        } else {
            currentTab.webView.stopLoading();
            currentTab.hideWebView();
            if (hasPageUrl()) {
                forwardButton.setEnabled(true);
            }
            restoreLayout();
            backButton.setEnabled(false);
            searchText.setVisibility(View.VISIBLE);
            searchText.setText(R.string.search_or_type_url);
            swipeLayout.setVisibility(View.GONE);
            bookmarksList.setVisibility(View.VISIBLE);
            showHomeScreen();
            currentUrl = "";
            refreshIcon.setVisibility(View.GONE);
            qrButton.setVisibility(View.VISIBLE);
            addStarButton.setVisibility(View.GONE);
            httpsIcon.setVisibility(View.VISIBLE);
            updateNavButtons();
            if (appBar.getVisibility() == View.GONE) {
                k.q.b0.BrowserUtils.showBar(appBar);
            }
            // The interstitial is shown once the counter reaches 4
            if (isInterstitialReady() && adCounter == 4) {
                showInterstitialAd();
                pendingAction = "";
                rateDismissed = true;
                adCounter = 0;
            } else {
                // The counter rises only below 4. For example, from 0 four home returns reach 4.
                // From then on, each return either shows a ready ad and resets to 0, or leaves the
                // counter at 4.
                int counter = adCounter;
                if (counter != 4) {
                    adCounter = counter + 1;
                }
            }
        }
    }

    /**
     * Checks only the write-storage permission. onCreate and onResume consult it only on API 23 to
     * 28.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Used on Android Q and later. downloadManager.f() returning true stops the download with a
     * toast. Otherwise a FolderPickTask runs on a one-thread executor with a main-thread handler.
     */
    public final void downloadFile(String url, String name) {
        if (downloadManager.f()) {
            Toast.makeText(this, "Download failed to start", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fileTypes == null) {
            fileTypes = new FileTypeTable();
        }
        // Colons and slashes become underscores, so a name like a:b/c.png is saved as a_b_c.png
        // and cannot reach another directory.
        String fileName = name.replace(":", "_").replace("/", "_");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new FolderPickTask(this, fileName, executor, url, handler));
        // shutdown lets the queued task finish and then ends the executor's thread. No further
        // tasks are accepted.
        executor.shutdown();
    }

    /**
     * Used below Android Q. It runs the same start check and name cleanup as downloadFile, then
     * hands the work to CreateDownloadFileTask.
     */
    public final void downloadFileLegacy(String url, String name) {
        if (downloadManager.f()) {
            Toast.makeText(this, "Download failed to start", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = name.replace(":", "_").replace("/", "_");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new CreateDownloadFileTask(this, fileName, executor, handler, url));
        executor.shutdown();
    }

    /**
     * Has an effect only while isFullScreen is true. It shows both bars again and gives
     * swipeLayout a bottom margin of 50dp, which is 100 px at density 2.0.
     */
    public final void restoreLayout() {
        if (isFullScreen) {
            k.q.b0.BrowserUtils.showBar(searchBarLayout);
            k.q.b0.BrowserUtils.showBar(appBar);
            isFullScreen = false;
            exitFullScreenButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, (int) (50.0F * getResources().getDisplayMetrics().density));
            swipeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Both getters require a non-null currentTab and return whatever its WebView reports, which
     * may be null before a page is loaded.
     */
    public final String getPageTitle() {
        return currentTab.webView.getTitle();
    }

    public final String getPageUrl() {
        return currentTab.webView.getUrl();
    }

    /**
     * Runs for the back_home event. The toolbar layout is changed through a posted task, after
     * these visibility changes.
     */
    public final void showHomeScreen() {
        homeImage.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.GONE);
        cert.setVisibility(View.GONE);
        runOnUiThread(new HomeToolbarLayoutTask(this));
    }

    /**
     * Runs for the to_web event. It hides the home image and ad container and shows the options
     * button and certificate icon.
     */
    public final void showWebView() {
        homeImage.setVisibility(View.GONE);
        runOnUiThread(new PageToolbarLayoutTask(this));
        titleDivider.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        optionsButton.setVisibility(View.VISIBLE);
        cert.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for all four permissions when any one is denied on API 23 or later. Request code 1000
     * is the one onRequestPermissionsResult handles.
     */
    public final void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        }
    }

    /**
     * In the shown code only the consent handler d calls this. It creates the interstitial and
     * banner, and an MREC when the rate preference is true, then starts loading them.
     */
    public final void initAds() {
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        bannerAd.setBackgroundColor(getResources().getColor(R.color.new_window_color));
        // The banner is 50dp high at full width and stays GONE until its first load succeeds.
        bannerAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (50.0F * getResources().getDisplayMetrics().density)));
        bannerAd.setVisibility(View.GONE);
        if (preferences.getBoolean(KEY_RATE, true)) {
            int width = (int) (300.0F * getResources().getDisplayMetrics().density);
            int height = (int) (250.0F * getResources().getDisplayMetrics().density);
            mrecAdView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this);
            mrecAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            mrecAdView.setBackgroundColor(getResources().getColor(R.color.new_window_color));
        }
        interstitialAd.setListener(this);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LinearLayout layout = adContainer;
                if (layout != null) {
                    if (layout.getVisibility() == View.GONE) {
                        bannerAd.stopAutoRefresh();
                    } else {
                        bannerAd.startAutoRefresh();
                    }
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                bannerAd.setVisibility(View.VISIBLE);
                LinearLayout layout = adContainer;
                if (layout != null) {
                    if (layout.getVisibility() == View.GONE) {
                        bannerAd.stopAutoRefresh();
                    } else {
                        bannerAd.startAutoRefresh();
                    }
                }
                Log.d(TAG, "Banner loaded");
            }

            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
        });
        bannerAd.loadAd();
        interstitialAd.loadAd();
        MaxAdView mrec = mrecAdView;
        if (mrec != null) {
            mrec.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    isMrecLoaded = true;
                    if (mrecAdView.getParent() == null) {
                        mrecAdView.stopAutoRefresh();
                    }
                }

                @Override public void onAdClicked(MaxAd ad) {}
                @Override public void onAdCollapsed(MaxAd ad) {}
                @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
                @Override public void onAdDisplayed(MaxAd ad) {}
                @Override public void onAdExpanded(MaxAd ad) {}
                @Override public void onAdHidden(MaxAd ad) {}
                @Override public void onAdLoadFailed(String adUnitId, MaxError error) {}
            });
            // Loading begins and auto-refresh is stopped at once. handleBackPress starts it again
            // when it attaches the view.
            mrecAdView.loadAd();
            mrecAdView.stopAutoRefresh();
        }
        LinearLayout layout = adContainer;
        if (layout != null) {
            layout.addView(bannerAd);
        }
    }

    /**
     * Gets the download manager, then sets up the screen: content view, asynchronous main layout,
     * thumbnail sizes, notification channel and any stored folder URI. onCreate calls it, and so
     * does onRequestPermissionsResult with a null bundle after a grant.
     */
    public final void initDownloader(Bundle savedInstanceState) {
        o_2 globalOff = o_2.GLOBAL_OFF;
        try {
            (downloadManager = f.a_4.a()).j(this.downloadListener);
        } catch (Exception e) {
            // If getting the manager throws, a configuration is built from the default preferences
            // and installed under a lock, and the same call is tried once more with
            // downloadListener attached.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            o_2 networkType = prefs.getBoolean("wifi_only", false) ? o_2.WIFI_ONLY : globalOff;
            Context applicationContext = getApplicationContext();
            b.a.b.e<?, ?> httpClient = b.a.a.a0.b_2.e_3;
            b.a.a.e failureHandler = b.a.a.a0.b_2.a_4;
            r downloader = b.a.a.a0.b_2.g;
            b.a.b.j_2 fileServer = b.a.a.a0.b_2.f;
            String namespace = b.i.a.o_2.v(applicationContext);
            b.a.b.b_2 fileServerFactory = new b.a.b.b_2(applicationContext, namespace);
            q logger = b.a.a.a0.b_2.c;
            boolean autoResume = prefs.getBoolean("auto_resume", true);
            boolean autoStart = prefs.getBoolean("auto_start", false);
            // max_tasks defaults to "2". A non-numeric value throws NumberFormatException from
            // parseInt, and a negative one throws the concurrent-limit exception.
            int maxTasks = Integer.parseInt(prefs.getString("max_tasks", "2"));
            if (maxTasks < 0) {
                throw new b.a.a.w.a("Concurrent limit cannot be less than 0");
            }
            b.a.b.e.a fileDownloaderType = b.a.b.e.a.PARALLEL;
            b.a.a.n_2 downloaderConfig = new b.a.a.n_2(null, fileDownloaderType);
            // If the downloader's namespace field is "fetch2", it is renamed to the same namespace
            // string passed to the configuration below.
            if (downloader instanceof h) {
                downloader.setEnabled(false);
                h namespacedDownloader = (h) downloader;
                if ("fetch2".equals(namespacedDownloader.b)) {
                    namespacedDownloader.b = "LibGlobalFetchLib";
                }
            } else {
                downloader.setEnabled(false);
            }
            b.a.a.g fetchConfiguration = new b.a.a.g(applicationContext, "LibGlobalFetchLib", maxTasks, 250L, false,
                    downloaderConfig, networkType, downloader, autoStart, autoResume, fileServer, false, true,
                    fileServerFactory, null, null, null, logger, null, 300000L, true, 1000, true, null, null);
            f.a manager = f.a_4;
            synchronized (f.a.a) {
                f.a.b_4 = fetchConfiguration;
            }
            e.printStackTrace();
            (downloadManager = manager.a()).j(this.downloadListener);
        }
        // The content view is set only here. So on API 23 to 28 without storage permission, the
        // screen has no layout until a grant reaches onRequestPermissionsResult.
        setContentView(R.layout.container);
        rootLayout = findViewById(R.id.layoutAll);
        // Lets the first add-tab or options tap with a ready interstitial show it, whatever
        // adCounter holds.
        adPending = true;
        ProgressBar loadingBar = findViewById(R.id.progressBar3);
        // main_browser is inflated off the main thread, and the callback receives the same
        // savedInstanceState.
        new AsyncLayoutInflater(this).inflate(R.layout.main_browser, null,
                new AdLayoutInflatedCallback(this, loadingBar, savedInstanceState));
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_180dp);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_290dp);
        // Notification channel "1", named Downloads, is created on Android O and later, where
        // notifications need a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "Downloads",
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        fileSizePrefs = getSharedPreferences("fileSize", MODE_PRIVATE);
        // If several tree permissions are persisted, the loop leaves downloadFolderUri at the last
        // one returned. With none, it keeps its current value.
        Iterator<UriPermission> iterator = getApplicationContext().getContentResolver().getPersistedUriPermissions()
                .iterator();
        while (iterator.hasNext()) {
            downloadFolderUri = iterator.next().getUri();
        }
    }

    /**
     * Shows the app bar if it is hidden and starts fadeOutAnimation on the container. It does not
     * change the container's visibility itself, and fadeOutAnimation must already be set.
     */
    public final synchronized void hideFragmentAnimated() {
        if (appBar.getVisibility() == View.GONE) {
            k.q.b0.BrowserUtils.showBar(appBar);
        }
        fragmentContainer.startAnimation(fadeOutAnimation);
    }

    /**
     * Binds the main layout's views, loads bookmarks, tab rows and the search engine, runs the
     * consent check, and then restores tabs or schedules the pending URL loader.
     */
    public void bindViews(View view) {
        this.cert = findViewById(R.id.cert_indicator);
        adContainer = view.findViewById(R.id.ad_content);
        homeImage = view.findViewById(R.id.home_image_view);
        titleDivider = view.findViewById(R.id.title_devider);
        Context applicationContext = getApplicationContext();
        // The shared database is created only if absent. The listener's x method depends on it,
        // and onDestroy clears it.
        if (k.q.b0.BrowserUtils.sharedDatabase == null) {
            k.q.b0.BrowserUtils.sharedDatabase = new DownloadDatabase(applicationContext);
        }
        database = new DownloadDatabase(getApplicationContext());
        ArrayList<BookmarkEntry> bookmarks = new ArrayList<>();
        savedBookmarks = bookmarks;
        if (!bookmarks.isEmpty()) {
            savedBookmarks.clear();
        }
        // Each read is wrapped in setWritable(true) and helper.close(), so no connection stays
        // open between calls.
        database.setWritable(true);
        savedBookmarks = database.getBookmarks();
        database.helper.close();
        database.setWritable(true);
        bookmarkIds = database.getDownloadIds();
        optionsButton = view.findViewById(R.id.show_options);
        optionsButton.setOnClickListener(this);
        database.helper.close();
        new AsyncLayoutInflater(this).inflate(R.layout.content_main, null, new MainViewBinder(this));
        this.cert.setOnClickListener(new CertificateDialogClickListener(this));
        exitFullScreenButton = view.findViewById(R.id.exit_full_screen);
        exitFullScreenButton.setVisibility(View.GONE);
        exitFullScreenButton.setOnClickListener(new ExitFullScreenClickListener(this));
        searchBarLayout = view.findViewById(R.id.including);
        addStarButton = view.findViewById(R.id.add_star);
        addStarButton.setOnClickListener(this);
        bookmarksList = view.findViewById(R.id.bookRecycle);
        roundMeLayout = view.findViewById(R.id.roundMe);
        qrButton = view.findViewById(R.id.qr_activity);
        searchText = view.findViewById(R.id.textSearch);
        refreshIcon = view.findViewById(R.id.ic_refresh_white);
        httpsIcon = view.findViewById(R.id.ic_https_black);
        webContainer = view.findViewById(R.id.web_linear);
        progressBar = view.findViewById(R.id.progressBar22);
        progressBar.setVisibility(View.INVISIBLE);
        appBar = view.findViewById(R.id.appb);
        RelativeLayout bigContainer = view.findViewById(R.id.bigContainer);
        swipeLayout = view.findViewById(R.id.swipe);
        fragmentContainer = view.findViewById(R.id.fragment);
        fragmentContainer.setOnClickListener(this);
        fragmentContainer.setVisibility(View.GONE);
        bookmarksList = view.findViewById(R.id.bookRecycle);
        // The stored engine index defaults to "0". onEngineSelected writes it back and loads its
        // icon.
        int index = Integer.parseInt(preferences.getString(getString(R.string.sp_search_engine), "0"));
        this.pushEnabled = preferences.getBoolean(KEY_PUSH, false);
        onEngineSelected(index);
        savedTabId = preferences.getInt(KEY_TAB_ID, -1);
        lastOpenTab = preferences.getInt(KEY_LAST_OPEN_TAB, 0);
        bookmarksList = view.findViewById(R.id.bookRecycle);
        // The home grid shows bookmark tiles five per row.
        bookmarksList.setLayoutManager(new GridLayoutManager(this, 5));
        loadBookmarks();
        SearchEnginePopup dropDownMenu = new SearchEnginePopup(this, this);
        addressBarFragment = new AddressBarFragment();
        database.setWritable(true);
        ArrayList<SavedTab> tabs = new ArrayList<>();
        // Each row of saveRestoreTab becomes one SavedTab whose id is the first column's integer
        // value.
        Cursor cursor = database.db.query("saveRestoreTab", new String[]{"urlTab"}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SavedTab tab = new SavedTab();
            tab.id = cursor.getInt(0);
            tabs.add(tab);
            cursor.moveToNext();
        }
        cursor.close();
        savedTabs = tabs;
        database.helper.close();
        b.i.a.j_2 undefinedLocation = b.i.a.j_2.UNDEFINED;
        b.i.a.l_2 baseSetup = b.i.a.g.a;
        // The consent flow runs only when the base setup exists. A copy with a list of networks
        // and flags is built from it.
        if (baseSetup != null) {
            b.i.a.l_2 setup = new b.i.a.l_2(baseSetup.b_4, baseSetup.c, baseSetup.d, baseSetup.f);
            ArrayList<b.i.a.n_2> networks = baseSetup.g;
            setup.g.addAll(networks);
            setup.e = baseSetup.e;
            setup.h = baseSetup.h;
            m_2 form = new m_2(setup);
            form.b_4 = "https://privacy.example/privacy.html";
            form.l = true;
            form.n = true;
            form.h = true;
            form.j = b.i.a.k_2.f;
            consentForm = form;
            b.i.a.c gdpr = b.i.a.c.a();
            m_2 formSetup = consentForm;
            SharedPreferences gdprPrefs = gdpr.b;
            if (gdprPrefs == null) {
                // The consent singleton must have its preferences set before this point. Otherwise
                // this RuntimeException ends onCreate's layout work.
                throw new RuntimeException("You have not initialised GDPR. Plase call 'GDPR.getInstance().init(context)' once from anywhere, preferable from your application.");
            }
            if (gdpr.d == null) {
                // The stored consent and location values are used as enum ordinals. A stored
                // number outside either enum's range throws ArrayIndexOutOfBoundsException.
                int consentValue = gdprPrefs.getInt(gdpr.a.getString(R.string.gdpr_preference), 0);
                int locationValue = gdpr.b.getInt(gdpr.a.getString(R.string.gdpr_preference_is_in_eea_or_unknown),
                        0);
                long consentDate = gdpr.b.getLong(gdpr.a.getString(R.string.gdpr_preference_date), 0L);
                int appVersion = gdpr.b.getInt(gdpr.a.getString(R.string.gdpr_preference_app_version), 0);
                gdpr.d = new b.i.a.e(b.i.a.d.values()[consentValue], b.i.a.j_2.values()[locationValue], consentDate,
                        appVersion);
            }
            b.i.a.e consentState = gdpr.d;
            int ordinal = consentState.a.ordinal();
            // A stored ordinal of 0 always leads to the form path. Ordinal 1 does so only when
            // both of the setup's flags read false. Any other ordinal goes straight to d.
            boolean checkNeeded = ordinal == 0 || (ordinal == 1 && !formSetup.e && !formSetup.d);
            if (checkNeeded) {
                // If the setup has entries in either collection, an asynchronous check runs and
                // later reaches i. Otherwise the form is shown directly.
                if (formSetup.j.length > 0 || formSetup.o.size() > 0) {
                    (gdpr.e = new b.i.a.p.l_2<>(this, formSetup)).execute();
                } else {
                    b.i.a.c gdprInstance = b.i.a.c.a();
                    m_2 currentForm = consentForm;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The form is added only when findFragmentByTag finds nothing under that class
                    // name, so repeated calls do not stack a second copy.
                    if (fragmentManager.findFragmentByTag(b.i.a.h.class.getName()) == null) {
                        try {
                            if (!fragmentManager.isStateSaved()) {
                                gdprInstance.c(fragmentManager, currentForm, undefinedLocation);
                            }
                        } catch (NoSuchMethodError e) {
                            // If isStateSaved() is missing at runtime, the form is shown without that
                            // check, and an IllegalStateException from showing it is dropped.
                            try {
                                gdprInstance.c(fragmentManager, currentForm, undefinedLocation);
                            } catch (IllegalStateException ignored) {}
                        }
                    }
                }
            } else {
                // A state that needs no form is applied immediately, which may start ads or finish
                // the activity.
                d(consentState, false);
            }
        }
        fileSizePrefs.getBoolean(KEY_REMOVE_ADS, false);
        // Both static tab lists are emptied before restoring, so rebuilt tabs are not added after
        // older ones.
        MultiApplication.privateTabs.clear();
        MultiApplication.normalTabs.clear();
        // Saved tabs are restored only outside private mode. In private mode, or with nothing
        // saved, PendingUrlLoader is posted to run after 100 ms.
        if (savedTabs.size() != 0 && !isPrivateMode()) {
            restoreTabs();
        } else {
            new Handler().postDelayed(new PendingUrlLoader(this), 100L);
        }
        new AsyncLayoutInflater(this).inflate(R.layout.tab_fragment, null, new TabViewInitializer(this));
        runOnUiThread(new SavedWallpaperLoader(this));
        searchText.setOnClickListener(new ShowBarClick(this));
        httpsIcon.setOnClickListener(new DropDownClickListener(this, dropDownMenu));
        qrButton.setOnClickListener(new QrScannerClickListener(this));
        refreshIcon.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Null-safe. Before initAds runs, or after onDestroy, it returns false, so the ad gates fall
     * through to their normal action.
     */
    public final boolean isInterstitialReady() {
        MaxInterstitialAd ad = interstitialAd;
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    public final boolean isPrivateMode() {
        return preferences.getBoolean(KEY_PRIVATE_MODE, false);
    }

    /**
     * True only when a current tab exists and its isPageLoaded reports true. Callers use this to
     * choose between page mode and home mode.
     */
    public final boolean hasActiveTab() {
        TabFragment tab = currentTab;
        if (tab == null) {
            return false;
        }
        return tab.isPageLoaded();
    }

    /**
     * Chooses the tab to show after the tab at index is removed. If the list is empty, the sheet
     * closes and a blank tab is added. For example, with three tabs left and index 2, item 1 is
     * shown. With index 0, the tab now at 0 is shown. With one tab left and index 1, item 0 is
     * shown.
     */
    public final void closeTab(int index) {
        if (isPrivateMode()) {
            if (MultiApplication.privateTabs.listIterator().hasNext()) {
                int lastIndex = MultiApplication.privateTabs.size() - 1;
                if (lastIndex != 0 && index != 0) {
                    switchTab(this.privateTabAdapter.getItem(index - 1));
                    currentTab.restoreIfSaved();
                    this.privateTabAdapter.refreshCurrent();
                    privateTabAdapter.refreshItem(privateTabAdapter.getItem(currentTabIndex));
                } else if (index == 0) {
                    switchTab(this.privateTabAdapter.getItem(index));
                    currentTab.restoreIfSaved();
                    this.privateTabAdapter.refreshCurrent();
                    privateTabAdapter.refreshItem(privateTabAdapter.getItem(currentTabIndex));
                } else {
                    switchTab(this.privateTabAdapter.getItem(lastIndex));
                    currentTab.restoreIfSaved();
                    this.privateTabAdapter.refreshCurrent();
                    privateTabAdapter.refreshItem(privateTabAdapter.getItem(currentTabIndex));
                }
            } else {
                hideFragmentAnimated();
                addTab(null);
            }
        } else if (MultiApplication.normalTabs.listIterator().hasNext()) {
            int lastIndex = MultiApplication.normalTabs.size() - 1;
            if (lastIndex != 0 && index != 0) {
                switchTab(tabAdapter.getItem(index - 1));
                currentTab.restoreIfSaved();
                tabAdapter.refreshCurrent();
                tabAdapter.refreshItem(tabAdapter.getItem(currentTabIndex));
            } else if (index == 0) {
                switchTab(tabAdapter.getItem(index));
                currentTab.restoreIfSaved();
                tabAdapter.refreshCurrent();
                tabAdapter.refreshItem(tabAdapter.getItem(currentTabIndex));
            } else {
                switchTab(tabAdapter.getItem(lastIndex));
                currentTab.restoreIfSaved();
                tabAdapter.refreshCurrent();
                tabAdapter.refreshItem(tabAdapter.getItem(currentTabIndex));
            }
        } else {
            hideFragmentAnimated();
            addTab(null);
        }
    }

    /**
     * Keeps the link for the menu actions and the bookmark dialog, builds the long-press menu and
     * routes all seven rows to onClick.
     */
    public final void showLinkMenu(String url) {
        this.linkUrl = url;
        isLinkPending = true;
        View menuView = View.inflate(this, R.layout.long_press_menu, null);
        LinearLayout linkNav = menuView.findViewById(R.id.link_nav);
        ((TextView) menuView.findViewById(R.id.link_view)).setText(url);
        LinearLayout newTabOpen = menuView.findViewById(R.id.newTabOpen);
        LinearLayout newTabOpenin = menuView.findViewById(R.id.newTabOpenin);
        LinearLayout shareLink = menuView.findViewById(R.id.share_link);
        LinearLayout addTo = menuView.findViewById(R.id.add_to);
        LinearLayout copyLink = menuView.findViewById(R.id.copy_link);
        LinearLayout saveImage = menuView.findViewById(R.id.save_image);
        // The save-image row appears only for image and image-link hit types. It stays hidden for
        // other targets.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            saveImage.setVisibility(View.VISIBLE);
        }
        linkNav.setOnClickListener(this);
        newTabOpen.setOnClickListener(this);
        newTabOpenin.setOnClickListener(this);
        shareLink.setOnClickListener(this);
        addTo.setOnClickListener(this);
        copyLink.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(menuView);
        linkMenuDialog = builder.create();
        Window window = linkMenuDialog.getWindow();
        Objects.requireNonNull(window);
        window.getAttributes().windowAnimations = R.style.popupAnimation;
        // A transparent window with dim 0.1 leaves the page almost fully visible behind the menu.
        linkMenuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        linkMenuDialog.getWindow().getAttributes().dimAmount = 0.1F;
        linkMenuDialog.show();
    }

    /**
     * True when the current tab has a URL but its WebView is GONE, which is the state
     * handleBackPress leaves after hiding a page. It is used to enable forward.
     */
    public final boolean hasPageUrl() {
        TabFragment tab = currentTab;
        if (tab == null) {
            return false;
        }
        return tab.webView.getUrl() != null && currentTab.webView.getVisibility() == View.GONE;
    }

    /**
     * Tapping the tab that is already current only closes the sheet, unless a mode switch just
     * happened. In that case the same index can name a tab in the other list.
     */
    public void onClicked(View view, TabFragment tab, int index) {
        if (currentTabIndex == index && !isPrivateSwitching) {
            hideFragmentAnimated();
            return;
        }
        if (isPrivateMode()) {
            switchTab(tab);
            currentTab.restoreIfSaved();
            hideFragmentAnimated();
        } else {
            switchTab(tab);
            hideFragmentAnimated();
            currentTab.restoreIfSaved();
        }
        isPrivateSwitching = false;
    }

    /**
     * Removes the full-screen container from the decor view, shows the WebView again, restores the
     * system bars and drops the video listeners, so no callback reaches a discarded view.
     */
    public void exitFullScreenVideo() {
        ((FrameLayout) getWindow().getDecorView()).removeView(fullScreenContainer);
        fullScreenView.setKeepScreenOn(false);
        currentTab.webView.setVisibility(View.VISIBLE);
        setFullScreen(false);
        fullScreenContainer = null;
        fullScreenView = null;
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        swipeLayout.requestFocus();
    }

    @Override
    public void d(b.i.a.e consentState, boolean isNewState) {
        int ordinal = consentState.a.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3 || ordinal == 4) {
                    AppLovinPrivacySettings.setHasUserConsent(true, this);
                    AppLovinPrivacySettings.setDoNotSell(false, this);
                    initAds();
                    StringUtils.putBoolean(preferences, KEY_USERS, true);
                }
            } else {
                AppLovinPrivacySettings.setHasUserConsent(true, this);
                AppLovinPrivacySettings.setDoNotSell(true, this);
                initAds();
                StringUtils.putBoolean(preferences, KEY_USERS, true);
            }
        } else {
            finish();
        }
    }

    /**
     * The database row is deleted using the item's tabId before the adapter drops the item,
     * because the id cannot be read afterwards. closeTab then picks the next current tab.
     */
    public void onRemoved(View view, TabFragment tab, int index) {
        TabFragment current = currentTab;
        if (tab == current && !current.webView.isPageLoaded()) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }
        if (isPrivateMode()) {
            database.setWritable(true);
            database.deleteTab(this.privateTabAdapter.getItem(index).tabId);
            database.helper.close();
            privateTabAdapter.removeItem(privateTabAdapter.getItem(index));
            this.privateTabAdapter.notifyItemRemoved(index);
        } else {
            database.setWritable(true);
            database.deleteTab(MultiApplication.normalTabs.get(index).tabId);
            database.helper.close();
            tabAdapter.removeItem(tabAdapter.getItem(index));
            tabAdapter.notifyItemRemoved(index);
        }
        closeTab(index);
    }

    /**
     * The boolean is turned into text, so "true" takes the private branch and "false" the normal
     * one; no other value can arise. The steps match onRemoved except that the progress check uses
     * the adapter item in both branches.
     */
    public void onTabRemoved(int index) {
        String privateMode = String.valueOf(isPrivateMode());
        if (!privateMode.equals("true")) {
            if (privateMode.equals("false")) {
                TabFragment tab = tabAdapter.getItem(index);
                TabFragment current = currentTab;
                if (tab == current && !current.webView.isPageLoaded()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                }
                database.setWritable(true);
                database.deleteTab(MultiApplication.normalTabs.get(index).tabId);
                database.helper.close();
                tabAdapter.removeItem(tabAdapter.getItem(index));
                tabAdapter.notifyItemRemoved(index);
            }
        } else {
            TabFragment tab = this.privateTabAdapter.getItem(index);
            TabFragment current = currentTab;
            if (tab == current && !current.webView.isPageLoaded()) {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
            }
            database.setWritable(true);
            database.deleteTab(this.privateTabAdapter.getItem(index).tabId);
            database.helper.close();
            privateTabAdapter.removeItem(privateTabAdapter.getItem(index));
            this.privateTabAdapter.notifyItemRemoved(index);
        }
        closeTab(index);
    }

    /**
     * Below Android Q, reads every file in the .Bookmarks folder of external storage. Each
     * non-blank line becomes a bookmark row titled with the file name minus ".cbk". For example,
     * News.cbk with two URL lines adds two rows titled News.
     */
    public final void loadBookmarksFromFolder() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File folder = new File(externalStorageDirectory.getAbsolutePath() + "/.Bookmarks/");
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                for (File file : files) {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(file));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            String title = file.getName().replace(".cbk", "");
                            if (!line.trim().isEmpty() && title != null && !title.trim().isEmpty()) {
                                ContentValues values = new ContentValues();
                                values.put("b_title", title);
                                values.put("b_url", line);
                                database.db.insert("bookmarks", null, values);
                            }
                        }
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only one timer exists at a time. It fires at once and then every 10 seconds until onAdLoaded
     * or onPause cancels it.
     */
    public final void startAdRetryTimer() {
        if (adRetryTimer == null) {
            adRetryTimer = new Timer();
            adRetryTimer.scheduleAtFixedRate(new AdTimerTask(this), 0L, 10000L);
        }
    }

    /**
     * Bar removes addressBarFragment, hides the container and re-applies the stored search engine
     * icon. Tabs hides and empties the container. Other names do nothing.
     */
    public void hideFragment(String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!name.equals("Bar")) {
            if (name.equals("Tabs")) {
                fragmentContainer.setVisibility(View.GONE);
                fragmentContainer.removeAllViews();
            }
        } else {
            if (swipeLayout.getVisibility() == View.GONE) {
                if (!preferences.getBoolean("Dark Theme", false)
                        && !getString(R.string.is_dark).equals("dark")) {
                    // On the home grid, the status bar goes back to transparent when the address
                    // bar closes, undoing the color set in showFragment.
                    k.q.b0.BrowserUtils.setStatusBarColor(this, getResources().getColor(R.color.color_transparent));
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_transparent));
                }
            }
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
            fragmentTransaction.remove(addressBarFragment);
            fragmentTransaction.commit();
            fragmentContainer.setVisibility(View.GONE);
            onEngineSelected(Integer.parseInt(preferences.getString(getString(R.string.sp_search_engine), "0")));
        }
    }

    @Override
    public void i(b.i.a.p.h result) {
        b.i.a.c gdpr = b.i.a.c.a();
        m_2 form = consentForm;
        b.i.a.j_2 location = result.a;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(b.i.a.h.class.getName()) == null) {
            try {
                if (!fragmentManager.isStateSaved()) {
                    gdpr.c(fragmentManager, form, location);
                }
            } catch (NoSuchMethodError e) {
                try {
                    gdpr.c(fragmentManager, form, location);
                } catch (IllegalStateException ignored) {}
            }
        }
    }

    /**
     * PostStartupTask runs on a one-thread executor with a main-thread handler. shutdown lets it
     * finish and then ends the thread.
     */
    public void restoreTabs() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new PostStartupTask(this, handler));
        executor.shutdown();
    }

    /**
     * The folder import runs on first launch while the one-shot flag is true, and later whenever
     * the books flag reads true. Both flags default to true and the books flag is set false after
     * each import.
     */
    public void loadBookmarks() {
        bookmarkAdapter = new BookmarkAdapter(this);
        database.setWritable(true);
        if (preferences.getBoolean(KEY_ONE_SHOT, true)) {
            loadBookmarksFromFolder();
            k.q.b0.BrowserUtils.onBookmarksImported(this);
            StringUtils.putBoolean(preferences, KEY_BOOKS, false);
            StringUtils.putBoolean(preferences, KEY_ONE_SHOT, false);
        } else if (preferences.getBoolean(KEY_BOOKS, true)) {
            loadBookmarksFromFolder();
            k.q.b0.BrowserUtils.onBookmarksImported(this);
            StringUtils.putBoolean(preferences, KEY_BOOKS, false);
        }
        // The adapter is attached before its items are assigned, and notifyDataSetChanged then
        // makes the grid read the new list.
        bookmarkEntries = database.getHomeTiles();
        bookmarksList.setAdapter(bookmarkAdapter);
        bookmarkAdapter.items = bookmarkEntries;
        bookmarkAdapter.notifyDataSetChanged();
        bookmarkAdapter.callback = new BookmarkClickHandler(this);
        database.helper.close();
    }

    @Override
    public void onEngineSelected(int selectedId) {
        preferences.edit().putString(getString(R.string.sp_search_engine), String.valueOf(selectedId)).apply();
        switch (Integer.parseInt(preferences.getString(getString(R.string.sp_search_engine), "0"))) {
            case 0:
                loadSearchIcon(R.drawable.ic_search_google);
                break;
            case 1:
                loadSearchIcon(R.drawable.ic_search_startpage);
                break;
            case 2:
                loadSearchIcon(R.drawable.ic_search_baidu);
                break;
            case 3:
                loadSearchIcon(R.drawable.ic_search_bing);
                break;
            case 4:
                loadSearchIcon(R.drawable.ic_search_duckduckgo);
                break;
            case 5:
                loadSearchIcon(R.drawable.ic_search_startpage);
                break;
            case 6:
                loadSearchIcon(R.drawable.ic_searx);
                break;
            case 7:
                loadSearchIcon(R.drawable.ic_qwant);
                break;
            case 9:
                loadSearchIcon(R.drawable.ecosia);
                break;
            default:
                break;
        }
    }

    /**
     * On Android R and later, the status bar is hidden alone, but leaving full screen shows both
     * status and navigation bars. Older versions swap the FULLSCREEN and FORCE_NOT_FULLSCREEN
     * window flags through one mask.
     */
    public final void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public String highlightUrl(String url, String hostColor, String pathColor, String schemeSeparator,
                               String pathSeparator, boolean insecure) {
        int hostStart = url.indexOf(schemeSeparator) + 2;
        int pathStart = url.indexOf(pathSeparator, hostStart);
        if (hostStart == 1 || pathStart == -1) {
            return url;
        }
        // An https URL that is not flagged insecure gets the lock icon. An http URL, or any URL
        // flagged insecure, gets the info icon. Other schemes leave the icon as it was.
        if (url.startsWith("https://") && !insecure) {
            cert.setImageResource(R.drawable.ic_https_black_24dp);
            url.substring(0, hostStart);
        } else if (url.startsWith("http://") || insecure) {
            cert.setImageResource(R.drawable.ic_info_black_24dp);
            url.substring(0, hostStart);
        }
        return "<html> <body> <span style=color:#" + hostColor + ">" + url.substring(hostStart, pathStart)
                + "</span></body><span style=color:#" + pathColor + ">" + url.substring(pathStart)
                + "</span></body></html>";
    }

    /**
     * Empty or null URLs leave the view untouched. The host is drawn white on the dark build and
     * black otherwise, with the path grey in both.
     */
    public final void setUrlText(TextView view, String url, boolean insecure) {
        if (url != null && !url.isEmpty()) {
            if (getString(R.string.is_dark).equals("dark")) {
                view.setText(Html.fromHtml(highlightUrl(url, "ffffff", "717171", "//", "/", insecure)));
            } else {
                view.setText(Html.fromHtml(highlightUrl(url, "000000", "717171", "//", "/", insecure)));
            }
        }
    }

    /**
     * Glide can throw, for example when the activity is already destroyed. The exception is
     * printed so that choosing an engine never crashes the screen.
     */
    public final void loadSearchIcon(int drawableId) {
        try {
            Glide.with(this).load(drawableId).apply(RequestOptions.circleCropTransform()).into(httpsIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If either button is unbound, nothing is drawn and pendingUiUpdate is set instead. Because &&
     * binds tighter than ||, forward is enabled when the tab can go forward or hasPageUrl holds,
     * even with no tab.
     */
    public void updateNavButtons() {
        if (backButton != null && forwardButton != null) {
            TabFragment tab = currentTab;
            if (tab != null && tab.canGoForward() || hasPageUrl()) {
                forwardButton.setEnabled(true);
                forwardButton.clearColorFilter();
            } else {
                forwardButton.setEnabled(false);
                forwardButton.setColorFilter(getResources().getColor(R.color.disabled), PorterDuff.Mode.SRC_IN);
            }
            TabFragment current = currentTab;
            // The back arrows stay enabled while a page is active, even without WebView history,
            // because back then returns to the home grid.
            if (current != null && current.canGoBack() || hasActiveTab()) {
                backButton.setEnabled(true);
                backButton.clearColorFilter();
                tabBackButton.setEnabled(true);
                tabBackButton.clearColorFilter();
            } else {
                backButton.setColorFilter(getResources().getColor(R.color.disabled), PorterDuff.Mode.SRC_IN);
                backButton.setEnabled(false);
                tabBackButton.setEnabled(false);
                tabBackButton.setColorFilter(getResources().getColor(R.color.disabled), PorterDuff.Mode.SRC_IN);
            }
        } else {
            pendingUiUpdate = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 43 && data != null && data.getData() != null) {
            downloadFolderUri = data.getData();
            getContentResolver().takePersistableUriPermission(downloadFolderUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fileSizePrefs.edit().putString("uri", downloadFolderUri.toString()).apply();
            downloadFile(pendingDownloadUrl, pendingDownloadName);
            pendingDownloadUrl = null;
            pendingDownloadName = null;
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1 && fileChooserCallback != null) {
            String dataString;
            Uri[] result;
            if (resultCode == Activity.RESULT_OK && data != null && (dataString = data.getDataString()) != null) {
                result = new Uri[]{Uri.parse(dataString)};
            } else {
                result = null;
            }
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        switch (pendingAction) {
            case "addTab":
                addTab(null);
                updateTabUi();
                hideFragmentAnimated();
                break;
            case "loadPage":
                currentTab.loadUrl(pendingUrl);
                break;
            case "showOptions":
                optionsPopup = new OptionsPopup(this);
                optionsPopup.actionListener = new PageMenuActionListener(this);
                optionsPopup.popupWindow.showAsDropDown(optionsButton, 0, (int) FileUtils.dpToPx(this, -46.0F));
                break;
            default:
                break;
        }
        if (interstitialAd != null && !isInterstitialReady()) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        adFailed = true;
        startAdRetryTimer();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        adFailed = false;
        Timer timer = adRetryTimer;
        if (timer != null) {
            timer.cancel();
            adRetryTimer = null;
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addTab:
                {
                    // adPending takes priority over the counter. In both gates the tab is added
                    // later by onAdHidden, not here.
                    if (isInterstitialReady() && adPending) {
                        showInterstitialAd();
                        adPending = false;
                        pendingAction = "addTab";
                        break;
                    }
                    if (isInterstitialReady() && adCounter == 4) {
                        adCounter = 0;
                        showInterstitialAd();
                        pendingAction = "addTab";
                        break;
                    }
                    int counter = adCounter;
                    if (counter != 4) {
                        adCounter = counter + 1;
                    }
                    addTab(null);
                    hideFragmentAnimated();
                    break;
                }
            case R.id.add_star:
                {
                    // Toggles the bookmark. A stored URL is removed and the outline star shown.
                    // Otherwise the URL and title go to MockActivity.addShortcut and the filled
                    // star is shown with a toast.
                    String url = getPageUrl();
                    String title = getPageTitle();
                    database.setWritable(true);
                    if (database.isBookmarked(url)) {
                        database.removeBookmark(url);
                        addStarButton.setImageResource(R.drawable.ic_star_);
                    } else {
                        MockActivity.addShortcut(getApplicationContext(), url, title);
                        addStarButton.setImageResource(R.drawable.bk_star);
                        Toast.makeText(this, url + " saved to bookmarks", Toast.LENGTH_SHORT).show();
                    }
                    database.helper.close();
                    break;
                }
            case R.id.add_to:
                linkMenuDialog.dismiss();
                showAddBookmarkDialog(-11, false);
                break;
            case R.id.cancelTab:
                hideFragmentAnimated();
                break;
            case R.id.clear_al:
                {
                    EditDialog dialog = new EditDialog(this, new CloseAllTabsListener(this));
                    dialog.titleView.setText("Close all tabs?");
                    dialog.messageView.setText("All tabs will be closed, are you sure you want to do this");
                    // button_cancel reports 1, which CloseAllTabsListener takes as the confirmation.
                    dialog.cancelButton.setText("Yes");
                    dialog.okButton.setText("Cancel");
                    dialog.dialog.show();
                    break;
                }
            case R.id.copy_link:
                {
                    linkMenuDialog.dismiss();
                    Object clipboardService = getSystemService(Context.CLIPBOARD_SERVICE);
                    Objects.requireNonNull(clipboardService);
                    ((ClipboardManager) clipboardService).setPrimaryClip(ClipData.newPlainText(getPageTitle(), this.linkUrl));
                    Toast.makeText(this, "Link copied to clipboard", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.incognito_mode:
                {
                    // Leaving private mode: the private list fades, and 150 ms later the normal
                    // list slides in. The flag flips only when that slide ends, so tab methods
                    // keep using the private list during the animation.
                    if (isPrivateMode()) {
                        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        privateTabsList.startAnimation(fadeOut);
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Animation slideRight = AnimationUtils.loadAnimation(getApplicationContext(),
                                                R.anim.slide_right);
                                        normalTabsList.startAnimation(slideRight);
                                        slideRight.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                privateTabsList.setVisibility(View.GONE);
                                                isPrivateSwitching = true;
                                                incognitoIcon.clearColorFilter();
                                                StringUtils.putBoolean(preferences, KEY_PRIVATE_MODE, false);
                                                // If the normal list is empty, saved tabs are
                                                // restored when there are any; otherwise a blank tab
                                                // is added. Either way the current tab's card is
                                                // captured again.
                                                if (MultiApplication.normalTabs.size() == 0 && MainBrowser.savedTabs.size() > 0) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            restoreTabs();
                                                            tabAdapter.notifyDataSetChanged();
                                                            saveTabThumbnail();
                                                        }
                                                    });
                                                } else if (MultiApplication.normalTabs.size() == 0) {
                                                    addTab(null);
                                                    tabAdapter.notifyDataSetChanged();
                                                    saveTabThumbnail();
                                                }
                                            }

                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                                normalTabsList.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {}
                                        });
                                    }
                                }, 150L);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {}

                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        });
                        break;
                    }
                    // Entering private mode: the normal list slides away, the flag flips when the
                    // slide ends, and the private list fades in.
                    Animation slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
                    normalTabsList.startAnimation(slideLeft);
                    slideLeft.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            normalTabsList.setVisibility(View.GONE);
                            isPrivateSwitching = true;
                            incognitoIcon.setColorFilter(getResources().getColor(R.color.current_tab));
                            StringUtils.putBoolean(preferences, KEY_PRIVATE_MODE, true);
                            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                            privateTabsList.startAnimation(fadeIn);
                            privateTabAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // With no private tabs, the empty-state stub is inflated once and kept
                            // in incognitoStub. Later toggles skip inflating it again.
                            if (MultiApplication.privateTabs.size() == 0) {
                                if (incognitoStub == null) {
                                    incognitoStub = findViewById(R.id.stub);
                                    incognitoStub.inflate().setVisibility(View.VISIBLE);
                                }
                            } else {
                                privateTabsList.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    break;
                }
            case R.id.more:
                Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                break;
            case R.id.newTabOpen:
                linkMenuDialog.dismiss();
                addTab(this.linkUrl);
                break;
            case R.id.newTabOpenin:
                linkMenuDialog.dismiss();
                // The private flag is set before addTab, so the link opens in the private list.
                // The screen stays in private mode afterwards.
                StringUtils.putBoolean(preferences, KEY_PRIVATE_MODE, true);
                addTab(this.linkUrl);
                break;
            case R.id.save_image:
                {
                    linkMenuDialog.dismiss();
                    // On Android Q and later with no folder chosen, the picker opens and the URL
                    // and name wait in the pending fields until onActivityResult. Older versions
                    // save through the legacy path.
                    String fileName = URLUtil.guessFileName(this.linkUrl, null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (MainBrowser.downloadFolderUri == null) {
                            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 43);
                            pendingDownloadUrl = this.linkUrl;
                            pendingDownloadName = fileName;
                            break;
                        }
                        downloadFile(this.linkUrl, fileName);
                        break;
                    }
                    downloadFileLegacy(this.linkUrl, fileName);
                    break;
                }
            case R.id.share_link:
                {
                    linkMenuDialog.dismiss();
                    String url = this.linkUrl;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(intent, getString(R.string.menu_share_link)));
                    break;
                }
            case R.id.show_options:
                {
                    // Uses the same two gates as add-tab. When an ad shows, the options popup
                    // opens from onAdHidden instead of here.
                    if (isInterstitialReady() && adPending) {
                        showInterstitialAd();
                        adPending = false;
                        pendingAction = "showOptions";
                        break;
                    }
                    if (isInterstitialReady() && adCounter == 4) {
                        adCounter = 0;
                        showInterstitialAd();
                        pendingAction = "showOptions";
                        break;
                    }
                    int counter = adCounter;
                    if (counter != 4) {
                        adCounter = counter + 1;
                    }
                    OptionsPopup popup = new OptionsPopup(this);
                    optionsPopup = popup;
                    popup.actionListener = new PageMenuActionListener(this);
                    AppCompatImageView anchor = optionsButton;
                    popup.popupWindow.showAsDropDown(anchor, 0, (int) FileUtils.dpToPx(this, -46.0F));
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            GridLayoutManager privateLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            GridLayoutManager normalLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            RecyclerView normalList = this.normalTabsList;
            if (normalList != null) {
                normalList.setLayoutManager(normalLayoutManager);
                privateTabsList.setLayoutManager(privateLayoutManager);
                SettingsMenuDialog dialog = settingsMenu;
                Objects.requireNonNull(dialog);
                DisplayMetrics metrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = dialog.contentLayout.getLayoutParams();
                // widthPixels / 2 uses integer division before the float conversion. For example,
                // 2001 px gives 1000, plus 20dp (40 px at density 2) is 1040 px.
                float halfWidth = widthPixels / 2;
                layoutParams.width = (int) (FileUtils.dpToPx(dialog.context, 20.0F) + halfWidth);
                if (hasActiveTab()) {
                    sideMenuButton.setVisibility(View.VISIBLE);
                    sideMenuDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            isLandscape = false;
            GridLayoutManager normalLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            GridLayoutManager privateLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            RecyclerView normalList = this.normalTabsList;
            if (normalList != null) {
                normalList.setLayoutManager(normalLayoutManager);
                privateTabsList.setLayoutManager(privateLayoutManager);
                settingsMenu.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                sideMenuButton.setVisibility(View.GONE);
                sideMenuDivider.setVisibility(View.GONE);
                // Turning to portrait also leaves any full-screen layout through restoreLayout.
                if (isFullScreen) {
                    restoreLayout();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The support library's saved fragment state is dropped, so the fragment manager does
            // not recreate old tab fragments on its own. bindViews rebuilds tabs from the
            // database.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(this, SafeBrowsingCallback.instance);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The ad-block flag follows the stored setting from the start; BrowserWebView reads it.
        adBlockEnabled = preferences.getBoolean("adblocking", true);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.Q) {
            if (hasStoragePermission()) {
                initDownloader(savedInstanceState);
            } else {
                requestStoragePermissions();
            }
        } else {
            initDownloader(savedInstanceState);
        }
        if (MultiApplication.normalTabs != null) {
            for (int i = 0; i < MultiApplication.normalTabs.size(); i++) {
                // Tabs from an earlier instance still hold the old activity as controller.
                // Pointing them at this one sends their callbacks here.
                MultiApplication.normalTabs.get(i).webView.setBrowserController(this);
            }
            for (int i = 0; i < MultiApplication.privateTabs.size(); i++) {
                MultiApplication.privateTabs.get(i).webView.setBrowserController(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabReceiver != null) {
            tabReceiver = null;
        }
        MaxInterstitialAd interstitial = interstitialAd;
        if (interstitial != null) {
            interstitial.destroy();
            interstitialAd = null;
        }
        MaxAdView banner = this.bannerAd;
        if (banner != null) {
            banner.destroy();
            this.bannerAd = null;
        }
        List<TabFragment> normalTabs = MultiApplication.normalTabs;
        if (normalTabs != null) {
            normalTabs.clear();
            MultiApplication.privateTabs.clear();
        }
        k.q.b0.BrowserUtils.sharedDatabase = null;
        f manager = downloadManager;
        if (manager != null) {
            manager.c(downloadListener);
            downloadManager.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FrameLayout container = fragmentContainer;
            if (container != null && container.getVisibility() == View.VISIBLE && isAddressBarShown) {
                AddressBarFragment fragment = addressBarFragment;
                if (fragment != null && fragment.isSuggestionsShown) {
                    fragment.hideSuggestions();
                    return true;
                }
            }
            FrameLayout fragmentView = fragmentContainer;
            if (fragmentView != null && fragmentView.getVisibility() == View.VISIBLE && isAddressBarShown) {
                hideFragment("Bar");
                isAddressBarShown = false;
                if (appBar.getVisibility() == View.GONE) {
                    k.q.b0.BrowserUtils.showBar(appBar);
                }
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                WebView webView = currentTab.webView;
                if (webView != null) {
                    webView.startAnimation(animation);
                }
            } else {
                handleBackPress();
            }
            return true;
        }
        return false;
    }

    @Subscribe
    public void onMessageEvent(AppEvent event) {
        String message = event.message;
        if (message.equals("back_home")) {
            showHomeScreen();
        } else if (message.equals("to_web")) {
            showWebView();
        } else if (message.equals("tab_change")) {
            updateTabUi();
        } else if (message.equals("show_tab")) {
            if (isPrivateMode()) {
                normalTabsList.setVisibility(View.GONE);
                if (MultiApplication.privateTabs.size() > 0) {
                    privateTabsList.setVisibility(View.VISIBLE);
                }
            } else {
                privateTabsList.setVisibility(View.GONE);
                normalTabsList.setVisibility(View.VISIBLE);
            }
            tabAdapter.notifyDataSetChanged();
            privateTabAdapter.notifyDataSetChanged();
            synchronized (this) {
                showFragment("Tabs");
            }
            saveTabThumbnail();
        } else if (message.equals("remove_frag")) {
            hideFragment("Bar");
            isAddressBarShown = false;
        } else if (message.equals("load_ads")) {
            FileUtils.loadAds(getApplicationContext());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        Dialog dialog = settingsMenu;
        if (dialog != null && dialog.isShowing()) {
            dialogWasShowing = true;
        }
        Timer timer = adRetryTimer;
        if (timer != null) {
            timer.cancel();
            adRetryTimer = null;
        }
        MaxAdView banner = this.bannerAd;
        if (banner != null) {
            banner.stopAutoRefresh();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initDownloader(null);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the system still allows a prompt, the dialog leads to asking again. Otherwise
                // the user is sent to the app's settings, because a new request would no longer
                // show a prompt.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Required");
                    builder.setMessage("Comfort Browser needs at least one permission run (Storage permission). Please grant it");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new PermissionDialogListener(this));
                    builder.setNegativeButton("Cancel", new FinishOnClickListener(this));
                    builder.create();
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Required");
                    builder.setMessage("Comfort Browser needs at least one permission to run (Storage permission) and store media files, Please go to Permission>Storage to grant it");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Tap to open", new OpenSettingsFinishListener(this));
                    builder.setNegativeButton("Cancel", new FinishOnClickListener(this));
                    builder.create();
                    builder.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.Q) {
            if (hasStoragePermission()) {
                handleResume();
            }
        } else {
            handleResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.Q) {
            hasStoragePermission();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering needs at least one public handler carrying the subscribe annotation, such
        // as onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters this activity from every event type it was registered for in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a pause, restarts ad retries and banner refresh, then applies the theme, push and
     * toolbar changes. It then reloads bookmarks if flagged, acts on the intent's action, and
     * finally applies the general settings to the current tab.
     */
    public final void handleResume() {
        if (wasPaused) {
            if (settingsMenu != null && dialogWasShowing) {
                dialogWasShowing = false;
            }
            wasPaused = false;
            if (adFailed) {
                startAdRetryTimer();
            }
            if (bannerAd != null) {
                TabFragment tab = currentTab;
                if (tab != null && !tab.isPageLoaded()) {
                    bannerAd.startAutoRefresh();
                }
            }
            if (preferences.getInt(KEY_THEME_CHANGES, 0) == 1) {
                preferences.edit().putInt(KEY_THEME_CHANGES, 0).apply();
                k.q.b0.BrowserUtils.applyTheme(this);
            }
            if (preferences.getInt(KEY_PUSH_CHANGES, 0) == 1) {
                preferences.edit().putInt(KEY_PUSH_CHANGES, 0).apply();
                // Turning push off dismisses every tracked download notification. The map entries
                // stay for later events.
                if (!(this.pushEnabled = preferences.getBoolean(KEY_PUSH, false))) {
                    Map<Integer, NotificationViews> notifications = downloadNotifications;
                    if (notifications != null) {
                        for (Integer id : notifications.keySet()) {
                            downloadNotifications.get(id).dismissNotification();
                        }
                    }
                }
            }
            if (preferences.getInt(KEY_TOOL_CHANGES, 0) == 1) {
                preferences.edit().putInt(KEY_TOOL_CHANGES, 0).apply();
                FrameLayout layout = appBar;
                if (layout != null && layout.getVisibility() == View.GONE) {
                    k.q.b0.BrowserUtils.showBar(appBar);
                }
            }
        }
        if (FileUtils.needsReload) {
            loadBookmarks();
            FileUtils.needsReload = false;
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        String extra = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The intent must carry an action, or requireNonNull throws. Once set, the action is
        // cleared to an empty string, which reaches the default case.
        Objects.requireNonNull(action);
        Log.d(TAG, "Message Received");
        switch (action) {
            case "saukarwa":
                {
                    Intent downloadIntent = new Intent(this, DownloadActivity.class);
                    downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(downloadIntent);
                    break;
                }
            case "change_wallpaper":
                {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new WallpaperLoader(this, extra, handler));
                    executor.shutdown();
                    break;
                }
            case Intent.ACTION_SEND:
            case "hist":
                {
                    // Shared or history URLs close the address bar, then load in the current tab.
                    // With no tab yet they wait in pendingUrl.
                    if (isAddressBarShown) {
                        hideFragment("Bar");
                        isAddressBarShown = false;
                    }
                    Timber.d(StringUtils.join("Message received from offline = ", extra));
                    TabFragment tab = currentTab;
                    if (tab != null) {
                        tab.loadUrl(extra);
                        break;
                    }
                    pendingUrl = extra;
                    break;
                }
            case "com.renlario.web.browser.MULTI_ACTION_VIEW":
                addTab(extra);
                break;
            default:
                break;
        }
        // Clearing the action means a later resume without a new intent does not repeat the
        // download screen, wallpaper load or page load.
        getIntent().setAction("");
        if (preferences.getInt(KEY_GENERAL_CHANGE, 0) == 1) {
            preferences.edit().putInt(KEY_GENERAL_CHANGE, 0).apply();
            TabFragment tab = currentTab;
            if (tab != null) {
                tab.webView.applySettings();
            }
        }
    }

    /**
     * Null-safe so that callers which already checked isInterstitialReady cannot crash after
     * onDestroy clears the ad.
     */
    public final void showInterstitialAd() {
        MaxInterstitialAd ad = interstitialAd;
        if (ad == null) {
            return;
        }
        ad.showAd();
    }

    @SuppressLint("SetTextI18n")
    public void switchTab(TabFragment tab) {
        TabFragment previousTab = currentTab;
        if (previousTab != null) {
            previousTab.webView.clearFocus();
            previousTab.hasLoaded = false;
            Fragment fragment = currentTab;
            if (fragment.isAdded()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(currentTab);
                fragmentTransaction.commit();
            }
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.swipe, tab);
                fragmentTransaction.commit();
            } catch (Exception e) {
                Log.d(TAG, "Error happened " + e);
                finish();
            }
            TabFragment oldTab = currentTab;
            if (isPrivateMode()) {
                // previousTabIndex records the position of the tab being left, before
                // currentTab moves on.
                previousTabIndex = MultiApplication.privateTabs.indexOf(oldTab);
            } else {
                previousTabIndex = MultiApplication.normalTabs.indexOf(oldTab);
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.swipe, tab);
            fragmentTransaction.commit();
        }
        currentTab = tab;
        tab.webView.requestFocus();
        tab.hasLoaded = true;
        if (isPrivateMode()) {
            currentTabIndex = MultiApplication.privateTabs.indexOf(tab);
        } else {
            currentTabIndex = MultiApplication.normalTabs.indexOf(tab);
        }
        // The saved index lets bindViews restore the last open tab in lastOpenTab on the next
        // start.
        preferences.edit().putInt(KEY_LAST_OPEN_TAB, currentTabIndex).apply();
        EventBus.getDefault().post(new AppEvent("tab_change", 0));
    }

    /**
     * The tab at currentTabIndex decides page mode or home mode. It then posts to_web or
     * back_home, refreshes the tab count, dark mode, bookmark star and address text.
     * currentTabIndex must be a valid index in the current list.
     */
    public final void updateTabUi() {
        updateNavButtons();
        TabFragment tab;
        if (isPrivateMode()) {
            tab = MultiApplication.privateTabs.get(currentTabIndex);
        } else {
            tab = MultiApplication.normalTabs.get(currentTabIndex);
        }
        if (hasActiveTab()) {
            TabFragment current = currentTab;
            // The progress bar and stop icon appear only when the indexed tab is the current one
            // and it reports not loaded. The else branch mirrors this with the refresh icon.
            if (tab == current && !current.webView.isPageLoaded()) {
                progressBar.setVisibility(View.VISIBLE);
                refreshIcon.setImageResource(R.drawable.ic_clear_white_24dp);
            }
            bookmarksList.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            qrButton.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.VISIBLE);
            httpsIcon.setVisibility(View.GONE);
            addStarButton.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new AppEvent("to_web", 0));
        } else {
            TabFragment current = currentTab;
            if (tab == current && current.webView.isPageLoaded()) {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                refreshIcon.setImageResource(R.drawable.ic_refresh_white_24dp);
            }
            currentTab.hideWebView();
            addStarButton.setVisibility(View.GONE);
            httpsIcon.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            bookmarksList.setVisibility(View.VISIBLE);
            refreshIcon.setVisibility(View.GONE);
            qrButton.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new AppEvent("back_home", 0));
        }
        if (tabCountText != null) {
            if (preferences.getBoolean(KEY_PRIVATE_MODE, false)) {
                int size = MultiApplication.privateTabs.size();
                tabCountText.setText(String.valueOf(size));
            } else {
                int size = MultiApplication.normalTabs.size();
                tabCountText.setText(String.valueOf(size));
            }
        }
        getPageTitle();
        String url = getPageUrl();
        // Force-dark is turned off only when the dark theme, dark webview and the dark build are
        // all off. Any one of them turns it on. Both calls need WebView feature support.
        if (!preferences.getBoolean("Dark Theme", false) && !preferences.getBoolean("dark webview", false)
                && !getString(R.string.is_dark).equals("dark")) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(currentTab.webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            }
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(currentTab.webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
        // The star reflects whether the current URL is stored in the database each time the tab
        // changes.
        database.setWritable(true);
        if (database.isBookmarked(url)) {
            addStarButton.setImageResource(R.drawable.bk_star);
        } else {
            addStarButton.setImageResource(R.drawable.ic_star_);
        }
        database.helper.close();
        if (hasActiveTab()) {
            setUrlText(searchText, getPageUrl(), currentTab.enabled);
            currentUrl = url;
        } else {
            searchText.setText("Search or enter URL");
            currentUrl = "";
        }
    }

    /**
     * On the home grid, the card gets a capture of the bookmark grid, the title Home and no icon.
     * Otherwise it gets the page area, the page title and the favicon. thumbWidth and thumbHeight
     * must already be set.
     */
    public void saveTabThumbnail() {
        if (swipeLayout.getVisibility() == View.GONE) {
            Bitmap bitmap = FileUtils.captureView(bookmarksList, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
            currentTab.saveScreenshot(bitmap);
            currentTab.saveTitle("Home");
            currentTab.saveFavicon(null);
        } else {
            Bitmap bitmap = FileUtils.captureView(swipeLayout, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
            currentTab.saveScreenshot(bitmap);
            currentTab.saveTitle(getPageTitle());
            TabFragment tab = currentTab;
            tab.saveFavicon(tab.webView.getFavicon());
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    /**
     * Connected to full-screen video. When playback completes, the activity leaves full screen
     * through exitFullScreenVideo.
     */
    public class VideoPlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        public VideoPlaybackListener(BrowserChromeClient client) {}

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            MainBrowser.this.exitFullScreenVideo();
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning false means the media player also calls onCompletion, so an error too
            // leaves full screen.
            return false;
        }
    }

    public static class AdTimerTask extends TimerTask {
        public final MainBrowser browser;

        public AdTimerTask(MainBrowser browser) {
            this.browser = browser;
        }

        @Override
        public void run() {
            // The TimerTask runs on the timer's own thread, so work is posted to the UI thread.
            browser.runOnUiThread(new NetworkAdRetryTask(this));
        }
    }

    /**
     * Listener of the home grid; the grid's click handler reaches the browser through it.
     */
    public static class BookmarkClickHandler implements BookmarkAdapter.Listener {
        public final MainBrowser browser;

        public BookmarkClickHandler(MainBrowser browser) {
            this.browser = browser;
        }
    }

    /**
     * One row of the history popup. The Full history row carries an empty URL.
     */
    public static class HistoryEntry {
        public final String title;
        public final String url;

        public HistoryEntry(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
