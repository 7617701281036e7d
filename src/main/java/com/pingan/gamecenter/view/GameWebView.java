/*
 * Wraps a WebView in a FrameLayout with a loading overlay and an error panel stacked above it, all
 * built in initWebView. The inner GameWebViewClient drives the state. A page start calls
 * setLoading(true), which stops taps on the page and clears jsReady. A page finish reverses that,
 * and a load error stores the failing URL in pendingUrl and shows the error panel. While
 * pendingUrl is set, a finished page stays hidden until the refresh button reloads it or loadUrl
 * clears it. JS calls and back handling are posted to the UI thread and dropped while jsReady is
 * false.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Method.WebSocket.WebSocketFactory;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.js.JsInterface;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.resources.ResourceIds;
import com.pingan.gamecenter.util.AppInfoUtils;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.ConsoleLogger;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.LogUtil;

/**
 * 游戏中心WebView
 */

public class GameWebView extends FrameLayout {

    /**
     * Created in initWebView. It stays null in editor previews and when the activity is already
     * finishing.
     */
    private WebView webView;

    private ImageView loadingAnim;
    private ImageView loadingText;
    private RelativeLayout loadingLayout;
    private LinearLayout errorLayout;

    /**
     * Starts true, so JS calls made before the first page start still run. setLoading sets it to
     * the opposite of its argument, and executeJsFunction and onBackPressed skip their work while
     * it is false.
     */
    private volatile boolean jsReady = true;

    /**
     * URL of the last failed load; while it is non-null, a finished page is not revealed.
     * showError sets it, the refresh button consumes it and loadUrl clears it.
     */
    private String pendingUrl;

    private OnPageFinishedListener pageFinishedListener;

