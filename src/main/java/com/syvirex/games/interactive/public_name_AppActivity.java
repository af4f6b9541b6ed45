/*
 * Hosts the app's web content in a single WebView behind a logo overlay and connects that page
 * with native code. On creation it reads ANDROID_ID, sets up the WebView and a connectivity
 * receiver, and then calls getStatus. getStatus posts a signed request; on success it loads a
 * stored or default page and may switch to a Base64-decoded URL from the response.
 * public_name_openWebGameHomePage parses identifiers out of that URL into fields, and after the
 * first page finishes loading, addParameter pushes them, with stored fallbacks, to the page's
 * sendMessageToWeb function. AppsFlyer conversion data and a JavaScript interface named AndroidApp
 * carry further messages in and out.
 */
package com.syvirex.games.interactive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.AppsFlyerListener;

import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;
import com.appsflyer.AppsFlyerLib;
import com.tencent.mmkv.MMKV;
import com.zone2.app.injoybets.R;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.operators.observable.ObservableObserveOn;
import io.reactivex.rxjava3.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import json.JsonMap;
import json.JsonUtils;

import network.ApiClient;
import network.ApiObserver;

import prefs.AppPrefs;

import receiver.NetworkCallback;
import receiver.NetworkChangeReceiver;

import scheduler.SchedulerProvider;

import storage.KvStore;

import tracking.AppsFlyerTracker;

/**
 * Implements AppsFlyerListener so that onCreate can register this activity with AppsFlyerTracker
 * and receive conversion JSON in onAppsFlyer.
 */
public class public_name_AppActivity extends Activity implements AppsFlyerListener {

    ImageView ivLogo;
    RelativeLayout rlView;
    TextView tvReload; // 刷新按钮
    WebView webview;
    NetworkChangeReceiver myReceiver;

    /**
     * ANDROID_ID read in onCreate; it is sent in the status request, appended to the default home
     * URL and used as the device fallback in addParameter.
     */
    String deviceID = "";
    boolean isNet = false;

    /**
     * Guards getStatus against overlapping requests; both OnSuccess and OnFail reset it.
     */
    boolean isBusy = false;
    boolean pageFinished = false; // 标记页面是否已经加载完成

    /**
     * Filled by public_name_openWebGameHomePage from the loaded URL's query; an empty value makes
     * addParameter use a device or stored value instead.
     */
    String device_id = "";
    String application_id = "";
    String channel_id = "";

    String afId = "";
    String invite_code = "";
    String firebase_instantiate_id = "";
    String advertstring_id = "";

    /**
     * Builds the init message for the page once, after the first load. Each identifier prefers its
     * URL-derived field and otherwise takes a fallback; the set is then serialized and passed to
     * sendMessageToWeb through a javascript: URL.
     */
    private void addParameter() {
        JsonMap jsonObject = new JsonMap();
        JsonMap jsonObjectApp = new JsonMap();

        // 设备ID相关处理
        if (device_id.isEmpty()) {
            jsonObjectApp.put(deviceID, BaseToString(""));
        } else {
            jsonObjectApp.put(device_id, BaseToString(""));
        }

        // 应用ID相关处理
        if (application_id.isEmpty()) {
            jsonObjectApp.put(11, BaseToString(""));
        } else {
            jsonObjectApp.put(application_id, BaseToString(""));
        }

        // 渠道ID相关处理
        if (channel_id.isEmpty()) {
            jsonObjectApp.put("", BaseToString(""));
        } else {
            jsonObjectApp.put(channel_id, BaseToString(""));
        }

        // AppsFlyer ID相关处理
        if (afId.isEmpty()) {
            // Without afId in the URL, the SDK's own AppsFlyer UID for this install is used.
            jsonObjectApp.put(AppsFlyerLib.getInstance().getAppsFlyerUID(this), BaseToString(""));
        } else {
            jsonObjectApp.put(afId, BaseToString(""));
        }

        // 平台相关处理
        jsonObjectApp.put("android", "app");

        // 邀请码相关处理
        if (invite_code.isEmpty()) {
            // Falls back to the invite code inside the stored AppsFlyer conversion JSON; when
            // parseObject yields null or the code is missing or empty, no invite entry is added at
            // all.
            String af_data = AppPrefs.getInstance().store.getString("appsflyer_conversion_data", "");
            JsonMap conversionData = JsonUtils.parseObject(af_data);
            if (conversionData != null) {
                if (null != conversionData.getString("invite_code") && !conversionData.getString("invite_code").isEmpty()) {
                    jsonObjectApp.put(conversionData.getString("invite_code"), BaseToString(""));
                }
            }
        } else {
            jsonObjectApp.put(invite_code, BaseToString(""));
        }

        // Firebase ID相关处理
        if (firebase_instantiate_id.isEmpty()) {
            jsonObjectApp.put(AppPrefs.getInstance().store.getString("firebase_App_InstanceId", ""), BaseToString(""));
        } else {
            jsonObjectApp.put(firebase_instantiate_id, BaseToString(""));
        }

        // 广告ID相关处理
        if (advertstring_id.isEmpty()) {
            jsonObjectApp.put(AppPrefs.getInstance().store.getString("appsflyer_gaid", ""), BaseToString(""));
        } else {
            jsonObjectApp.put(advertstring_id, BaseToString(""));
        }

        // 添加原生初始化标识
        jsonObject.put("native_init", BaseToString(""));
        // The app entries are serialized to a string and nested as a single entry of the outer
        // object.
        jsonObject.put(JsonUtils.toJson(jsonObjectApp), BaseToString(""));
        // Must run on the UI thread; it is reached only from onPageFinished, which the WebView
        // calls there.
        webview.loadUrl("javascript:sendMessageToWeb(" + jsonObject.toJsonString() + ");");
    }

