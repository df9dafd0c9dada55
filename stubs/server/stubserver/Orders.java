package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

/**
 * Part of the stub server (stand-in for the app's server).
 * Customers' orders and the merchant's actions on them, verification codes, comments and sales statistics.
 * An order's state is status/is_pay/shop_status; the actions follow the app's buttons:
 * takeOrder 1/1/0 to 5/1/0, unOrders 1/1/0 to 3/0/0 (refused and refunded; the details screen shows no buttons
 * for 3/0), confirmOrder (ship) 5/1/0 to 5/1/1,
 * deliverOrder (delivered) 5/1/1 to 9/1/1, checkCode (in-shop code used) 5/1/0 to 9/1/1; delOrder takes
 * 9/1/1, 2/0/0 and 3/x/0. A finished order credits its paying_amount to the balance as a fund entry.
 * In the seed, "second" is the seconds left to answer an order; it is kept as that deadline.
 */
final class Orders {
    private Orders() {
    }

    static void register(StubServer s) {
        s.auth("orders/orderList", "{\"list\":[]}", r -> {
            List<JsonObject> list = live(s, r, r.p("distribution_type")).stream()
                    .filter(o -> inTab(s, o, r.p("type"))).collect(Collectors.toList());
            JsonObject d = badges(s, r, r.p("distribution_type"));
            d.add("list", page(list, r, o -> row(s, o)));
            return ok("获取成功", d);
        });
        s.auth("orders/orderDetail", "{}", r -> {
            JsonObject o = order(s, r);
            if (o == null) return fail("订单不存在");
            JsonObject d = row(s, o);
            for (String k : new String[]{"consignee", "mobile", "cash_coupon", "bonus", "cut_money", "paying_amount", "address",
                    "tc_amount", "persons", "message", "distribution_type"}) {
                d.addProperty(k, s(o, k));
            }
            d.addProperty("add_time", String.valueOf(t(o, "t")));
            d.add("goods_list", goods(o));
            return ok("获取成功", d);
        });
        s.auth("orders/takeOrder", "{}", r -> act(s, r, "1/1/0", "接单成功", o -> {
            set(o, "5", "1", "0");
            if ("2".equals(s(o, "distribution_type"))) {
                child(o, "shipping").addProperty("msg", "1".equals(s(o, "shipping_type")) ? "等待配送员接单" : "待商家发货");
            }
        }));
        s.auth("orders/unOrders", "{}", r -> act(s, r, "1/1/0", "已拒绝该订单，款项将退还给顾客", o -> set(o, "3", "0", "0")));
        s.auth("orders/confirmOrder", "{}", r -> merchantShips(s, r) ? act(s, r, "5/1/0", "发货成功", o -> {
            set(o, "5", "1", "1");
            child(o, "shipping").addProperty("msg", "商家配送中");
        }) : fail("该订单不由商家配送"));
        s.auth("orders/deliverOrder", "{}", r -> merchantShips(s, r) ? act(s, r, "5/1/1", "订单已送达", o -> {
            set(o, "9", "1", "1");
            child(o, "shipping").addProperty("msg", "已送达");
            finish(s, r.u, o);
        }) : fail("该订单不由商家配送"));
        s.auth("orders/delOrder", "{}", r -> {
            JsonObject o = order(s, r);
            if (o == null) return fail("订单不存在");
            String st = state(o);
            if (!st.equals("9/1/1") && !st.equals("2/0/0") && !st.matches("3/./0")) return fail("该订单不能删除");
            o.addProperty("deleted", true);
            return ok("删除成功", badges(s, r, s(o, "distribution_type")));
        });
        s.auth("orders/codeList", "{\"today_count\":\"0\",\"today_sum\":\"0.00\",\"list\":[]}", r -> {
            List<JsonObject> used = s.mine("orders", r).stream()
                    .filter(o -> t(o, "ct") > 0 && "1".equals(s(o, "distribution_type")))
                    .sorted(Comparator.comparingLong(o -> -t(o, "ct"))).collect(Collectors.toList());
            List<JsonObject> today = used.stream().filter(o -> isToday(t(o, "ct"))).collect(Collectors.toList());
            JsonObject d = obj("today_count", String.valueOf(today.size()),
                    "today_sum", money(today.stream().mapToDouble(o -> num(s(o, "paying_amount"))).sum()));
            d.add("list", page(used, r, o -> obj("order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"),
                    "sale_amount", s(o, "paying_amount"), "shipping_time", fmt(t(o, "ct"), "yyyy-MM-dd HH:mm"))));
            return ok("获取成功", d);
        });
        s.auth("orders/checkDetail", "{}", r -> {
            List<JsonObject> mine = s.mine("orders", r);
            JsonObject o = r.p("code").isEmpty() ? s.find(mine, "order_id", r.p("order_id")) : null;
            String code = r.p("code").isEmpty() && o == null ? r.p("order_id") : r.p("code");
            if (o == null) {
                o = code.isEmpty() ? null : mine.stream().filter(x -> s(x, "code").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
                if (o == null) return fail("券码不存在，请核对后重新输入");
                if (t(o, "ct") > 0) return fail("该券码已于" + fmt(t(o, "ct"), "yyyy-MM-dd HH:mm") + "核销，不能重复使用");
                if (!state(o).equals("5/1/0")) return fail("该订单尚未接单，暂不能核销");
            }
            JsonObject d = pick(o, "pay_type", "order_sn", "status", "is_pay", "shop_status", "z_prices", "cash_coupon", "bonus",
                    "cut_money", "shipping_type", "distribution_type");
            d.addProperty("id", s(o, "order_id"));
            d.addProperty("add_time", fmt(t(o, "t"), "yyyy-MM-dd HH:mm"));
            d.addProperty("step", step(s, o));
            d.addProperty("paying_amount", Math.round(num(s(o, "paying_amount"))));
            d.add("goods_list", goods(o));
            return ok("获取成功", d);
        });
        s.auth("orders/checkCode", "{}", r -> {
            JsonObject o = order(s, r);
            if (o == null || !"1".equals(s(o, "distribution_type"))) return fail("订单不存在");
            if (t(o, "ct") > 0) return fail("该券码已核销，请勿重复核销");
            if (!state(o).equals("5/1/0")) return fail("该订单尚未接单，暂不能核销");
            set(o, "9", "1", "1");
            finish(s, r.u, o);
            return ok("核销成功", null);
        });
        s.auth("orders/comments", "{\"comment\":[]}", r -> {
            List<JsonObject> list = s.mine("comments", r).stream()
                    .filter(c -> !r.p("type").matches("[12]") || s(c, "type").equals(r.p("type")))
                    .sorted(Comparator.comparingLong(c -> -t(c, "t"))).collect(Collectors.toList());
            JsonObject d = new JsonObject();
            d.add("comment", page(list, r, c -> {
                JsonObject o = pick(c, "id", "order_id", "nickname", "img", "store_score", "food_score", "content", "store_tags",
                        "goods_id", "type", "reply_content");
                o.addProperty("user_id", s(c, "cid"));
                o.addProperty("add_time", fmt(t(c, "t"), "yyyy-MM-dd HH:mm"));
                o.addProperty("reply_time", c.has("rt") ? fmt(t(c, "rt"), "yyyy-MM-dd HH:mm") : "");
                o.add("goods_info", obj("goods_name", s(c, "goods_name")));
                return o;
            }));
            return ok("获取成功", d);
        });
        s.auth("orders/reply", "{}", r -> {
            JsonObject c = s.find(s.mine("comments", r), "id", r.p("id"));
            if (c == null) return fail("评论不存在");
            if (r.p("content").trim().isEmpty()) return fail("请输入回复内容");
            c.addProperty("reply_content", r.p("content").trim());
            c.addProperty("rt", now());
            return ok("回复成功", null);
        });
        s.auth("orders/storeComment", "{}", r -> {
            List<JsonObject> cs = s.mine("comments", r);
            String[] sc = scores(s, r);
            JsonObject d = obj("total_avg", sc[2]);
            d.addProperty("store_score", Float.parseFloat(sc[0]));
            d.addProperty("food_score", Float.parseFloat(sc[1]));
            List<JsonObject> today = cs.stream().filter(c -> isToday(t(c, "t"))).collect(Collectors.toList());
            d.addProperty("today_count", today.size());
            d.addProperty("today_good", today.stream().filter(c -> "1".equals(s(c, "type"))).count());
            d.addProperty("today_bad", today.stream().filter(c -> "2".equals(s(c, "type"))).count());
            String[] stars = {"one", "two", "three", "four", "five"};
            for (int i = 0; i < 5; i++) {
                int star = i + 1;
                d.addProperty(stars[i], cs.stream().filter(c -> Math.max(1, Math.min(5, Math.round(num(s(c, "store_score"))))) == star).count());
            }
            return ok("获取成功", d);
        });
        s.auth("goods/statistics", "{}", r -> statistics(s, r));
    }

