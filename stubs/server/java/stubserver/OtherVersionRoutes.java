/*
 * Serves the compare, discussion, want-to-use, user level and correction endpoints by registering
 * handlers on the given StubServer, reading and writing its in-memory rows tables plus a private
 * set of want-to-use keys. A compare detail request resolves the comma-separated mids to goods
 * rows, needs at least two of them, and looks up or creates the compares row for the first two;
 * that row's id becomes the sid that the discussion and use_goods calls take back. The use_goods
 * handler accepts only a goods id that belongs to that stored pair and toggles a
 * sid:goodsId:userId key, which the detail page counts per product. Corrections are stored with
 * checkStatus 0 and, together with the user's comments, give the counts from which the level
 * handler derives experience. An appeal sets the caller's own correction back to checkStatus 0.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the server stand-in that only the screens of the app's other version call: product and
 * ingredient corrections with their appeals, the user's level, and the tabbed compare detail of two
 * products (info, ingredients, comments, prices, discussion, want-to-use). Everything posted is kept in
 * memory.
 */
final class OtherVersionRoutes {

    private static final String[] CORRECTION_TYPES = {"", "", "参考价格不符", "图片不符", "成分表不匹配", "", "", "", "", "其他"};

    private final StubServer s;
    /** sid:goodsId:userId of the want-to-use marks on the compare detail page. */
    private final Set<String> useGoods = new HashSet<>();

