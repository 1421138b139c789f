/*
 * Shows a dialog offering a new app version and, if the user accepts, hands the download to the
 * system DownloadManager. getInstance returns one shared instance, and newInstance gives a
 * separate one. Each instance tracks only the dialog it showed itself. The dialog's positive
 * button calls download and then dismiss. download enqueues the request and saves its id in
 * PreferenceStore under ApkDownloadReceiver.LAST_DOWNLOAD_ID.
 */
package com.gallalia.expressway.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallalia.expressway.download.ApkDownloadReceiver;
import com.gallalia.expressway.model.VersionControl;

import app.settings.PreferenceStore;

/**
 * 新版本提示框：显示新版本号和更新说明，点“立即下载”后交给系统 DownloadManager 下载安装包，
 * 并把下载任务 id 存为 last_download_id，下载完成时由 ApkDownloadReceiver 据此安装。
 */
public class AppUpdater {
  private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

  /**
   * Created on the first call to getInstance and reused after that.
   */
  private static AppUpdater instance;

  /**
   * The dialog this instance is showing, or null once it has been dismissed.
   */
  private Dialog dialog;

  /**
   * 共用的实例
   */
  public static AppUpdater getInstance() {
    if (instance == null) {
      instance = new AppUpdater();
    }
    return instance;
  }

  /**
   * 新建一个实例
   */
  public static AppUpdater newInstance() {
    return new AppUpdater();
  }

  public void show(Activity activity, VersionControl version) {
    showUpdateDialog(activity, version);
  }

  /**
   * 先关掉本实例之前弹出的提示框，再弹出新的
   */
  public void showUpdateDialog(final Activity activity, final VersionControl version) {
    // Prevents repeated calls on the same instance from stacking dialogs. Dialogs shown by other
    // instances are not affected.
    dismiss();
    String title = "发现新版本";
    // With version name 2.1.0 the title becomes the base text, a space, then 2.1.0. An empty name
    // leaves only the base text.
    if (!TextUtils.isEmpty(version.getVersionName())) {
      title += " " + version.getVersionName();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(version.getDescription())
            .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface d, int which) {
                // The download starts before the dialog closes, using the activity as its context.
                download(activity, version);
                dismiss();
              }
            })
            .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface d, int which) {
                dismiss();
              }
            });
    dialog = builder.create();
    // Tapping outside does not close the dialog, though the back key can still cancel it.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    // Cleared even when the dialog is no longer showing, so a later call does nothing.
    dialog = null;
  }

  /**
   * 下载到应用的外部下载目录，通知栏显示进度
   */
  private void download(Context context, VersionControl version) {
    String url = version.getDownloadUrl();
    if (TextUtils.isEmpty(url)) {
      Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
      return;
    }
    // The application context is used for system services and preferences, so they do not hold on
    // to the activity.
    Context appContext = context.getApplicationContext();
    // Falls back to the version number when there is no name. For example, number 12 gives the
    // description 12 and the file update-12.apk.
    String versionName = TextUtils.isEmpty(version.getVersionName())
            ? String.valueOf(version.getVersionNumber()) : version.getVersionName();
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
    request.setDescription(versionName);
    request.setMimeType(APK_MIME_TYPE);
    // The notification stays visible while downloading and after the download completes.
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS,
            "update-" + versionName + ".apk");

    DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
    // Saving the new id replaces any earlier one, so only the latest download is remembered.
    long downloadId = downloadManager.enqueue(request);
    new PreferenceStore(appContext).setLong(ApkDownloadReceiver.LAST_DOWNLOAD_ID, downloadId);
    Toast.makeText(context, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
  }
}
