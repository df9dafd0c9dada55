package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.*;

/**
 * Part of the stub server (stand-in for the app's server).
 * The store profile, its photos, and the promotions (minimum price, first order, bonus, vouchers, full cut).
 */
final class Shop {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private Shop() {
    }

    static void register(StubServer s) {
        s.auth("users/storeInfo", "{}", r -> {
            JsonObject st = child(r.u, "store");
            JsonObject id = r.u.getAsJsonObject("identify");
            JsonObject d = pick(st, "business", "tel", "shipping_type", "open_time", "open_date", "main_business");
            d.addProperty("head_portrait", s(r.u, "head_portrait"));
            d.addProperty("shang_name", s(id, "shang_name"));
            d.addProperty("province", s(id, "provinceName"));
            d.addProperty("city", s(id, "cityName"));
            d.addProperty("district", s(id, "districtName"));
            d.addProperty("address", s(id, "address"));
            d.addProperty("door_number", s(id, "door_number"));
            d.addProperty("store_img", String.valueOf(arr(st, "photos").size()));
            JsonArray week = new JsonArray();
            for (String day : WEEK) week.add(day);
            d.add("open_date_arr", week);
            return ok("获取成功", d);
        });
        s.auth("users/business", "{}", r -> {
            if (r.p("open_date").isEmpty()) return fail("请选择营业日");
            if (!r.p("open_time").matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")) return fail("请选择营业时间");
            child(r.u, "store").addProperty("open_date", r.p("open_date"));
            child(r.u, "store").addProperty("open_time", r.p("open_time"));
            return ok("营业时间设置成功", null);
        });
        s.auth("users/editStore", "{}", r -> {
            String k = r.p("keyword"), v = r.p("value");
            if (k.equals("head_portrait")) {
                if (!r.files.containsKey("value")) return fail("请选择头像");
                r.u.addProperty("head_portrait", r.files.get("value"));
                return ok("头像上传成功", null);
            }
            boolean valid = k.equals("business") ? v.matches("[01]") : k.equals("shipping_type") ? v.matches("[12]")
                    : (k.equals("tel") || k.equals("main_business")) && !v.trim().isEmpty();
            if (!valid) return fail(k.equals("tel") ? "请输入联系电话" : k.equals("main_business") ? "请输入店铺主营" : "参数错误");
            child(r.u, "store").addProperty(k, v);
            return ok("修改成功", null);
        });
        s.auth("users/storeImgs", "[]", r -> ok("获取成功", arr(child(r.u, "store"), "photos")));
        s.auth("users/editStoreImgs", "{}", r -> {
            JsonArray photos = arr(child(r.u, "store"), "photos");
            Set<String> del = new HashSet<>(Arrays.asList(r.p("ids").split(",")));
            JsonArray kept = new JsonArray();
            for (JsonElement e : photos) if (!del.contains(s(e.getAsJsonObject(), "id"))) kept.add(e);
            for (int i = 0; r.files.containsKey("img_" + i); i++) kept.add(obj("id", s.newId(), "url", r.files.get("img_" + i)));
            if (kept.size() > 12) return fail("店铺相册最多12张");
            child(r.u, "store").add("photos", kept);
            return ok("保存成功", null);
        });
        s.auth("users/discount", "{}", r -> {
            JsonObject d = pick(child(r.u, "discount"), "start_price", "first_order_money", "use_bonus");
            for (String k : new String[]{"start_price", "first_order_money", "use_bonus"}) {
                if (s(d, k).isEmpty()) d.addProperty(k, "0");
            }
            return ok("获取成功", d);
        });
        s.auth("users/setDiscount", "{}", r -> {
            String k = r.p("keyword"), v = r.p("value");
            if (k.equals("use_bonus") ? !v.matches("[01]") : !(k.equals("start_price") || k.equals("first_order_money"))) {
                return fail("参数错误");
            }
            if (!k.equals("use_bonus") && !(num(v) >= 0)) return fail("请输入正确的金额");
            child(r.u, "discount").addProperty(k, v);
            return ok("设置成功", null);
        });
        s.auth("users/cashCoupon", "{}", r -> {
            JsonObject c = child(r.u, "cash");
            JsonObject d = pick(c, "cash_coupon");
            d.add("config", arr(c, "config"));
            return ok("获取成功", d);
        });
        s.auth("users/setCashCoupon", "{}", r -> {
            for (String k : new String[]{"cash_money", "cash_hour", "cash_max_money", "cash_min_money"}) {
                if (!(num(r.p(k)) > 0)) return fail("请填写完整的现金券信息");
            }
            JsonObject c = child(r.u, "cash");
            c.addProperty("cash_coupon", "1".equals(r.p("cash_coupon")) ? "1" : "0");
            JsonArray config = new JsonArray();
            config.add(obj("money", r.p("cash_money"), "hour", r.p("cash_hour"), "max_money", r.p("cash_max_money"),
                    "min_money", r.p("cash_min_money")));
            c.add("config", config);
            return ok("现金券设置成功", null);
        });
        s.auth("users/FullCut", "{}", r -> {
            JsonObject f = child(r.u, "fullcut");
            JsonObject d = pick(f, "start_date", "end_date");
            d.add("config", arr(f, "config"));
            return ok("获取成功", d);
        });
        s.auth("users/setFullCut", "{}", r -> {
            String start = r.p("start_date"), end = r.p("end_date");
            if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("请选择活动时间");
            if (start.compareTo(end) > 0) return fail("结束时间不能早于开始时间");
            JsonArray config = new JsonArray();
            for (String rule : r.p("full_cut").split("\\|")) {
                String[] mc = rule.split(",");
                if (rule.isEmpty()) continue;
                if (mc.length != 2 || !(num(mc[0]) > 0) || !(num(mc[1]) > 0) || num(mc[1]) >= num(mc[0])) return fail("满减规则不正确");
                config.add(obj("min_money", mc[0], "cut_money", mc[1]));
            }
            if (config.size() == 0 || config.size() > 3) return fail("请设置1到3条满减规则");
            JsonObject f = child(r.u, "fullcut");
            f.addProperty("start_date", start);
            f.addProperty("end_date", end);
            f.add("config", config);
            return ok("满减活动设置成功", null);
        });
    }
}
