package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

/**
 * Part of the stub server (stand-in for the app's server).
 * Balance and money flow, bank cards and Alipay accounts (type "1" and "2"), withdrawals.
 */
final class Finance {
    private Finance() {
    }

    static void register(StubServer s) {
        s.auth("users/fundDetails", "{\"balance\":\"0.00\",\"pay_password\":\"\",\"list\":[]}", r -> {
            String day = r.p("date").length() >= 10 ? r.p("date").substring(0, 10) : "";
            List<JsonObject> list = s.mine("funds", r).stream()
                    .filter(f -> day.isEmpty() || fmt(t(f, "t"), "yyyy-MM-dd").equals(day))
                    .sorted(Comparator.comparingLong(f -> -t(f, "t"))).collect(Collectors.toList());
            JsonObject d = obj("balance", money(num(s(r.u, "balance"))), "pay_password", s(r.u, "pay_password").isEmpty() ? "" : "1");
            d.add("list", page(list, r, f -> {
                JsonObject o = pick(f, "title", "type", "amount");
                o.addProperty("add_time", fmt(t(f, "t"), "yyyy-MM-dd HH:mm"));
                return o;
            }));
            return ok("获取成功", d);
        });
        s.open("users/banks", "[]", r -> ok("获取成功", s.db.getAsJsonArray("banks")));
        s.auth("users/cardList", "[]", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.mine("cards", r)) {
                if (s(c, "type").equals(r.p("type"))) out.add(pick(c, "id", "account_number", "account_name", "open_bank", "img"));
            }
            return ok("获取成功", out);
        });
        s.auth("users/addCard", "{}", r -> {
            JsonObject bank = s.find(s.rows("banks", o -> true), "id", r.p("bank_id"));
            if (bank == null) return fail("请选择开户银行");
            if (!r.p("account_number").matches("\\d{16,19}")) return fail("请输入正确的银行卡号");
            if (r.p("account_name").trim().isEmpty()) return fail("请输入持卡人姓名");
            if (!isMobile(r.p("mobile"))) return fail("请输入正确的手机号");
            return add(s, r, "1", s(bank, "open_bank"), s(bank, "img"));
        });
        s.auth("users/addAlipay", "{}", r -> {
            if (r.p("account_name").trim().isEmpty()) return fail("请输入真实姓名");
            if (!isMobile(r.p("account_number")) && !r.p("account_number").matches("[^@\\s]+@[^@\\s]+\\.\\w+")) {
                return fail("请输入正确的支付宝账号");
            }
            return add(s, r, "2", "支付宝", s.db.get("alipay_img").getAsString());
        });
        s.auth("users/delCard", "{}", r -> {
            JsonObject c = s.find(s.mine("cards", r), "id", r.p("card_id"));
            if (c == null) return fail("账户不存在");
            s.db.getAsJsonArray("cards").remove(c);
            return ok("删除成功", null);
        });
        s.auth("users/withdrawal", "{}", r -> {
            JsonObject c = s.find(s.mine("cards", r), "id", r.p("card_id"));
            double amount = num(r.p("amount")), balance = num(s(r.u, "balance"));
            if (s(r.u, "pay_password").isEmpty()) return fail("请先设置提现密码");
            if (!s(r.u, "pay_password").equals(r.p("pay_password"))) return fail("提现密码错误");
            if (c == null) return fail("请选择提现账户");
            if (!(amount > 0)) return fail("请输入正确的提现金额");
            if (amount > balance + 1e-9) return fail("提现金额不能超过可用余额");
            // Only the stored balance and a new fund row change; no transfer is made, and nothing
            // later completes or refunds the withdrawal.
            r.u.addProperty("balance", money(balance - amount));
            String number = s(c, "account_number");
            JsonObject f = obj("id", s.newId(), "uid", s(r.u, "user_id"), "type", "2", "amount", money(amount),
                    "title", "提现到" + s(c, "open_bank") + "(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")");
            f.addProperty("t", now());
            arr(s.db, "funds").add(f);
            return ok("提现申请已提交，预计1-3个工作日到账", null);
        });
    }

    private static JsonObject add(StubServer s, StubServer.Req r, String type, String openBank, String img) {
        if (s.find(s.mine("cards", r), "account_number", r.p("account_number")) != null) return fail("该账户已绑定");
        arr(s.db, "cards").add(obj("id", s.newId(), "uid", s(r.u, "user_id"), "type", type, "open_bank", openBank, "img", img,
                "account_name", r.p("account_name").trim(), "account_number", r.p("account_number"), "mobile", r.p("mobile")));
        return ok("绑定成功", null);
    }
}