    static String state(JsonObject o) {
        return s(o, "status") + "/" + s(o, "is_pay") + "/" + s(o, "shop_status");
    }

    /** Average store, food and overall score of the merchant's comments, one decimal. */
    static String[] scores(StubServer s, StubServer.Req r) {
        List<JsonObject> cs = s.mine("comments", r);
        double store = cs.stream().mapToDouble(c -> num(s(c, "store_score"))).average().orElse(0);
        double food = cs.stream().mapToDouble(c -> num(s(c, "food_score"))).average().orElse(0);
        return new String[]{String.format("%.1f", store), String.format("%.1f", food), String.format("%.1f", (store + food) / 2)};
    }

    private static JsonObject order(StubServer s, StubServer.Req r) {
        JsonObject o = s.find(s.mine("orders", r), "order_id", r.p("order_id"));
        return o == null || o.has("deleted") ? null : o;
    }

    private static List<JsonObject> live(StubServer s, StubServer.Req r, String dt) {
        return s.mine("orders", r).stream().filter(o -> !o.has("deleted") && s(o, "distribution_type").equals(dt))
                .sorted(Comparator.comparingLong(o -> -t(o, "t"))).collect(Collectors.toList());
    }

    private static boolean commented(StubServer s, JsonObject o) {
        return !s.rows("comments", c -> s(c, "order_id").equals(s(o, "order_id"))).isEmpty();
    }

