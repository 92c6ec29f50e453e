package backend.controllers;

import java.util.List;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;

/**
 * ml_api controller "upload": one file (upload_one) kept in memory under img/<save_folder>/...;
 * the stand-in serves it back under that path ({@link #keep}, which the controllers that take
 * uploads with a record share). Paths no upload made are served as placeholder pictures.
 */
public class UploadController extends Controller {

    /**
     * The uploaded file (whatever its field name) stored under save_folder: save_fileurl and
     * save_fileurl_ico are the paths the app saves with a record (e.g. user[avatar]),
     * show_img_big / show_img_small the URLs it shows.
     */
    public Reply upload_one(Request req) {
        List<Request.Upload> files = req.allFiles();
        if (files.isEmpty()) {
            return Reply.fail("请选择文件");
        }
        Request.Upload f = files.get(0);
        String folder = req.param("save_folder", "file").replaceAll("[^A-Za-z0-9_]", "");
        String name = req.store.token(8);
        String ext = ext(f);
        String path = "img/" + folder + "/" + folder + "_" + name + ext;
        String ico = "Y".equals(req.param("is_ico")) ? "img/" + folder + "/" + folder + "_" + name + "_ico" + ext : path;
        keep(req, f, path, ico);
        JsonObject d = new JsonObject();
        d.addProperty("save_fileurl", "/" + path);
        d.addProperty("save_fileurl_ico", "/" + ico);
        d.addProperty("show_img_big", Accounts.imageUrl(path));
        d.addProperty("show_img_small", Accounts.imageUrl(ico));
        return Reply.ok(d);
    }

    /** The uploaded file's extension (".mp3", ".mp4", ...), ".jpg" when its name has none. */
    static String ext(Request.Upload f) {
        return f.fileName != null && f.fileName.contains(".")
                ? f.fileName.substring(f.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
    }

    /**
     * Keeps an uploaded file: its record (table uploads: path, icon path, size and name) and its
     * bytes under path and ico, where the stand-in serves them back.
     */
    static void keep(Request req, Request.Upload f, String path, String ico) {
        req.store.keepFile(path, f.data);
        req.store.keepFile(ico, f.data);
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("ico", ico);
        row.addProperty("size", String.valueOf(f.data.length));
        row.addProperty("file_name", f.fileName == null ? "" : f.fileName);
        req.store.table("uploads").add(row);
    }
}
