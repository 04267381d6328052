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
    /** userId -> tag ids on the discovery page. */
    private final Map<Integer, List<Integer>> menuTags = new HashMap<>();
    private int nextNoteId = 1;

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

    private JsonObject productByNo(String goodsNo) {
        for (JsonObject p : s.rows("store_products")) {
            if (StubServer.str(p, "goodsNo").equals(goodsNo)) {
                return p;
            }
        }
        return null;
    }

    private void registerRoutes() {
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
                        : "composition".equals(p[0]) ? s.find("compositions", id) : s.find("articles", id);
                if (row == null) {
                    continue;
                }
                JsonObject entity = new JsonObject();
                entity.addProperty("id", String.valueOf(id));
                entity.addProperty("mid", StubServer.str(row, "mid"));
                String title = StubServer.str(row, "title");
                entity.addProperty("title", title.isEmpty() ? StubServer.str(row, "name") : title);
                entity.addProperty("image", StubServer.str(row, "image"));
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
            return s.okMsg("兑换成功");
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
            List<Integer> chosen = menuTags.computeIfAbsent(req.userId, k -> new ArrayList<>());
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
            List<Integer> chosen = menuTags.computeIfAbsent(req.userId, k -> new ArrayList<>());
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
            menuTags.computeIfAbsent(req.userId, k -> new ArrayList<>()).remove(Integer.valueOf(req.i("tag_id", -1)));
            return s.okMsg("已移除");
        });
    }
}