    /** Tabs: 0 all, 1 to pay, 2 to accept, 3 unverified (in-shop) or on the way (delivery), 4 to be commented. */
    private static boolean inTab(StubServer s, JsonObject o, String type) {
        switch (type) {
            case "1": return state(o).equals("0/0/0");
            case "2": return state(o).equals("1/1/0");
            case "3": return state(o).startsWith("5/1/");
            case "4": return state(o).equals("9/1/1") && !commented(s, o);
            default: return true;
        }
    }

    private static JsonObject badges(StubServer s, StubServer.Req r, String dt) {
        JsonObject d = new JsonObject();
        List<JsonObject> list = live(s, r, dt);
        String[] keys = {"one", "two", "three", "four"};
        for (int i = 0; i < 4; i++) {
            String tab = String.valueOf(i + 1);
            d.addProperty(keys[i], list.stream().filter(o -> inTab(s, o, tab)).count());
        }
        return d;
    }

    private static String step(StubServer s, JsonObject o) {
        String st = state(o);
        if (st.equals("0/0/0")) return "待支付";
        if (st.equals("2/0/0")) return "已取消";
        if (st.matches("3/./0")) return "已拒单";
        if (st.equals("1/1/0")) return "待接单";
        if (st.equals("5/1/0")) return "1".equals(s(o, "distribution_type")) ? "待核销" : "2".equals(s(o, "shipping_type")) ? "待发货" : "待配送";
        if (st.equals("5/1/1")) return "配送中";
        if (st.equals("9/1/1")) return commented(s, o) ? "已完成" : "待评价";
        return "处理中";
    }

    /** The list row (OrderBean); orderDetail adds its own keys to it. */
    private static JsonObject row(StubServer s, JsonObject o) {
        JsonObject d = pick(o, "order_id", "order_sn", "goods_img", "z_prices", "status", "is_pay", "shop_status", "shipping_type");
        d.addProperty("add_time", fmt(t(o, "t"), "yyyy-MM-dd HH:mm"));
        JsonArray goods = arr(o, "goods");
        int count = 0;
        for (JsonElement g : goods) count += (int) num(s(g.getAsJsonObject(), "goods_number"));
        d.addProperty("goods_name", goods.size() == 0 ? "" : s(goods.get(0).getAsJsonObject(), "goods_name"));
        d.addProperty("goods_else", goods.size() > 1 ? "等" + goods.size() + "种商品" : "");
        d.addProperty("goods_number", String.valueOf(count));
        d.addProperty("step", step(s, o));
        d.addProperty("second", state(o).equals("1/1/0") ? String.valueOf(Math.max(0, t(o, "second") - now())) : "");
        JsonObject ship = pick(child(o, "shipping"), "type", "msg", "run_step", "run_img", "run_name", "run_mobile");
        if (s(ship, "type").isEmpty()) ship.addProperty("type", "1");
        d.add("shipping", ship);
        return d;
    }