    private OtherVersionRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        new OtherVersionRoutes(s).registerRoutes();
    }

    private int nextId(String table) {
        int id = 0;
        for (JsonObject o : s.rows(table)) {
            id = Math.max(id, StubServer.num(o, "id"));
        }
        return id + 1;
    }

    private JsonObject goodsByMid(String mid) {
        for (JsonObject g : s.rows("goods")) {
            if (mid.equals(StubServer.str(g, "mid"))) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject task(String title, String value, String button, int buttonType, String progress) {
        JsonObject t = new JsonObject();
        t.addProperty("taskTitle", title);
        t.addProperty("integralValue", value);
        t.addProperty("buttonText", button);
        t.addProperty("buttonType", buttonType);
        t.addProperty("taskProgress", progress);
        return t;
    }

    /** The comparison of the two products (made on first compare); its id is the sid. */
    private JsonObject pairOf(int cid1, int cid2) {
        for (JsonObject c : s.rows("compares")) {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement e : c.getAsJsonArray("goodsIds")) {
                ids.add(e.getAsInt());
            }
            if (ids.size() == 2 && ids.contains(cid1) && ids.contains(cid2)) {
                return c;
            }
        }
        JsonObject pair = new JsonObject();
        pair.addProperty("id", nextId("compares"));
        JsonArray ids = new JsonArray();
        ids.add(cid1);
        ids.add(cid2);
        pair.add("goodsIds", ids);
        pair.addProperty("hot", 0);
        pair.addProperty("createStamp", s.now());
        s.rows("compares").add(pair);
        return pair;
    }

    private int useCount(String sid, int goodsId) {
        int n = 0;
        for (String k : useGoods) {
            if (k.startsWith(sid + ":" + goodsId + ":")) {
                n++;
            }
        }
        return n;
    }

    /** One product as the compare detail shows it: price, brand, rating, ingredients grouped by use. */
    private JsonObject entityInfo(JsonObject g) {
        int id = StubServer.num(g, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("mid", StubServer.str(g, "mid"));
        o.addProperty("titleCh", StubServer.str(g, "titleCh"));
        o.addProperty("titleEn", StubServer.str(g, "titleEn"));
        o.addProperty("imageSrc", StubServer.str(g, "imageSrc"));
        o.addProperty("imageLitimgSrc", StubServer.str(g, "image"));
        o.addProperty("categoryName", StubServer.str(g, "category"));
        o.addProperty("categoryId", StubServer.num(g, "categoryId"));
        o.addProperty("standardPriceCapacity", "¥" + StubServer.str(g, "price") + "," + StubServer.str(g, "capacity"));
        JsonObject brand = s.find("brands", StubServer.num(g, "brandId"));
        if (brand != null) {
            o.addProperty("brandId", StubServer.num(brand, "id"));
            o.addProperty("brandName", StubServer.str(brand, "name"));
            o.addProperty("company", StubServer.str(brand, "name"));
            o.addProperty("companyEnglish", StubServer.str(brand, "nameEn"));
        }
        o.addProperty("comment", s.goodShare(id));
        JsonArray claims = new JsonArray();
        claims.add(StubServer.str(g, "category"));
        o.add("compareClaimTagList", claims);
        // ingredients grouped by their use: safety rows for all, effect rows for the active ones
        Map<String, JsonArray> byUse = new LinkedHashMap<>();
        Map<String, JsonArray> activeByUse = new LinkedHashMap<>();
        int total = 0;
        int safe = 0;
        if (g.has("compositionIds")) {
            for (JsonElement e : g.getAsJsonArray("compositionIds")) {
                JsonObject c = s.find("compositions", e.getAsInt());
                if (c == null) {
                    continue;
                }
                total++;
                if (Integer.parseInt(StubServer.str(c, "safety").isEmpty() ? "1" : StubServer.str(c, "safety")) <= 2) {
                    safe++;
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", StubServer.num(c, "id"));
                m.addProperty("inciCh", StubServer.str(c, "title"));
                m.addProperty("inciEn", StubServer.str(c, "titleEn"));
                byUse.computeIfAbsent(StubServer.str(c, "usedTitle"), k -> new JsonArray()).add(m);
                if (StubServer.num(c, "active") == 1) {
                    activeByUse.computeIfAbsent(StubServer.str(c, "usedTitle"), k -> new JsonArray()).add(m);
                }
            }
        }
        o.addProperty("safetyNum", total == 0 ? 0 : Math.round(50f * safe / total) / 10f);
        JsonArray safety = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byUse.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", e.getKey().hashCode());
            row.addProperty("displayName", e.getKey());
            row.addProperty("mainCompositionNum", String.valueOf(e.getValue().size()));
            row.addProperty("percent", String.valueOf(e.getValue().size() / (float) total));
            row.add("dwbMainComposition", e.getValue());
            safety.add(row);
        }
        o.add("safety", safety);
        JsonArray effect = new JsonArray();
        for (Map.Entry<String, JsonArray> e : activeByUse.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("displayName", e.getKey());
            row.addProperty("displayType", 0);
            row.add("dwbMainComposition", e.getValue());
            effect.add(row);
        }
        o.add("effect", effect);
        return o;
    }

    private JsonObject compareDetail(StubServer.Req req) {
        List<JsonObject> goods = new ArrayList<>();
        for (String mid : req.s("mids").split(",")) {
            JsonObject g = goodsByMid(mid.trim());
            if (g != null) {
                goods.add(g);
            }
        }
        if (goods.size() < 2) {
            return StubServer.err(-1, "请选择两款产品对比");
        }
        int cid1 = StubServer.num(goods.get(0), "id");
        int cid2 = StubServer.num(goods.get(1), "id");
        String sid = String.valueOf(StubServer.num(pairOf(cid1, cid2), "id"));
        JsonObject r = new JsonObject();
        JsonArray titles = new JsonArray();
        for (String t : new String[]{"信息", "成分", "评价", "价格", "讨论"}) {
            titles.add(t);
        }
        r.add("titleTagList", titles);
        JsonObject entity = new JsonObject();
        entity.addProperty("sid", sid);
        entity.addProperty("mids", req.s("mids"));
        entity.addProperty("cid1", cid1);
        entity.addProperty("cid2", cid2);
        entity.addProperty("cid1UseNum", useCount(sid, cid1));
        entity.addProperty("cid2UseNum", useCount(sid, cid2));
        r.add("entity", entity);
        JsonObject action = new JsonObject();
        action.addProperty("sid", sid);
        action.addProperty("cid1", cid1);
        action.addProperty("cid2", cid2);
        action.addProperty("useGoods1", req.userId != null && useGoods.contains(sid + ":" + cid1 + ":" + req.userId) ? 1 : 0);
        action.addProperty("useGoods2", req.userId != null && useGoods.contains(sid + ":" + cid2 + ":" + req.userId) ? 1 : 0);
        r.add("action", action);
        JsonArray info = new JsonArray();
        JsonArray commentCompare = new JsonArray();
        JsonArray effectCompare = new JsonArray();
        Map<String, JsonObject> channels = new LinkedHashMap<>();
        for (int k = 0; k < 2; k++) {
            JsonObject g = goods.get(k);
            int id = StubServer.num(g, "id");
            JsonObject e = entityInfo(g);
            info.add(e);
            commentCompare.add(s.commentCompare(id));
            for (JsonObject c : s.rows("cps")) {
                if (StubServer.num(c, "goodsId") == id) {
                    JsonObject row = channels.computeIfAbsent(StubServer.str(c, "channelName"), n -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("channelName", n);
                        return o;
                    });
                    JsonObject item = new JsonObject();
                    item.addProperty("id", StubServer.num(c, "id"));
                    item.addProperty("channelName", StubServer.str(c, "channelName"));
                    item.addProperty("channelLink", StubServer.str(c, "channelLink"));
                    item.addProperty("price", Float.parseFloat(StubServer.str(c, "price")));
                    row.add(k == 0 ? "cps1" : "cps2", item);
                }
            }
        }
        // the effects both products have, side by side with their ingredient counts
        JsonArray effects1 = info.get(0).getAsJsonObject().getAsJsonArray("effect");
        JsonArray effects2 = info.get(1).getAsJsonObject().getAsJsonArray("effect");
        Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonElement e : effects1) {
            names.add(StubServer.str(e.getAsJsonObject(), "displayName"));
        }
        for (JsonElement e : effects2) {
            names.add(StubServer.str(e.getAsJsonObject(), "displayName"));
        }
        int index = 0;
        for (String name : names) {
            JsonObject row = new JsonObject();
            row.addProperty("title", name);
            row.addProperty("index", index++);
            JsonArray items = new JsonArray();
            for (JsonArray effects : new JsonArray[]{effects1, effects2}) {
                JsonObject item = new JsonObject();
                JsonArray comps = new JsonArray();
                for (JsonElement e : effects) {
                    if (name.equals(StubServer.str(e.getAsJsonObject(), "displayName"))) {
                        comps = e.getAsJsonObject().getAsJsonArray("dwbMainComposition");
                    }
                }
                item.addProperty("val", comps.size() == 0 ? "无" : comps.size() + "种");
                item.add("dwbMainCompostion", comps);
                items.add(item);
            }
            row.add("compareGoodsItem", items);
            effectCompare.add(row);
        }
        r.add("entityInfo", info);
        r.add("commentCompare", commentCompare);
        r.add("effectCompare", effectCompare);
        JsonArray cps = new JsonArray();
        for (JsonObject row : channels.values()) {
            cps.add(row);
        }
        r.add("cpsCompare", cps);
        // the articles linked to either product, newest first
        JsonArray articles = new JsonArray();
        for (JsonObject a : s.rows("articles")) {
            boolean linked = StubServer.num(a, "goodsId") == cid1 || StubServer.num(a, "goodsId") == cid2;
            if (a.has("goodsIds")) {
                for (JsonElement e : a.getAsJsonArray("goodsIds")) {
                    linked |= e.getAsInt() == cid1 || e.getAsInt() == cid2;
                }
            }
            if (linked && articles.size() < 2) {
                JsonObject art = new JsonObject();
                art.addProperty("articleId", StubServer.num(a, "id"));
                art.addProperty("articleTitle", StubServer.str(a, "title"));
                art.addProperty("articleImageSrc", StubServer.str(a, "image"));
                articles.add(art);
            }
        }
        r.add("articleList", articles);
        JsonObject o = s.ok(r);
        return o;
    }

    private JsonObject discussion(StubServer.Req req) {
        // type 0: newest with both counts, 1: newest, 2: most liked first (only liked ones)
        int sid = StubServer.parseId(req.s("sid"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.commentsOf("compare", sid, 0)) {
            all.add(s.commentView(req, c));
        }
        all.sort(Comparator.comparingLong((JsonObject c) -> c.get("createStamp").getAsLong()).reversed());
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : all) {
            if (StubServer.num(c, "likeNum") > 0) {
                hot.add(c);
            }
        }
        hot.sort(Comparator.comparingInt((JsonObject c) -> StubServer.num(c, "likeNum")).reversed());
        int page = req.i("page", 1);
        int size = req.i("size", 10);
        int type = req.i("type", 0);
        JsonObject r = new JsonObject();
        r.addProperty("newCommentSize", all.size());
        r.addProperty("hotCommentSize", hot.size());
        r.add("newCommentList", type == 2 ? new JsonArray() : s.page(all, page, size).getAsJsonArray("list"));
        r.add("hotCommentList", type == 2 ? s.page(hot, page, size).getAsJsonArray("list") : new JsonArray());
        return s.ok(r);
    }

    private void registerRoutes() {
        s.route("api/compare/entity_detail", this::compareDetail);
        s.route("api/compare/discussion", this::discussion);
        s.route("api/compare/use_goods", req -> {
            // toggles the user's want-to-use mark of one product of the pair; answers 1 marked, 0 not
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject pair = s.find("compares", StubServer.parseId(req.s("sid")));
            int goodsId = req.i("goods_id", 0);
            boolean inPair = false;
            if (pair != null) {
                for (JsonElement e : pair.getAsJsonArray("goodsIds")) {
                    inPair |= e.getAsInt() == goodsId;
                }
            }
            if (!inPair) {
                return StubServer.err(-1, "参数错误");
            }
            String key = req.s("sid") + ":" + goodsId + ":" + req.userId;
            boolean marked = useGoods.add(key);
            if (!marked) {
                useGoods.remove(key);
            }
            return s.ok(new JsonPrimitive(marked ? 1 : 0));
        });
        s.route("api/user/level", req -> {
            // experience: 10 for each comment the user wrote, 5 for each correction sent; 100 a level, LV8 at most
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            int comments = 0;
            for (JsonObject c : s.rows("comments")) {
                if (StubServer.num(c, "userId") == req.userId) {
                    comments++;
                }
            }
            int corrections = 0;
            for (JsonObject c : s.rows("corrections")) {
                if (StubServer.num(c, "userId") == req.userId) {
                    corrections++;
                }
            }
            int xp = comments * 10 + corrections * 5;
            int level = Math.min(8, 1 + xp / 100);
            JsonObject userLevel = new JsonObject();
            userLevel.addProperty("userLevel", level);
            userLevel.addProperty("currentXp", level < 8 ? xp - (level - 1) * 100 : xp);
            userLevel.addProperty("upgradeXp", 100);
            userLevel.addProperty("userLevelImage", "");
            JsonArray tasks = new JsonArray();
            tasks.add(task("每日签到", "+5经验", "去签到", 1, ""));
            tasks.add(task("写一条产品点评", "+10经验", "去点评", 3, "已写" + comments + "条"));
            tasks.add(task("纠错一款产品", "+5经验", "去纠错", 4, "已纠错" + corrections + "次"));
            tasks.add(task("了解如何升级", "", "查看", 5, ""));
            JsonObject r = new JsonObject();
            r.add("user_level", userLevel);
            r.add("user_task", tasks);
            return s.ok(r);
        });
        s.route("api/correction/submit", req -> {
            // a correction of a product (entity_type 1) or an ingredient (2); it waits for review (checkStatus 0)
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            int type = req.i("type", 0);
            int entityType = req.i("entity_type", 0);
            if (type <= 0 || (entityType != 1 && entityType != 2)) {
                return StubServer.err(-1, "参数错误");
            }
            JsonObject entity = entityType == 1 ? goodsByMid(req.s("mid")) : null;
            if (entityType == 1 && entity == null) {
                return StubServer.err(-1, "产品不存在");
            }
            if (entityType == 1 && type == 2 && req.s("price").trim().isEmpty()) {
                return StubServer.err(-1, "请添加价格~");
            }
            if ((type == 3 || type == 4) && entityType == 1 && req.s("images").trim().isEmpty()) {
                return StubServer.err(-1, "请上传图片~");
            }
            if ((entityType == 2 || type == 9) && req.s("description").trim().isEmpty()) {
                return StubServer.err(-1, "您填写的内容不能为空！");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId("corrections"));
            c.addProperty("userId", req.userId);
            c.addProperty("checkStatus", 0);
            c.addProperty("entityType", entityType);
            c.addProperty("mid", req.s("mid"));
            c.addProperty("dataEntry", req.s("data_entry"));
            if (entity != null) {
                c.addProperty("entityId", StubServer.num(entity, "id"));
                c.addProperty("titleCh", StubServer.str(entity, "titleCh"));
            }
            c.addProperty("type", type);
            c.addProperty("typeName", type < CORRECTION_TYPES.length ? CORRECTION_TYPES[type] : "");
            c.addProperty("description", req.s("description"));
            c.addProperty("price", req.s("price"));
            c.addProperty("images", req.s("images"));
            s.rows("corrections").add(c);
            return s.okMsg("提交成功");
        });
        s.route("api/correction/appeal", req -> {
            // an appeal against a correction that did not pass: it goes back to review with the appeal text
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject c = s.find("corrections", req.i("id", 0));
            if (c == null || StubServer.num(c, "userId") != req.userId) {
                return StubServer.err(-1, "纠错记录不存在");
            }
            if (req.s("description").trim().isEmpty()) {
                return StubServer.err(-1, "请填写申诉内容~");
            }
            c.addProperty("allegeDescription", req.s("description"));
            c.addProperty("allegeImagesSrc", req.s("images"));
            c.addProperty("checkStatus", 0);
            return s.okMsg("提交成功");
        });
    }
}
