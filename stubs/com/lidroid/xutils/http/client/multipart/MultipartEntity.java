// Replaces xUtils 2 for this project: an HttpEntity that writes its parts as a multipart/form-data body.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity extends AbstractHttpEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] CRLF = {'\r', '\n'};

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    private byte[] partHead(int i) {
        ContentBody body = bodies.get(i);
        StringBuilder head = new StringBuilder();
        head.append("--").append(boundary).append("\r\n");
        head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
        if (body.getFilename() != null) {
            head.append("; filename=\"").append(body.getFilename()).append('"');
        }
        head.append("\r\nContent-Type: ").append(body.getMimeType()).append("\r\n\r\n");
        return head.toString().getBytes(UTF_8);
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(UTF_8);
    }

    /**
     * Always true here, even when a part reports a negative length; the xUtils entity is
     * repeatable only when every part's length is known.
     */
    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long length = tail().length;
        for (int i = 0; i < bodies.size(); i++) {
            long bodyLength = bodies.get(i).getContentLength();
            if (bodyLength < 0) {
                return -1;
            }
            length += partHead(i).length + bodyLength + CRLF.length;
        }
        return length;
    }

    /**
     * Buffers the whole body in memory and returns it; the xUtils entity throws
     * UnsupportedOperationException from getContent instead.
     */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(partHead(i));
            bodies.get(i).writeTo(out);
            out.write(CRLF);
        }
        out.write(tail());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
