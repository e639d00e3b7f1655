/*
 * Streams the APK at the owner's download URL into the owner's apkPath on a background thread and
 * reports back through the owner's handler. It sends message 2 after each read with
 * downloadProgress updated, 3 when the stream ends, and 4 on a malformed URL or I/O error. The
 * loop also stops when the owner's cancelDownload flag is set, and then no message 3 is sent.
 */
package com.mirizo.winbei.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {
    final AppUpdater owner;

    ApkDownloadTask(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();

            File apkFile = new File(owner.apkPath);
            String dirStr;
            // An existing file is deleted first. Otherwise the parent directory, the path up to
            // its last '/', is created.
            if (!apkFile.exists()) {
                dirStr = owner.apkPath.substring(0, owner.apkPath.lastIndexOf('/'));
                File dir = new File(dirStr);
                dir.mkdir();
            }else{
                ImageFileUtils.deleteRecursively(apkFile);
            }

            FileOutputStream fos = new FileOutputStream(apkFile);
            int count = 0;
            byte[] buffer = new byte[1024];

            do {
                int numRead = is.read(buffer);
                if (numRead > 0) count += numRead;
                // Percent of the reported content length: for example, 512 of 2048 bytes gives 25.
                owner.downloadProgress = (int)(((float) count / length) * 100);
                owner.handler.sendEmptyMessage(2);
                // End of stream sends 3, which makes the main thread install the file.
                if (numRead <= 0) {
                    owner.handler.sendEmptyMessage(3);
                    break;
                }
                fos.write(buffer, 0, numRead);
            } while (!owner.cancelDownload);

            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(4);
        } catch (IOException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(4);
        }
    }
}
