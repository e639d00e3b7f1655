/*
 * Checks for an app update and applies it. requestVersionInfo sends the installed version code to
 * a version endpoint with a VersionCallback, and the static fields hold the latest-version data
 * used here. showUpdate opens a dialog whose download button opens a progress dialog and starts an
 * ApkDownloadTask on a new thread. That task and UpdateHandler, on the main looper, share
 * cancelDownload, downloadProgress, progressBar and progressDialog, and the handler calls
 * installApk once the file is complete. updateType 2 removes the dismiss buttons and makes both
 * dialogs non-cancelable.
 */
package com.mirizo.winbei.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.mirizo.winbei.R;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.network.RequestExecutor;
import com.mirizo.winbei.network.RequestParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AppUpdater {
    /**
     * With the default -1, hasNewVersion is false while the installed versionCode is -1 or more.
     */
    static int latestVersionCode = -1;
    static String latestVersionName = "";
    static String releaseNote = "";
    static String downloadUrl = "";
    static String aboutMessage = "有最新的软件包哦，亲快下载吧~";
    static String serverVersion;
    static int updateType;
    /**
     * Static, so each new AppUpdater overwrites the path that the download task reads.
     */
    static String apkPath;

    private Context context;
    private Dialog updateDialog;
    Dialog progressDialog;
    ProgressBar progressBar;
    /**
     * Set by the cancel button on the UI thread and checked by the download loop after each
     * written chunk.
     */
    boolean cancelDownload = false;
    int downloadProgress;
    /**
     * Bound to the main looper, so messages from the download thread update the views on the UI
     * thread.
     */
    Handler handler = new UpdateHandler(this, Looper.getMainLooper());
    private Thread downloadThread;
    /**
     * One task instance is reused, and each startDownload wraps it in a fresh Thread.
     */
    private Runnable downloadTask = new ApkDownloadTask(this);

    public AppUpdater(Context context) {
        this.context = context;
        apkPath = StorageUtils.getFilesDirPath(this.context) + "/updateApk.apk";
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");
        builder.setMessage(releaseNote);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showDownloadDialog();
            }
        });
        if (updateType != 2) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        updateDialog = builder.create();
        updateDialog.show();
        // Set after show(), so for update type 2 neither back nor an outside touch closes the
        // dialog.
        if (updateType == 2) {
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        }
    }

    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress, null);
        // Kept in a field so UpdateHandler can set the progress on message 2.
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        builder.setView(v);
        if (updateType != 2) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelDownload = true;
                }
            });
        }
        progressDialog = builder.create();
        progressDialog.show();
        if (updateType == 2) {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // The download starts only after progressBar is assigned, because progress messages write
        // to it.
        startDownload();
    }

    private void startDownload() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void installApk() {
        File apkFile = new File(apkPath);
        // Installs only when the file exists and its signatures match the installed app. Otherwise
        // nothing happens and nothing is shown.
        if (apkFile.exists() && hasMatchingSignature(apkFile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    private boolean hasMatchingSignature(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that can't be read, one with no signatures, or one whose package name
        // differs from this app's.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order doesn't matter. One extra or missing signature on either
            // side returns false.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showUpdate() {
        showUpdateDialog();
    }

    public int getVersionCode() {
        int ver = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ver = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ver;
    }

    public String getVersionName() {
        String ver = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ver = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ver;
    }

    public void requestVersionInfo() {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        final String url = "http://updates.example:2100/api/v1/version/about";
        parameters.add(new RequestParameter("clienttype", "0"));
        // Sends the installed version code, or -1 if the lookup failed, as clientversion.
        parameters.add(new RequestParameter("clientversion", String.valueOf(getVersionCode())));
        // Runs through the shared RequestExecutor, and the response goes to a VersionCallback
        // holding this instance.
        AsyncHttpGet req = new AsyncHttpGet(null, url, parameters, new VersionCallback(this));
        RequestExecutor.getInstance().execute(req);
    }

    public boolean hasNewVersion() {
        // For example, latest 12 against installed 11 gives true, and equal codes give false.
        return latestVersionCode > getVersionCode();
    }
}
