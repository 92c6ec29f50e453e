package backend.controllers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;

/**
 * ml_api controllers "face", "logo", "animal", "car", "plant", "dishes": photo recognition of the
 * uploaded "detect_img". No recognition service answers here; the stand-in reads the picture
 * (its mean colour and brightness) and picks from a small catalogue per kind by the dominant
 * colour, scoring by how strongly that colour dominates. A file that is no picture is refused.
 */
public class DetectController extends Controller {

    /** Per kind, one answer for each dominant colour: red, green, blue, grey/dark. */
    private static final String[] LOGO = {"可口可乐", "星巴克", "百事可乐", "苹果"};
    private static final String[] ANIMAL = {"金毛犬", "绿鬣蜥", "蓝鲸", "熊猫"};
    private static final String[] CAR = {"法拉利488", "路虎揽胜", "宝马X3", "大众朗逸"};
    private static final String[] PLANT = {"玫瑰", "绿萝", "蓝雪花", "仙人掌"};
    private static final String[] DISHES = {"宫保鸡丁", "清炒西兰花", "蓝莓山药", "红烧肉"};

    public Reply face_detect(Request req) {
        int[] c = colour(req);
        if (c == null) {
            return Reply.fail("未检测到图片");
        }
        int bright = (c[0] + c[1] + c[2]) / 3;
        JsonObject d = new JsonObject();
        d.addProperty("user_name", "未知");
        d.addProperty("sex", c[0] >= c[2] ? "女" : "男");
        d.addProperty("age", String.valueOf(18 + bright * 42 / 255));
        d.addProperty("beauty", String.valueOf(50 + Math.abs(c[0] - c[1]) * 50 / 255));
        d.addProperty("job", "");
        d.addProperty("company_add", "");
        return Reply.ok(d);
    }

    public Reply logo_detect(Request req) {
        return list(req, LOGO, "probability");
    }

    public Reply animal_detect(Request req) {
        return list(req, ANIMAL, "score");
    }

    public Reply car_detect(Request req) {
        return list(req, CAR, "score");
    }

    public Reply plant_detect(Request req) {
        return list(req, PLANT, "score");
    }

    public Reply dishes_detect(Request req) {
        return list(req, DISHES, "probability");
    }

    private static Reply list(Request req, String[] names, String scoreKey) {
        int[] c = colour(req);
        if (c == null) {
            return Reply.fail("未检测到图片");
        }
        int max = Math.max(c[0], Math.max(c[1], c[2]));
        int min = Math.min(c[0], Math.min(c[1], c[2]));
        int pick;
        if (max - min < 40) {
            pick = 3;
        } else if (max == c[0]) {
            pick = 0;
        } else if (max == c[1]) {
            pick = 1;
        } else {
            pick = 2;
        }
        double score = 0.5 + 0.5 * (max - min) / 255.0;
        JsonArray result = new JsonArray();
        result.add(row(names[pick], score, scoreKey));
        result.add(row(names[(pick + 1) % names.length], (1 - score) / 2, scoreKey));
        JsonObject d = new JsonObject();
        d.add("result", result);
        return Reply.ok(d);
    }

    private static JsonObject row(String name, double score, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty(key, String.format("%.4f", score));
        return o;
    }

    /** Mean red, green, blue of the uploaded picture, or null when there is none. */
    private static int[] colour(Request req) {
        List<Request.Upload> files = req.files("detect_img");
        if (files.isEmpty()) {
            return null;
        }
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(files.get(0).data));
            if (img == null) {
                return null;
            }
            long r = 0, g = 0, b = 0;
            int w = img.getWidth(), h = img.getHeight();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = img.getRGB(x, y);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
            }
            long n = (long) w * h;
            return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (Exception e) {
            return null;
        }
    }
}
