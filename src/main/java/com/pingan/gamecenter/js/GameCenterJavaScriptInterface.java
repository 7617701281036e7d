/*
 * Exposes native Android features to pages running in a GameWebView. Each @JavascriptInterface
 * method is called from script and answers in one of two ways: as a return value (Gson JSON, plain
 * strings, booleans or ints), or later through webView.executeJsFunction callbacks named
 * PAG_CALLBACK_*. Work is handed off by starting activities directly, by posting event objects
 * through EventBusHelper for subscribers to handle, or by calling manager singletons for
 * downloads, installs and user state. The constructor fills the static
 * PermissionUtil.currentActivity and PermissionUtil.deviceInfoBean, which the device, package and
 * version getters read. Several methods store their arguments in PermissionUtil statics before
 * checking runtime permissions.
 */
package com.pingan.gamecenter.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.pingan.event.channel.OpenAccountCenterEvent;
import com.pingan.activity.ActivityFlagHolder;
import com.pingan.activity.ActivityHolder;
import com.pingan.activity.ActivityNameHolder;
import com.pingan.activity.FlagHolder;
import com.pingan.channel.event.GuestLoginEvent;
import com.pingan.channel.event.LoginCheckHolder;
import com.pingan.activity.LogoutEvent;
import com.pingan.activity.MutableStringHolder;
import com.pingan.activity.NameHolder;
import com.pingan.activity.NamedActivityHolder;
import com.pingan.channel.event.QQLoginEvent;
import com.pingan.channel.event.SwitchAccountEvent;
import com.pingan.channel.event.UserInfoQueryEvent;
import com.pingan.channel.event.WXLoginEvent;
import com.pingan.eventbus.EventBusHelper;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.activity.BaseWebActivity;
import com.pingan.gamecenter.activity.ExchangeActivity;
import com.pingan.gamecenter.activity.LoginActivity;
import com.pingan.gamecenter.activity.PhotoPreviewActivity;
import com.pingan.gamecenter.activity.RegistrationActivity;
import com.pingan.gamecenter.activity.SmsPaySendActivity;
import com.pingan.gamecenter.activity.WebGameLauncher;
import com.pingan.gamecenter.data.DeviceInfoBean;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.event.CancelDownloadEvent;
import com.pingan.gamecenter.event.GoUrlEvent;
import com.pingan.gamecenter.event.UserLoginEvent;
import com.pingan.gamecenter.event.PageFreshEvent;
import com.pingan.gamecenter.event.NeedUpdateEvent;
import com.pingan.gamecenter.event.UserCenterEvent;
import com.pingan.gamecenter.event.UserLogoutEvent;
import com.pingan.gamecenter.event.UserUpgradeEvent;
import com.pingan.gamecenter.event.YkLoginEvent;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GameStateCache;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.util.AppInfoUtils;
import com.pingan.gamecenter.util.FileLogger;
import com.pingan.gamecenter.util.NetworkUtil;
import com.pingan.gamecenter.util.PermissionUtil;
import com.pingan.gamecenter.view.GameHallView;
import com.pingan.gamecenter.view.GameWebView;
import com.pingan.jkframe.json.GsonProvider;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * JS接口
 *
 */
public class GameCenterJavaScriptInterface implements JsInterface {

	
    /**
     * Target for the PAG_CALLBACK_* calls into page script; getAppName additionally requires it to
     * be a GameHallView.
     */
    protected GameWebView webView;
    
    /**
     * 表明js库的版本
     */
    private static final int PAG_JS_VERSION=11;
    
    /**
     * 点击两次出现确认按钮之间的间隔
     */
    private long EXIT_CONFIRM_INTERVAL=5000;

	/**
	 * Used for dialogs, permission checks, starting activities and broadcasts; voiceStart and
	 * voiceEnd require it to be a BaseWebActivity.
	 */
	protected Activity activity;

