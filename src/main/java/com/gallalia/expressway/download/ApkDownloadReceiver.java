/*
 * Installs a freshly downloaded APK when the system download manager reports a finished download.
 * onReceive compares the finished id with the id stored in PreferenceStore under LAST_DOWNLOAD_ID.
 * Only on a match does it look up the local file path with getDownloadedFilePath and hand it to
 * installApk. The stored id has to be written before the download finishes, or the broadcast is
 * ignored.
 */
package com.gallalia.expressway.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.gallalia.expressway.utils.LogUtils;

import app.settings.PreferenceStore;

import java.io.File;

public class ApkDownloadReceiver extends BroadcastReceiver {

	/**
	 * from广播会直接传给BroadcastReceiver并会使用[onReceive(context,intent)]方法，
	 * intent参数封装了广播的意图对象，而我们需要的广播封装信息则在intent的extras中。通过intent，
	 * 我们可以获取更丰富的下载信息设置查询条件。
	 * <p/>
	 * extras将存贮一个long类型的下载ID，可以通过downManager.query(new Query().setFilterById(id))的形式获取下载任务的状态。
	 */
	public static final String LAST_DOWNLOAD_ID = "last_download_id";

	@Override
	public void onReceive(Context context, Intent intent) {
		//判断是否下载完成的广播
		if (intent.getAction() == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
			// With no stored id this is 0, while a broadcast without the extra gives -1, so the
			// two defaults never match each other.
			long lastDownloadId = new PreferenceStore(context).getLong(LAST_DOWNLOAD_ID, 0);
			//获取下载的文件id
			long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Downloads started under any other id finish without triggering an install.
			if (lastDownloadId == downId) {
				//自动安装apk
				DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				String path = getDownloadedFilePath(downManager, downId);
				// An empty path means the query found no row or no cursor, so nothing is launched.
				if (!TextUtils.isEmpty(path)) {
					installApk(context, path);
				}
			}
		}
	}

	/**
	 * 查询下载任务对应的本地文件路径，查不到时返回空字符串
	 *
	 * @param downloadManager
	 * @param id
	 */
	private String getDownloadedFilePath(DownloadManager downloadManager, long id) {
		DownloadManager.Query query = new DownloadManager.Query();
		String path = "";
		query.setFilterById(id);
		// The cursor is closed after reading. A null cursor or an empty result leaves path as the
		// empty string.
		Cursor cursor = downloadManager.query(query);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
				path = cursor.getString(columnIndex);
				LogUtils.debug(getClass().getSimpleName(), path);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 安装apk
	 *
	 * @param context
	 * @param pathStr
	 */
	private void installApk(Context context, String pathStr) {
		File file = new File(pathStr);
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// Needed because this context belongs to a receiver, not an activity, and starting an
		// activity from it outside a new task is rejected.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type routes the file URI to the system installer.
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
