/*
 * Android service that accepts game download requests by intent, runs each on a three-thread pool,
 * and turns the download progress and finish events it receives over the event bus into status-bar
 * updates or JavaScript status callbacks. The shared GameStateCache singleton holds a per-package
 * queued entry, a per-package progress percent and a global cancel flag, and onStartCommand reads
 * it to drop repeated requests. Downloads of this app's own package use notification 111. Any
 * other package is reported as a PAG_CALLBACK_gameStatus JS event carrying a GameStatus as JSON.
 * showDownloadNotification must run before the self-package progress and finish handlers, because
 * they use the notification fields it sets.
 */
package com.pingan.gamecenter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.pingan.sdk.event.ExecuteJsEvent;
import com.pingan.eventbus.EventBusHelper;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.event.DownloadProgressEvent;
import com.pingan.gamecenter.task.GameDownloadTask;
import com.pingan.gamecenter.js.GameStatus;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GamePackageManager.DownLoadGameInfo;
import com.pingan.gamecenter.manager.GameStateCache;
import com.pingan.gamecenter.resource.MipmapId;
import com.pingan.gamecenter.util.AppInfoUtils;
import com.pingan.jkframe.json.GsonProvider;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.StorageUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

/**
 * 下载service.
 */
public class GameDownLoadService extends Service {

