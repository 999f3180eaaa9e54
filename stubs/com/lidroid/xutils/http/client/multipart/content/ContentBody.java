// Replaces xUtils 2 for this project: one part of a MultipartEntity.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {

    public abstract String getMimeType();

    /** The file name sent in Content-Disposition, or null for a plain field. */
    public String getFilename() {
        return null;
    }

    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
