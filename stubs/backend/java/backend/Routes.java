package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.controllers.ArticleController;
import backend.controllers.CommunityController;
import backend.controllers.MenuController;
import backend.controllers.NewsController;
import backend.controllers.RegionController;
import backend.controllers.ShareController;
import backend.controllers.SmsController;
import backend.controllers.UserController;
import backend.legacy.GainCodePhp;
import backend.legacy.PasswordPhp;
import backend.legacy.RegisterPhp;

/**
 * The one table of handlers. ml_api requests are routed by their controller field "f"; requests
 * of the older generation by their PHP script name (register.php -> "register"), the action being
 * the rq / type field. Other helpers add their controllers here, one line each.
 */
public final class Routes {

    private Routes() {
    }

    /** ml_api controllers, by "f". */
    public static final Map<String, Controller> ML_API = new LinkedHashMap<String, Controller>();
    /** Legacy PHP scripts, by file name without ".php". */
    public static final Map<String, Controller> PHP = new LinkedHashMap<String, Controller>();

    static {
        ML_API.put("user", new UserController());
        ML_API.put("sms", new SmsController());
        ML_API.put("community", new CommunityController());
        ML_API.put("region", new RegionController());
        ML_API.put("article", new ArticleController());
        ML_API.put("news", new NewsController());
        ML_API.put("menu", new MenuController());
        ML_API.put("share", new ShareController());

        PHP.put("register", new RegisterPhp());
        PHP.put("gain_code", new GainCodePhp());
        PHP.put("password", new PasswordPhp());
    }

    /** The action field of a legacy request: rq, else type, else act. */
    public static String legacyAction(Request req) {
        return req.first("rq", "type", "act");
    }
}
