// Stand-in for xUtils 2 (com.lidroid.xutils): query fields, body fields and files of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private String charset = "UTF-8";
    private final List<Map.Entry<String, String>> queryParams = new ArrayList<>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<>();

    public RequestParams() {
    }

    public RequestParams(String charset) {
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
    }

    public String getCharset() {
        return charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    /**
     * Files are kept in order, and a repeated name adds another entry, unlike xUtils, whose file
     * map keeps only the last file given for a name.
     */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new AbstractMap.SimpleEntry<>(name, file));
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
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : queryParams) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, String> e : bodyParams) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, File> e : fileParams) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
