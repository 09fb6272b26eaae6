/* Stand-in for OkGo's FileCallback: writes the body to destFileDir/destFileName, reporting progress. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long start = System.nanoTime();
        long current = 0;
        int lastPercent = -1;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                Progress progress = new Progress();
                progress.currentSize = current;
                progress.totalSize = total;
                progress.fraction = total > 0 ? (float) current / total : 0f;
                progress.speed = current * 1_000_000_000L / Math.max(1, System.nanoTime() - start);
                int percent = (int) (progress.fraction * 100);
                // Progress is posted only when the whole percent changes, so a body of unknown
                // length reports once, while OkGo throttles progress by elapsed time.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    OkGo.runOnUiThread(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
