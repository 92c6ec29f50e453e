package com.sellenex.bean.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 待上传的一个附件：type 为 "1" 图片、"2" 视频、"3" 语音；file 是文件，bm 是预览图，
 * filepath/path 是路径，time 是语音的时长（秒）。
 * The screens hand a list of these to the image viewer as Gson JSON; file and bm are transient,
 * so that JSON carries only the type, paths and time.
 */
public class Type {
    private String type;
    private transient File file;
    private transient Bitmap bm;
    private String filepath;
    private String path;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Bitmap getBm() {
        return bm;
    }

    public void setBm(Bitmap bm) {
        this.bm = bm;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