    /**
     * Parses user JSON in login and startGame2 and serializes results in toJson.
     */
    private Gson gson;
    /**
     * Time in ms of the previous exit() call; it starts at 0, so the first call is always far more
     * than 5000 ms after it and shows the toast.
     */
    private long lastExitTime;
	/**
	 * Side effects are global: PermissionUtil.currentActivity is overwritten and
	 * PermissionUtil.deviceInfoBean is replaced, so later device, package and version reads come
	 * from the most recently constructed instance unless other code changes these fields.
	 */
	public GameCenterJavaScriptInterface(Activity activity,GameWebView webView) {
		this.activity = activity;
		//获取Activity,并保存在PermissionUtil.currentActivity中
		PermissionUtil.currentActivity = activity;
		FileLogger.log("当前PermissionUtil.currentActivity："+activity.getLocalClassName());
		//初始化(保存设备信息)
		PermissionUtil.deviceInfoBean = new DeviceInfoBean();
		this.webView = webView;
		
		// Device details are collected from the activity once here; the getters later return this
		// stored object rather than calling initDeviceInfo again.
		DeviceInfoBean.DeviceInfo deviceInfo = new DeviceInfoBean.DeviceInfo();
		deviceInfo.initDeviceInfo(deviceInfo,activity);
		PermissionUtil.deviceInfoBean.setDeviceInfo(deviceInfo);
		gson = new GsonProvider().getGson();
	}

