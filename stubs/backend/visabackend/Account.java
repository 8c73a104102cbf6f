/*
 * Part of the backend stand-in (see StubServer): users, logins, and the SMS gateway it stands in for.
 * Seeded user: UserId "1", phone 13800000000, password abc12345 (user "2": 13900000000, abc12345).
 * db.values keys: "token:<phone>" = the sendToken token; "sms:<phone>:<purpose>" = the last SMS code
 * (purpose 0 register, 1 login, 2 reset password), also printed as "[sms] <phone> purpose <p> code <c>".
 * A code is used up by the call that accepts it. wxLogin takes the WeChat auth code as the WeChat identity.
 */
package visabackend;

import com.google.gson.JsonObject;

import java.util.Random;

final class Account {
    private static final Random RANDOM = new Random();
    private static final String[] LOGIN_KEYS = {"UserId", "UserNikeName", "UserHeadImg", "Email", "UserPhone", "pushSign"};

    private Account() {
    }

    static JsonObject user(Db db, String id) {
        return id.isEmpty() ? null : db.find("users", "UserId", id);
    }

    private static JsonObject byPhone(Db db, String phone) {
        return phone.isEmpty() ? null : db.find("users", "UserPhone", phone);
    }

    private static JsonObject newUser(Db db, String phone) {
        int id = db.nextId("users", "UserId");
        return db.insert("users", Json.obj("UserId", "" + id, "UserNikeName", "用户" + id, "UserHeadImg", "", "Email", "",
                "UserPhone", phone, "Password", "", "pushSign", "" + (10000000 + id), "AgencyCode", "", "WxOpenId", "", "QqOpenId", ""));
    }

    private static JsonObject login(JsonObject u) {
        JsonObject data = new JsonObject();
        for (String k : LOGIN_KEYS) data.addProperty(k, Json.str(u, k));
        return Json.reply(1, "登录成功", data);
    }

    /** True, and the code used up, when code is the last one sent to phone for purpose. */
    private static boolean takeCode(Db db, String phone, String purpose, String code) {
        String key = "sms:" + phone + ":" + purpose;
        if (code.isEmpty() || !code.equals(db.values.get(key))) return false;
        db.values.remove(key);
        return true;
    }

