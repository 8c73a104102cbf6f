/*
 * Part of the backend stand-in (see StubServer): an applicant's materials (form info per section,
 * travel records, questionnaires, picture slots P100-P113 and their status map) and the OCR service.
 * Table "applicantInfo" keeps one row per applicant: {"aId", "info", "pics", "answers"}. "info" holds the
 * posted values under the names the screens read back; keys whose meaning or type differs between the
 * country forms (SCOPED) are kept per country as "key@cId" (cId 0: screens that send none).
 */
package visabackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Applicants {
    private Applicants() {
    }

    /** Posted name > name read back ("+name": read under both, e.g. India reads idNumber, SKorea idCode). */
    private static final Map<String, String> RENAMES = new HashMap<>();
    private static final Set<String> SCOPED = new HashSet<>(Arrays.asList(
            "sex", "maritalStatus", "passportType", "visitPurpose", "education", "spouseNationaity", "workPosition"));
    /** Read as int by the beans (a scoped key only for the countries named). */
    private static final Set<String> INTS = new HashSet<>(Arrays.asList(("sex maritalStatus passportType"
            + " otherPassportType isOtherPassport isFormerlyMonicker isTwoNationality isHaveChild isLatelyVisit latelyVisitNo"
            + " visitOtherState visitOtherFamilymember isInviter employmentType education@41 isGoIndia isGoSAARC"
            + " isApplyPhilippinesVisa childAge isLiveNowCountry schengenCountriesNumber visitPurpose@52 visitPurpose@53"
            + " isThreeYearsSchengenVisa isFingerprint livingCost spouseNationaity@35 intendThirtyDays stayingInSingapore"
            + " isLiveOtherCountry isOtherCountryRepatriation isOtherCountryCrime isProhibitGoSingapore isOtherNameGoSingapore")
            .split(" ")));
    /** Lists posted as comma-terminated strings: list name, then its columns as "posted>read" ("a~b": split on ~). */
    private static final String[][] LISTS = {
            {"visitOther", "visitOtherName", "visitOtherPurpose", "visitOtherPeriod>beginTime~endTime"},
            {"visitOtherF", "visitOtherFName", "visitOtherFBirthday>visitotherFBirthday", "visitOtherFNationality",
                    "visitOtherFRelationship"},
            {"liveOther", "liveOtherCountry", "liveOtherCountryAddress", "liveOtherCountryBegin>liveOtherCountryBeginTime",
                    "liveOtherCountryEnd>liveOtherCountryEndTime"}};
    private static final Set<String> LIST_COLUMNS = new HashSet<>();
    private static final String[] VISA = {"visitPurpose", "enterTime", "returnTime", "stayTime"};

    static {
        for (String pair : ("surnameEngLish>surnameEnglish nameEngLish>nameEnglish formerName>forename"
                + " formerNameEngLish>forenameEnglish idNumber>+idCode citizenship>+nationality birthdate>+birthday"
                + " workUnit>+workName phoneNumber>+telephoneNumber workAddress>+workAdds workPhoneNumber>+workPhone"
                + " urgencyName>+emergencyName urgencyPhone>+emergencyPhone longlivePcc>longLivePcc"
                + " longliveAddress>longLiveAddress longlivePostcode>longLivePostcode isGoindia>isGoIndia"
                + " goindiaVisano>goIndiaVisaNo goindiaTime>goIndiaTime goindiaVisatype>goIndiaVisaType"
                + " goindiaVisavalidity>goIndiaVisaValidity goindiaVisasite>goIndiaVisaSite goindiaVisaadds>goIndiaVisaAdds"
                + " isGosaarc>isGoSAARC gosaarcCountryname>goSAARCCountryName gosaarcVisano>goSAARCVisaNo"
                + " gosaarcVisavalidity>goSAARCVisaValidity gosaarcVisasite>goSAARCVisaSite goOthercountry>goOtherCountry"
                + " isApplyphilippinesvisa>isApplyPhilippinesVisa gophilippinesStarttime>goPhilippinesStartTime"
                + " gophilippinesEndtime>goPhilippinesEndTime spassportType>passportType smaritalStatus>maritalStatus"
                + " isLivenowcountry>isLiveNowCountry livenowPermit>liveNowPermit livenowValidity>liveNowValidity"
                + " isThreeyearsSchengenvisa>isThreeYearsSchengenVisa heldTraveldocumentType>heldTravelDocumentType"
                + " isOthercountryRepatriation>isOtherCountryRepatriation isOthercountryCrime>isOtherCountryCrime"
                + " isProhibitGosingapore>isProhibitGoSingapore isOthernameGosingapore>isOtherNameGoSingapore").split(" ")) {
            String[] p = pair.split(">");
            RENAMES.put(p[0], p[1]);
            if (p[0].startsWith("isOther") || p[0].startsWith("isProhibit")) RENAMES.put(p[0] + "Info", p[1] + "Info");
        }
        for (String[] list : LISTS) {
            for (int c = 1; c < list.length; c++) LIST_COLUMNS.add(list[c].split(">")[0]);
        }
    }

    /**
     * The P2xx sections of a country's form in order (P200, P201, ...), each done when its marker field holds
     * a value other than "" and 0; "-" skips a number. Other countries use ObtainMaterialsAty (null here).
     */
    private static String sections(int cId) {
        switch (cId) {
            case 44: return "surname fatherName workName visitPurpose";
            case 38: return "surname fatherName linkmanName";
            case 52: case 53: return "surname passportNumber homeAddress workPosition - entryTime";
            case 41: return "surname passportNumber addressLive emergencyName employmentType visitPurpose";
            case 35: return "surname passportNumber maritalStatus education visitPurpose isLiveOtherCountry";
            default: return null;
        }
    }

    static void register(StubServer s) {
        s.route("app/isTrueWriteAndPictureData", req -> {
            JsonObject a = applicant(s.db, req.param("aId"));
            return a == null ? noApplicant() : Json.ok(status(s.db, a, req.intParam("goodsId", 0)));
        });
        for (String path : new String[]{"selectApplicantBasicInformation", "selectApplicantPassportInfo",
                "selectApplicantHomeInfo", "selectApplicantVisaInfo", "selectContactsInfo", "selectEducationAndWorkInfo",
                "selectOtherInfo"}) {
            // Every section load answers the whole record; each bean takes the keys it has.
            s.route("app/" + path, req -> {
                if (applicant(s.db, req.param("aId")) == null) return noApplicant();
                int aId = req.intParam("aId", 0), cId = req.intParam("cId", 0);
                JsonObject out = view(part(s.db, aId, "info"), cId);
                JsonObject visa = path.equals("selectApplicantVisaInfo") ? visa(s.db, aId, cId, 0) : null;
                if (visa != null) {
                    out.addProperty("vId", Json.num(visa, "vId"));
                    for (String k : VISA) out.addProperty(k, Json.str(visa, k));
                }
                return Json.ok(out);
            });
        }
        s.route("app/addApplicantInfoByAid", req -> {
            if (applicant(s.db, req.param("aid")) == null) return noApplicant();
            merge(part(s.db, req.intParam("aid", 0), "info"), req.params, req.intParam("cId", 0));
            return Json.ok(null);
        });
        // ObtainMaterialsAty's travel section: one record per (aId, cId), found by vId once the app has it.
        s.route("app/addApplicantVisaInfoByAid", req -> {
            if (applicant(s.db, req.param("aid")) == null) return noApplicant();
            int aId = req.intParam("aid", 0), cId = req.intParam("cId", 0);
            JsonObject v = visa(s.db, aId, cId, req.intParam("vId", 0));
            if (v == null) v = s.db.insert("applicantVisa", Json.obj("vId", s.db.nextId("applicantVisa", "vId"), "aId", aId, "cId", cId));
            for (String k : VISA) v.addProperty(k, req.param(k));
            return Json.ok(Json.obj("vId", Json.num(v, "vId")));
        });
        for (String kind : new String[]{"isCrime", "otherData"}) {
            // Items "type|name" (type 2: "2|name*请选择:opt:...") with the answer: isCrime "|v1*v2" ("3*" unanswered), else "|v2".
            s.route("app/" + kind, req -> {
                if (applicant(s.db, req.param("aId")) == null) return noApplicant();
                JsonObject answers = part(s.db, req.intParam("aId", 0), "answers");
                JsonObject out = new JsonObject();
                for (JsonObject item : items(s.db, kind, req.intParam("cId", 0))) {
                    String a = Json.str(answers, Json.str(item, "key"));
                    out.addProperty(Json.str(item, "key"), Json.str(item, "item")
                            + (kind.equals("isCrime") ? "|" + (a.isEmpty() ? "3*" : a) : a.isEmpty() ? "" : "|" + a));
                }
                return Json.ok(out);
            });
        }
        // sikId names the questionnaire (its country id); item keys are unique over all questionnaires,
        // so the answers are kept per (aId, item key).
        s.route("app/addSpecialValuer", req -> {
            if (applicant(s.db, req.param("aId")) == null) return noApplicant();
            JsonObject answers = part(s.db, req.intParam("aId", 0), "answers");
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!e.getKey().equals("aId") && !e.getKey().equals("sikId")) answers.addProperty(e.getKey(), e.getValue());
            }
            return Json.ok(null);
        });
        s.route("app/selectApplicantPhotoInfo", req -> {
            if (applicant(s.db, req.param("aId")) == null) return noApplicant();
            String p = req.param("p");
            return Json.ok(Json.obj(p, Json.str(part(s.db, req.intParam("aId", 0), "pics"), p)));
        });
        s.route("app/addApplicantPictureByAid", req -> {
            if (applicant(s.db, req.param("aId")) == null) return noApplicant();
            if (!req.param("p").matches("P1(0\\d|1[0-3])")) return Json.fail("没有该材料");
            part(s.db, req.intParam("aId", 0), "pics").addProperty(req.param("p"), req.param("imgPath"));
            return Json.ok(null);
        });
        s.route("goods/selectPhotoData", req -> {
            String text = "";
            for (JsonObject m : materials(s.db, req.intParam("gId", 0), req.intParam("pType", 0))) {
                if (Json.str(m, "p").equals(req.param("p"))) text = Json.str(m, "photoInfo");
            }
            return Json.ok(Json.obj("photoInfo", text));
        });
        // The OCR service recognises nothing here: every field the app reads, empty, for the user to fill in.
        s.route("rest/160601/ocr/ocr_idcard.json", req ->
                ocr("name", "sex", "birth", "num", "address", "start_date", "end_date", "issue"));
        s.route("rest/160601/ocr/ocr_passport.json", req ->
                ocr("authority", "type", "passport_no", "issue_place", "issue_date", "expiry_date", "name_cn", "name"));
    }

    /** isFull as app/isTrueOrderApplicant answers it: 1 when the applicant's materials are complete, else 2. */
    static int isFull(Db db, int aId, int goodsId) {
        JsonObject a = applicant(db, "" + aId);
        if (a == null) return 2;
        // Complete: every entry of the status map is 1, except P112 (optional extra files).
        for (Map.Entry<String, JsonElement> e : status(db, a, goodsId).entrySet()) {
            if (!e.getKey().equals("P112") && e.getValue().getAsInt() != 1) return 2;
        }
        return 1;
    }

    /**
     * The status map: the P1xx slots the goods need for the applicant's type and P113 (signature): 1 when a
     * value is stored; the P2xx sections of the goods' country form (see sections); on ObtainMaterialsAty
     * P203 is the travel record, P204/P205 every question of the country's isCrime/otherData answered.
     */
    private static JsonObject status(Db db, JsonObject a, int goodsId) {
        int aId = Json.num(a, "ApplicantId");
        JsonObject goods = db.find("goods", "GoodsId", "" + goodsId);
        int cId = goods == null ? 0 : Json.num(goods, "CountryId");
        JsonObject pics = part(db, aId, "pics");
        JsonObject out = new JsonObject();
        Set<String> slots = new TreeSet<>();
        for (JsonObject m : materials(db, goodsId, Json.num(a, "ApplicantPeopleType"))) slots.add(Json.str(m, "p"));
        slots.add("P113");
        for (String p : slots) out.addProperty(p, Json.str(pics, p).isEmpty() ? 0 : 1);
        String form = sections(cId);
        JsonObject info = view(part(db, aId, "info"), form == null ? 0 : cId);
        JsonObject answers = part(db, aId, "answers");
        String[] markers = (form != null ? form : "surname passportNumber homeAddress :visa :isCrime :otherData").split(" ");
        for (int i = 0; i < markers.length; i++) {
            String m = markers[i];
            boolean done;
            if (m.equals("-")) {
                continue;
            } else if (m.equals(":visa")) {
                done = !Json.str(visa(db, aId, cId, 0), "visitPurpose").isEmpty();
            } else if (m.startsWith(":")) {
                List<JsonObject> items = items(db, m.substring(1), cId);
                if (items.isEmpty()) continue;
                done = true;
                for (JsonObject item : items) {
                    String v = Json.str(answers, Json.str(item, "key"));
                    done &= !v.isEmpty() && !v.startsWith("3*") && !v.equals("请选择");
                }
            } else {
                String v = Json.str(info, m);
                done = !v.isEmpty() && !v.equals("0");
            }
            out.addProperty("P20" + i, done ? 1 : 0);
        }
        return out;
    }

    /** The record as the screens of country cId read it: that country's scoped keys unscoped, ints as numbers. */
    private static JsonObject view(JsonObject info, int cId) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            String k = e.getKey();
            int at = k.indexOf('@');
            if (at >= 0 && !k.substring(at + 1).equals("" + cId)) continue;
            String name = at < 0 ? k : k.substring(0, at);
            if (INTS.contains(name) || INTS.contains(k)) {
                out.addProperty(name, Json.num(info, k));
            } else {
                out.add(name, e.getValue());
            }
        }
        return out;
    }

    /** Merge-on-write of one posted section. */
    private static void merge(JsonObject info, Map<String, String> params, int cId) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals("aid") || k.equals("cId") || LIST_COLUMNS.contains(k)) continue;
            String to = RENAMES.getOrDefault(k, "+");
            if (to.startsWith("+")) put(info, k, e.getValue(), cId);
            to = to.replace("+", "");
            if (!to.isEmpty() && !params.containsKey(to)) put(info, to, e.getValue(), cId);
        }
        for (String[] list : LISTS) {
            if (params.containsKey(list[1])) info.add(list[0], rows(params, list));
        }
    }

    private static void put(JsonObject info, String key, String value, int cId) {
        info.addProperty(SCOPED.contains(key) ? key + "@" + cId : key, value);
    }

    /** "a,b," and "x,y," become [{col1: a, col2: x}, {col1: b, col2: y}]. */
    private static JsonArray rows(Map<String, String> params, String[] list) {
        JsonArray rows = new JsonArray();
        for (int c = 1; c < list.length; c++) {
            String[] from = list[c].split(">");
            String[] to = from[from.length - 1].split("~");
            String[] cells = params.getOrDefault(from[0], "").split(",", -1);
            for (int i = 0; i < cells.length - 1; i++) {
                if (rows.size() <= i) rows.add(new JsonObject());
                String[] parts = to.length > 1 ? cells[i].split("~", -1) : new String[]{cells[i]};
                for (int j = 0; j < to.length; j++) {
                    rows.get(i).getAsJsonObject().addProperty(to[j], j < parts.length ? parts[j] : "");
                }
            }
        }
        return rows;
    }

    private static JsonObject applicant(Db db, String aId) {
        return db.find("applicants", "ApplicantId", aId);
    }

    private static JsonObject noApplicant() {
        return Json.fail("没有该申请人");
    }

    /** One part ("info", "pics", "answers") of the applicant's row, made when missing. */
    private static JsonObject part(Db db, int aId, String name) {
        JsonObject row = db.find("applicantInfo", "aId", "" + aId);
        if (row == null) row = db.insert("applicantInfo", Json.obj("aId", aId));
        if (!row.has(name)) row.add(name, new JsonObject());
        return row.getAsJsonObject(name);
    }

    /** The travel record with that vId, else the one for (aId, cId), else null. */
    private static JsonObject visa(Db db, int aId, int cId, int vId) {
        for (JsonObject v : db.rows("applicantVisa", r -> Json.num(r, "aId") == aId)) {
            if (vId > 0 && Json.num(v, "vId") == vId) return v;
        }
        List<JsonObject> found = db.rows("applicantVisa", r -> Json.num(r, "aId") == aId && Json.num(r, "cId") == cId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The country's questionnaire of that kind, else the common one (CountryId 0). */
    private static List<JsonObject> items(Db db, String kind, int cId) {
        List<JsonObject> own = db.rows("specialItems", r -> Json.str(r, "kind").equals(kind) && Json.num(r, "CountryId") == cId);
        return !own.isEmpty() ? own : db.rows("specialItems", r -> Json.str(r, "kind").equals(kind) && Json.num(r, "CountryId") == 0);
    }

    /** The common picture materials (GoodsId 0) and the goods' own, for a people type (pType 0: every type). */
    private static List<JsonObject> materials(Db db, int goodsId, int pType) {
        return db.rows("materials", r -> (Json.num(r, "GoodsId") == 0 || Json.num(r, "GoodsId") == goodsId)
                && (Json.num(r, "pType") == 0 || Json.num(r, "pType") == pType));
    }

    private static JsonObject ocr(String... fields) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        for (String f : fields) out.addProperty(f, "");
        return out;
    }
}
