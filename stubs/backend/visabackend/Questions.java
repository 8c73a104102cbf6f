/*
 * Part of the backend stand-in (see StubServer): the FAQ, its favourites (table "aqCollect") and the
 * collect and share counts. Seed: seed/questions.json.
 */
package visabackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Questions {
    private Questions() {
    }

    private static JsonObject collected(Db db, String uid, int aqId) {
        for (JsonObject f : db.rows("aqCollect", "uId", uid)) {
            if (Json.num(f, "aqId") == aqId) return f;
        }
        return null;
    }

    /** Questions as QuestionEnity with the user's isCollect (0 = collected). */
    static List<JsonObject> out(Db db, List<JsonObject> questions, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions) {
            JsonObject o = q.deepCopy();
            o.addProperty("isCollect", collected(db, uid, Json.num(q, "aqId")) != null ? 0 : 1);
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> search(Db db, String kw) {
        return db.rows("questions", q -> (Json.str(q, "aqTitle") + "\n" + Json.str(q, "aqSolution")).contains(kw));
    }

    private static void add(JsonObject q, String key, int by) {
        q.addProperty(key, Math.max(0, Json.num(q, key) + by));
    }

    static void register(StubServer s) {
        final Db db = s.db;
        s.route("answerQuestions/home", req -> Json.ok("AnswerQuestionsList", Json.page(out(db, db.rows("questions", q -> true), "0"), req)));
        s.route("answerQuestions/selectPaging", req ->
                Json.ok("AqList", Json.array(out(db, Json.pageRows(db.rows("questions", q -> true), req), req.param("uId")))));
        s.route("answerQuestions/selectHomeAllAq", req ->
                Json.ok("AnswerQuestionsList", Json.array(out(db, Json.pageRows(search(db, req.param("keyword")), req), req.param("uId")))));
        s.route("answerQuestions/selectAqListByUid", req -> {
            String uid = req.param("uId");
            List<JsonObject> mine = db.rows("questions", q -> collected(db, uid, Json.num(q, "aqId")) != null);
            return Json.ok("AqList", Json.array(out(db, Json.pageRows(mine, req), uid)));
        });
        // type 0 collect, 1 share, 2 uncollect (CommonRequest.sendNotification).
        s.route("answerQuestions/clickCollectOrShare", req -> {
            JsonObject q = db.find("questions", "aqId", req.param("aqId"));
            String uid = req.param("uId");
            String type = req.param("type");
            if (q == null) return Json.fail("问题不存在");
            if ("1".equals(type)) {
                add(q, "aqShareNumber", 1);
                return Json.ok(null);
            }
            if (Account.user(db, uid) == null) return Json.fail("请先登录");
            JsonObject f = collected(db, uid, Json.num(q, "aqId"));
            if ("0".equals(type) && f == null) {
                db.insert("aqCollect", Json.obj("uId", uid, "aqId", Json.num(q, "aqId")));
                add(q, "aqCollectNumber", 1);
            } else if ("2".equals(type) && f != null) {
                db.remove("aqCollect", r -> r == f);
                add(q, "aqCollectNumber", -1);
            }
            return Json.ok(null);
        });
        s.route("app/selectShareAq", req -> {
            JsonObject q = db.find("questions", "aqId", req.param("aqId"));
            return q == null ? "没有该问题" : Json.str(q, "aqTitle") + "\n" + Json.str(q, "aqSolution");
        });
    }
}
