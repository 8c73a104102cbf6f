/*
 * Part of the backend stand-in (see StubServer): orders and their states, payment (no provider here:
 * nothing marks an order paid), the user's applicants and delivery addresses. Seed: seed/orders.json.
 * OrderState: 1 materials, 2 to pay, 3 in review, 4 issued, 5 refused, 6 expired, 7 done, 8 refunding,
 * 9 done (refunded), 10 refund failed, 11 done and rated, 12 cancelled.
 * An order row keeps its applicants as {ApplicantId, ApplicantName, ApplicantPeopleType}; the rest of
 * OrderEnity comes from its goods and country. sikId is the order's country id, like cId.
 */
package visabackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Orders {
    private static final String[][] ADDRESS = {{"userName", "userName"}, {"userTelephone", "userPhone"}, {"userEmail", "email"},
            {"userProvince", "province"}, {"userCity", "city"}, {"userDistrict", "town"}, {"userDetailedAddress", "address"}};
    private static final String[][] ADDRESSEE = {{"userName", "AddresseeName"}, {"userTelephone", "AddresseePhone"},
            {"userProvince", "AddresseeProvince"}, {"userCity", "AddresseeCity"}, {"userDistrict", "AddresseeTown"},
            {"userDetailedAddress", "AddresseeAddress"}, {"userEmail", "AddresseeEmail"}};

    private Orders() {
    }

    private static JsonObject order(Db db, Req req) {
        return db.find("orders", "OrderId", req.param("orderId"));
    }

    /** The order when it is the sending user's. */
    private static JsonObject own(Db db, Req req) {
        JsonObject o = order(db, req);
        return o != null && Json.str(o, "UserId").equals(req.param("userId")) ? o : null;
    }

    private static boolean in(JsonObject o, String... states) {
        return Arrays.asList(states).contains(Json.str(o, "OrderState"));
    }

    private static String price(Db db, JsonObject o) {
        BigDecimal each = new BigDecimal(Json.str(Catalog.goods(db, Json.num(o, "GoodsId")), "GoodsPrice"));
        return each.multiply(BigDecimal.valueOf(o.getAsJsonArray("Applicants").size())).toPlainString();
    }

    /** The order's applicants as ApplicantEnity; isFull comes from the materials part. */
    private static JsonArray applicants(Db db, JsonObject o) {
        int goodsId = Json.num(o, "GoodsId");
        int cId = Json.num(Catalog.country(db, Catalog.goods(db, goodsId)), "CountryId");
        JsonArray out = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("Applicants")) {
            JsonObject a = e.getAsJsonObject();
            int aId = Json.num(a, "ApplicantId");
            JsonObject saved = db.find("applicants", "ApplicantId", "" + aId);
            out.add(Json.obj("sikId", cId, "ApplicantId", aId, "ApplicantName", Json.str(saved != null ? saved : a, "ApplicantName"),
                    "ApplicantPeopleType", Json.num(a, "ApplicantPeopleType"), "ApplicantImg", Json.str(saved, "ApplicantImg"),
                    "isFull", Applicants.isFull(db, aId, goodsId), "goodsId", goodsId, "cId", cId));
        }
        return out;
    }

    private static JsonObject orderOut(Db db, JsonObject o) {
        JsonObject g = Catalog.goods(db, Json.num(o, "GoodsId"));
        JsonObject c = Catalog.country(db, g);
        JsonObject out = Json.obj("OrderId", Json.str(o, "OrderId"), "CountryBanner", Json.str(c, "CountryBanner"),
                "CountryImg", Json.str(c, "CountryImg"), "OrderName", Json.str(g, "GoodsName"), "GoodsIntro", Json.str(g, "GoodsTitle"),
                "GoodsNumber", o.getAsJsonArray("Applicants").size(), "GoodsPrice", Json.str(g, "GoodsPrice"),
                "ApplicantLists", applicants(db, o), "OrderCreatTime", Json.str(o, "OrderCreatTime"),
                "ValidityDate", Json.str(g, "ValidityTime"), "StayTime", Json.str(g, "StayTime"), "DurationTime", Json.str(g, "Duration"),
                "EntriesNumber", Json.str(g, "Entries"), "OrderState", Json.str(o, "OrderState"), "OrderPrice", price(db, o),
                "GoodsId", Json.num(o, "GoodsId"));
        for (String[] f : ADDRESSEE) out.addProperty(f[1], Json.str(o, f[1]));
        return out;
    }

    /** Whether the goods need anything shot in the app from applicants of these types. */
    private static boolean needsShots(Db db, int goodsId, JsonArray applicants) {
        for (JsonElement a : applicants) {
            for (JsonObject n : Catalog.needs(db, goodsId, Json.num(a.getAsJsonObject(), "ApplicantPeopleType"))) {
                if ("1".equals(Json.str(n, "IsUse"))) return true;
            }
        }
        return false;
    }

    static void register(StubServer s) {
        final Db db = s.db;
        // applicantIds: "aId:type,aId:type", type 1..5. data.type 1: materials to shoot (state 1), 2: to pay (state 2).
        s.route("app/createOrder", req -> {
            String uid = req.param("userId");
            JsonObject g = Catalog.goods(db, req.intParam("goodsId", 0));
            if (Account.user(db, uid) == null || g == null || req.param("applicantIds").isEmpty()) return Json.fail("订单创建失败");
            JsonArray apps = new JsonArray();
            for (String pair : req.param("applicantIds").split(",")) {
                String[] p = pair.split(":");
                JsonObject a = db.find("applicants", "ApplicantId", p[0].trim());
                int type = p.length > 1 && p[1].trim().matches("[1-5]") ? Integer.parseInt(p[1].trim()) : 0;
                if (a == null || !Json.str(a, "UserId").equals(uid) || type == 0) return Json.fail("申请人信息有误");
                apps.add(Json.obj("ApplicantId", Json.num(a, "ApplicantId"), "ApplicantName", Json.str(a, "ApplicantName"), "ApplicantPeopleType", type));
            }
            // The type chosen here is the one the applicant's materials and completeness are computed for.
            for (JsonElement e : apps) {
                db.find("applicants", "ApplicantId", Json.str(e.getAsJsonObject(), "ApplicantId"))
                        .addProperty("ApplicantPeopleType", Json.num(e.getAsJsonObject(), "ApplicantPeopleType"));
            }
            int type = needsShots(db, Json.num(g, "GoodsId"), apps) ? 1 : 2;
            String id = "" + db.nextId("orders", "OrderId");
            db.insert("orders", Json.obj("OrderId", id, "UserId", uid, "GoodsId", Json.num(g, "GoodsId"), "OrderState", "" + type,
                    "OrderCreatTime", Json.now(), "GoingOutTime", req.param("goingoutTIme"), "Applicants", apps));
            return Json.reply(1, "订单创建成功", Json.obj("OrderId", id, "type", type));
        });
        s.route("app/selectOrderListsByUid", req -> {
            List<JsonObject> mine = db.rows("orders", "UserId", req.param("userId"));
            mine.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "OrderCreatTime")).thenComparing(o -> Json.num(o, "OrderId")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : Json.pageRows(mine, req)) out.add(orderOut(db, o));
            return Json.ok("OrderListsInfo", out);
        });
        s.route("app/selectOrderInfoByOidUid", req -> {
            JsonObject o = own(db, req);
            return o == null ? Json.fail("订单不存在") : Json.ok("OrderInfo", orderOut(db, o));
        });
        // orderStat 0 delete, 1 confirm receipt (4 -> 7), 5 cancel (3 -> 12).
        s.route("app/setOrderStat", req -> {
            JsonObject o = own(db, req);
            String stat = req.param("orderStat");
            if (o == null) return Json.fail("订单不存在");
            if ("0".equals(stat) && in(o, "1", "2", "6", "7", "9", "11")) {
                db.remove("orders", r -> r == o);
            } else if ("1".equals(stat) && in(o, "4")) {
                o.addProperty("OrderState", "7");
            } else if ("5".equals(stat) && in(o, "3")) {
                o.addProperty("OrderState", "12");
            } else {
                return Json.fail("当前订单状态不能进行该操作");
            }
            return Json.reply(1, "操作成功", null);
        });
        s.route("app/isTrueOrderApplicant", req -> {
            JsonObject o = order(db, req);
            return o == null ? Json.fail("订单不存在") : Json.ok("ApplicantList", applicants(db, o));
        });
        // Sent when every applicant's materials are complete: 1 -> 2.
        s.route("app/updateOrderSucceed", req -> {
            JsonObject o = order(db, req);
            if (o == null || !in(o, "1")) return Json.fail("订单状态有误");
            for (JsonElement a : applicants(db, o)) {
                if (Json.num(a.getAsJsonObject(), "isFull") == 2) return Json.fail("申请人资料不全");
            }
            o.addProperty("OrderState", "2");
            return Json.ok(null);
        });
        s.route("app/orderAddStie", req -> {
            JsonObject o = order(db, req);
            if (o == null || req.param("userTelephone").isEmpty()) return Json.fail("添加失败");
            for (String[] f : ADDRESSEE) o.addProperty(f[1], req.param(f[0]));
            return Json.reply(1, "添加成功", null);
        });
        // Answers what the app hands to the payment SDK; only the provider could mark the order paid.
        s.route("Payment/paymentOrder", req -> {
            JsonObject o = own(db, req);
            if (o == null || !in(o, "2")) return Json.fail("订单当前不能支付");
            String amount = price(db, o);
            try {
                if (new BigDecimal(req.param("payMoney")).compareTo(new BigDecimal(amount)) != 0) return Json.fail("支付金额有误");
            } catch (NumberFormatException e) {
                return Json.fail("支付金额有误");
            }
            String id = Json.str(o, "OrderId");
            System.out.println("[pay] order " + id + " amount " + amount + " payType " + req.param("payType"));
            if ("1".equals(req.param("payType"))) {
                // Every value but out_trade_no and total_amount is fixed, and sign is the text
                // "stub". Alipay's app-payment SDK expects a string for a registered app_id,
                // signed with the merchant's key, so this string cannot lead to a real payment.
                return Json.ok(Json.obj("orderString", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + id
                        + "&total_amount=" + amount + "&sign=stub"));
            }
            if ("2".equals(req.param("payType"))) {
                // The prepayid is built from the order id, and partnerid and sign are fixed. In
                // WeChat Pay a prepayid is issued by WeChat's own order API and the sign is
                // computed with the merchant key, so the WeChat SDK cannot pay with these values.
                return Json.ok(Json.obj("appid", "wxstub", "partnerid", "stub", "prepayid", "wx" + id, "noncestr", Long.toHexString(System.nanoTime()),
                        "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay", "sign", "stub"));
            }
            return Json.fail("不支持的支付方式");
        });
        s.route("Payment/refundOrder", req -> {
            JsonObject o = own(db, req);
            if (o == null || !in(o, "5", "10", "12")) return Json.fail("提交失败");
            o.addProperty("OrderState", "8");
            o.addProperty("RefundMoney", req.param("refundMoney"));
            o.addProperty("RefundCause", req.param("refundCause"));
            return Json.reply(1, "提交成功", null);
        });
        s.route("app/selectOrderSchedule", req -> {
            JsonObject o = order(db, req);
            return o == null ? Json.fail("订单不存在") : Json.ok(Json.obj("Type", Math.max(1, Math.min(4, Json.num(o, "Schedule")))));
        });
        s.route("app/selectLogisticsInfo", req -> {
            JsonObject o = order(db, req);
            if (o == null) return Json.fail("订单不存在");
            return Json.ok("LogisticsInfo", o.has("LogisticsInfo") ? o.get("LogisticsInfo") : new JsonArray());
        });
        s.route("app/selectRejectReason", req -> {
            JsonObject o = order(db, req);
            return o == null ? Json.fail("订单不存在") : Json.ok(Json.obj("RejectReason", Json.str(o, "RejectReason")));
        });
        // What each applicant mails in: the needs with IsUse "2" for their type.
        s.route("app/selectPostDataByOid", req -> {
            JsonObject o = order(db, req);
            if (o == null) return Json.fail("订单不存在");
            JsonArray post = new JsonArray();
            for (JsonElement e : applicants(db, o)) {
                JsonObject a = e.getAsJsonObject();
                StringBuilder items = new StringBuilder();
                for (JsonObject n : Catalog.needs(db, Json.num(o, "GoodsId"), Json.num(a, "ApplicantPeopleType"))) {
                    if ("2".equals(Json.str(n, "IsUse"))) items.append(items.length() > 0 ? "、" : "").append(Json.str(n, "KeyName"));
                }
                post.add(Json.obj("name", Json.str(a, "ApplicantName"), "postInfo", items.length() > 0 ? items.toString() : "无需邮寄材料"));
            }
            return Json.ok("Post", post);
        });

        s.route("app/selectApplicantListsByUid", req ->
                Json.ok("ApplicantInfoLists", Json.page(db.rows("applicants", "UserId", req.param("userId")), req)));
        s.route("app/addApplicantName", req -> {
            if (Account.user(db, req.param("userId")) == null || req.param("applicantName").trim().isEmpty()) return Json.fail("添加失败");
            int id = db.nextId("applicants", "ApplicantId");
            db.insert("applicants", Json.obj("ApplicantId", id, "UserId", req.param("userId"), "ApplicantName", req.param("applicantName").trim(),
                    "ApplicantPeopleType", 1, "ApplicantImg", ""));
            return Json.ok(Json.obj("ApplicantId", id));
        });
        s.route("app/delectApplicantInfoByAid", req ->
                db.remove("applicants", a -> Json.str(a, "ApplicantId").equals(req.param("aId"))) ? Json.reply(1, "删除成功", null) : Json.fail("删除失败"));

        s.route("app/selectOrderAddress", req -> {
            List<JsonObject> mine = db.rows("addresses", "UserId", req.param("uId"));
            mine.sort(Comparator.comparing((JsonObject a) -> Json.num(a, "isDefault") == 1 ? 0 : 1).thenComparing(a -> Json.num(a, "siteId")));
            return Json.ok("SiteList", Json.page(mine, req));
        });
        // type "0" edits address urId, any other type adds; isDefault 1 takes the default from the others.
        s.route("app/addOrderAddress", req -> {
            String uid = req.param("uId");
            if (Account.user(db, uid) == null) return Json.fail("用户不存在");
            for (String[] f : ADDRESS) {
                if (req.param(f[0]).trim().isEmpty() && !"userEmail".equals(f[0])) return Json.fail("请完善信息");
            }
            JsonObject a;
            if ("0".equals(req.param("type"))) {
                a = db.find("addresses", "siteId", req.param("urId"));
                if (a == null || !Json.str(a, "UserId").equals(uid)) return Json.fail("地址不存在");
            } else {
                a = db.insert("addresses", Json.obj("siteId", db.nextId("addresses", "siteId"), "UserId", uid));
            }
            for (String[] f : ADDRESS) a.addProperty(f[1], req.param(f[0]).trim());
            int isDefault = "1".equals(req.param("isDefault")) ? 1 : 2;
            if (isDefault == 1) {
                for (JsonObject other : db.rows("addresses", "UserId", uid)) other.addProperty("isDefault", 2);
            }
            a.addProperty("isDefault", isDefault);
            return Json.reply(1, "保存成功", null);
        });
        s.route("app/delectOrderAddress", req -> {
            boolean done = "0".equals(req.param("type")) && db.remove("addresses",
                    a -> Json.str(a, "siteId").equals(req.param("urId")) && Json.str(a, "UserId").equals(req.param("uId")));
            return done ? Json.reply(1, "删除成功", null) : Json.fail("删除失败");
        });
    }
}
