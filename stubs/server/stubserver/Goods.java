package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

/**
 * Part of the stub server (stand-in for the app's server).
 * Platform categories, the shop's own categories and its goods (pictures, specs, tags, detail blocks).
 */
final class Goods {
    private Goods() {
    }

    static void register(StubServer s) {
        s.open("goods/category", "[]", r -> ok("获取成功", s.db.getAsJsonArray("categories")));
        s.auth("goods/typeList", "[]", r -> ok("获取成功", page(s.mine("types", r), r, t -> {
            JsonObject d = pick(t, "id", "title", "tids", "tid");
            JsonObject main = s.find(s.rows("categories", o -> true), "type_id", s(t, "tids"));
            d.addProperty("tids_name", s(main, "type_name"));
            d.addProperty("tid_name", s(main == null ? null : s.find(list(arr(main, "child_cat")), "type_id", s(t, "tid")), "type_name"));
            d.addProperty("number", String.valueOf(s.mine("goods", r).stream().filter(g -> s(g, "type_id").equals(s(t, "id"))).count()));
            return d;
        })));
        s.auth("goods/allType", "[]", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.mine("types", r)) out.add(obj("id", s(t, "id"), "type_name", s(t, "title")));
            return ok("获取成功", out);
        });
        s.auth("goods/addType", "{}", r -> {
            JsonObject main = s.find(s.rows("categories", o -> true), "type_id", r.p("tids"));
            if (main == null || s.find(list(arr(main, "child_cat")), "type_id", r.p("tid")) == null) return fail("请选择所属版块");
            if (r.p("title").trim().isEmpty()) return fail("请输入分类名称");
            JsonObject t = r.p("type_id").isEmpty() ? null : s.find(s.mine("types", r), "id", r.p("type_id"));
            if (t == null && !r.p("type_id").isEmpty()) return fail("分类不存在");
            if (t == null) {
                t = obj("id", s.newId(), "uid", s(r.u, "user_id"));
                arr(s.db, "types").add(t);
            }
            t.addProperty("tids", r.p("tids"));
            t.addProperty("tid", r.p("tid"));
            t.addProperty("title", r.p("title").trim());
            return ok(r.p("type_id").isEmpty() ? "添加成功" : "修改成功", null);
        });
        s.auth("goods/delType", "{}", r -> {
            JsonObject t = s.find(s.mine("types", r), "id", r.p("type_id"));
            if (t == null) return fail("分类不存在");
            if (s.find(s.mine("goods", r), "type_id", s(t, "id")) != null) return fail("该分类下还有商品，不能删除");
            s.db.getAsJsonArray("types").remove(t);
            return ok("删除成功", null);
        });
        s.auth("goods/goodsList", "[]", r -> {
            String order = r.p("order");
            List<JsonObject> list = s.mine("goods", r).stream()
                    .filter(g -> r.p("type_id").isEmpty() || s(g, "type_id").equals(r.p("type_id")))
                    .filter(g -> !order.equals("5") && !order.equals("6") || s(g, "is_on_sale").equals(order.equals("5") ? "1" : "0"))
                    .collect(Collectors.toList());
            // "1" by sales, most first; "4" by stock, least first with unlimited stock last.
            list.sort(order.equals("4") ? Comparator.comparingDouble(g -> "1".equals(s(g, "is_nums")) ? Double.MAX_VALUE : num(s(g, "nums")))
                    : Comparator.comparingDouble((JsonObject g) -> -num(s(g, "sale_num"))));
            return ok("获取成功", page(list, r, g -> pick(g, "id", "title", "img_url", "sale_num", "prices", "is_nums", "nums", "is_on_sale")));
        });
        s.auth("goods/onSale", "{}", r -> {
            JsonObject g = s.find(s.mine("goods", r), "id", r.p("goods_id"));
            if (g == null) return fail("商品不存在");
            if (!r.p("is_on_sale").matches("[01]")) return fail("参数错误");
            g.addProperty("is_on_sale", r.p("is_on_sale"));
            return ok(r.p("is_on_sale").equals("1") ? "商品已上架" : "商品已下架", null);
        });
        s.auth("goods/delGoods", "{}", r -> {
            JsonObject g = s.find(s.mine("goods", r), "id", r.p("goods_id"));
            if (g == null) return fail("商品不存在");
            s.db.getAsJsonArray("goods").remove(g);
            return ok("删除成功", null);
        });
        s.auth("goods/goodsInfo", "{}", r -> {
            JsonObject g = s.find(s.mine("goods", r), "id", r.p("shop_id"));
            if (g == null) return fail("商品不存在");
            JsonObject d = pick(g, "id", "type_id", "img_url", "prices", "nums", "market_price", "title", "lunch_box", "lunch_botton", "is_nums");
            d.addProperty("type_name", s(s.find(s.mine("types", r), "id", s(g, "type_id")), "title"));
            d.add("pictures", arr(g, "pictures"));
            return ok("获取成功", d);
        });
        s.auth("goods/goodsSpec", "[]", r -> part(s, r, "spec"));
        s.auth("goods/goodsTags", "[]", r -> part(s, r, "tags"));
        s.auth("goods/goodsDetail", "[]", r -> part(s, r, "detail"));
        s.auth("goods/uploadPic", "\"\"", r -> r.files.containsKey("img") ? ok("上传成功", new JsonPrimitive(r.files.get("img"))) : fail("请选择图片"));
        s.auth("goods/saveGoods", "{}", r -> save(s, r));
    }

    private static JsonObject part(StubServer s, StubServer.Req r, String k) {
        JsonObject g = s.find(s.mine("goods", r), "id", r.p("shop_id"));
        return g == null ? fail("商品不存在") : ok("获取成功", arr(g, k));
    }

    /** Adds (no shop_id) or edits a product; an empty spec, tags or shop_detail leaves what was saved. */
    private static JsonObject save(StubServer s, StubServer.Req r) {
        JsonObject old = r.p("shop_id").isEmpty() ? null : s.find(s.mine("goods", r), "id", r.p("shop_id"));
        if (old == null && !r.p("shop_id").isEmpty()) return fail("商品不存在");
        if (s.find(s.mine("types", r), "id", r.p("type_id")) == null) return fail("请选择商品分类");
        if (r.p("title").trim().isEmpty()) return fail("请输入商品名称");
        if (!(num(r.p("prices")) > 0) || !(num(r.p("market_price")) > 0)) return fail("商品价格必须大于0");
        if (!r.p("is_nums").matches("[12]") || r.p("is_nums").equals("2") && !r.p("nums").matches("\\d+")) return fail("请输入库存");
        JsonObject g = old == null ? obj("id", s.newId(), "uid", s(r.u, "user_id"), "sale_num", "0", "is_on_sale", "1") : old.deepCopy();
        for (String k : new String[]{"type_id", "title", "prices", "market_price", "is_nums", "nums", "lunch_botton", "lunch_box"}) {
            if (r.p.containsKey(k)) g.addProperty(k, r.p(k));
        }
        if (r.files.containsKey("img")) g.addProperty("img_url", r.files.get("img"));
        if (s(g, "img_url").isEmpty()) return fail("请上传商品封面");
        List<String> del = Arrays.asList(r.p("delPicIds").split(","));
        JsonArray pictures = new JsonArray();
        for (JsonElement e : arr(g, "pictures")) if (!del.contains(s(e.getAsJsonObject(), "id"))) pictures.add(e);
        for (int i = 1; r.files.containsKey("img_" + i); i++) pictures.add(obj("id", s.newId(), "url", r.files.get("img_" + i)));
        if (pictures.size() == 0) return fail("请至少添加一张商品轮播图");
        g.add("pictures", pictures);
        try {
            for (String[] k : new String[][]{{"spec", "spec"}, {"tags", "tags"}, {"shop_detail", "detail"}}) {
                if (!r.p(k[0]).trim().isEmpty()) g.add(k[1], new JsonParser().parse(r.p(k[0])).getAsJsonArray());
            }
        } catch (JsonParseException | IllegalStateException e) {
            return fail("商品规格、标签或详情格式不正确");
        }
        for (JsonElement e : arr(g, "tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (tag.has("tag_value") && !tag.get("tag_value").isJsonArray()) {
                JsonArray values = new JsonArray();
                for (String v : s(tag, "tag_value").split(",")) if (!v.isEmpty()) values.add(v);
                tag.add("tag_value", values);
            }
        }
        JsonArray all = s.db.getAsJsonArray("goods");
        if (old == null) all.add(g); else all.set(indexOf(all, old), g);
        return ok("保存成功", null);
    }

    private static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == e) return i;
        return -1;
    }
}
