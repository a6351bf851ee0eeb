package standin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in API server for the settings and the sign-up: the version check
 * (against the release the server offers, see ApiServer.release), the mobile sign-up pages
 * (signup.do tells whether a number can be registered, clientReg.do registers it as a new
 * account) and the account activation that gives a new account its nickname.
 */
final class SettingsEndpoints {

    private SettingsEndpoints() {
    }

    static void register(ApiServer api) {
        api.on("/version/check", (caller, params) -> versionCheck(api, params));
        api.on("/t/signup.do", (caller, params) -> signup(api, params));
        api.on("/t/clientReg.do", (caller, params) -> clientReg(api, params));
        api.on("/account/activate.json", (caller, params) -> activate(api, api.signedIn(caller), params));
    }

    /**
     * Plain text: "true" when the client's version is the released one or newer, else the
     * download URL of the release.
     */
    static String versionCheck(ApiServer api, Map<String, String> params) throws ApiServer.ApiError {
        String version = params.get("version");
        if (version == null) {
            throw ApiServer.missing("version");
        }
        if (api.releaseVersion == null || compare(version, api.releaseVersion) >= 0) {
            return "true";
        }
        return api.releaseUrl;
    }

    /** Compares dotted version names part by part as numbers ("1.10" is newer than "1.2.4"). */
    static int compare(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parse(as[i]) : 0;
            int y = i < bs.length ? parse(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * The sign-up page; the client reads the first character after id="caution">: 密 (enter a
     * password: the number is free), 手 (the number is taken) or 请 (enter a valid number).
     */
    static String signup(ApiServer api, Map<String, String> params) {
        String mobile = params.get("mobile");
        String caution;
        if (!isMobile(mobile)) {
            caution = "请输入正确的手机号码";
        } else if (api.account(mobile) != null) {
            caution = "手机号码已被注册";
        } else {
            caution = "密码将通过短信发送";
        }
        return "<html><body><div id=\"caution\">" + caution + "</div></body></html>";
    }

    /** Registers the number as a new account with the password: "1" on success, else "0". */
    static String clientReg(ApiServer api, Map<String, String> params) {
        String mobile = params.get("mobile");
        String password = params.get("password");
        synchronized (api) {
            if (!isMobile(mobile) || password == null || password.isEmpty() || api.account(mobile) != null) {
                return "0";
            }
            ApiServer.Account account = new ApiServer.Account(api.accounts.size() + 1, mobile, password);
            api.accounts.put(account.name, account);
        }
        return "1";
    }

    /** Gives the signed-in account the nickname it chose; answers its id. */
    static JSONObject activate(ApiServer api, ApiServer.Account caller, Map<String, String> params) throws ApiServer.ApiError, JSONException {
        String nickName = params.get("nick_name");
        if (nickName == null || nickName.isEmpty()) {
            throw ApiServer.missing("nick_name");
        }
        caller.screenName = nickName;
        return new JSONObject().put("id", String.valueOf(caller.id));
    }
}
