package com.gallalia.expressway.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本升级
 */
public class AppUpdater {

  private ProgressDialog progressDialog;
  private String apkFileName;                     // APP的名字
  private ConnectivityManager connectivityManager;// 网络连接管理类
  private Handler handler;

  private int latestVersionCode = 2;
  private String latestVersionName = "1.0.2";

  private String downloadUrl = "http://softfile.3g.qq.com:8080/msoft/179/24659/43549/qq_hd_mini_1.4.apk";
  private String fallbackVersion = "2.0";
  public Context context;

  /**
   * 构造方法
   */
  public AppUpdater(Context context, ConnectivityManager connectivityManager) {
    this.context = context;
    this.connectivityManager = connectivityManager;
  }

  /**
   * 初始化进度条
   * */
  private void initDialog() {
    handler = new Handler();
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setIndeterminate(false);
    apkFileName = "huaban.apk";
  }

  /**
   * 获取当前客户端版本信息
   * */
  public static String getVersionName(Context context) {
    String appVersionName = "";
    try {
      PackageInfo packageInfo = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0);
      appVersionName = packageInfo.versionName;
      if (appVersionName == null || appVersionName.length() < 0) {
        appVersionName = "";
      }
    } catch (Exception e) {
    }
    return appVersionName;
  }

  /**
   * 获取当前客户端版本code
   * */
  public static int getVersionCode(Context context) {
    int version = 0;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
              context.getPackageName(), 0);
      version = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return version;
  }

  /** 检查更新 */
  public void checkUpdate() {

    initDialog();
    int currentCode = getVersionCode(context);
    if (currentCode >= latestVersionCode) {
      return;
    }
    String sb = "当前版本：" + getVersionName(context) + " Code:" + currentCode + " ,发现新版本：" + latestVersionName
            + " Code:" + latestVersionCode + " ,是否更新？";
    Log.v("AppUpdater", context + "ttttt");

    Dialog dialog = new AlertDialog.Builder(context).setTitle("软件更新").setMessage(sb)

            .setPositiveButton("更新", new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int which) {
                // 没有移动网络的设备上 getNetworkInfo 会返回 null
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
                NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

                if ((mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
                        && wifi != NetworkInfo.State.CONNECTED && wifi != NetworkInfo.State.CONNECTING) { // 如果手机开启网络，则直接弹出消息框
                  confirmMobileDownload();
                }
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                  progressDialog.setTitle("正在下载,返回后台自动下载");
                  progressDialog.setMessage("请稍候...");
                  downloadApk(downloadUrl);
                }
              }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).create();
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * 确认下载
   * */
  private void confirmMobileDownload() {
    Dialog dialog = new AlertDialog.Builder(context).setTitle("软件更新提示")
            .setMessage("系统检测当前网络环境为移动网络是否更新？")

            .setPositiveButton("更新", new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int which) {
                progressDialog.setTitle("正在下载,返回后台自动下载");
                progressDialog.setMessage("请稍候...");
                downloadApk(downloadUrl);
              }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).create();
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * 网络提示信息
   * */
  public void showNetworkDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("网络提示信息");
    builder.setMessage("网络不可用，如果继续，请先设置网络！");
    builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int i) {
        Intent intent = null;
        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
        if (android.os.Build.VERSION.SDK_INT > 10) {
          intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        } else {
          intent = new Intent();
          ComponentName component = new ComponentName("com.android.settings",
                  "com.android.settings.WirelessSettings");
          intent.setComponent(component);
          intent.setAction("android.intent.action.VIEW");
        }
        context.startActivity(intent);
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int i) {
      }
    });
    builder.create();
    builder.show();
  }

  /**
   * 新线程下载安装
   */
  private void downloadApk(final String urlStr) {
    progressDialog.show();
    new Thread() {

      public void run() {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(urlStr);
        InputStream is = null;
        FileOutputStream fileOutputStream = null;

        try {

          HttpResponse response = client.execute(get);
          HttpEntity entity = response.getEntity();
          long length = entity.getContentLength();
          progressDialog.setMax((int) length);
          is = entity.getContent();
          fileOutputStream = null;
          if (is != null) {

            File file = new File(Environment.getExternalStorageDirectory(),
                    apkFileName);

            fileOutputStream = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int ch = -1;
            int process = 0;
            while ((ch = is.read(buf)) != -1) {
              fileOutputStream.write(buf, 0, ch);
              process += ch;
              if (length > 0)
                progressDialog.setProgress(process);
            }
          }
          fileOutputStream.flush();
          if (fileOutputStream != null) {
            fileOutputStream.close();
          }

          onDownloadComplete();
        } catch (ClientProtocolException e) {
          e.printStackTrace();
          onDownloadFailed();
        } catch (IOException e) {
          e.printStackTrace();
          onDownloadFailed();
        } finally {
          try {
            if (fileOutputStream != null) {
              fileOutputStream.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

    }.start();
  }

  /**
   * 下载失败提示
   */
  private void onDownloadFailed() {
    handler.post(new Runnable() {
      public void run() {
        progressDialog.cancel();
        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 下载完成通知安装
   */
  private void onDownloadComplete() {
    handler.post(new Runnable() {
      public void run() {
        progressDialog.cancel();
        installApk();
      }
    });
  }

  /**
   * 下载后开始安装
   */
  private void installApk() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(
            Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    apkFileName)), "application/vnd.android.package-archive");
    context.startActivity(intent);
  }
}
