// Stand-in for xUtils 3 (org.xutils): the URL plus the fields and files of one request.
package org.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private String uri;
    private String charset = "UTF-8";
    private final List<Map.Entry<String, String>> queryParams = new ArrayList<>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<>();

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new AbstractMap.SimpleEntry<>(name, file));
    }

    /** Strings go as fields, Files as file parts, anything else as its text. */
    public void addBodyParameter(String name, Object value) {
        if (value instanceof File) {
            addBodyParameter(name, (File) value);
        } else {
            addBodyParameter(name, value == null ? null : String.valueOf(value));
        }
    }

    public void addParameter(String name, Object value) {
        addBodyParameter(name, value);
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryParams;
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return bodyParams;
    }

    public List<Map.Entry<String, File>> getFileParams() {
        return fileParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(uri == null ? "" : uri);
        List<Map.Entry<String, Object>> all = new ArrayList<>();
        all.addAll(new ArrayList<Map.Entry<String, Object>>((List) queryParams));
        all.addAll(new ArrayList<Map.Entry<String, Object>>((List) bodyParams));
        all.addAll(new ArrayList<Map.Entry<String, Object>>((List) fileParams));
        boolean first = sb.indexOf("?") < 0;
        for (Map.Entry<String, Object> e : all) {
            sb.append(first ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        return sb.toString();
    }
}