	/**
	 * With storage read permission the picker opens at once; otherwise only a permission request
	 * with code 11 is made and nothing is picked by this call.
	 */
	@JavascriptInterface
	public void album(){
		//判断是否有SD卡读取权限  权限已申请通过，直接调用PhotoPreviewActivity
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			PhotoPreviewActivity.startPicking(this.activity);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 11, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

    /**
     * PAG_CALLBACK_alert runs from the dialog's click listener, not when this method returns to
     * script.
     */
    @JavascriptInterface
    public void alert(String message) {
        DialogUtil.showAlert(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                webView.executeJsFunction("PAG_CALLBACK_alert");
            }
        });
    }

    /**
     * The URL is kept in PermissionUtil before the check so it remains available when permission
     * is requested with code 13 instead. With permission, the host app downloads its own package,
     * passing its installed version and the title "GameHall".
     */
    @JavascriptInterface
    public void appUpgrade(String downloadUrl){
		PermissionUtil.appDownloadUrl = downloadUrl;
		PermissionUtil.imageRotationDegrees = 90.0F;
		//判断是否有SD卡读取权限 已申请通过，直接下载
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			GamePackageManager.INSTANCE.downloadGame(activity, new GamePackageManager.DownLoadGameInfo(activity.getPackageName(),GamePackageManager.INSTANCE.getGameVersion(activity,activity.getPackageName()),"GameHall",downloadUrl));
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 13, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}
	
    @JavascriptInterface
    public void clearPhoto() {
        GameUserManager.INSTANCE.clearUserIcon();
    }

    /**
     * PAG_CALLBACK_confirm is tied to the listener handed to showConfirm; which button fires it is
     * decided by DialogUtil.
     */
    @JavascriptInterface
    public void confirm(String message) {
        DialogUtil.showConfirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                webView.executeJsFunction("PAG_CALLBACK_confirm");
            }
        });
    }

    @JavascriptInterface
    public void copy(String value) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(value);
    }
    
    /**
     * All four arguments are saved in PermissionUtil first; without storage permission no download
     * starts here and a request with code 20 is made instead.
     */
    @JavascriptInterface
    public void downloadGame(String packageName,int versionCode,String gameTitle,String downloadSource){
    	PermissionUtil.gamePackageName = packageName;
    	PermissionUtil.gameVersionCode = versionCode;
    	PermissionUtil.gameTitle = gameTitle;
    	PermissionUtil.gameDownloadSource = downloadSource;
    	//判断是否有SD卡读取权限 已申请通过，直接下载
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			GamePackageManager.INSTANCE.downloadGame(activity, new GamePackageManager.DownLoadGameInfo(packageName, versionCode, gameTitle, downloadSource));
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 20, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
    }

	@JavascriptInterface
	public void exchange(){
		ExchangeActivity.start(activity);
	}
	
    @JavascriptInterface
    public void exchange(String orderId) {
        ExchangeActivity.startWithOrder(activity, orderId);
    }

    /**
     * Double-call exit: a call within EXIT_CONFIRM_INTERVAL (5000 ms) of the previous one sends
     * the refresh broadcast, otherwise the exit_confirm toast is shown. Calls 3 s apart give toast
     * then broadcast; calls 6 s apart give two toasts. lastExitTime is updated on every call, so
     * each call restarts the window.
     */
    @JavascriptInterface
    public void exit() {
    	long currentTime = System.currentTimeMillis();
    	if(currentTime - lastExitTime < EXIT_CONFIRM_INTERVAL){
    		GameCenterManager.sendRefreshBroadcast();
    	}else{
    		ToastUtil.show(activity, StringResources.getString(StringId.exit_confirm));
    	}
    	lastExitTime = currentTime;
    }

    /**
     * Sends the refresh broadcast at once, without the 5000 ms double-call check of exit().
     */
    @JavascriptInterface
    public void exitWithoutAlert() {
		LogUtil.debug("exitWithoutAlert()");
		GameCenterManager.sendRefreshBroadcast();
    }

    @JavascriptInterface
    public void finish() {
        activity.finish();
    }

    /**
     * The cast throws ClassCastException unless this interface was built with a GameHallView.
     */
    @JavascriptInterface
    public String getAppName() {//所属游戏厅名称
        return ((GameHallView)webView).getAppName();
    }
    
	/**
	 * Serializes the device info stored by the constructor; the object is converted twice, once
	 * for the log line and once for the return value.
	 */
	@JavascriptInterface
	public String getDeviceInfo(){
		FileLogger.log("设备信息："+toJson(PermissionUtil.deviceInfoBean.getDeviceInfo()));
		return toJson(PermissionUtil.deviceInfoBean.getDeviceInfo());
	}
	
	/**
	 * Not annotated, so script cannot call it; Java callers get the stored object itself rather
	 * than JSON.
	 */
	public DeviceInfoBean.DeviceInfo getDeviceInfoData(){
		return PermissionUtil.deviceInfoBean.getDeviceInfo();
	}

    /**
     * Status is chosen in a fixed order: installed (installed version >= 0), then a download
     * progress >= 0 from GameStateCache, then a queued entry in the string cache, then a finished
     * download of versionCode, else none. Example: not installed with cached progress 40 gives
     * downloading at 40 even if a downloaded file also exists. versionCode matters only for the
     * downloaded check; installed reports the installed version.
     */
    @JavascriptInterface
    public String getGameStatus(String packageName, int versionCode) {
        // 如果已安装，直接返回
        int installedVC = GamePackageManager.INSTANCE.getGameVersion(activity, packageName);
		GameStatus gameStatus;
		//未安装游戏
		if (installedVC < 0) {
			// 如果正在下载,直接返回进度
			int progress = GameStateCache.getInstance().getInt(packageName);
			// Only progress of 0 or more counts as downloading; negative values fall through to
			// the queue and file checks.
			if (progress >= 0) {
				gameStatus = GameStatus.downloading(packageName, progress);
			} else {
				// 正在排队的话，也返回
                if(GameStateCache.getInstance().containsString(packageName)){
                    gameStatus = GameStatus.waiting(packageName);
                }else if(GamePackageManager.INSTANCE.isDownloaded(
						packageName, versionCode)) {
					// 没安装，但曾经下载过，返回downloaded
					gameStatus = GameStatus.downloaded(packageName);
				} else {
					// 都不是，则未下载
					gameStatus = GameStatus.non(packageName);
				}
			}

		} else {
			// 已安装
			gameStatus = GameStatus.installed(packageName, installedVC);
		}
		return toJson(gameStatus);
    }

    @JavascriptInterface
    public String getPackageName() {
        // Built by concatenation rather than Gson, giving {"packageName":"<value>"}.
        return "{\"packageName\":\"" + PermissionUtil.deviceInfoBean.getDeviceInfo().getPackageName() + "\"}";
    }

    @JavascriptInterface
    public String getVersion() {
        // versionName is quoted and versionCode is written as a bare number, e.g.
        // {"versionName":"2.1","versionCode":21}.
        return "{\"versionName\":\"" + PermissionUtil.deviceInfoBean.getDeviceInfo().getVersionName() + "\",\"versionCode\":" + PermissionUtil.deviceInfoBean.getDeviceInfo().getVersionCode() + "}";
    }

    @JavascriptInterface
    public void installGame(String packageName, int versionCode) {
        boolean success = GamePackageManager.INSTANCE.installGame(activity, packageName, versionCode);
        // Only failure is reported back: the page receives a downloaded status through
        // PAG_CALLBACK_gameStatus, while success sends no callback from here.
        if (!success) {
            // 如果安装失败，重置状态
            String resultGameStatus = toJson(GameStatus.downloaded(packageName));
            webView.executeJsFunction("PAG_CALLBACK_gameStatus",
                    resultGameStatus);
        }
    }

    @JavascriptInterface
    public String isLogin() {
        // Produces LoginResult JSON: failure when GameUserManager holds no user, success carrying
        // the user otherwise.
        GameUser user = GameUserManager.INSTANCE.getUser();
		if (null == user) {
			return toJson(LoginResult.failure());
		}else{
		return toJson(LoginResult.success(user));
		}
    }

    @JavascriptInterface
    public void login(String userInfo) {
		// Null or empty input is ignored; other input goes through Gson, so malformed JSON throws
		// from fromJson before GameUserManager is reached.
		if (StringUtil.isEmpty(userInfo)) {
			return;
		}

		GameUser gameUser = gson.fromJson(userInfo, GameUser.class);

		GameUserManager.INSTANCE.login(gameUser);
    }

    @JavascriptInterface
	public void channelLogin() {
		// Only the activity is posted in a holder; the channel login itself is done by whichever
		// subscriber handles ActivityHolder.
		EventBusHelper.postEvent(new ActivityHolder(
				activity));
	}

    @JavascriptInterface
	public void channelLoginQQ() {
		EventBusHelper.postEvent(new QQLoginEvent());
	}

    @JavascriptInterface
	public void channelLoginWX() {
		EventBusHelper.postEvent(new WXLoginEvent());
	}

	@JavascriptInterface
	public void channelLoginGuest() {
		EventBusHelper.postEvent(new GuestLoginEvent());
	}

	@JavascriptInterface
	public String channelIsLogined() {
		// Request-and-reply over the bus: the holder is read right after postEvent returns, so
		// only a subscriber that sets the flag before then affects the answer. true gives "1";
		// otherwise the holder's initial value decides between "1" and "0".
		FlagHolder flagHolder = new FlagHolder();
		EventBusHelper.postEvent(flagHolder);
		return flagHolder.getFlag() ? "1" : "0";
	}

	@JavascriptInterface
	public void channelLogout() {
		EventBusHelper.postEvent(new LogoutEvent(activity));
	}

	@JavascriptInterface
	public void channelOpenAccountCenter() {
		EventBusHelper.postEvent(new OpenAccountCenterEvent());
	}

	@JavascriptInterface
	public void channelPay(String jsonString) {
		// The payment JSON is passed through unparsed together with the activity.
		EventBusHelper.postEvent(new ActivityNameHolder(
				activity, jsonString));
	}

	@JavascriptInterface
	public String getChannelAccount() {
		// Same post-then-read holder pattern as channelIsLogined; a null value becomes "" so
		// script never receives null.
		MutableStringHolder mutableStringHolder = new MutableStringHolder();
		EventBusHelper.postEvent(mutableStringHolder);
		return mutableStringHolder.getValue() == null ? ""
				: mutableStringHolder.getValue();
	}

	@JavascriptInterface
	public void queryChannelUserInfo() {
		EventBusHelper
				.postEvent(new UserInfoQueryEvent());
	}

	@JavascriptInterface
	public void channelPopVisible(int flag) {
		// Any non-zero flag means visible: 2 gives true, 0 gives false.
		EventBusHelper.postEvent(new ActivityFlagHolder(
				activity, flag != 0));
	}

    @JavascriptInterface
    public void recharge() {
    }
    
    @JavascriptInterface
    public String getStartPageUrl(){
    	return GameUrl.getInstance().getUrl();
    }

    @JavascriptInterface
    public void logout() {
        GameUserManager.INSTANCE.logout();
    }

    @JavascriptInterface
    public String paste() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence value = clipboard.getText();
        // 剪贴板为空时返回空字符串
        return value == null ? "" : value.toString();
    }

    @JavascriptInterface
   	public void photo(){
    	//判断是否有SD卡读取权限 和照相权限
		//已申请通过，直接调用PhotoPreviewActivity
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
			PhotoPreviewActivity.startCapture(this.activity);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 12, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
		}
   	}

    @JavascriptInterface
    public void requestLogin() {
        LoginActivity.start(activity);
    }

    @JavascriptInterface
    public void requestLogout() {
        // The local user is cleared first, so the page sees the logged-out state when
        // PAG_CALLBACK_logout runs.
        logout();
        webView.executeJsFunction("PAG_CALLBACK_logout");
    }

    @JavascriptInterface
    public void requestRegister() {
        RegistrationActivity.startRegistration(activity);
    }

    @JavascriptInterface
	public void selectAlbum(String path) {
    	// The path is saved before the check; with permission it is passed to the picker,
    	// otherwise code 14 is requested.
    	PermissionUtil.selectedPhotoPath = path;
		//判断是否有SD卡读取权限
		//已申请通过，直接调用PhotoPreviewActivity
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			PhotoPreviewActivity.startPicking(this.activity,path);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 14, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

    @JavascriptInterface
	public void selectPhoto(String path) {
    	// Same pattern as selectAlbum but for camera capture, storing cameraPhotoPath and
    	// requesting code 15.
    	PermissionUtil.cameraPhotoPath = path; 
		//判断是否有SD卡读取权限 和照相权限
		//已申请通过，直接调用PhotoPreviewActivity
    	if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
			PhotoPreviewActivity.startCapture(this.activity,path);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 15, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
		}
	}
    
    @JavascriptInterface
	public void selectAlbumForFeedback(int requestCode, String path) {
    	// Feedback variant: path and requestCode are saved and the permission request uses code
    	// 16; the script's requestCode is passed to the picker separately from that permission
    	// code.
    	PermissionUtil.albumFeedbackPath = path; 
    	PermissionUtil.albumFeedbackRequestCode = requestCode;
		//判断是否有SD卡读取权限
    	//已申请通过，直接调用PhotoPreviewActivity
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			PhotoPreviewActivity.startPicking(this.activity,requestCode,path);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 16, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

    @JavascriptInterface
	public void selectPhotoForFeedback(int requestCode, String path) {
    	// Capture feedback variant using code 17 for the permission request.
    	PermissionUtil.photoFeedbackPath = path; 
    	PermissionUtil.photoFeedbackRequestCode = requestCode;
		//判断是否有SD卡读取权限 和照相权限
		//已申请通过，直接调用PhotoPreviewActivity
    	if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
			PhotoPreviewActivity.startCapture(this.activity,requestCode,path);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 17, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
		}
	}
    
    @JavascriptInterface
	public void selectAlbumForIntegralWall(int requestCode,int selectId, String path) {
    	// Integral-wall variant that also carries selectId; the permission request uses code 18.
    	PermissionUtil.integralAlbumPath = path; 
    	PermissionUtil.integralAlbumRequestCode = requestCode;
    	PermissionUtil.integralAlbumSelectId = selectId;
		//判断是否有SD卡读取权限
    	//已申请通过，直接调用PhotoPreviewActivity
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			PhotoPreviewActivity.startPicking(this.activity,requestCode,selectId,path);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 18, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

    @JavascriptInterface
	public void selectPhotoForIntegralWall(int requestCode, int selectId,String path) {
    	// Capture integral-wall variant using code 19 for the permission request.
    	PermissionUtil.integralPhotoPath = path; 
    	PermissionUtil.integralPhotoRequestCode = requestCode;
    	PermissionUtil.integralPhotoSelectId = selectId;
		//判断是否有SD卡读取权限 和照相权限
		//已申请通过，直接调用PhotoPreviewActivity
    	if(PermissionUtil.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
			PhotoPreviewActivity.startCapture(this.activity,requestCode,selectId,path);
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 19, 
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
		}
	}
    
    @JavascriptInterface
    public void smsPay(String telNumber,String smsContent,long telephoneCharge,double exchangeRate){
		// The rate is inverted before it is passed on: exchangeRate 0.5 gives 2.0, and 0 gives
		// positive infinity because this is double division.
		SmsPaySendActivity.startSendSms(activity,telNumber,smsContent,telephoneCharge,1/exchangeRate);
    }

    @JavascriptInterface
    public void startGame(String packageName) {
        GamePackageManager.INSTANCE.startGame(activity, packageName);
    }

	@JavascriptInterface
	public void startGame2(String packageName, String userInfo) {
		// Empty userInfo launches the game with a null GameUser; otherwise the JSON is parsed
		// first.
		GameUser gameUser = null;
		if (!StringUtil.isEmpty(userInfo)) {
			gameUser = gson.fromJson(userInfo, GameUser.class);

		}
		GamePackageManager.INSTANCE.startGame(activity, packageName, gameUser);
	}
    
    @JavascriptInterface
    public void startUrl(String url) {
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @JavascriptInterface
    public void startWebGame(String url) {
        // The web game is started before this activity is finished, so the hall page closes behind
        // it.
        WebGameLauncher.start(activity, url);
        activity.finish();
    }
    
    @JavascriptInterface
    public void voiceStart(){
    	//判断是否有录音权限
		//已有权限，直接开始语音
		if(PermissionUtil.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)){
			((BaseWebActivity)activity).onStartSpeech();
		}else{
			//请求权限
			PermissionUtil.requestPermissionsIfNeeded(activity, 7, 
					new String[]{Manifest.permission.RECORD_AUDIO});
		}
    }
    
    /**
     * Stops speech without any permission check; it still requires the activity to be a
     * BaseWebActivity.
     */
    @JavascriptInterface
    //结束语音
    public void voiceEnd(){
    	((BaseWebActivity)activity).onStopSpeech();
    }
    
	/**
	 * 设置原生界面按钮方向
	 */
    @JavascriptInterface
    public void setNativeBarDirection(String jsonString){
    	Intent intent = new Intent();
		// The action name includes the package name, so only receivers registered for this app's
		// action match; the raw JSON goes in the "params" extra.
		intent.setAction("setNativeBarDirection" + activity.getPackageName());
		intent.putExtra("params", jsonString);
		activity.sendBroadcast(intent);
    }
    
	/**
	 * 取消加载
	 */
    @JavascriptInterface
    public void stopLoading(){
    	// Script calls arrive on a WebView background thread, so the view change is posted to the
    	// UI thread.
    	activity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			webView.setLoading(false);
    		}
    	});
    }
    
	/**
	 * 是否能分享，用于测试分享按钮仅在开发模式开启
	 */
    @JavascriptInterface
	public boolean canShare() {
    	//返回value=true时分享按钮才显示
		if (GameCenterManager.isDebugMode()) {
			return true;
		}
		return false;
	}
    
    @Override
	public String getInterfaceName() {
		return("PAG_JS");
	}

    /**
     * Shared Gson serialization for the JSON-returning methods, using the settings of
     * GsonProvider's Gson.
     */
    protected String toJson(Object value) {
        return gson.toJson(value);
    }
    
	/**
	 * 设置屏幕保持亮屏状态
	 */
	@JavascriptInterface
	public void setKeepScreenOn() {
		// Window flags must be changed on the UI thread; nothing in this class clears the flag
		// once it is set.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	
	@JavascriptInterface
	public void pay(String ikoolProductId, long amountYuan, String tradeNo) {
	}

	/**
	 * 返回js库的版本
	 * */
	@JavascriptInterface
	public int getJsVersion() {
		return PAG_JS_VERSION;
	}

	@JavascriptInterface
	public void payGuessing(String orderNo, String orderTitle,
			long price, String payChannelId, String payTypeId) {
	}
	    
	@JavascriptInterface
	public void alipay(long price, String payChannelId) {
	}
	
	@JavascriptInterface
	public void userLogin(){
		// 检测网络是否联通
		if (!AppInfoUtils.isNetworkAvailable(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(activity, "网络连接异常，请稍候再重试。");
				}
			});
			return;
		}
		EventBusHelper.postEvent(new UserLoginEvent());
	}
	
	@JavascriptInterface
	public void ykLogin(){
		// 检测网络是否联通
		if (!AppInfoUtils.isNetworkAvailable(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(activity, "网络连接异常，请稍候再重试。");
				}
			});
			return;
		}
		EventBusHelper.postEvent(new YkLoginEvent());
	}
	
	@JavascriptInterface
	public void userUpgrade(){
		EventBusHelper.postEvent(new UserUpgradeEvent());
	}
	
	@JavascriptInterface
	public void userLogout(){
		EventBusHelper.postEvent(new UserLogoutEvent());
	}
	
	@JavascriptInterface
	public void userCenter(){
		EventBusHelper.postEvent(new UserCenterEvent());
	}
	
	@JavascriptInterface
	public void pageFresh(){
		EventBusHelper.postEvent(new PageFreshEvent());
	}
	
	@JavascriptInterface
	public void goUrl(String url){
		// The URL is only wrapped in GoUrlEvent; navigation is left to its subscriber.
		EventBusHelper.postEvent(new GoUrlEvent(url));
	}
	
	@JavascriptInterface
	public void upgradeMessage(int updateFlag,int version,String url){
		// The three values are passed unchanged in NeedUpdateEvent.
		EventBusHelper.postEvent(new NeedUpdateEvent(updateFlag,version,url));
	}
	
	@JavascriptInterface
	public void cancelDownload(){
		EventBusHelper.postEvent(new CancelDownloadEvent());
	}
	
	
	@JavascriptInterface
	public boolean isWifiConnected(){
		return NetworkUtil.isWifi(activity);
	}

	@JavascriptInterface
	public boolean isNetworkConnected(){
		return NetworkUtil.isConnected(activity);
	}
	
	@JavascriptInterface
	public void channelSavePlayerInfo(String playerInfoJson) {
		EventBusHelper.postEvent(new NamedActivityHolder(
				this.activity, playerInfoJson));
	}

	@JavascriptInterface
	public void channelRealNameAuth(String name) {
		EventBusHelper.postEvent(new NameHolder(name));
	}

	@JavascriptInterface
	public String channelLoginCheck() {
		// Same post-then-read holder pattern as channelIsLogined; the status string is returned as
		// subscribers left it.
		LoginCheckHolder loginCheck = new LoginCheckHolder();
		EventBusHelper.postEvent(loginCheck);
		return loginCheck.getLoginStatus();
	}

	@JavascriptInterface
	public void channelSwitchAccount() {
		EventBusHelper.postEvent(new SwitchAccountEvent());
	}
	
}
