// Part of the backend stand-in (see BackendServer): the account (GetPhoneCodeHttp, RegisterHttp, LoginHttp,
// ForgetPasswordHttp, BindAccountHttp, DelBindAccountHttp, ChangePasswordHttp, UpdateNickNameHttp,
// UpdateUserIconHttp) and help and feedback (CommonQuestionHttp, SuggestHttp); FAQ seed in account.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountActs {
    /** getCode types as the screens send them. */
    static final int CODE_REGISTER = 0, CODE_FORGET = 1, CODE_LOGIN = 2, CODE_BIND = 3;
    /** Failure code for an open id bound to no user, per loginType 1 QQ, 2 WeChat, 3 Weibo (LoginActivity). */
    private static final String[] UNBOUND = {null, "011", "012", "020"};
    private static final String[] PLATFORM = {null, "QQ", "微信", "微博"};

    private AccountActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // getCode (phoneNum, type, levelType) -> dataInfo {randomCode, userId ("" when the phone has no user)}
        server.on("getCode", req -> {
            String phone = req.need("phoneNum");
            int type = req.getInt("type", CODE_REGISTER);
            Store.User user = store.userByMobile(phone);
            if (type == CODE_REGISTER && user != null) {
                throw Reply.fail("001", "该手机号已注册");
            }
            if ((type == CODE_FORGET || type == CODE_LOGIN) && user == null) {
                throw Reply.fail("001", "该手机号未注册");
            }
            StringBuilder code = new StringBuilder();
            for (int n = 4 + store.random.nextInt(3); n > 0; n--) {
                code.append(store.random.nextInt(10));
            }
            store.codes.put(phone, code.toString());
            JsonObject info = new JsonObject();
            info.addProperty("randomCode", code.toString());
            info.addProperty("userId", user == null ? "" : user.id);
            return Reply.ok("dataInfo", info);
        });

        // register (mobilephone, password, nickName, levelType) -> nothing read
        server.on("register", req -> {
            newUser(store, req);
            return Reply.ok();
        });

        // login: loginType 0 + mobilephone + password (+ levelType), or loginType 1/2/3 + openId -> dataInfo User
        server.on("login", req -> {
            int type = req.getInt("loginType", 0);
            Store.User user;
            if (type == 0) {
                user = store.userByMobile(req.need("mobilephone"));
                if (user == null || !user.password.equals(req.need("password"))) {
                    throw Reply.fail("001", "手机号或密码错误");
                }
            } else if (type >= 1 && type <= 3) {
                user = store.users.get(store.openIds.get(type + ":" + req.need("openId")));
                if (user == null) {
                    throw Reply.fail(UNBOUND[type], "该" + PLATFORM[type] + "账号未绑定手机号");
                }
            } else {
                throw Reply.fail("001", "不支持的登录方式");
            }
            return loggedIn(user, req);
        });

        // loginSms (mobilephone, code) -> dataInfo User
        server.on("loginSms", req -> loggedIn(codeUser(store, req.need("mobilephone"), req.need("code")), req));

        // userRetrievePassword (phoneNum, newPassword, levelType, code) -> nothing read
        server.on("userRetrievePassword", req -> {
            Store.User user = codeUser(store, req.need("phoneNum"), req.need("code"));
            user.password = req.need("newPassword");
            return Reply.ok();
        });

        // bindAccount (userId, type, openId): binds the open id to that user; with an empty userId
        // (+ mobilephone, password, levelType, nickName) it registers the phone first -> nothing read
        server.on("bindAccount", req -> {
            int type = req.getInt("type", 0);
            if (type < 1 || type > 3) {
                throw Reply.fail("001", "不支持的账号类型");
            }
            String openId = req.need("openId");
            String userId = req.get("userId");
            Store.User user = userId == null || userId.isEmpty() ? newUser(store, req) : store.user(userId);
            store.openIds.put(type + ":" + openId, user.id);
            return Reply.ok();
        });

        // delBindAccount (userId, type) -> nothing read: drops the user's account of that type
        server.on("delBindAccount", req -> {
            Store.User user = store.user(req.need("userId"));
            String type = req.need("type");
            if (!store.openIds.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(user.id))) {
                throw Reply.fail("001", "未绑定该账号");
            }
            return Reply.ok();
        });

        // updatePassword (uId, oldPassword, password) -> nothing read
        server.on("updatePassword", req -> {
            Store.User user = store.user(req.need("uId"));
            if (!user.password.equals(req.need("oldPassword"))) {
                throw Reply.fail("001", "原密码不正确");
            }
            user.password = req.need("password");
            return Reply.ok();
        });

        // updateNickName (userId, username) -> nothing read
        server.on("updateNickName", req -> {
            Store.User user = store.user(req.need("userId"));
            user.nickName = req.need("username");
            return Reply.ok();
        });

        // updateUserIcon (uId, levelType, file fileImage; multipart) -> icon: the URL the stored picture is served from
        server.on("updateUserIcon", req -> {
            Store.User user = store.user(req.need("uId"));
            byte[] image = req.files.get("fileImage");
            if (image == null || image.length == 0) {
                throw Reply.fail("001", "请选择头像");
            }
            user.icon = store.saveFile("icon-" + user.id + "-" + store.newId() + ".jpg", image);
            JsonObject reply = Reply.ok();
            reply.addProperty("icon", user.icon);
            return reply;
        });

        // commonProblem -> dataInfo [{title, content (the answer page's html)}]
        final JsonArray problems = Store.read("account.json").getAsJsonObject().getAsJsonArray("commonProblems");
        server.on("commonProblem", req -> Reply.ok("dataInfo", problems));

        // addCommonProblem / addSysFeelBack (userId, content) -> nothing read; a question or suggestion of a user,
        // which nothing here reads back
        server.on("addCommonProblem", req -> feedback(store, req));
        server.on("addSysFeelBack", req -> feedback(store, req));
    }

    private static JsonObject feedback(Store store, Req req) {
        store.user(req.need("userId"));
        if (req.need("content").trim().isEmpty()) {
            throw Reply.fail("001", "内容不能为空");
        }
        return Reply.ok();
    }

    /** Registers mobilephone/password/nickName/levelType; the phone must have been sent a code and be new. */
    private static Store.User newUser(Store store, Req req) {
        String phone = req.need("mobilephone");
        String password = req.need("password");
        if (store.userByMobile(phone) != null) {
            throw Reply.fail("001", "该手机号已注册");
        }
        if (!store.codes.containsKey(phone)) {
            throw Reply.fail("001", "请先获取验证码");
        }
        Store.User user = new Store.User();
        user.id = store.newId();
        user.mobile = phone;
        user.password = password;
        String nickName = req.get("nickName");
        user.nickName = nickName == null || nickName.isEmpty() ? phone : nickName;
        user.icon = "";
        String levelType = req.get("levelType");
        user.levelType = levelType == null || levelType.isEmpty() ? "01" : levelType;
        store.users.put(user.id, user);
        return user;
    }

    /** The user of the phone, when the code is the last one made for it; refuses otherwise. */
    private static Store.User codeUser(Store store, String phone, String code) {
        if (!code.equals(store.codes.get(phone))) {
            throw Reply.fail("001", "验证码不正确");
        }
        Store.User user = store.userByMobile(phone);
        if (user == null) {
            throw Reply.fail("001", "该手机号未注册");
        }
        return user;
    }

    /** The login reply; a levelType sent with the login becomes the user's current one. */
    private static JsonObject loggedIn(Store.User user, Req req) {
        String levelType = req.get("levelType");
        if (levelType != null && !levelType.isEmpty()) {
            user.levelType = levelType;
        }
        return Reply.ok("dataInfo", user.json());
    }
}