    /** Null when the two new passwords are a valid pair, else the reason. */
    private static String badPwd(String one, String two) {
        if (!one.equals(two)) return "两次输入的密码不一致";
        return one.matches("[A-Za-z0-9]{8,16}") ? null : "密码须为8-16位字母或数字";
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("app/sendToken", req -> {
            String token = Long.toHexString(RANDOM.nextLong());
            db.values.put("token:" + req.param("code"), token);
            return Json.ok(Json.obj("Token", token));
        });
        // RegistAty1 sends no token; the others send the one sendToken gave for that phone.
        s.route("app/sendVerifyNumber", req -> {
            String phone = req.param("phoneNumber");
            String token = req.params.get("token");
            if (phone.isEmpty()) return Json.fail("手机号不能为空");
            if (token != null && !token.equals(db.values.remove("token:" + phone))) return Json.fail("token无效");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.values.put("sms:" + phone + ":" + req.param("code"), code);
            System.out.println("[sms] " + phone + " purpose " + req.param("code") + " code " + code);
            return Json.reply(1, "验证码已发送", null);
        });
        s.route("app/addUser", req -> {
            String phone = req.param("phoneNumber");
            if (byPhone(db, phone) != null) return Json.fail("该手机号已注册");
            String bad = badPwd(req.param("longPasswordOne"), req.param("longPasswordTwo"));
            if (bad != null) return Json.fail(bad);
            if (!takeCode(db, phone, "0", req.param("verifyNumber"))) return Json.fail("验证码错误");
            newUser(db, phone).addProperty("Password", req.param("longPasswordOne"));
            return Json.reply(1, "注册成功", null);
        });
        s.route("app/userLoginByAccount", req -> {
            JsonObject u = byPhone(db, req.param("account"));
            if (u == null || req.param("pwd").isEmpty() || !req.param("pwd").equals(Json.str(u, "Password"))) {
                return Json.fail("账号或密码错误");
            }
            return login(u);
        });
        // The first login by code makes the account.
        s.route("app/userLoginByCode", req -> {
            String phone = req.param("account");
            if (phone.isEmpty() || !takeCode(db, phone, "1", req.param("code"))) return Json.fail("验证码错误");
            JsonObject u = byPhone(db, phone);
            return login(u != null ? u : newUser(db, phone));
        });
        s.route("app/wxLogin", req -> {
            String openId = req.param("code");
            if (openId.isEmpty()) return Json.fail("微信授权失败");
            JsonObject u = db.find("users", "WxOpenId", openId);
            if (u == null) {
                u = newUser(db, "");
                u.addProperty("WxOpenId", openId);
            }
            return login(u);
        });
        s.route("app/qqLogin", req -> {
            String openId = req.param("openId");
            if (openId.isEmpty()) return Json.fail("QQ授权失败");
            JsonObject u = db.find("users", "QqOpenId", openId);
            if (u == null) {
                u = newUser(db, "");
                u.addProperty("QqOpenId", openId);
                if (!req.param("nikeName").isEmpty()) u.addProperty("UserNikeName", req.param("nikeName"));
                u.addProperty("UserHeadImg", req.param("headImg"));
            }
            return login(u);
        });
        // The app's "token" is the user id it was given at login.
        s.route("app/autoLogin", req -> user(db, req.param("token")) != null ? Json.ok(null) : Json.fail("登录信息已过期"));
        s.route("app/updateUserPwdByCode", req -> {
            JsonObject u = byPhone(db, req.param("phoneNumber"));
            if (u == null) return Json.fail("该手机号未注册");
            String bad = badPwd(req.param("newPwd1"), req.param("newPwd2"));
            if (bad != null) return Json.fail(bad);
            if (!takeCode(db, req.param("phoneNumber"), "2", req.param("code"))) return Json.fail("验证码错误");
            u.addProperty("Password", req.param("newPwd1"));
            return Json.reply(1, "密码重置成功", null);
        });
        s.route("app/updateUserPwd", req -> {
            JsonObject u = byPhone(db, req.param("phoneNumber"));
            if (u == null) return Json.fail("该手机号未注册");
            if (!req.param("oldPwd").equals(Json.str(u, "Password"))) return Json.fail("原密码错误");
            String bad = badPwd(req.param("newPwd1"), req.param("newPwd2"));
            if (bad != null) return Json.fail(bad);
            u.addProperty("Password", req.param("newPwd1"));
            return Json.reply(1, "密码修改成功", null);
        });
        // Each caller sends one field; only the fields present change.
        s.route("app/updateUserinfoById", req -> {
            JsonObject u = user(db, req.param("id"));
            if (u == null) return Json.fail("用户不存在");
            String[][] fields = {{"nikeName", "UserNikeName"}, {"email", "Email"}, {"headImg", "UserHeadImg"}, {"agencyCode", "AgencyCode"}};
            for (String[] f : fields) {
                if (req.params.containsKey(f[0])) u.addProperty(f[1], req.param(f[0]));
            }
            return Json.reply(1, "修改成功", null);
        });
        s.route("app/bindingPhoneNumber", req -> {
            JsonObject u = user(db, req.param("uId"));
            JsonObject other = byPhone(db, req.param("phoneNumber"));
            if (u == null || req.param("phoneNumber").isEmpty()) return Json.fail("修改失败");
            if (other != null && other != u) return Json.fail("该手机号已被绑定");
            u.addProperty("UserPhone", req.param("phoneNumber"));
            return Json.reply(1, "修改成功", null);
        });
        s.route("app/selectUserInfoByPhone", req -> {
            JsonObject u = user(db, req.param("userId"));
            if (u == null) return Json.fail("用户不存在");
            return Json.ok("UserInfo", Json.obj("UserId", Json.str(u, "UserId"), "UserNikeName", Json.str(u, "UserNikeName"),
                    "UserImg", Json.str(u, "UserHeadImg"), "Email", Json.str(u, "Email"), "UserPhone", Json.str(u, "UserPhone")));
        });
    }
}