    // 获取游戏状态
    private void getStatus() {
        if (isBusy) {
            return;
        }
        isBusy = true;
        ApiClient apiClient = new ApiClient();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("androidId", this.deviceID);
        hashMap.put("packName", "com.zone2.app.injoybets");

        // 获取 AppsFlyer GAID
        String appsflyerGaids = AppPrefs.getInstance().store.getString("appsflyer_gaid", "");
        hashMap.put("gaid", appsflyerGaids);
        hashMap.put("isNatural", Boolean.TRUE);
        hashMap.put("sign", "");

        // 设置时间戳为当前秒级时间
        hashMap.put("ts", Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)));

        // 计算sign值的字符串
        String signSource = "androidId=" + hashMap.get("androidId") + "&packName=" + hashMap.get("packName") + "&gaid=" + hashMap.get("gaid") + "&isNatural=" + hashMap.get("isNatural") + "&ts=" + hashMap.get("ts");
        // The sign is the MD5 of the fields joined in a fixed order as key=value pairs with &,
        // e.g. androidId=A&packName=P&gaid=G&isNatural=true&ts=T. The "sign" field itself is left
        // out, so its placeholder above does not affect the hash.
        String sign = "";
        try {
            // The digest is computed only on API 26 and above; on older devices sign stays empty
            // and an empty string is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(signSource.getBytes());
                // %032x left-pads the positive BigInteger to 32 hex digits, so a digest whose
                // first byte is 0x0a keeps its leading "0a" instead of shrinking to 31 characters;
                // toUpperCase below then gives "0A...".
                sign = String.format("%032x", new BigInteger(1, messageDigest.digest()));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        hashMap.put("sign", sign.toUpperCase());

        // 请求结果回调
        ApiObserver<BaseModel<HorseClipBagInfoBean>> observer = new ApiObserver<BaseModel<HorseClipBagInfoBean>>() {

            // Runs on SchedulerProvider's scheduler. It loads the stored B_URL if there is one,
            // otherwise the default home page with the device ID. Only when the response status is
            // 1 and jClient is 2 does it then load the response's url, treated as Base64
            // (isEncrypt 0).
            public void OnSuccess(BaseModel<HorseClipBagInfoBean> baseModel) {
                isBusy = false;
                if (!KvStore.getString("B_URL").isEmpty()) {
                    webview.loadUrl(KvStore.getString("B_URL"));
                } else {
                    webview.loadUrl("https://www.game-home.example/#/home?device_id=" + public_name_AppActivity.this.deviceID);
                }
                if (baseModel.getData() != null) {
                    HorseClipBagInfoBean horseClipBagInfo = baseModel.getData();
                    if (horseClipBagInfo.getStatus() != null && horseClipBagInfo.getStatus().intValue() == 1 && horseClipBagInfo.getjClient() != null && horseClipBagInfo.getjClient().intValue() == 2) {
                        public_name_AppActivity.this.public_name_openWebGameHomePage(horseClipBagInfo.getUrl(), 0);
                    }
                }
                // Hides the logo overlay and plays a 500 ms alpha fade from 1 to 0 on it.
                rlView.setVisibility(View.GONE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                rlView.startAnimation(alphaAnimation);
            }

            // On failure the overlay stays visible with the reload text shown; tapping the overlay
            // then calls openBUrl, not this request. isBusy is cleared so that a later getStatus
            // may run.
            public void OnFail(String message, int code) {
                rlView.setVisibility(View.VISIBLE);
                tvReload.setVisibility(View.VISIBLE);
                isBusy = false;
            }
        };

        // 指定订阅线程与回调线程后发起请求
        Observable<BaseModel<HorseClipBagInfoBean>> observable = apiClient.service.fetchStatus(hashMap);
        // The chain is built by hand from RxJava's internal operator classes, with the same null
        // and buffer-size checks that Observable.subscribeOn and observeOn perform. The request
        // subscribes on the IO scheduler and results arrive on SchedulerProvider's scheduler.
        Scheduler ioScheduler = Schedulers.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObservableSubscribeOn<BaseModel<HorseClipBagInfoBean>> subscribeOn = new ObservableSubscribeOn<>(observable, ioScheduler);
        Scheduler observeScheduler;
        // The shared SchedulerProvider is created lazily under a class lock, so concurrent callers
        // get a single instance.
        synchronized (SchedulerProvider.class) {
            if (SchedulerProvider.instance == null) {
                SchedulerProvider.instance = new SchedulerProvider();
            }
            observeScheduler = SchedulerProvider.instance.scheduler;
        }
        int bufferSize = Flowable.bufferSize();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("bufferSize > 0 required but it was " + bufferSize);
        }
        // With delayError false, an error is delivered as soon as it arrives and any queued items
        // are dropped; bufferSize is Flowable's default prefetch size.
        new ObservableObserveOn<>(subscribeOn, observeScheduler, false, bufferSize).subscribe(observer);
    }

    /**
     * Registers a receiver for connectivity broadcasts. When its callback reports a state other
     * than null or the receiver's no-connection message, it loads the main site through openBUrl.
     * onDestroy unregisters this receiver.
     */
    private void initWebState() {
        myReceiver = new NetworkChangeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(myReceiver, filter);

        // 设置广播接收器中的回调函数
        myReceiver.callback = new NetworkCallback() {
            @Override
            public void callBack(String networkState) {
                // 检查连接状态是否正常
                if (networkState != null && !networkState.equals("当前无网络连接")) {
                    openBUrl();
                }
            }
        };
    }

    /**
     * Sends the invite code to the page through sendMessageToWeb only when the parsed conversion
     * data holds a non-empty invite_code; otherwise nothing is sent.
     */
    private void sendInviteToWeb(JsonMap conversionData) {
        // 提取邀请码
        if (null != conversionData && null != conversionData.getString("invite_code") && !conversionData.getString("invite_code").isEmpty()) {
            JsonMap jsonObject = new JsonMap();
            jsonObject.put("invite_code", "key");
            jsonObject.put(conversionData.getString("invite_code"), "value");
            webview.loadUrl("javascript:sendMessageToWeb(" + JsonUtils.toJson(jsonObject) + ");");
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.webview = findViewById(R.id.webview);
        this.rlView = findViewById(R.id.rl_view);
        this.ivLogo = findViewById(R.id.iv_logo);
        this.tvReload = findViewById(R.id.tv_reload);

        MMKV.k(this);
        // KvStore.mmkv is assigned here, before getStatus, whose success callback reads KvStore.
        KvStore.mmkv = MMKV.b();
        // 获取设备ID
        deviceID = Settings.Secure.getString(public_name_App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Registering as the listener lets onAppsFlyer receive conversion data.
        AppsFlyerTracker.listener = this;

        // The WebView must be configured before getStatus, because the request's callbacks load
        // URLs into it.
        initWebview();
        initWebState();

        // Tapping the logo overlay loads the main site directly instead of retrying the status
        // request.
        rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBUrl();
            }
        });
        // Shows the dialog whenever the check returns false, which on devices below API 24 means
        // every launch.
        if (!isNotificationPermissionEnabled()) showNotificationPermissionDialog();
        getStatus();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in initWebState.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * Opens a URI in whatever app handles a browsable ACTION_VIEW; any failure, including having
     * no handler, is swallowed and the WebView stays where it is.
     */
    private void JumpToExternalLink(Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(url);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 某些特殊情况下可能出现异常，例如跳转浏览器失败等
        }
    }

    private void initWebview(){
        final WebSettings webSettings = webview.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must stay enabled for the javascript: messages and the AndroidApp interface
        // to work.
        webSettings.setJavaScriptEnabled(true);
        // 允许 JavaScript 自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载数据的缓存使用模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false); // 不允许WebView访问文件系统
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportMultipleWindows(true);//支持多窗口。如果需要处理 Target="_Blank" 则设置为 true
        webSettings.setSaveFormData(true);//设置保存表单数据
        WebView.setWebContentsDebuggingEnabled(true); // 允许WebView调试
        // Exposes this activity to page scripts as AndroidApp; only methods annotated with
        // @JavascriptInterface, here sendMessageToCocos, can be called from JS.
        webview.addJavascriptInterface(this,"AndroidApp");// 添加JS接口

        webview.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts image blocking once any page finishes.
                if (webview != null) // 页面加载完成后设置不阻塞加载图片
                    webSettings.setBlockNetworkImage(false);

                // Only the first finished page triggers addParameter; the flag is never reset, so
                // later loads, including those from openBUrl or the status callback, skip it.
                if (!pageFinished) {
                    pageFinished = true; // 标记页面已加载完成
                    addParameter();
                }
            }

            // Returning true keeps the URL out of the WebView. A tel: link takes the default
            // branch and opens externally; an https link to one of the listed social hosts opens
            // externally; any other http(s) link falls through to default handling, which loads it
            // in this WebView.
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // 拦截来自facebook等url的跳转
                if (request == null) {
                    return true;
                }
                switch (request.getUrl().getScheme()) {
                    case "http":
                    case "https":
                        if (request.getUrl().toString().startsWith("https://line.me")
                                || request.getUrl().toString().startsWith("https://twitter.com")
                                || request.getUrl().toString().startsWith("https://www.instagram.com")) {
                            JumpToExternalLink(request.getUrl());
                        } else if (request.getUrl().toString().startsWith("https://m.facebook.com")) {
                            // A mobile Facebook link opens externally only when the
                            // com.facebook.katana package is found; otherwise the browser gets the
                            // login page instead of the link.
                            if (isFacebookAppInstalled()) {
                                JumpToExternalLink(request.getUrl());
                            } else {
                                JumpToExternalLink(Uri.parse("https://www.facebook.com/login/"));
                            }
                        } else {
                            return super.shouldOverrideUrlLoading(webView, request);
                        }
                        break;
                    default:
                        JumpToExternalLink(request.getUrl());
                }
                return true;
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            // Handles target=_blank and window.open by creating a JavaScript-enabled WebView and
            // handing it back through the WebViewTransport in resultMsg; returning true tells the
            // WebView that a window was created.
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView childWebView = new WebView(public_name_AppActivity.this);
                childWebView.getSettings().setJavaScriptEnabled(true);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // Downloads are not handled in the app; the URL goes to a browser and is dropped if no app
        // can open it.
        webview.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // 下载请求交给外部浏览器处理
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        });
    }

    /**
     * Checks installation by asking PackageManager for the package, where NameNotFoundException
     * means absent; on API 30 and above the result also depends on the manifest's package
     * visibility declarations.
     */
    private boolean isFacebookAppInstalled() {
        try {
            PackageManager packageManager = getPackageManager();
            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 通知权限是否开启
    private boolean isNotificationPermissionEnabled() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled needs API 24, so a missing service or an older device counts as
        // disabled.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return notificationManager.areNotificationsEnabled();
        }
        return false;
    }

    /**
     * Steps back in WebView history; at the first entry it does nothing, unlike onBackPressed,
     * which then finishes.
     */
    private void goBack() {
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    // 跳转到应用详情设置界面
    private void openNotificationSettings(DialogInterface dialog, int which) {
        Intent appSettingsIntent = new Intent();
        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page, where the user can change its
        // notification settings.
        appSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(appSettingsIntent);
    }

    /**
     * Loads the fixed main-site URL and fades out the overlay; called on overlay taps and when
     * connectivity returns.
     */
    private void openBUrl() {
        String url = "https://www.main-site.example";
        webview.loadUrl(url);
        rlView.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        rlView.startAnimation(alphaAnimation);
    }

    /**
     * True for any string containing '?', e.g. "a?b"; null input throws NullPointerException.
     */
    private boolean reCharacter(String str) {
        // 检查是否存在问号
        if (str.contains("?")) {
            return true;
        } else {
            return false;
        }
    }

    // 提示用户打开通知权限
    private void showNotificationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("hint");
        builder.setMessage("You need to turn on notification permission to receive notifications. Do you want to go to settings?");
        builder.setPositiveButton("set up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openNotificationSettings(dialog, which);
            }
        });
        // The negative button has no listener, so cancel only dismisses the dialog.
        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    /**
     * Decodes Base64 text into a UTF-8 string. Malformed input throws IllegalArgumentException
     * from Base64.decode, which is not caught; only the unsupported-charset case returns an empty
     * string.
     */
    public String BaseToString(String str) {
        try {
            // 解码字符串
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            return new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onAppsFlyer(String conversionJson) {
        // Parses the conversion JSON on the caller's thread and posts the WebView call to the UI
        // thread, since WebView methods must run there.
        final JsonMap conversionData = JsonUtils.parseObject(conversionJson);
        runOnUiThread(() -> sendInviteToWeb(conversionData));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when there is no
        // earlier page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Loads a game URL and records the identifiers in its query. isEncrypt 0 means the argument is
     * Base64 and is decoded first; any other value loads it as is. Empty or null input does
     * nothing.
     */
    public void public_name_openWebGameHomePage(String url,int isEncrypt) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The raw argument is stored before decoding; the decoded URL is stored after loading.
        KvStore.putString(url, "URL");
        if (isEncrypt == 0) {
            // The decoded bytes become a String in the platform default charset.
            url = new String(Base64.decode((url.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT));
        }
        webview.loadUrl(url);
        KvStore.putString(url, "B_URL");
        Uri uri = Uri.parse(url);
        if (uri.getQuery() == null && uri.getEncodedFragment() != null) {
            uri = Uri.parse(uri.getEncodedFragment()); // 参数在 # 之后，如 #/home?device_id=
        }
        // Each field is overwritten only when its name appears anywhere in the URL text; otherwise
        // the previous value stays, and addParameter falls back when it is empty.
        if (url.contains("device_id")) {
            device_id = uri.getQueryParameter("device_id");
        }
        if (url.contains("application_id")) {
            application_id = uri.getQueryParameter("application_id");
        }
        if (url.contains("channel_id")) {
            channel_id = uri.getQueryParameter("channel_id");
        }

        if (url.contains("afId")) {
            afId = uri.getQueryParameter("afId");
        }

        if (url.contains("invite_code")) {
            invite_code = uri.getQueryParameter("invite_code");
        }
        if (url.contains("firebase_instantiate_id")) {
            firebase_instantiate_id = uri.getQueryParameter("firebase_instantiate_id");
        }
        if (url.contains("advertstring_id")) {
            advertstring_id = uri.getQueryParameter("advertstring_id");
        }

    }


        /**
         * Called by page JavaScript as AndroidApp.sendMessageToCocos on a WebView background
         * thread. Only the exact string h5_closeWeb acts, stepping back on the UI thread; any
         * other text is ignored.
         */
        @JavascriptInterface
        public void sendMessageToCocos(String jsonString) {
            if (!TextUtils.isEmpty(jsonString)) {
                {
                    if (jsonString.equals("h5_closeWeb") && webview != null){
                        runOnUiThread(() -> goBack());
                    }
                }
            }
    }

    //设置方向
    public void setOrientation(int orientation) {
        // Maps 0 to sensor-driven rotation, 1 to sensor landscape and 2 to sensor portrait; any
        // other value also gets sensor landscape.
        if (orientation == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//屏幕根据方向传感器自动调整横竖显示（包括横屏横挂，横屏竖挂）
        } else if (orientation != 1) {
            if (orientation == 2) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//屏幕根据方向传感器自动调整横竖显示（包括竖屏正挂,竖屏倒挂）
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//保持横竖屏不动前提下根据传感器做调整屏幕显示
        }

    }
//    显示隐藏系统ui
    public void visibleSystemUi() {
        // Only the fullscreen flag is set, which hides the status bar; each call replaces all
        // earlier system UI visibility flags on the decor view.
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);// 隐藏状态栏
    }
}
