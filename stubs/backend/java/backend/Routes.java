package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.controllers.ArticleController;
import backend.controllers.ExpressController;
import backend.controllers.LegworkController;
import backend.controllers.ServiceController;
import backend.controllers.ServicingController;
import backend.controllers.PayController;
import backend.controllers.ParkController;
import backend.controllers.SdeController;
import backend.controllers.QrcController;
import backend.controllers.DetectController;
import backend.controllers.GovaController;
import backend.controllers.PropertyController;
import backend.controllers.FeedbackController;
import backend.controllers.RepairController;
import backend.controllers.BillController;
import backend.controllers.AppConfigController;
import backend.controllers.UploadController;
import backend.controllers.AccountController;
import backend.controllers.CommunityController;
import backend.controllers.MenuController;
import backend.controllers.NewsController;
import backend.controllers.RegionController;
import backend.controllers.ShareController;
import backend.controllers.CouponController;
import backend.controllers.ShopController;
import backend.controllers.SignController;
import backend.controllers.IntegralController;
import backend.controllers.MarketController;
import backend.controllers.HouseController;
import backend.controllers.ActivityController;
import backend.controllers.SmsController;
import backend.controllers.UserController;
import backend.legacy.BbsPhp;
import backend.legacy.CodeLoginPhp;
import backend.legacy.ContactPhp;
import backend.legacy.CostPhp;
import backend.legacy.FeedbackPhp;
import backend.legacy.GainCodePhp;
import backend.legacy.GainInfoPhp;
import backend.legacy.IntegralPhp;
import backend.legacy.MemberInfoPhp;
import backend.legacy.NoticePhp;
import backend.legacy.PasswordPhp;
import backend.legacy.PushPhp;
import backend.legacy.RegisterPhp;
import backend.legacy.RepairsPhp;
import backend.legacy.ShopPhp;
import backend.legacy.SignPhp;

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
        ML_API.put("express", new ExpressController());
        ML_API.put("legwork", new LegworkController());
        ML_API.put("service", new ServiceController());
        ML_API.put("servicing", new ServicingController());
        ML_API.put("sms", new SmsController());
        ML_API.put("community", new CommunityController());
        ML_API.put("region", new RegionController());
        ML_API.put("article", new ArticleController());
        ML_API.put("news", new NewsController());
        ML_API.put("menu", new MenuController());
        ML_API.put("share", new ShareController());
        ML_API.put("shop", new ShopController());
        ML_API.put("sign", new SignController());
        ML_API.put("integral", new IntegralController());
        ML_API.put("market", new MarketController());
        ML_API.put("house", new HouseController());
        ML_API.put("activity", new ActivityController());
        ML_API.put("coupon", new CouponController());
        ML_API.put("bill", new BillController());
        ML_API.put("repair", new RepairController());
        ML_API.put("feedback", new FeedbackController());
        ML_API.put("property", new PropertyController());
        ML_API.put("gova", new GovaController());
        ML_API.put("pay", new PayController());
        ML_API.put("app_config", new AppConfigController());
        ML_API.put("upload", new UploadController());
        ML_API.put("account", new AccountController());
        ML_API.put("park", new ParkController());
        ML_API.put("sde", new SdeController());
        ML_API.put("face", new DetectController());
        ML_API.put("logo", new DetectController());
        ML_API.put("animal", new DetectController());
        ML_API.put("car", new DetectController());
        ML_API.put("plant", new DetectController());
        ML_API.put("dishes", new DetectController());
        ML_API.put("qrc", new QrcController());

        PHP.put("register", new RegisterPhp());
        PHP.put("gain_code", new GainCodePhp());
        PHP.put("password", new PasswordPhp());
        PHP.put("notice", new NoticePhp());
        PHP.put("sign", new SignPhp());
        PHP.put("integral", new IntegralPhp());
        PHP.put("cost", new CostPhp());
        PHP.put("repairs", new RepairsPhp());
        PHP.put("bbs", new BbsPhp());
        PHP.put("gain_info", new GainInfoPhp());
        PHP.put("contact", new ContactPhp());
        PHP.put("feedback", new FeedbackPhp());
        PHP.put("member_info", new MemberInfoPhp());
        PHP.put("shop", new ShopPhp());
        PHP.put("code_login", new CodeLoginPhp());
        PHP.put("push", new PushPhp());
    }

    /** The action field of a legacy request: rq, else type, else act. */
    public static String legacyAction(Request req) {
        return req.first("rq", "type", "act");
    }
}
