package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home part endpoints of the server stand-in: the rankings (brand, new, category and skin lists built from
 * the goods and brands tables).
 */
final class HomeRoutes {

    /** Ranking ids (rid2) as the app names them. */
    static final int RANK_BRAND = 2;
    static final int RANK_NEW = 69;
    static final int RANK_CATEGORY = 3;
    static final int RANK_SKIN = 4;
    private static final String[] SKINS = {"干性", "油性", "混合性", "中性"};

    private final StubServer s;

    private HomeRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        new HomeRoutes(s).registerRoutes();
    }

    private void registerRoutes() {
        s.route("api/rank/categories", req -> s.ok(rankCategories()));
        s.route("api/rank/list", req -> {
            int id = StubServer.parseId(req.s("id"));
            JsonObject r = s.page(rankRows(id), req.i("page", 1), req.i("size", 20));
            r.addProperty("id", id);
            r.addProperty("updateStamp", s.now());
            return s.ok(r);
        });
        s.route("api/rank/new_products", req -> {
            // 新品榜（rid2 69）的一期：最近上架的产品按品类分组，每组一个 mark
            int id = StubServer.parseId(req.s("id"));
            if (id / 100 != RANK_NEW) {
                return StubServer.err(-1, "榜单不存在");
            }
            List<JsonObject> goods = new ArrayList<>(s.rows("goods"));
            goods.sort(Comparator.comparingInt((JsonObject g) -> StubServer.num(g, "id")).reversed());
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject g : goods) {
                groups.computeIfAbsent(StubServer.str(g, "category"), k -> new JsonArray()).add(g);
            }
            JsonArray rankList = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("mark", e.getKey());
                group.add("goodsList", e.getValue());
                rankList.add(group);
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(id));
            r.addProperty("headline", "新品榜单");
            r.addProperty("subheading", "最近上架的产品");
            r.addProperty("publishStamp", s.now());
            r.add("rankList", rankList);
            return s.ok(r);
        });
        s.route("api/goods/well_chosen", req -> {
            // 关联这个产品的文章（goodsIds 含它或 goodsId 是它），新的在前；标签取这些文章的标签
            int goodsId = StubServer.parseId(req.s("goods_id"));
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject a : s.rows("articles")) {
                boolean linked = StubServer.num(a, "goodsId") == goodsId;
                if (a.has("goodsIds")) {
                    for (com.google.gson.JsonElement e : a.getAsJsonArray("goodsIds")) {
                        linked |= e.getAsInt() == goodsId;
                    }
                }
                if (linked) {
                    related.add(a);
                }
            }
            related.sort(Comparator.comparingInt((JsonObject a) -> StubServer.num(a, "createStamp")).reversed());
            Map<String, String> tagNames = new LinkedHashMap<>();
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject a : related) {
                if (a.has("tagId")) {
                    tagNames.put(StubServer.str(a, "tagId"), StubServer.str(a, "tags"));
                }
                if (req.s("tag_id").isEmpty() || req.s("tag_id").equals(StubServer.str(a, "tagId"))) {
                    shown.add(a);
                }
            }
            JsonArray tags = new JsonArray();
            for (Map.Entry<String, String> e : tagNames.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty(e.getKey(), e.getValue());
                tags.add(t);
            }
            JsonObject r = new JsonObject();
            r.add("map", tags);
            r.add("list", s.page(shown, req.i("page", 1), req.i("size", 10)).getAsJsonArray("list"));
            return s.ok(r);
        });
        s.route("api/goods/search", this::searchGoods);
        s.route("api/goods/detail", this::goodsDetail);
        s.route("api/goods/comments", this::goodsComments);
        s.route("api/health/detail", this::healthDetail);
        s.route("api/entity/comments", this::entityComments);
        s.route("api/cps/tags", req -> {
            // the tags that some purchase channel carries
            JsonArray tags = new JsonArray();
            for (JsonObject t : s.rows("cps_tags")) {
                if (s.rows("cps").stream().anyMatch(c -> StubServer.num(c, "tagId") == StubServer.num(t, "id"))) {
                    tags.add(t);
                }
            }
            return s.ok(tags);
        });
        s.route("api/cps/list", req -> cpsList(req, false));
        s.route("api/cps/welfare", req -> cpsList(req, true));
        s.route("api/userpart/detail", req -> {
            JsonObject a = s.find("articles", StubServer.parseId(req.s("id")));
            if (a == null || !"user_part_lists".equals(StubServer.str(a, "type"))) {
                return StubServer.err(-1, "内容不存在");
            }
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "title", "imgSrc", "createStamp"}) {
                r.add(k, a.get(k));
            }
            r.addProperty("updateStamp", a.get("createStamp").getAsLong());
            r.addProperty("hitNum", StubServer.num(a, "hitNum"));
            r.addProperty("commentNum", s.commentsOf("user_part_lists", StubServer.num(a, "id"), 0).size());
            JsonObject author = s.userInfoOf(StubServer.num(a, "authorId"));
            JsonObject base = new JsonObject();
            base.add("headimgurl", author.get("headimgurl"));
            base.add("nickname", author.get("nickname"));
            base.add("skinResults", author.get("skinResults"));
            r.add("userBaseInfo", base);
            JsonArray parts = new JsonArray();
            JsonObject text = new JsonObject();
            text.addProperty("type", 2); // the post's blocks: 1 goods, 2 text, 3 image
            text.addProperty("content", StubServer.str(a, "content"));
            parts.add(text);
            r.add("userPartDetails", parts);
            return s.ok(r);
        });
        s.route("api/entity/relation", req -> {
            String type = req.s("type");
            int id = StubServer.parseId(req.s("id"));
            JsonObject r = new JsonObject();
            r.addProperty("likeNum", s.likeCount(type, id));
            r.addProperty("like", s.liked(req, type, id) ? 1 : 0);
            boolean commented = false;
            if (req.userId != null) {
                for (JsonObject c : s.commentsOf(type, id, 0)) {
                    commented |= StubServer.num(c, "userId") == req.userId;
                }
            }
            r.addProperty("isComment", commented ? 1 : 0);
            return s.ok(r);
        });
        s.route("api/health/comments", req -> {
            JsonObject h = healthByMid(req.s("mid"));
            if (h == null) {
                return StubServer.err(-1, "产品不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.commentsOf("health_products", StubServer.num(h, "id"), 0)) {
                rows.add(s.commentView(req, c));
            }
            return s.ok(s.page(rows, req.i("page", 1), req.i("size", 10)));
        });
        StubServer.Route initInfo = s.routes.get("api/app/init_info");
        s.route("api/app/init_info", req -> {
            JsonObject o = initInfo == null ? s.ok(new JsonObject()) : initInfo.handle(req);
            if (o.get("result") != null && o.get("result").isJsonObject()) {
                JsonObject r = o.getAsJsonObject("result");
                JsonArray hot = new JsonArray();
                JsonArray out = new JsonArray();
                for (JsonObject c : s.rows("compositions")) {
                    if (StubServer.num(c, "active") == 1) {
                        hot.add(named(StubServer.num(c, "id"), StubServer.str(c, "title")));
                    }
                    if (StubServer.num(c, "safety") >= 3) {
                        out.add(named(StubServer.num(c, "id"), StubServer.str(c, "title")));
                    }
                }
                JsonArray effects = new JsonArray();
                List<String> names = effectNames();
                for (int i = 0; i < names.size(); i++) {
                    effects.add(named(i + 1, names.get(i)));
                }
                r.add("ruleHotComposition", hot);
                r.add("ruleOutComposition", out);
                r.add("effect", effects);
                r.addProperty("rankingHelp", s.url("h5/help/ranking"));
                JsonArray ruleOutGoods = new JsonArray();
                List<Integer> seen = new ArrayList<>();
                for (JsonObject g : s.rows("goods")) {
                    int cat = StubServer.num(g, "categoryId");
                    if (!seen.contains(cat)) {
                        seen.add(cat);
                        JsonObject c = new JsonObject();
                        c.addProperty("id", String.valueOf(cat));
                        c.addProperty("name", StubServer.str(g, "category"));
                        c.addProperty("type", "2");
                        ruleOutGoods.add(c);
                    }
                }
                r.add("ruleOutGoods", ruleOutGoods);
                JsonArray channels = new JsonArray();
                List<Integer> shops = new ArrayList<>();
                for (JsonObject c : s.rows("cps")) {
                    if (!shops.contains(StubServer.num(c, "shopId"))) {
                        shops.add(StubServer.num(c, "shopId"));
                        JsonObject ch = new JsonObject();
                        ch.addProperty("id", StubServer.num(c, "shopId"));
                        ch.addProperty("channelName", StubServer.str(c, "channelName"));
                        channels.add(ch);
                    }
                }
                r.add("cpsChannel", channels);
            }
            return o;
        });
    }

    private JsonObject goodsByMid(String mid) {
        for (JsonObject g : s.rows("goods")) {
            if (mid.equals(StubServer.str(g, "mid")) || mid.equals(StubServer.str(g, "id"))) {
                return g;
            }
        }
        return null;
    }

    private JsonObject healthByMid(String mid) {
        for (JsonObject h : s.rows("health_products")) {
            if (mid.equals(StubServer.str(h, "mid")) || mid.equals(StubServer.str(h, "id"))) {
                return h;
            }
        }
        return null;
    }

    /** Health product detail as {entity, entityInfo{healthProducts, supplement table}, action}. */
    private JsonObject healthDetail(StubServer.Req req) {
        JsonObject h = healthByMid(req.s("mid"));
        if (h == null) {
            return StubServer.err(-1, "产品不存在");
        }
        int id = StubServer.num(h, "id");
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        entity.add("grade", h.get("grade"));
        JsonObject products = h.deepCopy();
        products.remove("supplementHeader");
        products.remove("supplementListsIhb");
        products.remove("supplementListsHeader");
        products.remove("supplementLists");
        JsonObject info = new JsonObject();
        info.add("healthProducts", products);
        info.addProperty("dataType", StubServer.num(h, "dataType"));
        info.addProperty("supplementHeader", StubServer.str(h, "supplementHeader"));
        if (h.has("supplementListsIhb")) {
            info.add("supplementListsIhb", h.get("supplementListsIhb"));
        }
        JsonObject header = new JsonObject();
        header.addProperty("name_zh", StubServer.str(h, "supplementListsHeader"));
        info.add("supplementListsHeader", header);
        info.addProperty("supplementLists", StubServer.str(h, "supplementLists"));
        JsonObject r = new JsonObject();
        r.add("entity", entity);
        r.add("entityInfo", info);
        r.addProperty("stateComment", commented(req, "health_products", id) ? 1 : 0);
        JsonObject action = new JsonObject();
        action.addProperty("isCollect", req.userId != null && s.collects.contains("health_products:" + id + ":" + req.userId) ? 1 : 0);
        action.addProperty("likeNum", s.count(s.collects, "health_products", id));
        r.add("action", action);
        r.add("commentTags", new JsonArray());
        return s.ok(r);
    }

    private static String base64(JsonObject o) {
        return java.util.Base64.getEncoder().encodeToString(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Goods detail: the goods and its compositions go Base64-encoded in entityInfoString, the score in
     * entityString; the purchase channels come from the cps table.
     */
    private JsonObject goodsDetail(StubServer.Req req) {
        JsonObject g = goodsByMid(req.s("mid"));
        if (g == null) {
            return StubServer.err(-1, "产品不存在");
        }
        JsonObject view = s.goodsView(req, g);
        int id = StubServer.num(g, "id");
        JsonObject brand = s.find("brands", StubServer.num(g, "brandId"));
        JsonObject goods = new JsonObject();
        for (String k : new String[]{"id", "mid", "title", "titleCh", "titleEn", "alias", "imageSrc", "price", "capacity", "brandId"}) {
            goods.add(k, g.get(k));
        }
        goods.addProperty("brandName", brand == null ? "" : StubServer.str(brand, "name"));
        // the product picture: the thumbnail on the page, the large one that a tap opens
        goods.addProperty("imageLitimgSrc", s.picture(StubServer.str(g, "picture")));
        goods.addProperty("imageWatermarkSrc", s.picture(StubServer.str(g, "picture")));
        goods.add("goodsRankTop", goodsRankTop(g));
        // the spec of the goods within its group (the same product of one brand in other sizes)
        goods.addProperty("goodsGroupTag", StubServer.str(g, "capacity"));
        // the description key of its ingredient list (compositionDesc of init info)
        goods.addProperty("cpsType", StubServer.str(g, "cpsType"));
        // 产品信息页：标签上的成分（按标签顺序）和产品参数
        JsonArray packaging = new JsonArray();
        if (g.has("compositionIds")) {
            for (com.google.gson.JsonElement cid : g.getAsJsonArray("compositionIds")) {
                JsonObject c = s.find("compositions", cid.getAsInt());
                if (c != null) {
                    JsonObject ing = new JsonObject();
                    ing.addProperty("id", StubServer.num(c, "id"));
                    ing.addProperty("title", StubServer.str(c, "title"));
                    ing.addProperty("titleEn", StubServer.str(c, "titleEn"));
                    packaging.add(ing);
                }
            }
        }
        goods.add("simplePackagingIngredients", packaging);
        JsonObject info = new JsonObject();
        info.add("goods", goods);
        info.add("composition", view.get("composition"));
        SkinRoutes.addIngredientGroups(s, g, info);
        // a signed-in caller with a tested skin gets the skin match: low-risk ingredients suit, the rest do not
        String skinMatch = "";
        if (req.userId != null && !StubServer.str(s.userInfoOf(req.userId), "skinResults").isEmpty()) {
            JsonObject suit = new JsonObject();
            JsonObject noSuit = new JsonObject();
            suit.addProperty("name", "适合你肤质的成分");
            noSuit.addProperty("name", "不适合你肤质的成分");
            suit.add("compositionIds", new JsonArray());
            noSuit.add("compositionIds", new JsonArray());
            for (com.google.gson.JsonElement c : view.getAsJsonArray("composition")) {
                JsonObject comp = c.getAsJsonObject();
                (StubServer.parseId(StubServer.str(comp, "safety")) <= 2 ? suit : noSuit).getAsJsonArray("compositionIds")
                        .add(String.valueOf(StubServer.num(comp, "id")));
            }
            info.add("suit", suit);
            info.add("noSuit", noSuit);
            // the skin match: the share of its ingredients that suit the caller's skin
            int total = view.getAsJsonArray("composition").size();
            skinMatch = total == 0 ? "" : String.format(java.util.Locale.US, "%.1f%%", 100f * suit.getAsJsonArray("compositionIds").size() / total);
        }
        info.addProperty("id", id);
        info.addProperty("title", StubServer.str(g, "title"));
        info.addProperty("imageSrc", StubServer.str(g, "imageSrc"));
        info.addProperty("price", StubServer.str(g, "price"));
        // the newer detail page reads the names, brand and net content at this level
        for (String k : new String[]{"titleCh", "titleEn", "alias", "brandId"}) {
            info.add(k, g.get(k));
        }
        info.add("brandName", goods.get("brandName"));
        info.addProperty("brandLogoUrl", brand == null ? "" : s.picture(StubServer.str(brand, "image")));
        info.addProperty("netContent", StubServer.str(g, "capacity"));
        JsonArray params = new JsonArray();
        String[][] attrs = {{"品牌", brand == null ? "" : StubServer.str(brand, "name")}, {"品类", StubServer.str(g, "category")},
                {"规格", StubServer.str(g, "capacity")}, {"参考价", StubServer.str(g, "price")}, {"条形码", StubServer.str(g, "upc")}};
        for (String[] a : attrs) {
            JsonObject param = new JsonObject();
            param.addProperty("attributeName", a[0]);
            param.addProperty("attributeValue", a[1]);
            params.add(param);
        }
        info.add("goodsParam", params);
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        entity.addProperty("mid", StubServer.str(g, "mid"));
        entity.addProperty("title", StubServer.str(g, "title"));
        entity.add("score", g.get("score"));
        entity.addProperty("grade", Math.round(g.get("score").getAsFloat()));
        entity.addProperty("commentNum", view.get("commentNum").getAsInt());
        JsonObject r = new JsonObject();
        r.addProperty("entityInfoString", base64(info));
        r.addProperty("entityString", base64(entity));
        r.addProperty("stateComment", commented(req, "goods", id) ? 1 : 0);
        JsonObject action = new JsonObject();
        action.addProperty("isCollect", view.get("isCollect").getAsInt());
        action.addProperty("likeNum", s.count(s.collects, "goods", id));
        r.add("action", action);
        if (brand != null) {
            JsonObject b = new JsonObject();
            b.addProperty("id", StubServer.num(brand, "id"));
            b.addProperty("imgSrc", s.picture(StubServer.str(brand, "image")));
            b.addProperty("cnName", StubServer.str(brand, "name"));
            b.addProperty("description", StubServer.str(brand, "description"));
            r.add("brands", b);
        }
        r.addProperty("comment", skinMatch);
        r.add("entityAdCps", entityAdCps(s, id));
        // goods used with it: the other goods of the boxes that hold it
        java.util.Set<Integer> together = new java.util.LinkedHashSet<>();
        for (JsonObject b : s.rows("boxes")) {
            List<Integer> ids = new ArrayList<>();
            b.getAsJsonArray("goodsIds").forEach(e -> ids.add(e.getAsInt()));
            if (ids.contains(id)) {
                together.addAll(ids);
            }
        }
        together.remove(id);
        JsonArray collocation = new JsonArray();
        for (int other : together) {
            JsonObject o = s.find("goods", other);
            if (o != null) {
                collocation.add(card(o, String.valueOf(other)));
            }
        }
        r.add("collocation", collocation);
        // the comparisons it is in, each shown by the other goods
        JsonArray compare = new JsonArray();
        for (JsonObject c : s.rows("compares")) {
            List<Integer> ids = new ArrayList<>();
            c.getAsJsonArray("goodsIds").forEach(e -> ids.add(e.getAsInt()));
            JsonObject other = ids.size() == 2 && ids.contains(id) ? s.find("goods", ids.get(ids.get(0) == id ? 1 : 0)) : null;
            if (other != null) {
                JsonObject card = card(other, StubServer.str(c, "id"));
                card.addProperty("mids", StubServer.str(g, "mid") + "," + StubServer.str(other, "mid"));
                compare.add(card);
            }
        }
        r.add("compare", compare);
        // comment tags: this version saves them and shows none
        r.add("commentTags", new JsonArray());
        JsonArray entityTag = new JsonArray();
        if (g.has("tagIds")) {
            for (com.google.gson.JsonElement tid : g.getAsJsonArray("tagIds")) {
                for (JsonObject t : s.rows("tags")) {
                    if (StubServer.num(t, "tagId") == tid.getAsInt()) {
                        JsonObject tag = new JsonObject();
                        tag.addProperty("id", tid.getAsInt());
                        tag.addProperty("name", StubServer.str(t, "tagName"));
                        entityTag.add(tag);
                    }
                }
            }
        }
        r.add("entityTag", entityTag);
        // the specs of its group: the goods of the same brand and name
        JsonArray specs = new JsonArray();
        for (JsonObject o : s.rows("goods")) {
            if (StubServer.num(o, "brandId") == StubServer.num(g, "brandId") && StubServer.str(o, "titleCh").equals(StubServer.str(g, "titleCh"))) {
                JsonObject spec = new JsonObject();
                spec.addProperty("goodsMid", StubServer.str(o, "mid"));
                spec.addProperty("goodsGroupTag", StubServer.str(o, "capacity"));
                specs.add(spec);
            }
        }
        r.add("goodsGroupTagName", specs);
        return s.ok(r);
    }

    /**
     * A goods' purchase channels as its detail and the compare page read them, each with its price as the
     * reservePrice the compare page shows; null when it has none.
     */
    static JsonObject entityAdCps(StubServer s, int id) {
        JsonArray channels = new JsonArray();
        for (JsonObject c : s.rows("cps")) {
            if (StubServer.num(c, "goodsId") == id) {
                JsonObject channel = c.deepCopy();
                channel.addProperty("reservePrice", Float.parseFloat(StubServer.str(c, "price")));
                channels.add(channel);
            }
        }
        if (channels.size() == 0) {
            return null;
        }
        JsonObject cps = new JsonObject();
        cps.addProperty("id", id);
        cps.addProperty("goodsId", id);
        cps.add("entityAdCpsChannel", channels);
        return cps;
    }

    /** A goods as a card of the detail's collocation and compare rows (id: the goods' or the comparison's). */
    private JsonObject card(JsonObject g, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("mid", StubServer.str(g, "mid"));
        o.addProperty("title", StubServer.str(g, "title"));
        o.addProperty("imageSrc", s.picture(StubServer.str(g, "picture")));
        return o;
    }

    /** Whether the signed-in caller has commented on the entity (a comment, not a reply). */
    private boolean commented(StubServer.Req req, String type, int id) {
        boolean commented = false;
        if (req.userId != null) {
            for (JsonObject c : s.commentsOf(type, id, 0)) {
                commented |= StubServer.num(c, "userId") == req.userId;
            }
        }
        return commented;
    }

    /** Comments of one goods: the essence ones (doyen / doyenList) apart from the rest, newest first. */
    private JsonObject goodsComments(StubServer.Req req) {
        JsonObject g = goodsByMid(req.s("mid"));
        if (g == null) {
            return StubServer.err(-1, "产品不存在");
        }
        List<JsonObject> essence = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject c : s.commentsOf("goods", StubServer.num(g, "id"), 0)) {
            (StubServer.num(c, "isEssence") == 1 ? essence : rest).add(s.commentView(req, c));
        }
        JsonObject r = s.page(rest, req.i("page", 1), req.i("size", 10));
        if (req.i("specs", 0) == 1) {
            JsonArray doyens = new JsonArray();
            essence.forEach(doyens::add);
            r.add("doyenList", doyens);
        } else if (!essence.isEmpty()) {
            r.add("doyen", essence.get(0));
        }
        return s.ok(r);
    }

    /**
     * Comments of a goods or health product. type 0 lists all, each once, with the essence ones set apart
     * (doyenList for scope comment10; else the newest as doyen and the others in the list), 1 only essence,
     * 2 only authors of the caller's skin type, 3 only comments with pictures.
     */
    private JsonObject entityComments(StubServer.Req req) {
        String tname = req.s("tname").isEmpty() ? "goods" : req.s("tname");
        JsonObject e = "health_products".equals(tname) ? healthByMid(req.s("mid")) : goodsByMid(req.s("mid"));
        if (e == null) {
            return StubServer.err(-1, "产品不存在");
        }
        int type = req.i("type", 0);
        String mySkin = req.userId == null ? "" : StubServer.str(s.userInfoOf(req.userId), "skinResults");
        List<JsonObject> essence = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject c : s.commentsOf(tname, StubServer.num(e, "id"), 0)) {
            JsonObject v = s.commentView(req, c);
            boolean isEssence = StubServer.num(c, "isEssence") == 1;
            if (type == 0) {
                (isEssence && (essence.isEmpty() || "comment10".equals(req.s("scope"))) ? essence : rest).add(v);
            } else if ((type == 1 && isEssence)
                    || (type == 2 && !mySkin.isEmpty() && mySkin.equals(StubServer.str(v, "skinResults")))
                    || (type == 3 && c.has("imagesSrc") && c.getAsJsonArray("imagesSrc").size() > 0)) {
                rest.add(v);
            }
        }
        JsonObject r = s.page(rest, req.i("page", 1), req.i("size", 20));
        if ("comment10".equals(req.s("scope"))) {
            JsonArray doyens = new JsonArray();
            essence.forEach(doyens::add);
            r.add("doyenList", doyens);
        } else if (!essence.isEmpty()) {
            r.add("doyen", essence.get(0));
        }
        return s.ok(r);
    }

    /**
     * Purchase channels filtered by category, shop, price range and tag; the welfare list only holds
     * channels with a coupon. cps/list sorts by type (1 newest, 2 hottest goods), cps/welfare by sort
     * ("1" price low to high, "0" high to low).
     */
    private JsonObject cpsList(StubServer.Req req, boolean welfare) {
        String category = req.s("category_id");
        String shop = req.s("shop_id");
        String tag = req.s("tag_id");
        double min = req.s("min_price").isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(req.s("min_price"));
        double max = req.s("max_price").isEmpty() ? Double.POSITIVE_INFINITY : Double.parseDouble(req.s("max_price"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.rows("cps")) {
            double price = Double.parseDouble(StubServer.str(c, "price"));
            if ((!category.isEmpty() && !category.equals(StubServer.str(c, "categoryId")))
                    || (!shop.isEmpty() && !shop.equals(StubServer.str(c, "shopId")))
                    || (!tag.isEmpty() && !tag.equals(StubServer.str(c, "tagId")))
                    || price < min || price > max
                    || (welfare && StubServer.str(c, "couponInfo").isEmpty())) {
                continue;
            }
            JsonObject g = s.find("goods", StubServer.num(c, "goodsId"));
            JsonObject row = c.deepCopy();
            row.addProperty("goodsMid", g == null ? "" : StubServer.str(g, "mid"));
            row.addProperty("hot", g == null ? 0 : StubServer.num(g, "hot"));
            out.add(row);
        }
        if (welfare) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble((JsonObject c) -> Double.parseDouble(StubServer.str(c, "price")));
            if ("1".equals(req.s("sort"))) {
                out.sort(byPrice);
            } else if ("0".equals(req.s("sort"))) {
                out.sort(byPrice.reversed());
            }
        } else if (req.i("type", 0) == 1) {
            out.sort(Comparator.comparingInt((JsonObject c) -> StubServer.num(c, "id")).reversed());
        } else if (req.i("type", 0) == 2) {
            out.sort(Comparator.comparingInt((JsonObject c) -> StubServer.num(c, "hot")).reversed());
        }
        JsonObject page = s.page(out, req.i("page", 1), req.i("size", 10));
        return s.okList(page);
    }

    /** Effects are the distinct uses of the compositions; effect id n is the n-th (1-based). */
    private List<String> effectNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject c : s.rows("compositions")) {
            String used = StubServer.str(c, "usedTitle");
            if (!used.isEmpty() && !names.contains(used)) {
                names.add(used);
            }
        }
        return names;
    }

    private static JsonObject named(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /**
     * Goods search with the list screen's filters; ids are comma-separated. A keyword that matches
     * nothing is retried character by character and answered as a fuzzy search (searchType 4).
     */
    private JsonObject searchGoods(StubServer.Req req) {
        String keyword = req.s("keyword").trim();
        int searchType = 0;
        List<JsonObject> found = filterGoods(req, keyword, false);
        if (found.isEmpty() && !keyword.isEmpty()) {
            found = filterGoods(req, keyword, true);
            searchType = 4;
        }
        String sort = req.s("sort");
        String key = sort.endsWith("grade") ? "score" : sort.endsWith("comment_num") ? "commentNum" : "hot";
        found.sort(Comparator.comparingDouble((JsonObject g) -> g.has(key) ? g.get(key).getAsDouble() : 0).reversed());
        JsonArray brands = new JsonArray();
        JsonArray categorys = new JsonArray();
        List<Integer> seenBrands = new ArrayList<>();
        List<Integer> seenCats = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : found) {
            int brandId = StubServer.num(g, "brandId");
            JsonObject brand = s.find("brands", brandId);
            if (brand != null && !seenBrands.contains(brandId)) {
                seenBrands.add(brandId);
                brands.add(typeBean(brandId, StubServer.str(brand, "name"), StubServer.str(brand, "nameEn"), StubServer.str(brand, "letter")));
            }
            int catId = StubServer.num(g, "categoryId");
            if (!seenCats.contains(catId)) {
                seenCats.add(catId);
                categorys.add(typeBean(catId, StubServer.str(g, "category"), "", ""));
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", StubServer.str(g, "id"));
            item.addProperty("mid", StubServer.str(g, "mid"));
            item.addProperty("title", StubServer.str(g, "title"));
            item.addProperty("alias", StubServer.str(g, "alias"));
            item.addProperty("image", StubServer.str(g, "image"));
            item.addProperty("imageSrc", StubServer.str(g, "imageSrc"));
            item.addProperty("tname", StubServer.str(g, "category"));
            items.add(item);
        }
        JsonObject data = s.page(items, req.i("page", 1), req.i("size", 20));
        data.add("brands", brands);
        data.add("categorys", categorys);
        JsonObject o = s.ok(data);
        JsonObject vo = new JsonObject();
        vo.addProperty("searchType", searchType);
        vo.addProperty("keywords", keyword);
        vo.addProperty("corrInput", "");
        o.add("searchVo", vo);
        return o;
    }

    private List<JsonObject> filterGoods(StubServer.Req req, String keyword, boolean fuzzy) {
        List<Integer> brandIds = ids(req.s("brand_ids"));
        List<Integer> noBrand = ids(req.s("no_brand_id"));
        List<Integer> withComps = ids(req.s("composition_ids"));
        List<Integer> noComps = ids(req.s("no_composition_ids"));
        List<Integer> safety = ids(req.s("safety"));
        String category = req.s("category");
        List<String> effects = new ArrayList<>();
        List<String> names = effectNames();
        for (int e : ids(req.s("tag_ids"))) {
            if (e >= 1 && e <= names.size()) {
                effects.add(names.get(e - 1));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.rows("goods")) {
            JsonObject brand = s.find("brands", StubServer.num(g, "brandId"));
            boolean hit = false;
            if (fuzzy) {
                for (char c : keyword.toCharArray()) {
                    String k = String.valueOf(c).trim();
                    hit |= !k.isEmpty() && StubServer.matches(g, k, "title", "alias", "titleEn", "category");
                }
            } else {
                hit = StubServer.matches(g, keyword, "title", "alias", "titleEn", "category")
                        || (brand != null && StubServer.matches(brand, keyword, "name", "nameEn"));
            }
            if (!hit) {
                continue;
            }
            if (!category.isEmpty() && !category.equals(StubServer.str(g, "categoryId")) && !category.equals(StubServer.str(g, "category"))) {
                continue;
            }
            int brandId = StubServer.num(g, "brandId");
            if ((!brandIds.isEmpty() && !brandIds.contains(brandId)) || noBrand.contains(brandId)) {
                continue;
            }
            if (!safety.isEmpty() && !safety.contains(StubServer.num(g, "safety"))) {
                continue;
            }
            List<Integer> comps = new ArrayList<>();
            if (g.has("compositionIds")) {
                g.getAsJsonArray("compositionIds").forEach(e -> comps.add(e.getAsInt()));
            }
            if (!comps.containsAll(withComps)) {
                continue;
            }
            boolean excluded = false;
            for (int c : noComps) {
                excluded |= comps.contains(c);
            }
            for (String effect : effects) {
                boolean has = false;
                for (int c : comps) {
                    JsonObject comp = s.find("compositions", c);
                    has |= comp != null && effect.equals(StubServer.str(comp, "usedTitle"));
                }
                excluded |= !has;
            }
            if (!excluded) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String p : csv.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(StubServer.parseId(p.trim()));
            }
        }
        return out;
    }

    private static JsonObject typeBean(int id, String name, String nameEn, String letter) {
        JsonObject b = new JsonObject();
        b.addProperty("brandId", String.valueOf(id));
        b.addProperty("brandName", name);
        b.addProperty("brandEnName", nameEn);
        b.addProperty("letter", letter);
        return b;
    }

    private JsonArray rankCategories() {
        JsonArray out = new JsonArray();
        out.add(category(RANK_BRAND, "品牌榜单", "品牌榜", "按产品热度排出的品牌", relations(new int[]{RANK_BRAND * 100 + 1}, new String[]{"热门品牌"})));
        out.add(category(RANK_NEW, "新品榜单", "新品榜", "最近上架的产品", relations(new int[]{RANK_NEW * 100 + 1}, new String[]{"本月新品"})));
        Map<Integer, String> cats = new LinkedHashMap<>();
        for (JsonObject g : s.rows("goods")) {
            cats.put(StubServer.num(g, "categoryId"), StubServer.str(g, "category"));
        }
        int[] ids = new int[cats.size()];
        String[] names = new String[cats.size()];
        int k = 0;
        for (Map.Entry<Integer, String> e : cats.entrySet()) {
            ids[k] = RANK_CATEGORY * 100 + e.getKey();
            names[k++] = e.getValue();
        }
        out.add(category(RANK_CATEGORY, "分类榜单", "分类榜", "各品类评分最高的产品", relations(ids, names)));
        int[] skinIds = new int[SKINS.length];
        for (int i = 0; i < SKINS.length; i++) {
            skinIds[i] = RANK_SKIN * 100 + i + 1;
        }
        out.add(category(RANK_SKIN, "肤质榜单", "肤质榜", "各肤质用户评分最高的产品", relations(skinIds, SKINS)));
        return out;
    }

    /**
     * The goods' place in the category ranking of its category (as api/rank/list ranks it), with that
     * ranking's tabs; null when it is not ranked.
     */
    private JsonObject goodsRankTop(JsonObject g) {
        int listId = RANK_CATEGORY * 100 + StubServer.num(g, "categoryId");
        List<JsonObject> rows = rankRows(listId);
        for (int k = 0; k < rows.size(); k++) {
            if (StubServer.str(rows.get(k), "mid").equals(StubServer.str(g, "mid"))) {
                JsonObject r = new JsonObject();
                r.addProperty("listTime", s.now());
                r.addProperty("publishTime", s.now());
                r.addProperty("categoryName", StubServer.str(g, "category"));
                r.addProperty("sortNum", k + 1);
                r.addProperty("dataCategoryListsId", listId);
                for (com.google.gson.JsonElement c : rankCategories()) {
                    if (StubServer.num(c.getAsJsonObject(), "rid2") == RANK_CATEGORY) {
                        r.add("entityRelations", c.getAsJsonObject().get("entityRelations"));
                    }
                }
                return r;
            }
        }
        return null;
    }

    private static JsonObject category(int rid2, String title, String head1, String head2, JsonArray relations) {
        JsonObject c = new JsonObject();
        c.addProperty("rid2", rid2);
        c.addProperty("rid2Title", title);
        c.addProperty("tagImg", "");
        JsonObject params = new JsonObject();
        params.addProperty("head1", head1);
        params.addProperty("head2", head2);
        c.add("params", params);
        c.add("entityRelations", relations);
        return c;
    }

    private static JsonArray relations(int[] ids, String[] titles) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", ids[i]);
            r.addProperty("rid3Title", titles[i]);
            a.add(r);
        }
        return a;
    }

    /** The rows of one sub-list: id / 100 is the ranking, id % 100 the category id or skin. */
    private List<JsonObject> rankRows(int id) {
        int rank = id / 100;
        int sub = id % 100;
        List<JsonObject> out = new ArrayList<>();
        if (rank == RANK_BRAND) {
            for (JsonObject b : s.rows("brands")) {
                int hot = 0;
                int comments = 0;
                for (JsonObject g : s.rows("goods")) {
                    if (StubServer.num(g, "brandId") == StubServer.num(b, "id")) {
                        hot += StubServer.num(g, "hot");
                        comments += StubServer.num(g, "commentNum");
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", StubServer.str(b, "id"));
                r.addProperty("brandId", StubServer.num(b, "id"));
                r.addProperty("title", StubServer.str(b, "name"));
                r.addProperty("imgSrc", s.picture(StubServer.str(b, "image")));
                r.addProperty("commentNum", comments);
                r.addProperty("hot", hot);
                out.add(r);
            }
            out.sort(Comparator.comparingInt((JsonObject r) -> StubServer.num(r, "hot")).reversed());
            return out;
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : s.rows("goods")) {
            if (rank == RANK_CATEGORY && StubServer.num(g, "categoryId") != sub) {
                continue;
            }
            goods.add(g);
        }
        if (rank == RANK_NEW) {
            goods.sort(Comparator.comparingInt((JsonObject g) -> StubServer.num(g, "id")).reversed());
        } else if (rank == RANK_CATEGORY || rank == RANK_SKIN) {
            goods.sort(Comparator.comparingDouble((JsonObject g) -> g.has("score") ? g.get("score").getAsDouble() : 0).reversed());
        } else {
            return out;
        }
        for (JsonObject g : goods) {
            JsonObject brand = s.find("brands", StubServer.num(g, "brandId"));
            JsonObject r = new JsonObject();
            r.addProperty("id", StubServer.str(g, "id"));
            r.addProperty("mid", StubServer.str(g, "mid"));
            r.addProperty("brandId", StubServer.num(g, "brandId"));
            r.addProperty("title", StubServer.str(g, "title"));
            r.addProperty("imgSrc", StubServer.str(g, "imageSrc"));
            r.addProperty("brandName", brand == null ? "" : StubServer.str(brand, "name"));
            r.addProperty("grade", StubServer.str(g, "score"));
            r.addProperty("commentNum", StubServer.num(g, "commentNum"));
            out.add(r);
        }
        return out;
    }
}
