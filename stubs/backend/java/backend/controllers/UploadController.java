package backend.controllers;

import java.util.List;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;

/**
 * ml_api controller "upload": one file (upload_one) kept in memory under img/<save_folder>/...;
 * the stand-in serves every /img/ path as a placeholder picture.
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
        String ext = f.fileName != null && f.fileName.contains(".")
                ? f.fileName.substring(f.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "img/" + folder + "/" + name + ext;
        String ico = "Y".equals(req.param("is_ico")) ? "img/" + folder + "/" + name + "_ico" + ext : path;
        keep(req, f, path, ico);
        JsonObject d = new JsonObject();
        d.addProperty("save_fileurl", "/" + path);
        d.addProperty("save_fileurl_ico", "/" + ico);
        d.addProperty("show_img_big", Accounts.imageUrl(path));
        d.addProperty("show_img_small", Accounts.imageUrl(ico));
        return Reply.ok(d);
    }

    /** Keeps the record of an uploaded file (table uploads): its path, icon path, size and name. */
    static void keep(Request req, Request.Upload f, String path, String ico) {
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("ico", ico);
        row.addProperty("size", String.valueOf(f.data.length));
        row.addProperty("file_name", f.fileName == null ? "" : f.fileName);
        req.store.table("uploads").add(row);
    }
}
