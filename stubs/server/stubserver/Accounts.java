package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

/**
 * Part of the stub server (stand-in for the app's server).
 * Sign-up, sign-in, passwords, the home dashboard, regions and the shop certification with its review.
 */
final class Accounts {
    private Accounts() {
    }

    static void register(StubServer s) {
        s.open("users/msgcode", "{}", r -> {
            JsonObject u = byMobile(s, r.p("mobile"));
            if (!isMobile(r.p("mobile"))) return fail("请输入正确的手机号");
            if (!s.captchaOk(r, r.p("verify"))) return fail("图形验证码错误");
            if ("1".equals(r.p("type")) && u != null) return fail("该手机号已注册");
            if (!"1".equals(r.p("type")) && u == null) return fail("该手机号未注册");
            return sms(s, r.p("mobile"));
        });
        s.open("users/paycode", "{}", r -> {
            if (byMobile(s, r.p("mobile")) == null) return fail("该手机号未注册");
            if (!s.captchaOk(r, r.p("verify"))) return fail("图形验证码错误");
            return sms(s, r.p("mobile"));
        });
        s.open("users/register", "{}", r -> {
            String mobile = r.p("mobile");
            if (byMobile(s, mobile) != null) return fail("该手机号已注册");
            if (!smsOk(s, mobile, r.p("code"))) return fail("短信验证码错误");
            if (r.p("password").length() < 6) return fail("密码不能少于6位");
            JsonObject u = obj("user_id", s.newId(), "mobile", mobile, "password", r.p("password"),
                    "nickname", "商家" + mobile.substring(7), "easemobname", "wg" + mobile, "easemobword", "wg" + mobile,
                    "user_rank", "1", "is_renzheng", "0", "balance", "0.00");
            arr(s.db, "users").add(u);
            s.smsCodes.remove(mobile);
            return ok("注册成功", null);
        });
        s.open("users/login", "{}", r -> {
            JsonObject u = byMobile(s, r.p("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (!s(u, "password").equals(r.p("password"))) return fail("密码错误");
            JsonObject info = pick(u, "user_id", "mobile", "easemobname", "easemobword", "user_rank", "is_renzheng",
                    "nickname", "head_portrait");
            info.addProperty("key", s.signIn(u));
            info.addProperty("status", "1");
            info.addProperty("business_type", s(u.getAsJsonObject("identify"), "business_type"));
            info.addProperty("identify_type", s(u.getAsJsonObject("identify"), "identify_type"));
            info.addProperty("pay_password", s(u, "pay_password").isEmpty() ? "" : "1");
            info.addProperty("identify_message", message(u));
            return ok("登录成功", info);
        });
        s.open("users/reset", "{}", r -> {
            JsonObject u = byMobile(s, r.p("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (!smsOk(s, r.p("mobile"), r.p("code"))) return fail("短信验证码错误");
            if (r.p("password").length() < 6) return fail("密码不能少于6位");
            u.addProperty("password", r.p("password"));
            s.smsCodes.remove(r.p("mobile"));
            return ok("密码重置成功", null);
        });
        s.auth("users/editPassword", "{}", r -> {
            if (!s(r.u, "password").equals(r.p("old_password"))) return fail("原密码错误");
            if (r.p("new_password").length() < 6) return fail("新密码不能少于6位");
            r.u.addProperty("password", r.p("new_password"));
            return ok("密码修改成功", null);
        });
        s.auth("users/payPassword", "{}", r -> {
            if (!s(r.u, "mobile").equals(r.p("mobile"))) return fail("手机号与当前账号不符");
            if (!smsOk(s, r.p("mobile"), r.p("code"))) return fail("短信验证码错误");
            if (r.p("pay_password").length() < 6) return fail("支付密码不能少于6位");
            r.u.addProperty("pay_password", r.p("pay_password"));
            s.smsCodes.remove(r.p("mobile"));
            return ok("支付密码设置成功", null);
        });
        s.auth("users/editPayWord", "{}", r -> {
            if (!s(r.u, "pay_password").equals(r.p("old_password"))) return fail("原支付密码错误");
            if (r.p("new_password").length() < 6) return fail("支付密码不能少于6位");
            r.u.addProperty("pay_password", r.p("new_password"));
            return ok("支付密码修改成功", null);
        });
        s.open("users/version", "[]", r -> ok("获取成功", s.db.getAsJsonArray("version")));
        s.auth("users/index", "{}", r -> index(s, r));
        s.auth("users/identifyAds", "{}", r -> {
            JsonObject data = new JsonObject();
            data.add("ads", s.db.getAsJsonArray("ads"));
            return ok("获取成功", data);
        });
        s.open("users/changeCheck", "[]", r -> {
            String parent = r.p("parent_id");
            JsonArray out = new JsonArray();
            for (JsonObject o : s.rows("regions", o -> parent.isEmpty() ? "1".equals(s(o, "region_type")) : parent.equals(s(o, "parent_id")))) {
                out.add(o);
            }
            return ok("获取成功", out);
        });
        s.auth("users/identifyInfo", "{}", r -> r.u.has("identify") ? ok("获取成功", r.u.get("identify")) : fail("暂无认证信息"));
        s.auth("users/addIdentify", "{}", r -> addIdentify(s, r));
    }

    static JsonObject byMobile(StubServer s, String mobile) {
        return s.find(s.rows("users", o -> true), "mobile", mobile);
    }

    private static JsonObject sms(StubServer s, String mobile) {
        String code = String.format("%06d", s.rnd.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        // No text message is sent: the code only goes to standard output and into smsCodes, where
        // register, reset and payPassword check it and then remove it.
        System.out.println("[sms] " + mobile + ": 您的验证码是 " + code);
        return ok("验证码已发送", null);
    }

    private static boolean smsOk(StubServer s, String mobile, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(mobile));
    }

    /** The certification text for is_renzheng 0 none, 1 under review, 2 certified, 3 refused (with the reason). */
    static String message(JsonObject u) {
        switch (s(u, "is_renzheng")) {
            case "1": return "店铺认证审核中，请耐心等待";
            case "2": return "店铺认证已通过";
            case "3": return "店铺认证未通过：" + s(u, "refuse_reason");
            default: return "您还未进行店铺认证，请先认证";
        }
    }

    private static JsonObject index(StubServer s, StubServer.Req r) {
        JsonObject u = r.u;
        String state = s(u, "is_renzheng");
        JsonObject d = pick(u, "nickname", "head_portrait", "is_renzheng");
        JsonObject id = u.getAsJsonObject("identify");
        if (!s(id, "shang_name").isEmpty() && "2".equals(state)) d.addProperty("nickname", s(id, "shang_name"));
        d.addProperty("pay_password", s(u, "pay_password").isEmpty() ? "" : "1");
        d.addProperty("identify_type", s(id, "identify_type"));
        d.addProperty("business_type", s(id, "business_type"));
        d.addProperty("identify_message", message(u));
        d.addProperty("identify_step", state.equals("2") ? "已认证" : state.equals("1") ? "审核中" : state.equals("3") ? "未通过" : "未认证");
        d.addProperty("identify_title", state.equals("2") ? "恭喜，店铺认证已通过" : state.equals("3") ? "很遗憾，店铺认证未通过" : "店铺认证");
        d.addProperty("identify_desc", state.equals("3") ? s(u, "refuse_reason") + "，请修改后重新提交" : message(u));
        d.addProperty("identify_img", "");
        d.addProperty("comment", Orders.scores(s, r)[2]);
        d.addProperty("msg_num", String.valueOf(s.mine("messages", r).stream().filter(m -> !"1".equals(s(m, "is_read"))).count()));
        long paid = s.mine("orders", r).stream().filter(o -> "1".equals(s(o, "is_pay"))).count();
        long done = s.mine("orders", r).stream().filter(o -> "9".equals(s(o, "status"))).count();
        d.addProperty("success_percent", String.valueOf(paid == 0 ? 0 : done * 100 / paid));
        d.addProperty("order_num", String.valueOf(s.mine("orders", r).stream()
                .filter(o -> !o.has("deleted") && Orders.state(o).equals("1/1/0")).count()));
        return ok("获取成功", d);
    }

    /**
     * Keeps the submission and reviews it at once, as the platform's reviewer would: a complete one
     * (known region, 18-character ID number, both images) is approved, else refused with the reason.
     * A merchant has one certification: once kept, a submission must name it (identify_id) to change it.
     */
    private static JsonObject addIdentify(StubServer s, StubServer.Req r) {
        JsonObject id = StubServer.child(r.u, "identify");
        if (!s(id, "id").isEmpty() && !s(id, "id").equals(r.p("identify_id"))) {
            return fail(r.p("identify_id").isEmpty() ? "已提交过认证信息，请修改原认证" : "认证信息不存在");
        }
        if (s(id, "id").isEmpty()) id.addProperty("id", s.newId());
        for (String k : new String[]{"shang_name", "province", "city", "district", "lat", "lng", "address", "door_number",
                "identify_type", "business_type", "legal_person", "identity_number"}) {
            id.addProperty(k, r.p(k));
        }
        for (String k : new String[]{"identity_front", "food_license"}) {
            if (r.files.containsKey(k)) id.addProperty(k, r.files.get(k));
        }
        String reason = "";
        String[] names = {"provinceName", "cityName", "districtName"};
        String[] ids = {"province", "city", "district"};
        for (int i = 0; i < 3; i++) {
            JsonObject region = s.find(s.rows("regions", o -> true), "region_id", s(id, ids[i]));
            id.addProperty(names[i], s(region, "region_name"));
            if (region == null) reason = "所在地区不正确";
        }
        for (String k : new String[]{"shang_name", "address", "door_number", "legal_person"}) {
            if (s(id, k).trim().isEmpty()) reason = "店铺资料不完整";
        }
        if (!s(id, "identify_type").matches("[12]") || !s(id, "business_type").matches("[123]")) reason = "店铺类型不正确";
        if (s(id, "identity_number").length() != 18) reason = "身份证号码不正确";
        if (s(id, "identity_front").isEmpty() || s(id, "food_license").isEmpty()) reason = "证件照片不完整";
        r.u.addProperty("is_renzheng", reason.isEmpty() ? "2" : "3");
        r.u.addProperty("refuse_reason", reason);
        System.out.println("[review] user " + s(r.u, "user_id") + ": " + message(r.u));
        return ok(reason.isEmpty() ? "提交成功，店铺认证已通过" : "提交成功，" + message(r.u), null);
    }
}
