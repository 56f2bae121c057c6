/*
 * Checks whether the server offers a higher version code than the installed app, downloads that
 * APK on a background thread into a per-package folder on external storage, checks that its
 * signatures match the installed app, then opens the system installer. init must run first, since
 * the context and preferences start null, and checkUpdate must run before startDownload because it
 * stores the target version code and listener that the download thread and handler read later. The
 * download thread reports through a Handler with code 0 for a progress percent, 1 for completion
 * and 2 for error text. The path of the last downloaded APK is kept in preferences so that a stale
 * file can be deleted on the next download.
 */
package brameza.commerce.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ApkUpdater {
    private Context context;
    /**
     * Set by checkUpdate, zeroed by cancelDownload and copied by each download thread when it
     * starts, so a value of 0 makes the thread stop right after its file cleanup.
     */
    private int targetVersionCode;
    private DownloadTask downloadTask;
    /**
     * Read by the handler at delivery time, so clearing it in cancelDownload drops progress or
     * completion messages that are still queued.
     */
    private UpdateListener listener;
    private SharedPreferences prefs;
    private NotificationManager notificationManager;

    /**
     * Built eagerly when the class loads, which also creates the handler field on that same
     * thread.
     */
    private static ApkUpdater instance = new ApkUpdater();

    private ApkUpdater() {
    }

    /**
     * 使用前调用此方法进行初始化
     * @param context 上下文
     */
    public static void init(Context context) {
        // Each call replaces the context, but the preferences object is fetched only on the first
        // call and kept after that.
        instance.context = context;
        if (instance.prefs == null) {
            instance.prefs = context.getSharedPreferences("apk_version_info", Context.MODE_PRIVATE);
        }
        instance.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ApkUpdater getInstance() {
        return instance;
    }

    /**
     * 判断SD卡是否已挂载
     */
    private boolean isStorageMounted() {
        //1. 判断SDcard存在不存在
        String state = Environment.getExternalStorageState();
        // Any state other than mounted, such as read-only or removed, counts as not ready.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "", -1).show();
            return false;
        }
        return true;
    }

    private boolean checkStorageAndNetwork() {
        //1. 判断SDcard存在不存在
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "", -1).show();
            return false;
        }
        // Storage is checked before network, so when both are missing only the storage toast
        // appears.
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "", -1).show();
            return false;
        }
        return true;
    }

    public String getApkDirectory() {
        if (!isStorageMounted()) {
            return "";
        }
        String packageName = context.getPackageName();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The result has the form <external root>/<package name>/apk.
        return root + File.separator + packageName + File.separator + "apk";
    }

    public void checkUpdate(int versionCode, UpdateListener listener) {
        // This error goes straight to the given listener on the calling thread, not through the
        // handler.
        if (!checkStorageAndNetwork()) {
            listener.onError("network or storage is not ready");
            return;
        }
        try {
            this.targetVersionCode = versionCode;
            this.listener = listener;
            // Only a strictly higher code counts: offering 12 when 12 is installed leaves the
            // listener uncalled.
            if (versionCode > getVersionCode(context)) {
                if (this.listener != null) {
                    this.listener.onUpdateAvailable();
                }
            }
        } catch (Exception e) {
            // getVersionCode throws if the package lookup fails; the failure is only printed, and
            // the target and listener stay set.
            e.printStackTrace();
        }
    }

    public void cancelDownload() {
        targetVersionCode = 0;
        listener = null;
        if (downloadTask != null) {
            // The thread checks this flag between chunk reads, so the stop takes effect once the
            // current read returns.
            downloadTask.setRunning(false);
            downloadTask = null;
        }
    }

    public void startDownload(String path) {
        // No listener callback is made here; only the toast from the check shows the failure.
        if (!checkStorageAndNetwork()) {
            return;
        }
        // path is the full download URL, and its last segment becomes the local file name.
        downloadTask = new DownloadTask(path);
        downloadTask.setRunning(true);
        downloadTask.start();
    }

    public void installApk(File file) {
        // A file that fails the check is deleted and reported as error code 2 instead of being
        // installed.
        if (!hasInstalledAppSignature(file)) {
            file.delete();
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = "apk signature does not match the installed app";
                handler.sendMessage(msg);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from a non-Activity context, and the read grant lets
        // the installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus .fileprovider; getUriForFile throws
        // IllegalArgumentException when no such provider covers the file.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private boolean hasInstalledAppSignature(File file) {
        try {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            // Reads the package name and signatures from the APK file itself without installing
            // it; null means the file could not be parsed as a package.
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that has no signatures or a package name other than this app's,
            // so an APK for another app is never passed to the installer here.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order: every signer must match, and neither side may have
            // an extra one.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            // Any lookup or parse failure counts as a mismatch.
            return false;
        }
    }

    public int getVersionCode(Context context) throws Exception {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    /**
     * A Handler built with no argument binds to the Looper of the thread that creates the
     * singleton, so messages are delivered there; construction throws if that thread has no
     * Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 carries an Integer percent, 1 has no payload and 2 carries an error String;
            // any other code is ignored.
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onProgress((Integer) msg.obj);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onComplete();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onError((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs one download; cancelDownload clears running to stop the read loop.
     */
    private class DownloadTask extends Thread {
        private String url;
        private boolean running = true;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            BufferedInputStream bis = null;
            FileOutputStream fileOutputStream = null;
            InputStream is = null;

            String file_url = url;
            // Copied once, so a later cancelDownload or checkUpdate does not change the decision
            // made in this run.
            int version = targetVersionCode;

            File apkfile_parent_dir;
            File apkfile;
            String fileName = new File(file_url).getName();
            String apkDir = ApkUpdater.getInstance().getApkDirectory();
            apkfile_parent_dir = new File(apkDir);
            apkfile = new File(apkDir, fileName);

            try {
                if (!apkfile_parent_dir.exists()) {
                    apkfile_parent_dir.mkdirs();
                }

                //对已存在的apk文件进行处理
                int verCode = ApkUpdater.getInstance().getVersionCode(ApkUpdater.this.context);
                // A file with this name from an earlier run is deleted and its path recorded;
                // otherwise an earlier recorded APK at a different path is removed, so old APKs do
                // not pile up.
                if (apkfile.exists()) {
                    apkfile.delete();
                    prefs.edit().putString("apk_path", apkfile.getAbsolutePath()).commit();
                }
                else {
                    //删除之前记录的其他apk文件
                    String oldApkPath = prefs.getString("apk_path", "");
                    if (!"".equals(oldApkPath)) {
                        if (!oldApkPath.equals(apkfile.getAbsolutePath())) {
                            File oldFile = new File(oldApkPath);
                            if (oldFile.exists()) {
                                oldFile.delete();
                            }
                        }
                    }
                }

                // The cleanup above runs even when no newer version is wanted, e.g. a target of 10
                // against an installed 10 returns here without downloading.
                if (version <= verCode) {
                    return;
                }

                if (apkfile.exists()) {
                    apkfile.delete();
                }

                URL myURL = new URL(file_url);
                HttpURLConnection conn;
                if (myURL.getProtocol().toLowerCase().equals("https")) {
                    HttpsURLConnection https = (HttpsURLConnection) myURL.openConnection();
                    conn = https;
                }
                else {
                    conn = (HttpURLConnection) myURL.openConnection();
                }

                // Only the connect timeout is set; reads use the connection's default read
                // timeout.
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // This is -1 when the server sends no Content-Length, which enables the
                // end-of-stream branch below.
                int max_length = conn.getContentLength();
                // Any other status ends the thread without a message to the listener.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    bis = new BufferedInputStream(is);
                    fileOutputStream = new FileOutputStream(apkfile);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    int pre_progress = 0;
                    while (true) {
                        // Checked before every read: losing connectivity sends code 2 with empty
                        // text and stops the loop, leaving the partial file on disk.
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = "";
                            handler.sendMessage(msg);
                            break;
                        }

                        // The read happens inside this condition, so each pass reads one chunk of
                        // up to 1024 bytes.
                        if ((len = bis.read(buffer)) == -1 && max_length < 0 && running) {
                            // with no Content-Length, the end of the stream is the whole file
                            max_length = total;
                            // A len of 0 writes nothing but lets progress compute 100 and trigger
                            // completion; the next pass reads -1 again and breaks because
                            // max_length is no longer negative. If the body was empty, max_length
                            // becomes 0, progress stays 0 and no completion is sent.
                            len = 0;
                        }
                        else if (len == -1 || !running) {
                            break;
                        }
                        int progress;
                        fileOutputStream.write(buffer, 0, len);
                        total += len;
                        // The long multiply keeps 100 * total from overflowing int for files above
                        // about 21 MB; e.g. 512000 of 1024000 bytes gives 50.
                        progress = max_length > 0 ? (int) (100L * total / max_length) : 0;
                        // Integer division stays below 100 until total reaches max_length, so this
                        // branch runs when the final byte arrives.
                        if (progress == 100) {
                            Log.i("apk>>", "percent 100");
                            Message msg = new Message();
                            msg.what = 1;
                            // Completion is posted before the file is recorded and handed to
                            // installApk.
                            handler.sendMessage(msg);

                            //处理成功下载的apk文件
                            if (apkfile.exists()) {
                                //处理上次下载的apk文件
                                String oldApkPath = prefs.getString("apk_path", "");
                                if (!"".equals(oldApkPath)) {
                                    if (!oldApkPath.equals(apkfile.getAbsolutePath())) {
                                        File oldFile = new File(oldApkPath);
                                        if (oldFile.exists()) {
                                            oldFile.delete();
                                        }
                                    }
                                }
                                // Recording the path lets the next download delete this file if
                                // its name differs.
                                prefs.edit().putString("apk_path", apkfile.getAbsolutePath()).commit();
                                installApk(apkfile);
                            }
                            // Goes back to the top so that the next read sees end of stream and
                            // leaves the loop.
                            continue;
                        }
                        // Only increases between 1 and 99 are posted, so each percent is sent at
                        // most once, and 100 arrives as code 1 instead.
                        if (progress > pre_progress && progress < 100 && progress > 0) {
                            Log.i("apk>>", "percent " + progress);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = progress;
                            handler.sendMessage(msg);
                            pre_progress = progress;
                        }

                    }
                    // Closed here on the normal path; the finally block closes them again, which
                    // has no effect on a stream already closed.
                    is.close();
                    bis.close();
                    fileOutputStream.close();
                }
            } catch (SocketTimeoutException e) {
                notifyError(e);
            } catch (IOException e) {
                notifyError(e);
                Log.e("Download Apk", e.toString());
                if (apkfile.exists()) {
                    apkfile.delete();
                }
            } catch (Exception e) {
                // Catches other failures, such as getVersionCode throwing.
                notifyError(e);
            }
            finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    notifyError(e);
                }
            }
        }
    }

    /**
     * True when any network is connected and is of Wi-Fi or mobile type; other types are not
     * counted.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                    if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static final HostnameVerifier allowAllHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            return true;
        }
    };

    private void notifyError(Exception e) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            // getMessage can be null, so listeners may receive a null error string.
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Same scan as isNetworkAvailable, but only a connected Wi-Fi network counts.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED && info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * onUpdateAvailable and the error from checkUpdate are called directly on the caller's thread;
     * the other callbacks come through the handler.
     */
    public interface UpdateListener {
        void onUpdateAvailable();
        void onProgress(int progress);
        void onError(String error);
        void onComplete();
    }
}
