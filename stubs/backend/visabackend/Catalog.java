/*
 * Part of the backend stand-in (see StubServer): countries, provinces, the home page and static texts,
 * goods with their material needs, favourites, comments and the search. Seed: seed/catalog.json.
 * Table "needs": giId 0 rows serve every goods that has no rows of its own; pType 0 rows every
 * applicant type; type is the material code (P1xx for what is shot in the app, IsUse "1").
 * Seeded picture ids start with "img-"; kaptcha/img serves a plain coloured picture for each.
 * Agreement pId 1 is the latest version name ("1.0", the app's own: no update offered); a test can change
 * it with db.find("agreements", "pId", "1").addProperty("Agreement", "1.1").
 */
package visabackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers catalogue routes on the server, each answering from Db's in-memory tables: settings,
 * agreements, countries, provinces, goods, material needs, favourites, comments and keyword
 * search. Goods rows pass through goodsOut, which copies each row and adds IsCollect (0 when a
 * goodsCollect row links that user and goods, else 1), CommentNumber and, when comments exist,
 * StarNumber as the rounded mean of their CommentLevel. needs falls back to the giId 0 rows when a
 * goods has none, and it sets giId on copies so that seed rows stay unchanged. creatGoodsComment
 * stores a comment and sets its order to state 11.
 */
final class Catalog {
    private Catalog() {
    }

    static JsonObject settings(Db db) {
        return db.table("settings").get(0).getAsJsonObject();
    }

    static JsonObject goods(Db db, int goodsId) {
        return db.find("goods", "GoodsId", "" + goodsId);
    }

    static JsonObject country(Db db, JsonObject goods) {
        return db.find("countries", "CountryId", Json.str(goods, "CountryId"));
    }

