/*
 * Streams a downloaded response body to a new file under cmp/patch on external storage, 2 KB at a
 * time. The file is named from the current time in milliseconds with an .apatch extension, and the
 * directory is created if absent. An IOException is printed and the partial file deleted; in every
 * case the output stream is flushed and closed, and the body closed.
 */
package cmp.com.common.utils;

import android.os.Environment;

import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WriteFileUtil {
    public static void writeFile(ResponseBody baseResult) {
        byte[] buf = new byte[2048];
        int len = 0;
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        try {
            long total = baseResult.contentLength();           //文件总长度
            is = baseResult.byteStream();                           //原始流文件
            File path = new File(Environment.getExternalStorageDirectory() + "/cmp/patch");
            if (!path.exists()) {
                path.mkdirs();
            }
            file = new File(path, System.currentTimeMillis() + ".apatch");
            os = new FileOutputStream(file);
            // read returns -1 at end of stream; only the first len bytes of buf are valid on each
            // pass, hence the offset and length in write.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            if (file.exists()) {
                long fileSize = file.length();                          //文件大小
            }
        } catch (IOException e) {
            e.printStackTrace();
            // file is still null when the failure came before it was created, e.g. in
            // contentLength or byteStream.
            if (file != null) {
                file.delete();
            }
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The body is closed even after a failure, releasing its underlying connection.
                baseResult.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
