package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * "Mine" endpoints of the server stand-in: the lists of the signed-in user that page by cursor (collects,
 * own posts, joined topics: the page parameter is the id of the last item received, 0 for the first page),
 * followed authors, the points store (products, points, rules, exchange, records), opening notes of a skin
 * plan, the user's discovery tags and the promoter flag. Everything posted is kept in memory.
 */
final class MineRoutes {

    private final StubServer s;
    /** userId -> point records, newest last: {title, score, createTime}. */
    private final Map<Integer, List<JsonObject>> pointRecords = new HashMap<>();
    /** userId:goodsNo of one-time exchanges already made. */
    private final Set<String> exchanged = new HashSet<>();
    private final List<JsonObject> notes = new ArrayList<>();
    private int nextNoteId = 1;
    private int nextPlanId = 1;
    private int nextPlanGoodsId = 1;

    private MineRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        new MineRoutes(s).registerRoutes();
    }

    /** Items with an id above the cursor, ascending, at most size of them. */
    private static JsonArray after(List<JsonObject> all, int cursor, int size, String idKey) {
        all.sort(Comparator.comparingInt(o -> StubServer.num(o, idKey)));
        JsonArray list = new JsonArray();
        for (JsonObject o : all) {
            if (StubServer.num(o, idKey) > cursor && list.size() < size) {
                list.add(o);
            }
        }
        return list;
    }

    private List<JsonObject> ownPosts(int userId) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : s.articles("user_part_lists", null, null)) {
            if (StubServer.num(a, "authorId") == userId) {
                all.add(a.deepCopy());
            }
        }
        return all;
    }

    private void addPoints(JsonObject user, String title, int score) {
        user.addProperty("score", StubServer.num(user, "score") + score);
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("score", score);
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.now() * 1000L)));
        pointRecords.computeIfAbsent(StubServer.num(user, "id"), k -> new ArrayList<>()).add(r);
    }

    private JsonObject productView(JsonObject user, JsonObject p) {
        JsonObject o = p.deepCopy();
        // 0 can exchange, 2 sold out, 3 points not enough, 4 already exchanged (one-time goods)
        int status = 0;
        if (StubServer.num(p, "stockNum") <= 0) {
            status = 2;
        } else if (user != null && StubServer.num(p, "saleType") == 1
                && exchanged.contains(StubServer.num(user, "id") + ":" + StubServer.str(p, "goodsNo"))) {
            status = 4;
        } else if (user != null && StubServer.num(user, "score") < StubServer.num(p, "integerNum")) {
            status = 3;
        }
        o.addProperty("buttonStatus", status);
        JsonObject readme = new JsonObject();
        readme.addProperty("0", "立即兑换");
        readme.addProperty("2", "已兑完");
        readme.addProperty("3", "积分不足");
        readme.addProperty("4", "已兑换");
        o.add("buttonStatusReadme", readme);
        return o;
    }

    private JsonObject ownPlan(int userId, String idOrMid) {
        for (JsonObject p : s.rows("skin_plans")) {
            if (StubServer.num(p, "userId") == userId
                    && (String.valueOf(StubServer.num(p, "id")).equals(idOrMid) || StubServer.str(p, "mid").equals(idOrMid))) {
                return p;
            }
        }
        return null;
    }

    private JsonObject ownPlanGoods(int userId, String id) {
        for (JsonObject g : s.rows("skin_plan_goods")) {
            if (StubServer.num(g, "userId") == userId && String.valueOf(StubServer.num(g, "id")).equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Expired: past its expiry date, or opened longer ago than its shelf life (30-day months). */
    private boolean expired(JsonObject g) {
        long now = s.now();
        long expire = g.has("expireDate") ? g.get("expireDate").getAsLong() : 0;
        long open = g.has("openDate") ? g.get("openDate").getAsLong() : 0;
        int months = g.has("qunlityMonth") ? g.get("qunlityMonth").getAsInt() : 0;
        return (expire > 0 && expire < now) || (open > 0 && months > 0 && open + months * 30L * 86400 < now);
    }

    /**
     * The products of a plan in one category (null for all) and one use tab: 0 all, 1 day (day or all
     * day), 2 night (night or all day), 3 expired.
     */
    private List<JsonObject> planGoods(JsonObject plan, String categoryMid, int usedType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : s.rows("skin_plan_goods")) {
            if (StubServer.num(g, "planId") != StubServer.num(plan, "id")) {
                continue;
            }
            if (categoryMid != null && !categoryMid.isEmpty() && !categoryMid.equals(StubServer.str(g, "categoryMid"))) {
                continue;
            }
            int period = g.has("usedPeriod") ? g.get("usedPeriod").getAsInt() : 0;
            if ((usedType == 1 && period == 2) || (usedType == 2 && period == 1) || (usedType == 3 && !expired(g))) {
                continue;
            }
            list.add(g);
        }
        return list;
    }

    private JsonObject newPlanGoods(JsonObject plan, String title, String image, String category) {
        JsonObject g = new JsonObject();
        g.addProperty("id", nextPlanGoodsId++);
        g.addProperty("planId", StubServer.num(plan, "id"));
        g.addProperty("skinPlanId", StubServer.num(plan, "id"));
        g.addProperty("userId", StubServer.num(plan, "userId"));
        g.addProperty("title", title);
        g.addProperty("image", image);
        g.addProperty("imageSrc", image);
        g.addProperty("categoryName", category);
        g.addProperty("categoryMid", "c" + Math.abs(category.hashCode()));
        s.rows("skin_plan_goods").add(g);
        return g;
    }

    private JsonObject addedGoods(JsonObject g) {
        JsonObject r = new JsonObject();
        r.addProperty("id", StubServer.num(g, "id"));
        JsonObject o = s.ok(r);
        o.addProperty("msg", "已加入护肤方案");
        return o;
    }

    private static JsonObject categoryView(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", StubServer.num(c, "id"));
        o.addProperty("categoryName", StubServer.str(c, "name"));
        o.addProperty("pid", StubServer.num(c, "pid"));
        return o;
    }

    private JsonObject productByNo(String goodsNo) {
        for (JsonObject p : s.rows("store_products")) {
            if (StubServer.str(p, "goodsNo").equals(goodsNo)) {
                return p;
            }
        }
        return null;
    }

    /** The goods categories (id, name) of the catalogue, for products added to a plan by hand. */
    private JsonArray goodsCategories() {
        JsonArray list = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        List<JsonObject> goods = new ArrayList<>(s.rows("goods"));
        goods.sort(Comparator.comparingInt(g -> StubServer.num(g, "categoryId")));
        for (JsonObject g : goods) {
            if (g.has("categoryId") && seen.add(StubServer.num(g, "categoryId"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", StubServer.num(g, "categoryId"));
                c.addProperty("name", StubServer.str(g, "category"));
                list.add(c);
            }
        }
        return list;
    }

    private void registerRoutes() {
        StubServer.Route initInfo = s.routes.get("api/app/init_info");
        s.route("api/app/init_info", req -> {
            JsonObject o = initInfo == null ? s.ok(new JsonObject()) : initInfo.handle(req);
            if (o.get("result") != null && o.get("result").isJsonObject()) {
                o.getAsJsonObject("result").add("customGoodsCategory", goodsCategories());
            }
            return o;
        });
        // -------- lists paged by cursor
        s.route("api/collect/list", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            String type = req.s("type");
            List<JsonObject> all = new ArrayList<>();
            for (String k : s.collects) {
                String[] p = k.split(":");
                if (Integer.parseInt(p[2]) != req.userId || (!type.isEmpty() && !type.equals(p[0]))) {
                    continue;
                }
                int id = Integer.parseInt(p[1]);
                JsonObject row = "goods".equals(p[0]) ? s.find("goods", id)
                        : "composition".equals(p[0]) ? s.find("compositions", id)
                        : "video".equals(p[0]) ? s.find("videos", id) : s.find("articles", id);
                if (row == null) {
                    continue;
                }
                JsonObject entity = new JsonObject();
                entity.addProperty("id", String.valueOf(id));
                entity.addProperty("mid", StubServer.str(row, "mid"));
                String title = StubServer.str(row, "title");
                entity.addProperty("title", title.isEmpty() ? StubServer.str(row, "name") : title);
                entity.addProperty("image", StubServer.str(row, "image"));
                if ("video".equals(p[0])) {
                    // 视频：封面和播放地址
                    entity.addProperty("image", s.url(StubServer.str(row, "imgSrc")));
                    entity.addProperty("playUrl", s.url(StubServer.str(row.getAsJsonObject("video"), "playUrl")));
                }
                JsonObject action = new JsonObject();
                action.addProperty("id", id);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("kind", p[0]);
                o.add("entity", entity);
                o.add("action", action);
                all.add(o);
            }
            return s.ok(after(all, req.i("page", 0), req.i("size", 20), "id"));
        });
        s.route("api/user/corrections", req -> {
            // 当前用户的补录，按审核状态筛选，新的在前
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : s.rows("corrections")) {
                if (StubServer.num(c, "userId") == req.userId && StubServer.num(c, "checkStatus") == req.i("check_status", 0)) {
                    all.add(c);
                }
            }
            all.sort(Comparator.comparingInt((JsonObject c) -> StubServer.num(c, "id")).reversed());
            int size = req.i("size", 10);
            int from = (req.i("page", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int k = Math.max(0, from); k < Math.min(all.size(), from + size); k++) {
                list.add(all.get(k));
            }
            return s.ok(list);
        });
        s.route("api/author/videos", req -> {
            // 这位作者的视频，新的在前，带作者昵称和头像
            int authorId = req.i("author_id", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : s.rows("videos")) {
                if (StubServer.num(v, "userId") == authorId) {
                    all.add(v);
                }
            }
            all.sort(Comparator.comparingInt((JsonObject v) -> StubServer.num(v, "createStamp")).reversed());
            int size = req.i("size", 10);
            int from = (req.i("page", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int k = Math.max(0, from); k < Math.min(all.size(), from + size); k++) {
                JsonObject v = all.get(k).deepCopy();
                if (v.has("video")) {
                    JsonObject video = v.getAsJsonObject("video");
                    video.addProperty("playUrl", s.url(StubServer.str(video, "playUrl")));
                }
                list.add(v);
            }
            JsonObject r = new JsonObject();
            for (JsonObject u : s.rows("users")) {
                if (StubServer.num(u, "id") == authorId) {
                    JsonObject author = new JsonObject();
                    author.addProperty("nickname", StubServer.str(u, "nickname"));
                    author.addProperty("headimgurl", StubServer.str(u, "headimgurl"));
                    r.add("authorInfo", author);
                }
            }
            r.add("list", list);
            return s.ok(r);
        });
        s.route("api/user/coupon/list", req -> {
            // 当前用户还没用的优惠券
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : s.rows("coupons")) {
                if (StubServer.num(c, "userId") == req.userId && !c.has("exchangeTime")) {
                    list.add(c);
                }
            }
            JsonObject r = new JsonObject();
            r.add("list", list);
            r.addProperty("size", list.size());
            return s.ok(r);
        });
        s.route("api/coupon/description", req -> {
            List<JsonObject> rules = s.rows("coupon_rules");
            return s.ok(new JsonPrimitive(rules.isEmpty() ? "" : StubServer.str(rules.get(0), "content")));
        });
        s.route("api/user/coupon/detail", req -> {
            // 当前用户的优惠券：全部算获取记录，已用的另列为使用记录
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonArray got = new JsonArray();
            JsonArray used = new JsonArray();
            for (JsonObject c : s.rows("coupons")) {
                if (StubServer.num(c, "userId") == req.userId) {
                    got.add(c);
                    if (c.has("exchangeTime")) {
                        used.add(c);
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("getMap", got);
            r.add("usedMap", used);
            return s.ok(r);
        });
        s.route("api/userpart/mine", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            return s.ok(after(ownPosts(req.userId), req.i("page", 0), req.i("size", 10), "id"));
        });
        s.route("api/userpart/mine_page", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> all = ownPosts(req.userId);
            all.sort(Comparator.comparingInt(o -> StubServer.num(o, "id")));
            int size = req.i("size", 10);
            JsonArray list = new JsonArray();
            for (int k = req.i("page", 0) * size; k < Math.min(all.size(), (req.i("page", 0) + 1) * size); k++) {
                list.add(all.get(k));
            }
            return s.ok(list);
        });
        s.route("api/lists/mine", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> all = new ArrayList<>();
            Set<Integer> seen = new HashSet<>();
            for (JsonObject a : ownPosts(req.userId)) {
                JsonObject l = s.find("articles", StubServer.num(a, "listsId"));
                if (l != null && seen.add(StubServer.num(l, "id"))) {
                    JsonObject o = l.deepCopy();
                    o.addProperty("topicArticleMid", StubServer.str(l, "mid"));
                    o.addProperty("tagId", String.valueOf(StubServer.num(l, "tagId")));
                    all.add(o);
                }
            }
            return s.ok(after(all, req.i("page", 0), req.i("size", 10), "id"));
        });

        // -------- skin care plan categories: top-level ones (pid 0) and their subcategories
        s.route("api/skin_goods/categories", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : s.rows("skin_categories")) {
                if (StubServer.num(c, "userId") == req.userId && StubServer.num(c, "pid") <= 0) {
                    list.add(categoryView(c));
                }
            }
            return s.ok(list);
        });
        s.route("api/skin_goods/list", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            int categoryId = req.i("category_id", -1);
            JsonArray subs = new JsonArray();
            Set<Integer> subIds = new HashSet<>();
            for (JsonObject c : s.rows("skin_categories")) {
                if (StubServer.num(c, "userId") == req.userId && StubServer.num(c, "pid") == categoryId) {
                    subs.add(categoryView(c));
                    subIds.add(StubServer.num(c, "id"));
                }
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : s.rows("skin_goods")) {
                if (StubServer.num(g, "userId") == req.userId && subIds.contains(StubServer.num(g, "categoryId"))) {
                    goods.add(g);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", goods.size());
            r.add("list", goods);
            r.add("subCategory", subs);
            return s.ok(r);
        });

        // -------- orders of the signed-in user (box orders and points exchanges) and their logistics
        s.route("api/user/orders", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : s.rows("orders")) {
                if (StubServer.num(o, "userId") == req.userId) {
                    JsonObject d = new JsonObject();
                    d.add("orderDetail", o);
                    list.add(d);
                }
            }
            return s.ok(list);
        });
        s.route("api/user/order_logistics", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            for (JsonObject o : s.rows("orders")) {
                if (StubServer.num(o, "userId") == req.userId && StubServer.str(o, "orderNo").equals(req.s("order_no"))) {
                    JsonObject r = new JsonObject();
                    r.add("orderDetail", o);
                    JsonObject logistics = new JsonObject();
                    logistics.addProperty("nu", StubServer.str(o, "logisticsNo"));
                    logistics.addProperty("com", StubServer.str(o, "logisticsCompany"));
                    logistics.addProperty("data", o.has("trace") ? o.get("trace").toString() : "");
                    r.add("logistics", logistics);
                    JsonObject receiver = new JsonObject();
                    if (u.has("userAddressInfos") && u.getAsJsonArray("userAddressInfos").size() > 0) {
                        JsonObject a = u.getAsJsonArray("userAddressInfos").get(0).getAsJsonObject();
                        receiver.addProperty("name", StubServer.str(a, "receiver"));
                        receiver.addProperty("phone", StubServer.str(a, "phone"));
                        receiver.addProperty("address", StubServer.str(a, "province") + StubServer.str(a, "city")
                                + StubServer.str(a, "district") + StubServer.str(a, "detail"));
                    }
                    r.add("receiverInfo", receiver);
                    return s.ok(r);
                }
            }
            return StubServer.err(-1, "订单不存在");
        });

        // -------- skin care plans: the user's plans, the products in them and their settings
        s.route("api/skin_plan/my_list", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : s.rows("skin_plans")) {
                if (StubServer.num(p, "userId") == req.userId) {
                    list.add(p);
                }
            }
            return s.ok(list);
        });
        s.route("api/skin_plan/save", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            if (req.s("plan_name").trim().isEmpty()) {
                return StubServer.err(-1, "请输入方案名称");
            }
            JsonObject plan = ownPlan(req.userId, req.s("id"));
            if (plan == null) {
                plan = new JsonObject();
                int id = nextPlanId++;
                plan.addProperty("id", id);
                plan.addProperty("mid", "p" + id);
                plan.addProperty("userId", req.userId);
                plan.addProperty("likeNum", 0);
                s.rows("skin_plans").add(plan);
            }
            plan.addProperty("planName", req.s("plan_name").trim());
            plan.addProperty("description", req.s("description").trim());
            return s.ok(plan);
        });
        s.route("api/skin_plan/detail", req -> {
            JsonObject plan = req.userId == null ? null : ownPlan(req.userId, req.s("mid"));
            if (plan == null) {
                return StubServer.err(-1, "方案不存在");
            }
            List<JsonObject> all = planGoods(plan, null, 0);
            double price = 0;
            for (JsonObject g : all) {
                price += g.has("goodsPrice") && !g.get("goodsPrice").isJsonNull() ? g.get("goodsPrice").getAsDouble() : 0;
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", all.size());
            r.addProperty("price", String.format(java.util.Locale.US, "%.2f", price));
            r.addProperty("plan_name", StubServer.str(plan, "planName"));
            r.addProperty("description", StubServer.str(plan, "description"));
            for (int t = 0; t < 4; t++) {
                r.addProperty("use_type_" + t, String.valueOf(planGoods(plan, null, t).size()));
            }
            JsonArray categories = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject g : planGoods(plan, null, req.i("used_type", 0))) {
                if (seen.add(StubServer.str(g, "categoryMid"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("mid", StubServer.str(g, "categoryMid"));
                    c.addProperty("category_name", StubServer.str(g, "categoryName"));
                    categories.add(c);
                }
            }
            r.add("category", categories);
            return s.ok(r);
        });
        s.route("api/skin_plan/goods", req -> {
            JsonObject plan = req.userId == null ? null : ownPlan(req.userId, req.s("mid"));
            if (plan == null) {
                return StubServer.err(-1, "方案不存在");
            }
            List<JsonObject> all = planGoods(plan, req.s("category_mid"), req.i("used_type", 0));
            int page = Math.max(1, req.i("page", 1));
            int size = Math.max(1, req.i("size", 10));
            JsonArray list = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
                list.add(all.get(k));
            }
            return s.ok(list);
        });
        s.route("api/skin_plan/goods_add", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject plan = ownPlan(req.userId, req.s("plan_id"));
            JsonObject goods = s.find("goods", StubServer.parseId(req.s("goods_id")));
            if (plan == null || goods == null) {
                return StubServer.err(-1, "方案或产品不存在");
            }
            JsonObject g = newPlanGoods(plan, StubServer.str(goods, "title"), StubServer.str(goods, "image"), StubServer.str(goods, "category"));
            g.addProperty("goodsId", StubServer.num(goods, "id"));
            g.addProperty("goodsMid", StubServer.num(goods, "id"));
            g.addProperty("entityId", StubServer.num(goods, "id"));
            g.addProperty("entityMid", StubServer.str(goods, "mid"));
            g.addProperty("englishTitle", StubServer.str(goods, "titleEn"));
            return addedGoods(g);
        });
        s.route("api/skin_plan/product_add", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject plan = ownPlan(req.userId, req.s("plan_id"));
            if (plan == null || req.s("name").trim().isEmpty()) {
                return StubServer.err(-1, "请填写产品名称");
            }
            String category = "";
            for (com.google.gson.JsonElement c : goodsCategories()) {
                if (StubServer.num(c.getAsJsonObject(), "id") == req.i("category_id", -1)) {
                    category = StubServer.str(c.getAsJsonObject(), "name");
                }
            }
            return addedGoods(newPlanGoods(plan, req.s("name").trim(), req.s("image"), category.isEmpty() ? "其它" : category));
        });
        s.route("api/skin_plan/goods_delete", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject g = ownPlanGoods(req.userId, req.s("id"));
            if (g == null) {
                return StubServer.err(-1, "产品不存在");
            }
            s.rows("skin_plan_goods").remove(g);
            return s.okMsg("已删除");
        });
        s.route("api/skin_plan/goods_detail", req -> {
            JsonObject g = req.userId == null ? null : ownPlanGoods(req.userId, req.s("id"));
            return g == null ? StubServer.err(-1, "产品不存在") : s.ok(g);
        });
        s.route("api/skin_plan/goods_update", req -> {
            JsonObject g = req.userId == null ? null : ownPlanGoods(req.userId, req.s("id"));
            if (g == null) {
                return StubServer.err(-1, "产品不存在");
            }
            for (String[] f : new String[][]{{"channel_name", "channelName"}, {"skin_channel_id", "skinChannelId"},
                    {"goods_price", "goodsPrice"}, {"qunlity_month", "qunlityMonth"}, {"open_date", "openDate"},
                    {"expire_date", "expireDate"}, {"used_period", "usedPeriod"}}) {
                if (req.params.containsKey(f[0]) && !req.s(f[0]).isEmpty()) {
                    String v = req.s(f[0]);
                    if ("channelName".equals(f[1])) {
                        g.addProperty(f[1], v);
                    } else {
                        g.addProperty(f[1], new java.math.BigDecimal(v));
                    }
                }
            }
            return s.ok(g);
        });
        s.route("api/skin_plan/goods_reset", req -> {
            JsonObject g = req.userId == null ? null : ownPlanGoods(req.userId, req.s("id"));
            if (g == null) {
                return StubServer.err(-1, "产品不存在");
            }
            for (String f : new String[]{"channelName", "skinChannelId", "goodsPrice", "qunlityMonth", "openDate", "expireDate", "usedPeriod"}) {
                g.remove(f);
            }
            return s.ok(g);
        });
        s.route("api/skin_plan/notes", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : notes) {
                if (StubServer.num(n, "userId") == req.userId && StubServer.str(n, "skinPlanGoodsId").equals(req.s("skin_plan_goods_id"))) {
                    JsonObject o = n.deepCopy();
                    o.addProperty("type", 1);
                    mine.add(o);
                }
            }
            return s.ok(after(mine, req.i("last_id", 0), req.i("size", 10), "id"));
        });
        s.route("api/skin_plan/compositions", req -> {
            JsonObject plan = req.userId == null ? null : ownPlan(req.userId, req.s("plan_mid"));
            if (plan == null) {
                return StubServer.err(-1, "方案不存在");
            }
            Map<Integer, Integer> counts = new HashMap<>();
            for (JsonObject g : planGoods(plan, null, 0)) {
                JsonObject goods = s.find("goods", StubServer.num(g, "goodsId"));
                if (goods != null && goods.has("compositionIds")) {
                    goods.getAsJsonArray("compositionIds").forEach(id -> counts.merge(id.getAsInt(), 1, Integer::sum));
                }
            }
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                JsonObject c = s.find("compositions", e.getKey());
                // filter 1 hides the safer ones (safety 1-2)
                if (c == null || (req.i("filter", 0) == 1 && StubServer.parseId(StubServer.str(c, "safety")) <= 2)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", StubServer.num(c, "id"));
                o.addProperty("title", StubServer.str(c, "title"));
                o.addProperty("safety", StubServer.str(c, "safety"));
                o.addProperty("usedTitle", StubServer.str(c, "usedTitle"));
                o.addProperty("goodsNum", e.getValue());
                all.add(o);
            }
            all.sort(Comparator.comparingInt(o -> StubServer.num(o, "id")));
            int page = Math.max(1, req.i("page", 1));
            int size = Math.max(1, req.i("size", 20));
            JsonArray list = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
                list.add(all.get(k));
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", all.size());
            r.addProperty("totalText", "共" + all.size() + "种成分");
            r.add("list", list);
            return s.ok(r);
        });

        // -------- followed authors
        s.route("api/author/concern_list", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> all = new ArrayList<>();
            for (String k : s.concerns) {
                String[] p = k.split(":");
                if (!"author".equals(p[0]) || Integer.parseInt(p[2]) != req.userId) {
                    continue;
                }
                JsonObject u = s.find("users", Integer.parseInt(p[1]));
                if (u != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", StubServer.num(u, "id"));
                    o.addProperty("nickname", StubServer.str(u, "nickname"));
                    o.addProperty("headimgurl", StubServer.str(u, "headimgurl"));
                    o.addProperty("description", StubServer.str(u, "description"));
                    o.addProperty("isConcern", 1);
                    all.add(o);
                }
            }
            all.sort(Comparator.comparingInt(o -> StubServer.num(o, "id")));
            int page = Math.max(1, req.i("page", 1));
            int size = req.i("size", 20);
            JsonArray list = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
                list.add(all.get(k));
            }
            JsonObject o = s.ok(list);
            o.addProperty("total", all.size());
            return o;
        });

        // -------- points store
        s.route("api/integral/products", req -> {
            JsonObject user = s.me(req);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : s.rows("store_products")) {
                all.add(productView(user, p));
            }
            int page = Math.max(1, req.i("page", 1));
            int size = Math.max(1, req.i("size", 10));
            JsonArray records = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
                records.add(all.get(k));
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", all.size());
            r.addProperty("size", size);
            r.addProperty("current", page);
            r.addProperty("pages", (all.size() + size - 1) / size);
            r.add("records", records);
            return s.ok(r);
        });
        s.route("api/integral/product_detail", req -> {
            JsonObject p = productByNo(req.s("goods_no"));
            return p == null ? StubServer.err(-1, "商品不存在") : s.ok(productView(s.me(req), p));
        });
        s.route("api/integral/mine", req -> {
            JsonObject u = s.me(req);
            return u == null ? StubServer.needLogin() : s.ok(new JsonPrimitive(StubServer.num(u, "score")));
        });
        s.route("api/integral/rules", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("header", "积分兑换规则");
            r.addProperty("body", "1. 兑换将扣除相应积分，积分不足时不能兑换；\n2. 一次兑换的商品每人限兑一件；\n3. 兑换后不退还积分。");
            r.addProperty("bottom", "积分可通过每日签到、发表点评获得");
            return s.ok(r);
        });
        s.route("api/integral/exchange", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject p = productByNo(req.s("goods_no"));
            if (p == null) {
                return StubServer.err(-1, "商品不存在");
            }
            int status = StubServer.num(productView(u, p), "buttonStatus");
            if (status == 2) {
                return StubServer.err(-2, "商品已兑完");
            }
            if (status == 4) {
                return StubServer.err(-4, "该商品只能兑换一次");
            }
            if (status == 3) {
                return StubServer.err(-3, "积分不足");
            }
            p.addProperty("stockNum", StubServer.num(p, "stockNum") - 1);
            p.addProperty("saleCount", StubServer.num(p, "saleCount") + 1);
            exchanged.add(StubServer.num(u, "id") + ":" + StubServer.str(p, "goodsNo"));
            addPoints(u, "兑换 " + StubServer.str(p, "title"), -StubServer.num(p, "integerNum"));
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "JF" + s.now() + StubServer.num(u, "id") + s.rows("orders").size());
            order.addProperty("userId", StubServer.num(u, "id"));
            order.addProperty("orderTitle", StubServer.str(p, "title"));
            order.addProperty("orderImg", StubServer.str(p, "mainImg"));
            order.addProperty("orderTags", "积分兑换");
            order.addProperty("orderStatus", "待发货");
            order.addProperty("orderDate", s.now());
            order.addProperty("integralGoodsNo", StubServer.str(p, "goodsNo"));
            s.rows("orders").add(order);
            return s.okMsg("兑换成功");
        });
        s.route("api/user/sign_in", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            String today = String.valueOf(s.now() / 86400);
            if (today.equals(StubServer.str(u, "signDay"))) {
                return StubServer.err(-1, "今天已经签到过了");
            }
            u.addProperty("signDay", today);
            addPoints(u, "每日签到", 5);
            JsonObject o = s.ok(new JsonPrimitive(StubServer.num(u, "score")));
            o.addProperty("msg", "签到成功，积分+5");
            return o;
        });
        s.route("api/integral/records", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonArray list = new JsonArray();
            List<JsonObject> records = pointRecords.getOrDefault(req.userId, new ArrayList<>());
            for (int k = records.size() - 1; k >= 0; k--) {
                list.add(records.get(k));
            }
            return s.ok(list);
        });
        s.route("api/user/promoter", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject r = new JsonObject();
            r.addProperty("isPromoter", 0);
            r.addProperty("url", "");
            return s.ok(r);
        });

        // -------- opening notes of a skin plan product
        s.route("api/skin_plan/note", req -> {
            for (JsonObject n : notes) {
                if (StubServer.num(n, "id") == req.i("id", -1) && StubServer.num(n, "userId") == (req.userId == null ? -1 : req.userId)) {
                    return s.ok(n);
                }
            }
            return StubServer.err(-1, "笔记不存在");
        });
        s.route("api/skin_plan/note_save", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            if (req.s("title").trim().isEmpty() || req.s("content").trim().isEmpty()) {
                return StubServer.err(-1, "请输入笔记标题和内容");
            }
            JsonObject n = null;
            for (JsonObject o : notes) {
                if (StubServer.num(o, "id") == req.i("id", -1) && StubServer.num(o, "userId") == req.userId) {
                    n = o;
                }
            }
            if (n == null) {
                n = new JsonObject();
                n.addProperty("id", nextNoteId++);
                n.addProperty("userId", req.userId);
                n.addProperty("skinPlanId", req.s("skin_plan_id"));
                n.addProperty("skinPlanGoodsId", req.s("skin_plan_goods_id"));
                n.addProperty("entityId", req.i("entity_id", 0));
                notes.add(n);
            }
            n.addProperty("title", req.s("title").trim());
            n.addProperty("content", req.s("content").trim());
            n.addProperty("createTime", s.now());
            return s.ok(n);
        });
        s.route("api/skin_plan/note_delete", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            boolean removed = notes.removeIf(n -> StubServer.num(n, "id") == req.i("id", -1) && StubServer.num(n, "userId") == req.userId);
            return removed ? s.okMsg("删除成功") : StubServer.err(-1, "笔记不存在");
        });

        // -------- discovery tags chosen by the user
        s.route("api/practice/menu_tags", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<Integer> chosen = s.menuTags.computeIfAbsent(req.userId, k -> new ArrayList<>());
            JsonArray selected = new JsonArray();
            JsonArray selectList = new JsonArray();
            for (JsonObject t : s.rows("tags")) {
                JsonObject o = new JsonObject();
                o.addProperty("tagId", StubServer.num(t, "tagId"));
                o.addProperty("tagName", StubServer.str(t, "tagName"));
                (chosen.contains(StubServer.num(t, "tagId")) ? selected : selectList).add(o);
            }
            JsonObject r = new JsonObject();
            r.add("selected", selected);
            r.add("selectList", selectList);
            return s.ok(r);
        });
        s.route("api/practice/menu_tag_add", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            List<Integer> chosen = s.menuTags.computeIfAbsent(req.userId, k -> new ArrayList<>());
            if (chosen.size() >= 8) {
                return StubServer.err(-1, "最多添加8个标签");
            }
            int tagId = req.i("tag_id", -1);
            if (!chosen.contains(tagId)) {
                chosen.add(tagId);
            }
            return s.okMsg("添加成功");
        });
        s.route("api/practice/menu_tag_delete", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            s.menuTags.computeIfAbsent(req.userId, k -> new ArrayList<>()).remove(Integer.valueOf(req.i("tag_id", -1)));
            return s.okMsg("已移除");
        });
    }
}