	/**
	 * Up to three downloads run at once, and further tasks wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * These three fields are set only in showDownloadNotification; the self-package handlers that
	 * use them throw NullPointerException if it has not run.
	 */
	private NotificationManager notificationManager;
	private android.support.v4.app.NotificationCompat.Builder notificationBuilder;
	private Notification notification;
	/**
	 * Produces the clock time, such as 14:05, shown in the notification's time slot.
	 */
	private DateFormat timeFormat = new SimpleDateFormat("HH:mm",
			Locale.SIMPLIFIED_CHINESE);
	private final Gson gson = new GsonProvider().getGson();

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable: callers only start it with intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering here lets the @Subscribe handlers receive download events for as long as the
		// service exists.
		EventBusHelper.registerSubscriber(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.unregisterSubscriber(this);
		// Downloads already running finish; the pool's threads then end.
		executor.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// An intent that is null or has no extras starts nothing.
		if (intent == null || intent.getExtras() == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		Bundle bundle = intent.getExtras();
		// The OBJ_GAME_DOWNLOAD_INFO extra must hold a DownLoadGameInfo; any other Serializable
		// type under that key makes this cast throw ClassCastException.
		DownLoadGameInfo gameInfo = (DownLoadGameInfo) bundle
				.getSerializable("OBJ_GAME_DOWNLOAD_INFO");
		if (gameInfo == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// The package name keys every GameStateCache entry and picks between the notification path
		// and the JS path.
		String key = gameInfo.packageName;
		// The request's cancel value is stored before the checks below, so a request that sets it
		// skips starting a download.
		GameStateCache.getInstance().setEnabled(
				gameInfo.cancel);

		// A package already queued (string entry) or already reporting progress (int entry) is not
		// started again, so a repeated request can't launch a second download.
		if (GameStateCache.getInstance().containsString(key)
				|| GameStateCache.getInstance().containsKey(key)) {
			return super.onStartCommand(intent, flags, startId);
		}

		// This test comes after the duplicate test, so a cancel request for a package that is
		// already running returns at the check above, yet leaves the flag set for the finish
		// handler to read.
		if (GameStateCache.getInstance().isEnabled()) {
			return super.onStartCommand(intent, flags, startId);
		}

		// Recorded before the task is submitted, so a second intent arriving while the task still
		// waits in the pool queue is rejected.
		GameStateCache.getInstance().addString(key);

		// Only this app's own package gets the status-bar notification, and this call also creates
		// the objects the self-package handlers update later.
		if (this.getPackageName().equals(key)) {
			showDownloadNotification();
		} else {
			notifyWaiting(gameInfo);
		}

		// The handlers below react to DownloadProgressEvent and DownloadFinishEvent carrying this
		// package's info.
		executor.execute(new GameDownloadTask(gameInfo));
		return super.onStartCommand(intent, flags, startId);
	}

	@Subscribe
	public void downloadProgressEvent(DownloadProgressEvent event) {
		DownLoadGameInfo gameInfo = event.getGameInfo();
		// Keeps the latest percent under the package name until the finish handler removes it.
		GameStateCache.getInstance().putInt(gameInfo.packageName, event.getProgress());
		if (this.getPackageName().equals(gameInfo.packageName)) {
			updateProgressNotification(event.getProgress());
		} else {
			notifyDownloading(gameInfo, event.getProgress());
		}
	}

	@Subscribe
	public void downloadFinishEvent(DownloadFinishEvent event) {
		DownLoadGameInfo gameInfo = event.getGameInfo();
		GameStateCache.getInstance().removeInt(gameInfo.packageName);
		if (this.getPackageName().equals(gameInfo.packageName)) {
			if (event.isSuccess())
				onDownloadComplete(gameInfo);
			else {
				// A failure while the cancel flag is set counts as a cancellation: the
				// notification is removed rather than switched to the failure text.
				if (GameStateCache.getInstance().isEnabled())
					cancelNotification();
				else
					onDownloadFailed();
			}

		} else {
			if (event.isSuccess())
				notifyDownloaded(gameInfo);
			else
				notifyFailed(gameInfo);
		}
	}

	/**
	 * 下载目录
	 * 
	 * @return 下载目录，不可用时为 null
	 */
	public static String getDownloadDir() {
		// Example: a storage path /mnt/storage gives /mnt/storage/downloadAPK/, while a null path
		// is returned as null.
		String path = StorageUtil.getStoragePath();
		if (path != null) {
			path += File.separator + "downloadAPK/";
		}
		return path;
	}

	/**
	 * 显示notification
	 */
	public void showDownloadNotification() {
		// Creates a new manager, builder and notification on each call; because the id stays 111,
		// the new one replaces any earlier notification.
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
				AppResources.LayoutRes.layout_notification);

		// download_notice_title is a String.format pattern, and its placeholder receives the app
		// name.
		String message = String.format(
				this.getString(AppResources.StringRes.download_notice_title),
				AppInfoUtils.getAppName(this));
		remoteViews.setTextViewText(AppResources.IdRes.download_content,
				message);
		remoteViews.setImageViewResource(AppResources.IdRes.download_btn,
				ResourceLocator.getResourceId(this, MipmapId.app_icon));
		notificationBuilder.setContent(remoteViews);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setTicker(this
				.getString(AppResources.StringRes.download_notice_ticker));
		notificationBuilder.setSmallIcon(ResourceLocator.getResourceId(this,
				MipmapId.app_icon));
		// The custom layout passed to setContent is reached through notification.contentView from
		// here on, to fill in the status, the time, 0% and the bar.
		notification = notificationBuilder.build();
		notification.contentView
				.setTextViewText(
						AppResources.IdRes.download_status,
						this.getString(AppResources.StringRes.download_notice_doing));
		notification.contentView.setTextViewText(AppResources.IdRes.download_time,
				timeFormat.format(new Date()));
		notification.contentView.setTextViewText(
				AppResources.IdRes.download_progress_rate, "0%");
		// With a maximum of 100 and determinate mode, the bar position equals the percent.
		notification.contentView.setProgressBar(
				AppResources.IdRes.download_progress_bar, 100, 0, false);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Every later update reuses id 111, so each notify replaces this notification instead of
		// adding a new one.
		notificationManager.notify(111, notification);

	}

	public void notifyWaiting(DownLoadGameInfo gameInfo) {
		GameStatus gameStatus = GameStatus.waiting(gameInfo.packageName);
		// The JS side receives the GameStatus as JSON under the callback name
		// PAG_CALLBACK_gameStatus.
		EventBusHelper.postEvent(new ExecuteJsEvent(
				"PAG_CALLBACK_gameStatus", toJson(gameStatus)));
	}

	/**
	 * 更新进度，每 10% 刷新一次
	 * 
	 * @param progress 进度百分比
	 */
	public void updateProgressNotification(int progress) {
		// Only multiples of ten refresh the view: 37 is skipped and 40 updates. If a task never
		// reports an exact multiple, the bar stays behind until the finish handler sets the final
		// state.
		if (progress % 10 == 0) {
			// 刷新进度
			notification.contentView.setTextViewText(
					AppResources.IdRes.download_time, timeFormat.format(new Date()));
			notification.contentView.setTextViewText(
					AppResources.IdRes.download_progress_rate, progress + "%");
			notification.contentView.setProgressBar(
					AppResources.IdRes.download_progress_bar, 100, progress,
					false);
			notificationManager.notify(111, notification);
		}

	}

	public void notifyDownloading(DownLoadGameInfo gameInfo, int progress) {
		GameStatus gameStatus = GameStatus.downloading(gameInfo.packageName,
				progress);
		EventBusHelper.postEvent(new ExecuteJsEvent(
				"PAG_CALLBACK_gameStatus", toJson(gameStatus)));
	}

	/**
	 * 下载完毕回调
	 */

	public void onDownloadComplete(DownLoadGameInfo gameInfo) {
		// 显示通知完成
		notification.contentView.setTextViewText(AppResources.IdRes.download_status,
				this.getString(AppResources.StringRes.download_notice_complete));
		notification.contentView.setTextViewText(AppResources.IdRes.download_time,
				timeFormat.format(new Date()));
		notification.contentView.setTextViewText(
				AppResources.IdRes.download_progress_rate, "100%");
		notification.contentView.setProgressBar(
				AppResources.IdRes.download_progress_bar, 100, 100, false);

		// After the 100% update, installation starts from the file GamePackageManager resolves for
		// this package name and version code.
		notificationManager.notify(111, notification);

		// 进行安装
		GamePackageManager.INSTANCE.installGame(this, GamePackageManager.INSTANCE
				.getDownloadedFile(gameInfo.packageName, gameInfo.versionCode).getPath());
	}

	public void notifyDownloaded(DownLoadGameInfo gameInfo) {
		GameStatus gameStatus = GameStatus.downloaded(gameInfo.packageName);
		EventBusHelper.postEvent(new ExecuteJsEvent(
				"PAG_CALLBACK_gameStatus", toJson(gameStatus)));

	}

	/**
	 * 下载失败回调
	 */
	public void onDownloadFailed() {
		// Shows the failed status and resets the rate and bar to 0%, keeping the notification
		// under id 111.
		notification.contentView.setTextViewText(AppResources.IdRes.download_status,
				this.getString(AppResources.StringRes.download_notice_failed));
		notification.contentView.setTextViewText(AppResources.IdRes.download_time,
				timeFormat.format(new Date()));
		notification.contentView.setTextViewText(
				AppResources.IdRes.download_progress_rate, "0%");
		notification.contentView.setProgressBar(
				AppResources.IdRes.download_progress_bar, 100, 0, false);

		notificationManager.notify(111, notification);
	}

	public void notifyFailed(DownLoadGameInfo gameInfo) {
		GameStatus gameStatus = GameStatus.failed(gameInfo.packageName);
		EventBusHelper.postEvent(new ExecuteJsEvent(
				"PAG_CALLBACK_gameStatus", toJson(gameStatus)));

	}

	public void cancelNotification() {
		// Used when a failure follows a cancel request, so the self-package notification
		// disappears instead of showing failure.
		notificationManager.cancel(111);
	}

	protected String toJson(Object object) {
		// Serializes the GameStatus objects sent to JS with the Gson instance from GsonProvider.
		return gson.toJson(object);
	}
}
