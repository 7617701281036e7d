/*
 * Downloads one game package over HTTP on a background thread, posting progress and result events
 * through EventBusHelper. A cache entry for the package is removed first, and a cancelled info
 * stops before any event. Data goes to a "_temp" file that is renamed to the final name only when
 * the byte count checks out. An existing final file counts as success without downloading, and
 * reading stops early once GameStateCache reports enabled.
 */
package com.pingan.gamecenter.task;

import com.pingan.eventbus.EventBusHelper;
import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.event.DownloadProgressEvent;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GameStateCache;
import com.pingan.gamecenter.service.GameDownLoadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载工作线程
 */
public class GameDownloadTask implements Runnable {

	private GamePackageManager.DownLoadGameInfo downloadInfo;

	public GameDownloadTask(GamePackageManager.DownLoadGameInfo info) {
		this.downloadInfo = info;
	}

	@Override
	public void run() {

		FileOutputStream fileOutputStream = null;
		InputStream is = null;

		if (GameStateCache.getInstance().containsString(
				downloadInfo.packageName)) {

			GameStateCache.getInstance().removeString(
					downloadInfo.packageName);
		}
		// Cancellation is checked only here, so a task cancelled after this point runs on.
		if (downloadInfo.cancel)
			return;

		// 开始下载
		EventBusHelper.postEvent(new DownloadProgressEvent(downloadInfo, 1));

		// 下载进度初始值
		int currentProgress = 0;
		// 最终文件名，下载时会先创建临时文件
		String fileName = GamePackageManager.INSTANCE
				.getDownloadGameFileName(downloadInfo.packageName,
						downloadInfo.versionCode);
		String downloadUrl = downloadInfo.downloadUrl;
		HttpURLConnection uc = null;
		try {
			String downloadDir = GameDownLoadService.getDownloadDir();
			File dir = new File(downloadDir);
			dir.mkdirs();
			// downloadDir is joined by plain concatenation, so it must end with a path separator.
			File outputTempFile = new File(downloadDir + fileName
					+ "_temp");
			final String outPutFileName = downloadDir + fileName;
			GameStateCache.getInstance().setLastKey(outPutFileName);
			File finalFile = new File(outPutFileName);
			// The name is built from package name and version code, so an existing file means this
			// version is already downloaded.
			if (finalFile.exists()) {
				EventBusHelper.postEvent(new DownloadFinishEvent(
						downloadInfo, true));
				return;
			}
			// No resume is attempted, and each download starts from byte zero.
			if (outputTempFile.exists()) {
				outputTempFile.delete();
			}

			URL url;
			try {
				url = new URL(downloadUrl);
				uc = (HttpURLConnection) url.openConnection();
				uc.setDoInput(true);
				uc.setRequestMethod("GET");
				uc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=utf-8");
				uc.connect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// uc is null only when creating the URL or opening the connection failed.
			if (null == uc) {
				outputTempFile.delete();
				EventBusHelper.postEvent(new DownloadFinishEvent(downloadInfo,
						false));
				return;
			}

			int httpResponseCode = uc.getResponseCode();

			// 416 is the HTTP Range Not Satisfiable status. The temp file is deleted and the
			// connection closed.
			if (httpResponseCode == 416) {
				outputTempFile.delete();
				try {
					uc.disconnect();
				} catch (Exception e) {

				}
			}

			is = uc.getInputStream();
			// getContentLength returns -1 when the server sends no length, which disables
			// percentages below.
			long totalLength = uc.getContentLength();// 流的总大小
			long finishedLength = 0;
			fileOutputStream = new FileOutputStream(outputTempFile);

			byte[] buf = new byte[2048];
			int len = 0;// 当前（每次循环来）读取到的字节数
			int percentage = 0;// 当前百分比
			// The first read primes the loop, and each pass writes what was read and then reads
			// again.
			len = is.read(buf);
			// 并循环的读，当（读取到的len不等于-1，即还有数据可读时）
			while (len != -1 && !GameStateCache.getInstance().isEnabled()) {
				// 每次循环来皆写入2048（len）个字节，如果可下载的字节数小于2048个，则写实际下载到的
				fileOutputStream.write(buf, 0, len);
				// 将实际读取到的长度叠加到下载长度变量中
				finishedLength += len;
				// A progress event is posted only when the whole percent changes. For 1,048,576
				// total bytes, 524,288 read gives 50.
				if (totalLength > 0) {
					// 将当前下载长度转换成百分比
					percentage = (int) (finishedLength * 100 / totalLength);
					// 如果当前百分比与当前进度值不同
					if (percentage != currentProgress) {
						// 发送到主线程更新进度条
						EventBusHelper.postEvent(new DownloadProgressEvent(
								downloadInfo, percentage));
						// 进度条推进
						currentProgress = percentage;
					}
				}
				len = is.read(buf);// 再次执行循环，若还没读完，向后推进
			}

			// The stream is closed before the check below, and the close in finally then does
			// nothing more.
			fileOutputStream.flush();
			fileOutputStream.close();

			// 长度未知（-1）时以读到流末尾为准
			if (totalLength >= 0 ? totalLength != finishedLength : len != -1) {
				// 下载失败
				outputTempFile.delete();
				// For example, with 10,000 bytes expected and the loop stopped by GameStateCache
				// after 4,096, the counts differ and this failure path runs.
				EventBusHelper.postEvent(new DownloadFinishEvent(
						downloadInfo, false));

			} else {
				// 下载成功，重命名并发送事件
				outputTempFile.renameTo(finalFile);
				EventBusHelper.postEvent(new DownloadFinishEvent(
						downloadInfo, true));
			}

		} catch (IOException e) {
			// Any IOException from connecting or reading posts a failure. A partial temp file left
			// here is deleted at the start of the next attempt.
			e.printStackTrace();
			// 下载失败
			EventBusHelper.postEvent(new DownloadFinishEvent(downloadInfo,
					false));
		} finally {
			// 在此处文件流可能为空，需做判断
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

}