    /** The goods' material needs for an applicant type (0: every type), giId set to the goods. */
    static List<JsonObject> needs(Db db, int goodsId, int pType) {
        int giId = db.rows("needs", "giId", "" + goodsId).isEmpty() ? 0 : goodsId;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : db.rows("needs", "giId", "" + giId)) {
            if (pType == 0 || Json.num(n, "pType") == 0 || Json.num(n, "pType") == pType) {
                JsonObject copy = n.deepCopy();
                copy.addProperty("giId", goodsId);
                out.add(copy);
            }
        }
        return out;
    }

    /** A goods row as GoodsEnity, with the user's IsCollect (0 = collected) and the comment figures. */
    static JsonObject goodsOut(Db db, JsonObject g, String uid) {
        JsonObject o = g.deepCopy();
        o.addProperty("IsCollect", collected(db, uid, Json.num(g, "GoodsId")) != null ? 0 : 1);
        List<JsonObject> comments = db.rows("comments", "GiId", Json.str(g, "GoodsId"));
        o.addProperty("CommentNumber", comments.size());
        if (!comments.isEmpty()) {
            double sum = 0;
            for (JsonObject c : comments) sum += Double.parseDouble(Json.str(c, "CommentLevel"));
            o.addProperty("StarNumber", (int) Math.round(sum / comments.size()));
        }
        return o;
    }

    static List<JsonObject> goodsOut(Db db, List<JsonObject> goods, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) out.add(goodsOut(db, g, uid));
        return out;
    }

    private static JsonObject collected(Db db, String uid, int goodsId) {
        for (JsonObject f : db.rows("goodsCollect", "UserId", uid)) {
            if (Json.num(f, "GoodsId") == goodsId) return f;
        }
        return null;
    }

    private static List<JsonObject> searchGoods(Db db, String kw) {
        return db.rows("goods", g -> (Json.str(g, "GoodsName") + "\n" + Json.str(g, "GoodsTitle") + "\n"
                + Json.str(country(db, g), "CountryName")).contains(kw));
    }

    private static List<JsonObject> first(List<JsonObject> rows, int n) {
        return rows.subList(0, Math.min(n, rows.size()));
    }

    private static float level(Req req, String key) {
        try {
            return Math.max(0, Math.min(5, Float.parseFloat(req.param(key))));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("app/getBeenAdpic", req -> Json.ok(Json.obj("adpic", Json.str(settings(db), "adpic"))));
        s.route("app/selectAgreementByPid", req -> {
            JsonObject a = db.find("agreements", "pId", req.param("pId"));
            return a == null ? Json.fail("没有该内容") : Json.ok(Json.obj("Agreement", Json.str(a, "Agreement")));
        });
        s.route("app/selectHomeSlideshow", req -> Json.ok("SlideshowList", db.table("slideshow")));
        s.route("app/contactUs", req -> {
            JsonObject c = settings(db);
            return Json.ok(Json.obj("BusinessEmail", Json.str(c, "BusinessEmail"), "ServiceEmail", Json.str(c, "ServiceEmail"),
                    "ServicePhone", Json.str(c, "ServicePhone")));
        });
        s.route("app/selectCompanyTestify", req -> Json.ok(Json.obj("AptitudePicture", Json.str(settings(db), "AptitudePicture"))));
        s.route("region/selectAllCountry", req -> Json.ok("CountryList", db.table("countries")));
        s.route("region/selectHotCountry", req -> Json.ok("CountryList", Json.array(db.rows("countries", "IsHot", "1"))));
        s.route("region/selectCountryByContinentId", req ->
                Json.ok("CountryList", Json.page(db.rows("countries", "ContinentId", req.param("ccId")), req)));
        s.route("region/selectAllProvincial", req -> Json.ok("ProvincialList", db.table("provinces")));

        // pId 0: every province; goods with ProvinceId 0 are sold in every province.
        s.route("goods/selectGoodsLists", req -> {
            int cId = req.intParam("cId", -1);
            int pId = req.intParam("pId", 0);
            List<JsonObject> goods = db.rows("goods", g -> Json.num(g, "CountryId") == cId
                    && (pId == 0 || Json.num(g, "ProvinceId") == 0 || Json.num(g, "ProvinceId") == pId));
            return Json.ok("GoodsLists", Json.array(goodsOut(db, Json.pageRows(goods, req), "0")));
        });
        s.route("goods/selectGoodsInfoByGid", req -> {
            JsonObject g = goods(db, req.intParam("goodsId", 0));
            return g == null ? Json.fail("商品不存在") : Json.ok("GoodsInfo", goodsOut(db, g, req.param("userId")));
        });
        s.route("goods/selectPtypeInfo", req -> {
            if (goods(db, req.intParam("giId", 0)) == null) return Json.fail("商品不存在");
            return Json.ok("PInfo", Json.array(needs(db, req.intParam("giId", 0), req.intParam("pType", 0))));
        });
        s.route("goods/sendTestifyTemplate", req -> {
            for (JsonObject n : needs(db, req.intParam("giId", 0), 0)) {
                if (Json.num(n, "haveMould") == 1 && Json.str(n, "type").equals(req.param("templateType")) && req.param("receiveEmail").contains("@")) {
                    System.out.println("[mail] " + req.param("receiveEmail") + " template " + Json.str(n, "KeyName") + ": " + Json.str(n, "imgPath"));
                    return Json.reply(1, "发送成功", null);
                }
            }
            return Json.fail("发送失败");
        });
        // code "0" adds the favourite, "1" removes it.
        s.route("goods/goodsIsCollect", req -> {
            String uid = req.param("userId");
            int goodsId = req.intParam("goodsId", 0);
            if (Account.user(db, uid) == null || goods(db, goodsId) == null) return Json.fail("收藏失败");
            JsonObject f = collected(db, uid, goodsId);
            if ("0".equals(req.param("code")) && f == null) {
                db.insert("goodsCollect", Json.obj("UserId", uid, "GoodsId", goodsId, "CollectTime", Json.now()));
            } else if ("1".equals(req.param("code")) && f != null) {
                db.remove("goodsCollect", r -> r == f);
            }
            return Json.ok(null);
        });
        s.route("goods/selectCollectListsByUid", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Json.pageRows(db.rows("goodsCollect", "UserId", req.param("userId")), req)) {
                JsonObject g = goods(db, Json.num(f, "GoodsId"));
                JsonObject c = country(db, g);
                out.add(Json.obj("GIId", Json.num(g, "GoodsId"), "GfId", Json.num(c, "CountryId"), "GoodsName", Json.str(g, "GoodsName"),
                        "CountryBanner", Json.str(c, "CountryBanner"), "GoodsImg", Json.str(c, "CountryImg"),
                        "GoodsDescribe", Json.str(g, "GoodsDescribe"), "CollectTime", Json.str(f, "CollectTime"), "GoodsPrice", Json.str(g, "GoodsPrice")));
            }
            return Json.ok("GoodsFavoriteLists", Json.array(out));
        });
        s.route("goods/selectGoodsCommentByGid", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Json.pageRows(db.rows("comments", "GiId", req.param("goodsId")), req)) {
                JsonObject o = c.deepCopy();
                JsonObject u = Account.user(db, Json.str(c, "UserId"));
                o.addProperty("UserName", Json.str(u, "UserNikeName"));
                o.addProperty("UserImg", Json.str(u, "UserHeadImg"));
                out.add(o);
            }
            return Json.ok("GoodsCommentLists", Json.array(out));
        });
        // CommentLevel is the mean of the three ratings; the order (state 7 or 9) becomes 11, done.
        s.route("goods/creatGoodsComment", req -> {
            JsonObject o = db.find("orders", "OrderId", req.param("orderId"));
            String uid = req.param("userId");
            if (o == null || !Json.str(o, "UserId").equals(uid) || Json.num(o, "GoodsId") != req.intParam("goodsId", 0)
                    || !Arrays.asList("7", "9").contains(Json.str(o, "OrderState"))) {
                return Json.fail("评价失败");
            }
            float level = (level(req, "serviceLevel") + level(req, "speedLevel") + level(req, "logisticsLevel")) / 3;
            db.insert("comments", Json.obj("ScId", db.nextId("comments", "ScId"), "GiId", Json.num(o, "GoodsId"), "UserId", uid,
                    "CommentTime", Json.now(), "CommentInfo", req.param("commentInfo"), "CommentImgs", req.param("commentImgs"),
                    "serviceLevel", req.param("serviceLevel"), "speedLevel", req.param("speedLevel"),
                    "logisticsLevel", req.param("logisticsLevel"), "CommentLevel", String.format(Locale.ROOT, "%.1f", level)));
            o.addProperty("OrderState", "11");
            return Json.reply(1, "评价成功", null);
        });

        s.route("answerQuestions/selectHomeAll", req -> {
            String kw = req.param("keyword");
            return Json.ok(Json.obj("CountryList", Json.array(db.rows("countries", c -> Json.str(c, "CountryName").contains(kw))),
                    "GoodsInfoList", Json.array(goodsOut(db, first(searchGoods(db, kw), 3), "0")),
                    "AnswerQuestionsList", Json.array(Questions.out(db, first(Questions.search(db, kw), 3), "0"))));
        });
        s.route("answerQuestions/selectHomeGoodsInfoAll", req ->
                Json.ok("GoodsInfoList", Json.array(goodsOut(db, Json.pageRows(searchGoods(db, req.param("keyword")), req), "0"))));
        s.route("app/shareGoodsInfo", req -> {
            JsonObject g = goods(db, req.intParam("goodsId", 0));
            return g == null ? "没有该商品" : Json.str(g, "GoodsTitle") + "\n￥" + Json.str(g, "GoodsPrice") + "\n" + Json.str(g, "GoodsDescribe");
        });
    }

}
