// Replaces xUtils 2 for this project: the headers, body entity and content type of a request.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestParams {

    private final List<Header> headers = new ArrayList<Header>();
    private HttpEntity bodyEntity;
    private String contentType;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    /** Replaces every header of this name. */
    public void setHeader(String name, String value) {
        Iterator<Header> it = headers.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        addHeader(name, value);
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    /** Content type of the body; when unset, the body entity's own is sent. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
