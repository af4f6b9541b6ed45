/*
 * Robolectric tests that start public_name_AppActivity through Host.launch and check what it
 * loads, stores and shows. Host.RecordingWebView appends every loadUrl call to LOADED, and launch
 * clears it, so each test sees only the loads since its own launch. Tests needing a signed status
 * answer start StatusServer on the base_url port; without it the status call fails and the overlay
 * stays up. Other tests call the WebView client, chrome client, download listener, JavaScript
 * bridge and network receiver directly and inspect the intents the activity starts.
 */
package com.syvirex.games.interactive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.StatusServer;

import com.sun.net.httpserver.HttpServer;
import com.syvirex.games.EntranceMethod;
import com.zone2.app.injoybets.R;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import prefs.AppPrefs;
import storage.KvStore;
import tracking.AppsFlyerTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.RecordingWebView.class)
public class AppActivityTest {

    static final List<String> LOADED = Host.RecordingWebView.LOADED;
    static final String MAIN_SITE = "https://www.main-site.example";

    /**
     * Most recent URL passed to loadUrl; an empty list makes get throw, so only call it after a
     * load.
     */
    private static String lastLoaded() {
        return LOADED.get(LOADED.size() - 1);
    }

    /**
     * Takes the next activity start Robolectric recorded, requires it to be ACTION_VIEW and
     * returns its data URI; with no start the intent is null and the test fails.
     */
    private static String nextBrowserUrl(public_name_AppActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Offers url to the activity's WebViewClient as a tapped main-frame GET; true means the
     * activity handled the link itself instead of letting the WebView load it.
     */
    private static boolean route(public_name_AppActivity activity, String url) {
        return shadowOf(activity.webview).getWebViewClient().shouldOverrideUrlLoading(activity.webview, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    /** A gaid whose sign begins with a zero digit for the next few seconds. */
    private static String gaidWithLeadingZeroSign() throws Exception {
        // Seconds, with the fields in the same order StatusServer uses to rebuild the sign source.
        long ts = System.currentTimeMillis() / 1000;
        // Tries gaids 0, 1, 2 and so on until one gives a digest starting with hex 0 for each of
        // the four seconds ts to ts+3, so a relaunch landing in any of them computes such a sign.
        for (int i = 0; ; i++) {
            boolean zero = true;
            for (long t = ts; zero && t < ts + 4; t++) {
                String source = "androidId=" + Host.DEVICE_ID + "&packName=com.zone2.app.injoybets&gaid=" + i + "&isNatural=true&ts=" + t;
                // 0xF0 keeps the high four bits of the first digest byte, the sign's first hex
                // digit; each second passes with chance 1 in 16, so all four about 1 in 65536.
                zero = (MessageDigest.getInstance("MD5").digest(source.getBytes())[0] & 0xF0) == 0;
            }
            if (zero) {
                return String.valueOf(i);
            }
        }
    }

    /**
     * Checks what onCreate sets up before any page loads.
     */
    @Test
    public void startShowsLayoutAndSetsUpStorageListenerWebViewAndReceiver() throws Exception {
        public_name_AppActivity activity = Host.launch();
        assertSame(activity.findViewById(R.id.webview), activity.webview);
        assertEquals(View.VISIBLE, activity.rlView.getVisibility());
        // Host.launch stores DEVICE_ID as the ANDROID_ID, and the activity must read that value.
        assertEquals(Host.DEVICE_ID, activity.deviceID);
        assertNotNull(KvStore.mmkv);
        // Launch registers the activity as the attribution listener, so conversion data reaches
        // it.
        assertSame(activity, AppsFlyerTracker.listener);
        assertTrue(activity.webview.getSettings().getJavaScriptEnabled());
        // All three file-access settings must be off while JavaScript is on.
        assertFalse(activity.webview.getSettings().getAllowFileAccess());
        assertFalse(activity.webview.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(activity.webview.getSettings().getAllowUniversalAccessFromFileURLs());
        // The activity object itself is the JavaScript bridge, named AndroidApp to pages.
        assertSame(activity, shadowOf(activity.webview).getJavascriptInterface("AndroidApp"));
        // Exactly one receiver for CONNECTIVITY_ACTION, so each network change is handled once.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Needs StatusServer, which signs back a game URL only when the request's sign matches.
     */
    @Test
    public void statusCheckOpensHomeThenGamePageAndLaterStartsFromTheKeptUrl() throws Exception {
        // base_url must carry an explicit port, since getPort gives -1 without one and the server
        // could not bind.
        HttpServer server = StatusServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        try {
            public_name_AppActivity activity = Host.launch();
            // StatusServer builds this URL from its own port and the request's androidId, then
            // sends it Base64-encoded.
            String game = "http://127.0.0.1:18731/game/index.html?device_id=" + Host.DEVICE_ID;
            // First launch loads the home page carrying the device id, then the decoded game page,
            // in this order.
            assertEquals(Arrays.asList("https://www.game-home.example/#/home?device_id=" + Host.DEVICE_ID, game), LOADED);
            assertEquals(View.GONE, activity.rlView.getVisibility());

            // commit() writes synchronously, so the relaunch reads the new gaid.
            AppPrefs.getInstance().store.edit().putString("appsflyer_gaid", gaidWithLeadingZeroSign()).commit();
            Host.launch();
            // No home page this time: the game URL kept by the first launch is loaded, twice.
            assertEquals(Arrays.asList(game, game), LOADED);
        } finally {
            // stop(0) closes at once, freeing the port for later tests.
            server.stop(0);
        }
    }

    @Test
    public void statusFailureShowsOverlayAndReload() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // No server listens on the port here, so the status call fails before anything loads.
        assertTrue(LOADED.isEmpty());
        assertEquals(View.VISIBLE, activity.rlView.getVisibility());
        assertEquals(View.VISIBLE, activity.tvReload.getVisibility());
    }

    @Test
    public void gamePageDecodesBase64KeepsItAndItsQueryValuesAndIgnoresEmptyUrl() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // An empty url must neither load nor throw.
        activity.public_name_openWebGameHomePage("", 0);
        assertTrue(LOADED.isEmpty());

        String page = "https://game.example/play?device_id=d1&invite_code=i2";
        // The method takes Base64 text; NO_WRAP keeps it on one line.
        String encoded = Base64.encodeToString(page.getBytes(), Base64.NO_WRAP);
        activity.public_name_openWebGameHomePage(encoded, 0);
        assertEquals(page, lastLoaded());
        // Both forms are kept: URL holds the text as passed, B_URL the decoded page.
        assertEquals(encoded, KvStore.getString("URL"));
        assertEquals(page, KvStore.getString("B_URL"));
        // device_id and invite_code come from the page's query.
        assertEquals("d1", activity.device_id);
        assertEquals("i2", activity.invite_code);

        // Here the query sits inside a #/ fragment, where Uri's own query is empty, yet device_id
        // must still read d3.
        activity.public_name_openWebGameHomePage(Base64.encodeToString("https://game.example/#/play?device_id=d3".getBytes(), Base64.NO_WRAP), 0);
        assertEquals("d3", activity.device_id);
    }

    @Test
    public void firstFinishedPageGetsTheNativeMessageOnce() throws Exception {
        public_name_AppActivity activity = Host.launch();
        WebViewClient client = shadowOf(activity.webview).getWebViewClient();
        // The first finished page gets one sendMessageToWeb call whose JSON includes
        // "app":"android".
        client.onPageFinished(activity.webview, MAIN_SITE);
        assertTrue(lastLoaded().startsWith("javascript:sendMessageToWeb({"));
        // Its quotes are backslash-escaped, so the JSON travels as an escaped string literal.
        assertTrue(lastLoaded().contains("\\\"app\\\":\\\"android\\\""));
        client.onPageFinished(activity.webview, MAIN_SITE);
        // The message goes out only once per activity, however many pages finish.
        assertEquals(1, LOADED.size());
    }

    @Test
    public void conversionDataWithInviteCodeIsKeptAndSentToThePage() throws Exception {
        Host.launch();
        // Called as the SDK would call it; launch made the activity the listener.
        new AppsFlyerTracker().onConversionDataSuccess(Map.of("invite_code", "INV42"));
        // A conversion with invite_code sends a key and value message, unescaped unlike the
        // first-page message.
        assertEquals("javascript:sendMessageToWeb({\"key\":\"invite_code\",\"value\":\"INV42\"});", lastLoaded());
        assertTrue(AppPrefs.getInstance().store.getString("appsflyer_conversion_data", "").contains("INV42"));

        // Data without invite_code is still saved but sends nothing, so LOADED keeps one entry.
        new AppsFlyerTracker().onConversionDataSuccess(Map.of("af_status", "Organic"));
        assertEquals(1, LOADED.size());
    }

    @Test
    public void overlayTapAndNetworkBackOpenTheMainSite() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // With no server the overlay is still showing; tapping it opens MAIN_SITE and hides it.
        activity.rlView.performClick();
        assertEquals(Arrays.asList(MAIN_SITE), LOADED);
        assertEquals(View.GONE, activity.rlView.getVisibility());

        // Shown again so the network path can be seen hiding it.
        activity.rlView.setVisibility(View.VISIBLE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = shadowOf(activity.getApplication()).getReceiversForIntent(change).get(0);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // a device's name, which Robolectric leaves null
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // A connected network with a type name triggers one more load and hides the overlay.
        receiver.onReceive(activity, change);
        assertEquals(2, LOADED.size());
        assertEquals(View.GONE, activity.rlView.getVisibility());

        // With no active network nothing more loads.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        receiver.onReceive(activity, change);
        assertEquals(2, LOADED.size());
    }

    @Test
    public void linksGoToTheBrowserOrStayInTheWebView() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // Twitter links leave the WebView and open unchanged in a view intent.
        assertTrue(route(activity, "https://twitter.com/game"));
        assertEquals("https://twitter.com/game", nextBrowserUrl(activity));
        assertTrue(route(activity, "https://m.facebook.com/game"));
        // Without the Facebook app installed, a Facebook link is sent to the Facebook login page
        // instead.
        assertEquals("https://www.facebook.com/login/", nextBrowserUrl(activity));
        assertTrue(route(activity, "mailto:help@game.example"));
        assertEquals("mailto:help@game.example", nextBrowserUrl(activity));
        // Ordinary https links return false so the WebView loads them, and no activity starts.
        assertFalse(route(activity, "https://game.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once com.facebook.katana is installed, the original link opens unchanged.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertTrue(route(activity, "https://m.facebook.com/game"));
        assertEquals("https://m.facebook.com/game", nextBrowserUrl(activity));
    }

    @Test
    public void popUpGetsAChildWebViewAndDownloadsGoToTheBrowser() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // The child WebView is handed back to the caller through this transport in the message.
        WebView.WebViewTransport transport = activity.webview.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Arguments are not a dialog and a user gesture; true accepts the pop-up.
        assertTrue(shadowOf(activity.webview).getWebChromeClient().onCreateWindow(activity.webview, false, true, message));
        assertNotNull(transport.getWebView());
        // The child must be a new WebView, not the main one.
        assertNotSame(activity.webview, transport.getWebView());

        // A download, here with empty user agent, disposition and MIME type, opens its URL outside
        // the app.
        shadowOf(activity.webview).getDownloadListener().onDownloadStart("https://game.example/app.apk", "", "", "", 1);
        assertEquals("https://game.example/app.apk", nextBrowserUrl(activity));
    }

    @Test
    public void pageBridgeCloseWebGoesBack() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // Lets goBack take effect on the shadow.
        shadowOf(activity.webview).setCanGoBack(true);
        public_name_AppActivity bridge = (public_name_AppActivity) shadowOf(activity.webview).getJavascriptInterface("AndroidApp");
        // Opening then closing a web view through the bridge should end in one goBack.
        bridge.sendMessageToCocos("h5_openWeb");
        bridge.sendMessageToCocos("h5_closeWeb");
        // Runs work the bridge posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity.webview).getGoBackInvocations());
    }

    @Test
    public void backKeyGoesBackInHistoryElseFinishes() throws Exception {
        public_name_AppActivity activity = Host.launch();
        shadowOf(activity.webview).setCanGoBack(true);
        // With history, back goes back in the WebView and keeps the activity open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webview).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webview).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationAndSystemUi() throws Exception {
        public_name_AppActivity activity = Host.launch();
        // Each pair is a setOrientation argument and the requested orientation it must produce; 1
        // and 3 both give 6.
        int[][] expected = {{0, 4}, {1, 6}, {2, 7}, {3, 6}};
        for (int[] pair : expected) {
            activity.setOrientation(pair[0]);
            assertEquals(pair[1], activity.getRequestedOrientation());
        }
        activity.visibleSystemUi();
        // Masks only the fullscreen bit, so other system UI flags may also be set.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void notificationsOffPromptOpensTheAppSettings() throws Exception {
        // Notifications are turned off before launch so the activity shows its prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        public_name_AppActivity activity = Host.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings page opens for this app's own package.
        assertEquals("package:com.zone2.app.injoybets", intent.getDataString());
    }

    @Test
    public void entranceMethodAnswersItsValues() {
        // onfireDate must be 0, and the class name joins the interactive package, the prefix and
        // "Method".
        assertEquals(0, EntranceMethod.onfireDate());
        assertEquals("130", EntranceMethod.getMethodVersion());
        assertEquals("com_zone2_app_injoybets_", EntranceMethod.nativeMethodPrefix());
        assertEquals("com.syvirex.games.interactive.com_zone2_app_injoybets_Method", EntranceMethod.nativeClassName());
    }
}
