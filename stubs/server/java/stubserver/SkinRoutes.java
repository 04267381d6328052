package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin test endpoints of the server stand-in: the questions of each test block, saving answers, scoring a
 * block into a skin type, picking a type directly, age/sex and skin needs before the test, and the skin
 * lists and default tags in the init info. Answers and results are kept on the signed-in user.
 */
final class SkinRoutes {

    private final StubServer s;

    private SkinRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        new SkinRoutes(s).registerRoutes();
    }

    private void registerRoutes() {
        registerTestRoutes();
        registerHelpRoutes();
        registerBoxRoutes();
        registerCommentBoxRoutes();
        StubServer.Route manager = s.routes.get("api/skin/manager");
        s.route("api/skin/manager", req -> {
            JsonObject o = manager == null ? s.ok(new JsonObject()) : manager.handle(req);
            if (o.get("result") != null && o.get("result").isJsonObject()) {
                o.getAsJsonObject("result").add("good", skinGoods());
            }
            return o;
        });
        StubServer.Route initInfo = s.routes.get("api/app/init_info");
        s.route("api/app/init_info", req -> {
            JsonObject o = initInfo == null ? s.ok(new JsonObject()) : initInfo.handle(req);
            if (o.get("result") != null && o.get("result").isJsonObject()) {
                addSkinInit(o.getAsJsonObject("result"));
            }
            return o;
        });
        s.route("api/app/current_time", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("currentTime", s.now());
            return s.ok(r);
        });
        s.route("api/user/age_sex", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            int sex = req.i("sex", 0);
            if (req.s("birthday").trim().isEmpty() || (sex != 1 && sex != 2)) {
                return StubServer.err(-1, "请选择性别和出生日期");
            }
            u.addProperty("birthday", req.s("birthday").trim());
            u.addProperty("sex", sex);
            return s.ok(s.publicUser(u));
        });
        s.route("api/user/skin_need", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            String needs = req.s("needs").replaceAll("[\\[\\]]", "").trim();
            if (needs.isEmpty()) {
                return StubServer.err(-1, "请选择皮肤需求");
            }
            u.addProperty("skinNeeds", needs);
            u.addProperty("skinBrands", req.s("brands"));
            u.addProperty("userRequirement", 1);
            return s.ok(s.publicUser(u));
        });
        s.route("api/skin/questions", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject block = block(req.i("block_id", 0));
            if (block == null) {
                return StubServer.err(-1, "没有这个测试");
            }
            String bid = String.valueOf(req.i("block_id", 0));
            if (req.i("retest", 0) == 1) {
                child(u, "skinTestAnswers").remove(bid);
            }
            JsonObject saved = child(child(u, "skinTestAnswers"), bid);
            JsonArray questions = new JsonArray();
            for (JsonElement e : block.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                String qid = StubServer.str(q, "id");
                q.addProperty("resultId", saved.has(qid) ? saved.get(qid).getAsInt() : 0);
                questions.add(q);
            }
            JsonObject r = new JsonObject();
            r.addProperty("prompt", "我没有在用的产品");
            r.add("question", questions);
            return s.ok(r);
        });
        s.route("api/skin/answer", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject block = block(req.i("block_id", 0));
            JsonObject question = block == null ? null : question(block, req.i("question_id", 0));
            if (question == null || answerScore(question, req.i("answer_id", 0)) < 0) {
                return StubServer.err(-1, "答案不存在");
            }
            child(child(u, "skinTestAnswers"), StubServer.str(block, "id"))
                    .addProperty(StubServer.str(question, "id"), req.i("answer_id", 0));
            return s.ok(result(u, 0));
        });
        s.route("api/skin/submit", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject block = block(req.i("block_id", 0));
            if (block == null) {
                return StubServer.err(-1, "没有这个测试");
            }
            JsonObject saved = child(child(u, "skinTestAnswers"), StubServer.str(block, "id"));
            int score = 0;
            for (JsonElement e : block.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.getAsJsonArray("answer").size() == 0) {
                    continue;
                }
                String qid = StubServer.str(q, "id");
                if (!saved.has(qid)) {
                    return StubServer.err(-1, "还有题目没有回答");
                }
                score += answerScore(q, saved.get(qid).getAsInt());
            }
            JsonArray types = block.getAsJsonArray("skinType");
            JsonObject type = types.get(score > StubServer.num(block, "threshold") ? 1 : 0).getAsJsonObject();
            int earned = saveType(u, block, type);
            JsonObject goods = child(u, "skinTestGoods");
            goods.addProperty(StubServer.str(block, "id"), (req.s("ids") + " " + req.s("title")).trim());
            return s.ok(result(u, earned));
        });
        s.route("api/skin/set_type", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject block = block(req.i("block_id", 0));
            if (block == null) {
                return StubServer.err(-1, "没有这个测试");
            }
            for (JsonElement e : block.getAsJsonArray("skinType")) {
                JsonObject t = e.getAsJsonObject();
                if (StubServer.str(t, "name").equals(req.s("name"))
                        || req.s("skin_key").startsWith(StubServer.str(t, "key") + ":")) {
                    return s.ok(result(u, saveType(u, block, t)));
                }
            }
            return StubServer.err(-1, "没有这个肤质类型");
        });
    }

    /** The beauty test of one tag: questions with the user's answers, saving an answer, submitting the test. */
    private void registerTestRoutes() {
        s.route("api/test/questions", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject saved = child(child(u, "beautyAnswers"), String.valueOf(req.i("tag_id", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject q : s.rows("test_questions")) {
                if (StubServer.num(q, "tagId") == req.i("tag_id", 0)) {
                    JsonObject o = q.deepCopy();
                    String qid = StubServer.str(q, "id");
                    o.addProperty("resultId", saved.has(qid) ? saved.get(qid).getAsInt() : 0);
                    list.add(o);
                }
            }
            return s.ok(list);
        });
        s.route("api/test/answer", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            for (JsonObject q : s.rows("test_questions")) {
                if (StubServer.num(q, "id") == req.i("question_id", 0) && StubServer.num(q, "tagId") == req.i("tag_id", 0)
                        && answerScore(q, req.i("answer_id", 0)) >= 0) {
                    child(child(u, "beautyAnswers"), String.valueOf(req.i("tag_id", 0)))
                            .addProperty(StubServer.str(q, "id"), req.i("answer_id", 0));
                    return s.okMsg("ok");
                }
            }
            return StubServer.err(-1, "答案不存在");
        });
        s.route("api/test/submit", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            int tagId = req.i("tag_id", 0);
            JsonObject saved = child(child(u, "beautyAnswers"), String.valueOf(tagId));
            int score = 0;
            int count = 0;
            for (JsonObject q : s.rows("test_questions")) {
                if (StubServer.num(q, "tagId") == tagId) {
                    String qid = StubServer.str(q, "id");
                    if (!saved.has(qid)) {
                        return StubServer.err(-1, "还有题目没有回答");
                    }
                    score += answerScore(q, saved.get(qid).getAsInt());
                    count++;
                }
            }
            if (count == 0) {
                return StubServer.err(-1, "没有这个测试");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", StubServer.num(u, "id"));
            row.addProperty("tagId", tagId);
            row.addProperty("score", score);
            row.addProperty("time", s.now());
            s.rows("beauty_tests").add(row);
            return s.okMsg("提交成功");
        });
        // The result of one tag's test: one radar indicator a question category (the user's score
        // as a percentage of the highest one), the user's avatar and the best-scored goods as
        // suggestions.
        s.route("api/test/result", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            int tagId = req.i("tag_id", 0);
            JsonObject saved = child(child(u, "beautyAnswers"), String.valueOf(tagId));
            java.util.Map<String, JsonObject> byCate = new java.util.LinkedHashMap<>();
            for (JsonObject q : s.rows("test_questions")) {
                if (StubServer.num(q, "tagId") != tagId) {
                    continue;
                }
                String cate = StubServer.str(q, "cateName");
                JsonObject ind = byCate.get(cate);
                if (ind == null) {
                    ind = new JsonObject();
                    ind.addProperty("name", cate);
                    ind.addProperty("value", 0);
                    ind.addProperty("maxValue", 0);
                    byCate.put(cate, ind);
                }
                int max = 0;
                for (JsonElement e : q.getAsJsonArray("answer")) {
                    max = Math.max(max, StubServer.num(e.getAsJsonObject(), "score"));
                }
                String qid = StubServer.str(q, "id");
                int got = saved.has(qid) ? Math.max(0, answerScore(q, saved.get(qid).getAsInt())) : 0;
                ind.addProperty("value", ind.get("value").getAsInt() + got);
                ind.addProperty("maxValue", ind.get("maxValue").getAsInt() + max);
            }
            if (byCate.isEmpty()) {
                return StubServer.err(-1, "没有这个测试");
            }
            JsonArray data = new JsonArray();
            for (JsonObject ind : byCate.values()) {
                // The chart shows each category as a percentage of its highest score.
                int max = ind.get("maxValue").getAsInt();
                ind.addProperty("value", max == 0 ? 0 : Math.round(100f * ind.get("value").getAsInt() / max));
                ind.addProperty("maxValue", 100);
                data.add(ind);
            }
            java.util.List<JsonObject> goods = new java.util.ArrayList<>(s.rows("goods"));
            goods.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
            JsonArray suggestion = new JsonArray();
            for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) {
                JsonObject c = new JsonObject();
                c.addProperty("title", StubServer.str(g, "title"));
                c.addProperty("image", StubServer.str(g, "image"));
                suggestion.add(c);
            }
            JsonObject r = new JsonObject();
            r.addProperty("mid", "test" + tagId);
            r.addProperty("headImageUrl", StubServer.str(u, "headimgurl"));
            r.add("data", data);
            r.add("suggestion", suggestion);
            return s.ok(r);
        });
        // The user's answers to every test: each answered question with the chosen answer.
        s.route("api/test/analyze", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject q : s.rows("test_questions")) {
                JsonObject saved = child(child(u, "beautyAnswers"), StubServer.str(q, "tagId"));
                String qid = StubServer.str(q, "id");
                if (!saved.has(qid)) {
                    continue;
                }
                for (JsonElement e : q.getAsJsonArray("answer")) {
                    if (StubServer.num(e.getAsJsonObject(), "id") == saved.get(qid).getAsInt()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("question", StubServer.str(q, "question"));
                        o.addProperty("answer", StubServer.str(e.getAsJsonObject(), "answer"));
                        list.add(o);
                    }
                }
            }
            return s.ok(list);
        });
    }

    /** The care list: one entry a goods category ({id, name, content, state, good}); the first is required. */
    private JsonArray skinGoods() {
        JsonArray list = new JsonArray();
        java.util.Map<Integer, JsonObject> byCategory = new java.util.LinkedHashMap<>();
        for (JsonObject g : s.rows("goods")) {
            int cid = StubServer.num(g, "categoryId");
            JsonObject c = byCategory.get(cid);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("id", cid);
                c.addProperty("name", StubServer.str(g, "category"));
                c.addProperty("content", StubServer.str(g, "category"));
                c.addProperty("state", byCategory.isEmpty() ? 3 : 2);
                c.add("good", new JsonArray());
                byCategory.put(cid, c);
                list.add(c);
            }
            c.getAsJsonArray("good").add(g);
        }
        return list;
    }

    /** Help-friend tasks of a box project: one running task a user and project, friends who helped. */
    private void registerHelpRoutes() {
        s.route("api/box/create_help_task", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject box = boxByTag(req.s("tag"));
            if (box == null) {
                return StubServer.err(-1, "暂无适合该肤质的盒子");
            }
            int projectId = StubServer.num(box.getAsJsonObject("boxProject"), "id");
            JsonObject task = null;
            for (JsonObject t : s.rows("box_tasks")) {
                if (StubServer.num(t, "userId") == StubServer.num(u, "id") && StubServer.num(t, "projectId") == projectId) {
                    task = t;
                }
            }
            if (task == null) {
                task = new JsonObject();
                task.addProperty("id", s.rows("box_tasks").size() + 7001);
                task.addProperty("userId", StubServer.num(u, "id"));
                task.addProperty("projectId", projectId);
                task.addProperty("tag", req.s("tag"));
                task.add("helpers", new JsonArray());
                s.rows("box_tasks").add(task);
            }
            // creating again after a timeout starts the task over
            task.addProperty("createStamp", s.now());
            task.add("helpers", new JsonArray());
            return s.ok(task.get("id"));
        });
        s.route("api/box/help_task", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject box = null;
            for (JsonObject b : s.rows("boxes")) {
                if (StubServer.num(b.getAsJsonObject("boxProject"), "id") == req.i("project_id", -1)) {
                    box = b;
                }
            }
            if (box == null) {
                return StubServer.err(-1, "项目不存在");
            }
            JsonObject task = null;
            for (JsonObject t : s.rows("box_tasks")) {
                if (StubServer.num(t, "userId") == StubServer.num(u, "id")
                        && StubServer.num(t, "projectId") == req.i("project_id", -1)) {
                    task = t;
                }
            }
            long limit = StubServer.num(box, "taskTimeLimit");
            JsonObject r = new JsonObject();
            r.addProperty("banner", s.picture(StubServer.str(box, "banner")));
            r.addProperty("projectImgSrc", s.picture(StubServer.str(box, "projectImage")));
            r.addProperty("information", StubServer.str(box, "information"));
            r.addProperty("taskNeedNum", HELPERS_NEEDED);
            r.addProperty("taskTimeLimit", limit);
            JsonObject me = new JsonObject();
            me.addProperty("id", StubServer.num(u, "id"));
            me.addProperty("nickname", StubServer.str(u, "nickname"));
            me.addProperty("headimgurl", StubServer.str(u, "headimgurl"));
            r.add("currentUserMap", me);
            JsonObject info = new JsonObject();
            if (task == null) {
                r.addProperty("showTime", -1);
                r.addProperty("time", 0);
                r.addProperty("taskCompleteNum", 0);
                r.add("recommendedUserMap", new JsonArray());
                info.addProperty("status", 0);
            } else {
                long left = Math.max(0, StubServer.num(task, "createStamp") + limit - s.now());
                JsonArray helpers = task.has("helpers") ? task.getAsJsonArray("helpers") : new JsonArray();
                boolean expired = left == 0 && helpers.size() < HELPERS_NEEDED;
                r.addProperty("showTime", 1);
                r.addProperty("time", left);
                r.addProperty("taskCompleteNum", helpers.size());
                r.add("recommendedUserMap", helpers);
                info.addProperty("id", StubServer.num(task, "id"));
                info.addProperty("status", expired ? 2 : helpers.size() >= HELPERS_NEEDED ? 1 : 0);
                info.addProperty("taskNeedNum", HELPERS_NEEDED);
                info.addProperty("taskCompleteNum", helpers.size());
            }
            r.add("taskInfo", info);
            return s.ok(r);
        });
        s.route("api/box/help_share", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            String url = s.url("h5/help?task_id=" + req.i("task_id", -1) + "&project_id=" + req.i("project_id", -1));
            JsonObject r = new JsonObject();
            r.addProperty("title", StubServer.str(u, "nickname") + "邀请你帮忙助力");
            r.addProperty("description", "下载APP为好友助力，一起领取专属护肤盒");
            r.addProperty("imageSrc", "");
            r.addProperty("url", url);
            // third-party channels get a pass phrase to paste in the chat app
            r.addProperty("ambush", req.i("third", 0) == 1 ? "复制这段口令打开APP为我助力：" + url : "");
            return s.ok(r);
        });
    }

    private static final int HELPERS_NEEDED = 3;

    /** A box by its project id, and buying one (an unpaid order of the user). */
    private void registerBoxRoutes() {
        s.route("api/box/info", req -> {
            if (req.s("tag").isEmpty()) {
                return StubServer.err(-1, "请先完成肤质测试");
            }
            JsonObject box = boxByTag(req.s("tag"));
            return box == null ? StubServer.err(-2, "暂无适合该肤质的盒子") : s.ok(boxView(req, box));
        });
        s.route("api/box/info_by_project", req -> {
            JsonObject box = boxByProject(req.i("project_id", -1));
            return box == null ? StubServer.err(-2, "盒子不存在") : s.ok(boxView(req, box));
        });
        s.route("api/box/buy", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject box = boxByProject(req.i("project_id", -1));
            if (box == null) {
                box = boxByTag(req.s("tag"));
            }
            if (box == null) {
                return StubServer.err(-2, "盒子不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", s.rows("orders").size() + 9001);
            order.addProperty("userId", StubServer.num(u, "id"));
            order.addProperty("projectId", StubServer.num(box.getAsJsonObject("boxProject"), "id"));
            order.addProperty("title", StubServer.str(box.getAsJsonObject("boxProject"), "projectTitle"));
            order.addProperty("price", StubServer.num(box.getAsJsonObject("boxProject"), "marketPrice"));
            order.addProperty("status", 0);
            order.addProperty("time", s.now());
            s.rows("orders").add(order);
            return s.ok(order);
        });
    }

    private static final int REVIEWS_NEEDED = 3;

    /** Review-for-a-box tasks (rows of box_tasks, restarted by api/box/submit_task): review REVIEWS_NEEDED of the box's goods within the time limit, then buy. */
    private void registerCommentBoxRoutes() {
        s.route("api/box/start_comment_task", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject box = boxByTag(req.s("tag"));
            if (box == null) {
                return StubServer.err(-1, "暂无适合该肤质的盒子");
            }
            int projectId = StubServer.num(box.getAsJsonObject("boxProject"), "id");
            JsonObject task = commentTask(StubServer.num(u, "id"), projectId);
            if (task == null) {
                task = new JsonObject();
                task.addProperty("id", s.rows("box_tasks").size() + 8001);
                task.addProperty("userProjectId", StubServer.num(userProject(StubServer.num(u, "id"), projectId), "id"));
                task.addProperty("userId", StubServer.num(u, "id"));
                task.addProperty("projectId", projectId);
                task.addProperty("tag", req.s("tag"));
                task.addProperty("createStamp", s.now());
                s.rows("box_tasks").add(task);
            }
            return s.ok(task);
        });
        s.route("api/box/comment_task", req -> {
            JsonObject u = s.me(req);
            if (u == null) {
                return StubServer.needLogin();
            }
            JsonObject box = boxByProject(req.i("project_id", -1));
            if (box == null) {
                return StubServer.err(-2, "盒子不存在");
            }
            JsonObject task = commentTask(StubServer.num(u, "id"), req.i("project_id", -1));
            long limit = StubServer.num(box, "taskTimeLimit");
            int done = reviewed(StubServer.num(u, "id"), box);
            JsonObject r = new JsonObject();
            r.addProperty("banner", s.picture(StubServer.str(box, "banner")));
            r.addProperty("projectImgSrc", s.picture(StubServer.str(box, "projectImage")));
            r.addProperty("information", StubServer.str(box, "information"));
            r.addProperty("taskNeedNum", REVIEWS_NEEDED);
            r.addProperty("taskTimeLimit", limit);
            JsonObject info = new JsonObject();
            if (task == null) {
                r.addProperty("showTime", -1);
                r.addProperty("time", 0);
                r.addProperty("taskCompleteNum", 0);
                info.addProperty("status", 0);
                info.addProperty("userProjectId", StubServer.num(userProject(StubServer.num(u, "id"), req.i("project_id", -1)), "id"));
            } else {
                long left = Math.max(0, StubServer.num(task, "createStamp") + limit - s.now());
                r.addProperty("showTime", 1);
                r.addProperty("time", left);
                r.addProperty("taskCompleteNum", Math.min(done, REVIEWS_NEEDED));
                info.addProperty("id", StubServer.num(task, "id"));
                info.addProperty("userProjectId", StubServer.num(task, "userProjectId"));
                info.addProperty("status", done >= REVIEWS_NEEDED ? 1 : left == 0 ? 2 : 0);
            }
            info.addProperty("taskNeedNum", REVIEWS_NEEDED);
            info.addProperty("taskCompleteNum", Math.min(done, REVIEWS_NEEDED));
            r.add("taskInfo", info);
            return s.ok(r);
        });
        // the goods of the box of the user's project
        s.route("api/box/comment_goods", req -> {
            JsonObject project = s.find("user_projects", req.i("user_project_id", -1));
            JsonObject box = project == null ? null : boxByProject(StubServer.num(project, "projectId"));
            if (box == null) {
                return StubServer.err(-2, "盒子不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : boxGoods(box)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StubServer.str(g, "id"));
                item.addProperty("mid", StubServer.str(g, "mid"));
                item.addProperty("title", StubServer.str(g, "title"));
                item.addProperty("alias", StubServer.str(g, "alias"));
                item.addProperty("imageSrc", StubServer.str(g, "imageSrc"));
                item.addProperty("tname", "goods");
                list.add(item);
            }
            return s.ok(list);
        });
        s.route("api/comment/has_commented", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            boolean found = false;
            for (JsonObject c : s.rows("comments")) {
                if (StubServer.num(c, "userId") == req.userId && StubServer.num(c, "pid") == 0
                        && req.s("type").equals(StubServer.str(c, "type")) && StubServer.str(c, "entityId").equals(req.s("id"))) {
                    found = true;
                }
            }
            return s.ok(new com.google.gson.JsonPrimitive(found));
        });
        // the signed-in user's own comment on one entity, for editing it
        s.route("api/comment/obtain", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            for (JsonObject c : s.rows("comments")) {
                if (StubServer.num(c, "userId") == req.userId && StubServer.num(c, "pid") == 0
                        && req.s("type").equals(StubServer.str(c, "type")) && StubServer.str(c, "entityId").equals(req.s("id"))) {
                    JsonObject o = s.commentView(req, c);
                    o.add("images", o.get("imagesSrc"));
                    return s.ok(o);
                }
            }
            return StubServer.err(-1, "评论不存在");
        });
        s.route("api/comment/update", req -> {
            if (req.userId == null) {
                return StubServer.needLogin();
            }
            JsonObject c = s.find("comments", StubServer.parseId(req.s("comment_id")));
            if (c == null || StubServer.num(c, "userId") != req.userId) {
                return StubServer.err(-1, "评论不存在");
            }
            String content = req.s("content").trim();
            if (content.isEmpty()) {
                return StubServer.err(-1, "评论内容不能为空");
            }
            c.addProperty("content", content);
            c.addProperty("score", req.i("score", StubServer.num(c, "score")));
            if (!req.s("tags").isEmpty()) {
                c.add("tags", StubServer.commentTags(req.s("tags")));
            }
            JsonArray images = new JsonArray();
            for (String img : req.s("images").split(",")) {
                if (!img.trim().isEmpty()) {
                    images.add(img.trim());
                }
            }
            c.add("imagesSrc", images);
            JsonObject o = s.ok(s.commentView(req, c));
            o.addProperty("msg", "更新成功");
            return o;
        });
    }

    /** The goods to review for a box: the first five of the catalogue. */
    /** The goods a box holds (goodsIds in the seed). */
    private List<JsonObject> boxGoods(JsonObject box) {
        List<JsonObject> goods = new java.util.ArrayList<>();
        for (JsonElement id : box.getAsJsonArray("goodsIds")) {
            JsonObject g = s.find("goods", id.getAsInt());
            if (g != null) {
                goods.add(g);
            }
        }
        return goods;
    }

    /**
     * A box as the skin tab and the box page read it: its goods as productList, its pages' absolute URLs,
     * the signed-in user's project.
     */
    private JsonObject boxView(StubServer.Req req, JsonObject box) {
        JsonObject o = box.deepCopy();
        JsonArray products = new JsonArray();
        for (JsonObject g : boxGoods(box)) {
            JsonObject p = new JsonObject();
            p.addProperty("productId", StubServer.str(g, "id"));
            p.addProperty("productMid", StubServer.str(g, "mid"));
            p.addProperty("productTitle", StubServer.str(g, "title"));
            p.addProperty("productTags", StubServer.str(g, "category"));
            p.addProperty("productImgsrc", s.picture(StubServer.str(g, "picture")));
            products.add(p);
        }
        o.add("productList", products);
        o.remove("goodsIds");
        o.addProperty("detailUrl", s.url(StubServer.str(box, "detailUrl")));
        o.addProperty("goBuyUrl", s.url(StubServer.str(box, "goBuyUrl")));
        if (req.userId != null) {
            o.addProperty("userProjectId", StubServer.num(userProject(req.userId, StubServer.num(box.getAsJsonObject("boxProject"), "id")), "id"));
        }
        // the seconds the user's task on the box has left (its whole time before it starts), and its progress
        long limit = StubServer.num(box, "taskTimeLimit");
        JsonObject task = req.userId == null ? null : commentTask(req.userId, StubServer.num(box.getAsJsonObject("boxProject"), "id"));
        o.addProperty("time", task == null ? limit : Math.max(0, StubServer.num(task, "createStamp") + limit - s.now()));
        if (task != null) {
            boolean help = task.has("helpers");
            JsonObject info = new JsonObject();
            info.addProperty("id", StubServer.num(task, "id"));
            info.addProperty("taskNeedNum", help ? HELPERS_NEEDED : REVIEWS_NEEDED);
            info.addProperty("taskCompleteNum", help ? task.getAsJsonArray("helpers").size() : Math.min(reviewed(req.userId, box), REVIEWS_NEEDED));
            o.add("taskInfo", info);
        }
        return o;
    }

    /** The user's project of a box (a row of user_projects), made when the user first gets the box. */
    private JsonObject userProject(int userId, int projectId) {
        for (JsonObject p : s.rows("user_projects")) {
            if (StubServer.num(p, "userId") == userId && StubServer.num(p, "projectId") == projectId) {
                return p;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", s.rows("user_projects").size() + 6001);
        p.addProperty("userId", userId);
        p.addProperty("projectId", projectId);
        s.rows("user_projects").add(p);
        return p;
    }

    /** How many of the box goods the user has reviewed. */
    private int reviewed(int userId, JsonObject box) {
        int n = 0;
        for (JsonObject g : boxGoods(box)) {
            for (JsonObject c : s.rows("comments")) {
                if (StubServer.num(c, "userId") == userId && StubServer.num(c, "pid") == 0 && "goods".equals(StubServer.str(c, "type"))
                        && StubServer.num(c, "entityId") == StubServer.num(g, "id")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private JsonObject commentTask(int userId, int projectId) {
        for (JsonObject t : s.rows("box_tasks")) {
            if (StubServer.num(t, "userId") == userId && StubServer.num(t, "projectId") == projectId) {
                return t;
            }
        }
        return null;
    }

    private JsonObject boxByProject(int projectId) {
        for (JsonObject b : s.rows("boxes")) {
            if (b.has("boxProject") && StubServer.num(b.getAsJsonObject("boxProject"), "id") == projectId) {
                return b;
            }
        }
        return null;
    }

    /**
     * A product's ingredients grouped as its ingredient pages read them: "safety" by risk level and "effect"
     * by the use of its active ingredients, each group naming its ingredients by id.
     */
    static void addIngredientGroups(StubServer s, JsonObject g, JsonObject info) {
        String[] levels = {"低风险成分", "中风险成分", "高风险成分"};
        java.util.Map<String, JsonArray> safety = new java.util.LinkedHashMap<>();
        java.util.Map<String, JsonArray> effect = new java.util.LinkedHashMap<>();
        for (String level : levels) {
            safety.put(level, new JsonArray());
        }
        if (g.has("compositionIds")) {
            for (JsonElement cid : g.getAsJsonArray("compositionIds")) {
                JsonObject c = s.find("compositions", cid.getAsInt());
                if (c == null) {
                    continue;
                }
                int risk = StubServer.parseId(StubServer.str(c, "safety"));
                safety.get(levels[risk <= 2 ? 0 : risk <= 6 ? 1 : 2]).add(String.valueOf(StubServer.num(c, "id")));
                if (StubServer.num(c, "active") == 1) {
                    effect.computeIfAbsent(StubServer.str(c, "usedTitle"), k -> new JsonArray()).add(String.valueOf(StubServer.num(c, "id")));
                }
            }
        }
        // entry 0 of safety is the score the detail screens read first (0-5: the share of low-risk ingredients)
        int total = 0;
        for (JsonArray ids : safety.values()) {
            total += ids.size();
        }
        JsonObject score = new JsonObject();
        score.addProperty("id", 1);
        score.addProperty("name", "安全分");
        score.addProperty("displayName", "安全分");
        score.addProperty("num", String.valueOf(total == 0 ? 0f : Math.round(50f * safety.get(levels[0]).size() / total) / 10f));
        JsonArray safetyRows = new JsonArray();
        safetyRows.add(score);
        // every risk level has its row (0 where the goods has none), so an id names one level for every goods: 2 低, 3 中, 4 高
        for (JsonElement row : groups(safety)) {
            row.getAsJsonObject().addProperty("id", safetyRows.size() + 1);
            safetyRows.add(row);
        }
        info.add("safety", safetyRows);
        info.add("effect", groups(effect));
    }

    /** The description key (of init info's compositionDesc) of a group: risk levels, or an ingredient use. */
    private static String descKey(String group) {
        switch (group) {
            case "保湿剂":
                return "humectant";
            case "美白":
                return "whitening";
            case "去角质":
                return "";
            default:
                return "risk";
        }
    }

    private static JsonArray groups(java.util.Map<String, JsonArray> byName) {
        JsonArray out = new JsonArray();
        int id = 1;
        for (java.util.Map.Entry<String, JsonArray> e : byName.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id++);
            row.addProperty("name", e.getKey());
            row.addProperty("displayName", e.getKey());
            row.addProperty("desc", descKey(e.getKey()));
            row.addProperty("num", String.valueOf(e.getValue().size()));
            row.add("composition", e.getValue());
            out.add(row);
        }
        return out;
    }

    /** A box by its skin code (e.g. "DSPT"), by the short skin name the skin tab builds from it, or by id. */
    private JsonObject boxByTag(String tag) {
        for (JsonObject b : s.rows("boxes")) {
            if (!tag.isEmpty() && (tag.equalsIgnoreCase(StubServer.str(b, "tag")) || tag.equals(StubServer.str(b, "id"))
                    || tag.equals(shortTag(StubServer.str(b, "tag"))))) {
                return b;
            }
        }
        return null;
    }

    /**
     * The short skin name of a code as the app builds it from skinResMsg: the type names of the first two
     * blocks, a two-character name by its first character ("DSPT": 干性, 敏感性 -> "干敏感性").
     */
    private String shortTag(String code) {
        StringBuilder tag = new StringBuilder();
        List<JsonObject> blocks = s.rows("skin_blocks");
        for (int i = 0; i < 2 && i < blocks.size() && i < code.length(); i++) {
            for (JsonElement e : blocks.get(i).getAsJsonArray("skinType")) {
                String name = StubServer.str(e.getAsJsonObject(), "name");
                if (StubServer.str(e.getAsJsonObject(), "key").equals(code.substring(i, i + 1))) {
                    tag.append(name.length() == 2 ? name.substring(0, 1) : name);
                }
            }
        }
        return tag.toString();
    }

    private void addSkinInit(JsonObject r) {
        JsonArray lists = new JsonArray();
        for (JsonObject b : s.rows("skin_blocks")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "desc", "image", "skinType"}) {
                o.add(k, b.get(k));
            }
            o.addProperty("image", s.url(StubServer.str(b, "image")));
            lists.add(o);
        }
        r.add("skinlists", lists);
        JsonArray tags = new JsonArray();
        JsonArray brands = new JsonArray();
        for (JsonObject t : s.rows("skin_tags")) {
            if ("need".equals(StubServer.str(t, "kind"))) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", StubServer.str(t, "name"));
                tags.add(tag);
            } else {
                brands.add(StubServer.str(t, "name"));
            }
        }
        r.add("skinTestTag", tags);
        r.add("skinTestBrand", brands);
        // the texts that describe an ingredient group, by its description key
        JsonObject desc = new JsonObject();
        desc.addProperty("risk", "按成分安全风险等级归类：1-2 为低风险，3-6 为中风险，7 以上为高风险。");
        desc.addProperty("humectant", "保湿剂：能吸收水分、帮助皮肤保持水润的成分。");
        desc.addProperty("whitening", "美白成分：抑制黑色素生成，帮助淡化色沉。");
        desc.addProperty("preservative", "防腐剂：防止产品变质，用量受法规限制。");
        desc.addProperty("essence", "香精：为产品增加香味，敏感肌需留意。");
        desc.addProperty("def_cps", "全部成分：按配料表的顺序列出产品所含的成分。");
        // shown by the product's skin match panel to a signed-in user who has not tested the skin
        desc.addProperty("skin_match", "完成肤质测试后，可查看洁面成分与你肤质的匹配情况。");
        desc.addProperty("skin_match_other", "完成肤质测试后，可查看产品成分与你肤质的匹配情况。");
        JsonArray descs = new JsonArray();
        descs.add(desc);
        r.add("compositionDesc", descs);
        // the reasons offered when reporting, correcting or giving skin test feedback
        for (String kind : new String[]{"juBaoDesc", "correctDesc", "skinFeedbackDesc", "compositionCorrectDesc"}) {
            JsonArray reasons = new JsonArray();
            for (JsonObject d : s.rows("report_reasons")) {
                if (kind.equals(StubServer.str(d, "kind"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", StubServer.str(d, "id"));
                    o.addProperty("content", StubServer.str(d, "content"));
                    reasons.add(o);
                }
            }
            r.add(kind, reasons);
        }
    }

    private JsonObject block(int id) {
        for (JsonObject b : s.rows("skin_blocks")) {
            if (StubServer.num(b, "id") == id) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject question(JsonObject block, int id) {
        for (JsonElement e : block.getAsJsonArray("questions")) {
            if (StubServer.num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The score of one answer of the question, or -1 when the question has no such answer. */
    private static int answerScore(JsonObject question, int answerId) {
        for (JsonElement e : question.getAsJsonArray("answer")) {
            if (StubServer.num(e.getAsJsonObject(), "id") == answerId) {
                return StubServer.num(e.getAsJsonObject(), "score");
            }
        }
        return -1;
    }

    private static JsonObject child(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** Stores the block's result; the result that first completes the test earns the user DOYEN_SCORE points, which it answers. */
    private int saveType(JsonObject u, JsonObject block, JsonObject type) {
        boolean tested = skinCode(u) != null;
        JsonObject t = new JsonObject();
        t.addProperty("name", StubServer.str(type, "name"));
        t.addProperty("key", StubServer.str(type, "key"));
        child(u, "skinTestResults").add(StubServer.str(block, "id"), t);
        String code = skinCode(u);
        int earned = tested || code == null ? 0 : DOYEN_SCORE;
        u.addProperty("score", StubServer.num(u, "score") + earned);
        if (code != null) {
            u.addProperty("result", code);
            u.addProperty("skinResults", StubServer.str(result(u, 0), "skinResMsg").replace("_", ","));
        }
        return earned;
    }

    private static final int DOYEN_SCORE = 25;

    /** The four-letter skin code once every block has a result, e.g. "DSPT"; else null. */
    private String skinCode(JsonObject u) {
        JsonObject results = child(u, "skinTestResults");
        StringBuilder code = new StringBuilder();
        for (JsonObject b : s.rows("skin_blocks")) {
            JsonObject t = results.has(StubServer.str(b, "id")) ? results.getAsJsonObject(StubServer.str(b, "id")) : null;
            if (t == null) {
                return null;
            }
            code.append(StubServer.str(t, "key"));
        }
        return code.toString();
    }

    /** result(u) for the user views (StubServer.publicUser). */
    static JsonObject skinResult(StubServer s, JsonObject u) {
        return new SkinRoutes(s).result(u, 0);
    }

    /** The user's skin test state in the shape of SkinManagerInterResultBean, with the points that this answer earned. */
    JsonObject result(JsonObject u, int earned) {
        JsonObject results = child(u, "skinTestResults");
        JsonArray caches = new JsonArray();
        List<String> names = new ArrayList<>();
        JsonArray points = new JsonArray();
        JsonArray guides = new JsonArray();
        for (JsonObject b : s.rows("skin_blocks")) {
            String bid = StubServer.str(b, "id");
            JsonObject t = results.has(bid) ? results.getAsJsonObject(bid) : null;
            JsonObject c = new JsonObject();
            c.addProperty("id", StubServer.num(b, "id"));
            c.addProperty("name", StubServer.str(b, "title"));
            c.addProperty("state", t == null ? 0 : 1);
            c.addProperty("skinResults", t == null ? "" : StubServer.str(t, "name"));
            caches.add(c);
            if (t != null) {
                names.add(StubServer.str(t, "name"));
                String advise = StubServer.str(b.getAsJsonObject("advise"), StubServer.str(t, "key"));
                points.add(advise);
                JsonObject g = new JsonObject();
                g.addProperty("title", StubServer.str(t, "name"));
                for (JsonElement e : b.getAsJsonArray("skinType")) {
                    if (StubServer.str(e.getAsJsonObject(), "key").equals(StubServer.str(t, "key"))) {
                        g.addProperty("explain", StubServer.str(e.getAsJsonObject(), "desc"));
                    }
                }
                g.addProperty("advise", advise);
                guides.add(g);
            }
        }
        String code = skinCode(u);
        JsonObject r = new JsonObject();
        r.add("skinTestBlockCaches", caches);
        r.addProperty("state", code == null ? 0 : 1);
        r.addProperty("skin", code == null ? "" : code);
        r.addProperty("doyenScore", earned);
        r.addProperty("skinResMsg", String.join("_", names));
        JsonObject presentation = new JsonObject();
        presentation.add("point", points);
        JsonArray problems = new JsonArray();
        for (String n : names) {
            problems.add(n);
        }
        presentation.add("skinProblems", problems);
        JsonObject guide = new JsonObject();
        guide.addProperty("title", code == null ? "肤质测试未完成" : "你的肤质：" + code);
        guide.addProperty("tags", String.join(",", names));
        JsonObject habits = new JsonObject();
        JsonArray explain = new JsonArray();
        for (String n : names) {
            explain.add("你的皮肤属于" + n);
        }
        habits.add("explain", explain);
        habits.add("advise", points.deepCopy());
        guide.add("habitsCustoms", habits);
        guide.add("skinGuideOtherList", guides);
        JsonObject unscramble = new JsonObject();
        unscramble.addProperty("ret", 0);
        unscramble.addProperty("msg", "ok");
        unscramble.add("presentation", presentation);
        unscramble.add("skinGuide", guide);
        r.add("entitySkinTestUnscramble", unscramble);
        return r;
    }
}