    /**
     * Chooses the loading overlay style in setLoading. The home view shows none, a second-level
     * view shows the text on white, and any other view shows only the animation on a transparent
     * backdrop.
     */
    private boolean isHomeView;
    private boolean isSecondLevelView;

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    public GameWebView(Context context) {
        super(context);
        initWebView();
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * 添加JS接口
     * @param jsInterface JS接口
     */
    public void addJsInterface(JsInterface jsInterface) {
        // Skipped in editor previews, where no WebView exists. Page scripts reach the object under
        // the name from getInterfaceName().
        if(isInEditMode()) return;

        webView.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
    }

    /**
     * 销毁WebView
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Editor previews get an empty frame.
        if(isInEditMode()) return;

        // WebView in FrameLayout, disable scroll bar.
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) this.getContext();

        // For a finishing activity nothing is built, so webView and both layouts stay null.
        if(activity.isFinishing()) return;

        // determine whether enable log
        final boolean logEnabled = GameUrl.getInstance().isDebug() || AppInfoUtils.isDebuggable(getContext());

        // create web view
        webView = new WebView(activity);
        webView.setLongClickable(false);
        // Child order sets the stacking: the WebView at the bottom, the loading overlay above it
        // and the error panel on top.
        addView(webView, DensityUtil.LAYOUT_PARAMS);

        // enable web view debug on kitkat.
        if(logEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only when logging is enabled (debug game URL or debuggable app) and on KitKat or
            // later. The setting is static, so it applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // create loading layout
        loadingLayout = createLoadingLayout(activity);
        // The inflated overlay starts visible; initWebView hides it at the end, and setLoading
        // shows it again.
        addView(loadingLayout, DensityUtil.LAYOUT_PARAMS);

        // create error layout
        errorLayout = createErrorLayout(activity);
        addView(errorLayout, DensityUtil.LAYOUT_PARAMS);

        // apply WebView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // App cache capped at 8 * 1024 * 1024 = 8,388,608 bytes. onReachedMaxAppCacheSize below
        // can raise this limit.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // Cache and database files go to private app directories obtained through getDir.
        String appCachePath = activity.getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        String databasePath = activity.getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, an HTTPS page may not load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom fixed at 100% so the system font size does not rescale page text.
            webView.getSettings().setTextZoom(100);
        }

        // disable safe browsing on oreo
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        // websocket bridge for api below kitkat
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat, pages get a WebSocketFactory object exposed to scripts under that
            // name.
            webView.addJavascriptInterface(new WebSocketFactory(webView), "WebSocketFactory");
        }

        // handle download
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // A null URL is ignored. Any other download is handed to whatever app views that
                // URI, with this package name attached as Browser.EXTRA_APPLICATION_ID.
                if (url == null) return;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                activity.startActivity(intent);
            }
        });

        // apply WebView client
        setWebViewClient(new GameWebViewClient());
        // apply chrome client
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
                // Console lines reach ConsoleLogger only when logging is enabled and
                // ApiRegistry.isDialog() is true, formatted as message | source | line.
                if(logEnabled && ApiRegistry.isDialog()) {
                    ConsoleLogger.log(activity, message + " | " + sourceID + " | " + lineNumber);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the space requested; for example, spaceNeeded of 2 MB sets a 4 MB
                // quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The user decides, for this request only.
                DialogUtil.showConfirmDialog(activity, origin + " 请求获取您的位置", "允许", "拒绝", new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The third argument is retain=false, so the answer is not stored for the
                        // origin.
                        callback.invoke(origin, true, false);
                    }

                    @Override
                    public void onCancel() {
                        callback.invoke(origin, false, false);
                    }
                });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        // hide loading layout which default is visible
        loadingLayout.setVisibility(View.GONE);

        // add javascript interface(s)
        addJsInterfaces(activity);
    }

    /**
     * Subclass hook, called last in initWebView after all settings and clients exist. Because it
     * runs inside the superclass constructor, subclass fields are not yet initialized. The default
     * registers nothing.
     */
    protected void addJsInterfaces(Activity activity) {
        // empty implementation
    }

    /**
     * 通过 JS接口，向前端页面执行函数
     * <pre>
     * e.g.
     * executeJsFunction("demo.test", "1", "2");
     * </pre>
     *
     * @param functionName 函数名称
     * @param args 参数
     */
    public void executeJsFunction(final String functionName, final String... args) {
        // A null or empty name is ignored before anything is posted.
        if(functionName == null || functionName.length() < 1) {
            return;
        }
        // Posted so the call runs on the UI thread. jsReady is checked when the runnable runs, not
        // when it is queued, so a page start in between drops the call.
        post(new Runnable() {
            @Override
            public void run() {
                // abort execute js function, when js is not ready.
                if(!jsReady) return;

                // For ("demo.test", "1", "2"), this builds
                // javascript:if(typeof(demo.test)!='undefined'){demo.test(1,2);}; so an undefined
                // function is skipped. Arguments are inserted raw, so string arguments must carry
                // their own JS quotes.
                StringBuilder sb = new StringBuilder("javascript:");

                sb.append("if(typeof(");
                sb.append(functionName);
                sb.append(")!='undefined'){");

                sb.append(functionName);
                sb.append("(");
                if (args != null) {
                    sb.append(joinArgs(args));
                }
                sb.append(");};");

                String javascript = sb.toString();
                webView.loadUrl(javascript);
                LogUtil.debug(javascript);
            }
        });
    }

    /**
     * Joins with commas and turns null entries into empty text, so {"1", null, "2"} gives "1,,2".
     * A null or empty array gives "".
     */
    private static String joinArgs(String[] args) {
        if (args == null || args.length == 0) {
            return "";
        }

        int index = 0;
        StringBuilder result = new StringBuilder();
        for (String arg : args) {
            if (arg == null) {
                arg = "";
            }
            if (index > 0) {
                result.append(",");
            }
            result.append(arg);
            index++;
        }
        return result.toString();
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * 错误界面是否显示
     */
    public boolean isErrorLayoutVisible() {
        // True from a load error until a page finishes with no pending URL.
        return errorLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isJsReady() {
        return jsReady;
    }

    /**
     * Clears pendingUrl first, so the coming onPageFinished reveals the page even if the error
     * panel was showing.
     */
    public void loadUrl(String url) {
        pendingUrl = null;
        webView.loadUrl(url);
    }

    /**
     * 处理返回事件
     */
    public void onBackPressed() {
        // Posted and gated on jsReady, so a back press while a page is loading does nothing.
        post(new Runnable() {
            @Override
            public void run() {
                // abort js, when js is not ready.
                if(!jsReady) return;

                if(isErrorLayoutVisible()) {
                    // On the error panel, back asks the page's PAG_JS to exit. executeJsFunction
                    // posts once more and checks jsReady again.
                    executeJsFunction("PAG_JS.exit");
                } else if (webView.canGoBack()) { // go back when webView can go back
                    // Lets the page handle back through PAG_EVENT_onBack when it is defined;
                    // otherwise it steps back one history entry.
                    webView.loadUrl("javascript:if(typeof(PAG_EVENT_onBack)!='undefined'){PAG_EVENT_onBack();}else{window.history.go(-1);}");
                } else { // finish activity when webView cannot go back
                    // With no history left, control goes to the page's PAG_JS.finish().
                    webView.loadUrl("javascript:PAG_JS.finish();");
                }
            }
        });
    }

    /**
     * 创建错误显示界面
     */
    private LinearLayout createErrorLayout(Context context) {
        // 最外层
        LinearLayout llError = new LinearLayout(context);
        llError.setLayoutParams(DensityUtil.LAYOUT_PARAMS);
        llError.setGravity(Gravity.CENTER);
        llError.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.app_bg));

        llError.setOrientation(LinearLayout.VERTICAL);
        // 默认不显示
        llError.setVisibility(GONE);

        // 失败图片
        ImageView ivFailImg = new ImageView(context);
        ivFailImg.setImageResource(ResourceLocator.getResourceId(context, DrawableId.fail));
        llError.addView(ivFailImg);
        // 失败提示按钮
        Button btnRefresh = new Button(context);
        btnRefresh.setBackgroundDrawable(null);
        btnRefresh.setText(StringResources.getString(StringId.err_page));
        btnRefresh.setTextColor(UiViewFactory.createColorStateList(UiViewFactory.colorDarkGray,
                UiViewFactory.colorOrange, UiViewFactory.colorOrange));
        btnRefresh.setTextSize(16);
        btnRefresh.setPadding(0, 10, 0, 0);
        btnRefresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the failed URL once. pendingUrl is cleared here, so further taps do
                // nothing until the next error stores a URL.
                if (pendingUrl != null) {
                    webView.loadUrl(pendingUrl);
                    pendingUrl = null;
                }
            }
        });
        llError.addView(btnRefresh);
        // 默认不显示
        llError.setVisibility(GONE);

        return llError;
    }

    /**
     * 创建加载界面
     */
    private RelativeLayout createLoadingLayout(Context context) {
        // Inflated without a parent. Its root must be a RelativeLayout holding loading_anim and
        // loading_text ImageViews, or the casts throw. It also assigns the loadingAnim and
        // loadingText fields as a side effect.
        View layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.loading_layout, null);

        loadingAnim = (ImageView) layout.findViewById(ResourceIds.ViewIds.loading_anim);
        loadingText = (ImageView) layout.findViewById(ResourceIds.ViewIds.loading_text);

        return (RelativeLayout) layout;
    }

    /**
     * 设置加载状态
     * @param loading 是否正在加载
     */
    public void setLoading(boolean loading) {
        // For loading=true, every view except the home view shows the overlay with the animation
        // running. The WebView is made non-clickable in every case, including the home view.
        if (loading) {
            if (!isHomeView) {
                if (isSecondLevelView){
                    loadingText.setVisibility(VISIBLE);
                    // The loading_anim image must be an AnimationDrawable, or this cast throws.
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnim.getDrawable();
                    animationDrawable.start();

                    loadingLayout.setBackgroundResource(android.R.color.white);
                    loadingLayout.setVisibility(View.VISIBLE);
                }else {
                    loadingText.setVisibility(GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnim.getDrawable();
                    animationDrawable.start();

                    loadingLayout.setBackgroundResource(android.R.color.transparent);
                    loadingLayout.setVisibility(View.VISIBLE);
                }

            }
            // do not allow user click web view when loading(page not yet displayed).
            webView.setClickable(false);
        } else {
            // Stopping the animation and hiding the overlay happen for every view type, including
            // the home view, where the overlay was never shown.
            webView.setClickable(true);

            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnim.getDrawable();
            animationDrawable.stop();

            loadingLayout.setVisibility(View.GONE);
        }

        // js readiness depends on loading
        jsReady = !loading;
    }

    public void setIsHomeView(boolean isHomeView) {
        this.isHomeView = isHomeView;
    }

    public void setIsSecondLevelView(boolean secondLevelView) {
        isSecondLevelView = secondLevelView;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    /**
     * Replaces the chrome client installed in initWebView, and with it the console, quota and
     * geolocation handling.
     */
    public void setWebChromeClient(WebChromeClient chromeClient) {
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * 同 WebView.setWebViewClient
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        // initWebView installs GameWebViewClient through this method. Replacing it stops the
        // loading, error and jsReady updates.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * 显示错误界面
     * @param pendingUrl url
     */
    private void showError(String pendingUrl) {
        // The WebView goes INVISIBLE, which keeps its layout, and the error panel covers it until
        // showWebView.
        this.pendingUrl = pendingUrl;
        webView.setVisibility(INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示WebView
     */
    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    /**
     * WebViewClient
     */
    public class GameWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs even after an error, so loading always ends here.
            setLoading(false);

            // A failed load is still followed by onPageFinished. A set pendingUrl keeps the error
            // panel up and skips both the JS event and the listener.
            if(pendingUrl == null) {
                showWebView();
                // Runs after setLoading(false) above has set jsReady, so the posted call is not
                // dropped.
                executeJsFunction("PAG_EVENT_onPageFinished");

                // Both this and the JS event are posted, so the listener runs after the JS event
                // has been queued.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageFinishedListener != null) {
                            pageFinishedListener.onPageFinished();
                        }
                    }
                });
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.debug("onPageStarted:"+url);
            super.onPageStarted(view, url, favicon);
            // Stops taps on the page and blocks JS calls until the page finishes or fails.
            setLoading(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            LogUtil.debug("onReceivedError:"+failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Restores jsReady, so onBackPressed can still reach PAG_JS.exit while the error panel
            // is shown.
            setLoading(false);
            showError(failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debug("shouldOverrideUrlLoading:"+url);
            // 完全交给WebView处理
            webView.loadUrl(url);

            // Returning true after loading the URL here keeps every link navigation inside this
            // WebView.
            return true;
        }
    }
}