    private static JsonArray goods(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement g : arr(o, "goods")) {
            out.add(pick(g.getAsJsonObject(), "goods_name", "goods_price", "goods_number", "attr_value", "goods_tags"));
        }
        return out;
    }

    private static void set(JsonObject o, String status, String isPay, String shopStatus) {
        o.addProperty("status", status);
        o.addProperty("is_pay", isPay);
        o.addProperty("shop_status", shopStatus);
    }

    private static boolean merchantShips(StubServer s, StubServer.Req r) {
        JsonObject o = order(s, r);
        return o == null || "2".equals(s(o, "distribution_type")) && "2".equals(s(o, "shipping_type"));
    }

    /** Moves an order in state from; any reply carries its state, step and the tab badges. */
    private static JsonObject act(StubServer s, StubServer.Req r, String from, String msg, Consumer<JsonObject> change) {
        JsonObject o = order(s, r);
        if (o == null) return fail("订单不存在");
        boolean can = state(o).equals(from);
        if (can) change.accept(o);
        JsonObject d = badges(s, r, s(o, "distribution_type"));
        for (String k : new String[]{"status", "is_pay", "shop_status"}) d.addProperty(k, s(o, k));
        d.addProperty("step", step(s, o));
        JsonObject reply = can ? ok(msg, d) : fail("订单状态已变更，请刷新后重试");
        reply.add("data", d);
        return reply;
    }

    /** Marks the order done and credits its paying_amount to the merchant's balance as a fund entry. */
    private static void finish(StubServer s, JsonObject u, JsonObject o) {
        o.addProperty("ct", now());
        double amount = num(s(o, "paying_amount"));
        u.addProperty("balance", money(num(s(u, "balance")) + amount));
        JsonObject f = obj("id", s.newId(), "uid", s(u, "user_id"), "title", "订单收入 " + s(o, "order_sn"), "type", "1",
                "amount", money(amount));
        f.addProperty("t", now());
        arr(s.db, "funds").add(f);
    }

    static boolean isToday(long secs) {
        return secs > 0 && Instant.ofEpochSecond(secs).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    /** Finished orders of the type ("0" all, "1" in-shop, "2" delivery): the month's page, its totals and all-time totals. */
    private static JsonObject statistics(StubServer s, StubServer.Req r) {
        String type = r.p("type");
        List<JsonObject> done = s.mine("orders", r).stream().filter(o -> "9".equals(s(o, "status")))
                .filter(o -> !type.matches("[12]") || s(o, "distribution_type").equals(type))
                .sorted(Comparator.comparingLong(o -> -t(o, "t"))).collect(Collectors.toList());
        LocalDate today = LocalDate.now();
        int year = r.p("year").matches("\\d{4}") ? Integer.parseInt(r.p("year")) : today.getYear();
        int month = r.p("month").matches("\\d{1,2}") ? Integer.parseInt(r.p("month")) : today.getMonthValue();
        List<JsonObject> inMonth = done.stream().filter(o -> {
            LocalDate d = Instant.ofEpochSecond(t(o, "t")).atZone(ZoneId.systemDefault()).toLocalDate();
            return d.getYear() == year && d.getMonthValue() == month;
        }).collect(Collectors.toList());
        JsonObject d = new JsonObject();
        d.add("list", page(inMonth, r, o -> obj("amount", s(o, "paying_amount"), "add_time", String.valueOf(t(o, "t")),
                "order_sn", s(o, "order_sn"))));
        d.add("total", obj("total_amount", money(done.stream().mapToDouble(o -> num(s(o, "paying_amount"))).sum()),
                "total_users", String.valueOf(done.stream().map(o -> s(o, "cid")).distinct().count()),
                "order_count", String.valueOf(done.size())));
        d.add("month", obj("month_count", String.valueOf(inMonth.size()),
                "month_amount", money(inMonth.stream().mapToDouble(o -> num(s(o, "paying_amount"))).sum())));
        d.addProperty("m", String.format("%02d月", month));
        return ok("获取成功", d);
    }
}
