// Part of the backend stand-in (see BackendServer): the wrong-question notebooks, the score report and the exam
// history (MyWrongSubjectListHttp, CommonWrongHttp, NewQuestionsByIdHttp, AchievementReportHttp, ReportHttp,
// HistoryAchievementHttp), all computed from the answers the users submitted, kept in Store.report, and those given
// in the real exam (ExamActs' sheets, Store.submissions) and the new-type listening (ListenActs, Store.nqAnswers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportActs {
    /** A question is a common wrong one when at least this percent of all its answers are wrong. */
    private static final int COMMON_WRONG_RATE = 50;
    private static final String[] NQ_TYPES = {"ddhl", "cdhl", "dzyd", "jkyd"};

    private ReportActs() {
    }

    /**
     * The answers (report.json, seeded for the demo user "1" and two other learners "901", "902"): the exam records
     * (one part of a real exam paper of exam.json done by a user, with each answered question's test id) and the
     * new-type listening papers with the answers given to their questions.
     */
    static final class Data {
        /** report.json's exam records {userId, paperId, type, time, answers {test id: isCorrect}}, read by seed. */
        private final JsonArray seedRecords;
        /** report.json's exam records, in its order. */
        final List<Record> records = new ArrayList<>();
        /** {id, name, levelType, questions: [{id, subjectType, tNum, tSubject, answer, choices, lyrics}]}. */
        final List<JsonObject> nqPapers = new ArrayList<>();
        /** {userId, nqptId, isCorrect} in the order given; the latest answer of a user to a question counts. */
        final List<JsonObject> nqAnswers = new ArrayList<>();

        Data() {
            JsonObject seed = Store.read("report.json").getAsJsonObject();
            seedRecords = seed.getAsJsonArray("records");
            for (JsonElement e : seed.getAsJsonArray("nqPapers")) {
                nqPapers.add(e.getAsJsonObject());
            }
            for (JsonElement e : seed.getAsJsonArray("nqAnswers")) {
                nqAnswers.add(e.getAsJsonObject());
            }
        }

        /** Makes report.json's exam records, on the real exam papers (ExamActs, loaded before this area registers). */
        private void seed(List<JsonObject> papers) {
            for (JsonElement e : seedRecords) {
                JsonObject o = e.getAsJsonObject();
                JsonObject paper = null;
                for (JsonObject p : papers) {
                    paper = Store.str(p, "id").equals(Store.str(o, "paperId")) ? p : paper;
                }
                Record r = new Record(Store.str(o, "userId"), paper, o.get("type").getAsInt());
                r.time = Store.str(o, "time");
                for (Map.Entry<String, JsonElement> answer : o.getAsJsonObject("answers").entrySet()) {
                    r.answers.put(answer.getKey(), answer.getValue().getAsInt());
                }
                r.id = "r" + (records.size() + 1);
                records.add(r);
            }
        }

        /**
         * The questions of a paper's part (0 listening, 1 reading): {id (the test id, listenIds / readIds), sort,
         * ttype, type}.
         */
        static List<JsonObject> questions(JsonObject paper, int type) {
            List<JsonObject> list = new ArrayList<>();
            JsonArray ttypes = paper.getAsJsonArray(type == ExamActs.LISTEN ? "listen" : "read");
            JsonArray ids = paper.getAsJsonArray(type == ExamActs.LISTEN ? "listenIds" : "readIds");
            for (int i = 0; i < ttypes.size(); i++) {
                JsonObject q = new JsonObject();
                q.addProperty("id", ids.get(i).getAsString());
                q.addProperty("sort", String.valueOf(i + 1));
                q.add("ttype", ttypes.get(i));
                q.addProperty("type", type);
                list.add(q);
            }
            return list;
        }

        /** [nq paper, question] of a new-type question id, or null. */
        JsonObject[] nqQuestion(String id) {
            for (JsonObject paper : nqPapers) {
                for (JsonElement q : paper.getAsJsonArray("questions")) {
                    if (Store.str(q.getAsJsonObject(), "id").equals(id)) {
                        return new JsonObject[]{paper, q.getAsJsonObject()};
                    }
                }
            }
            return null;
        }
    }

    /** One part (type 0 listening, 1 reading) of a paper done by a user: question id -> isCorrect (1 right). */
    static final class Record {
        String id;
        final String userId;
        final JsonObject paper;
        final int type;
        String time;
        final Map<String, Integer> answers = new LinkedHashMap<>();

        Record(String userId, JsonObject paper, int type) {
            this.userId = userId;
            this.paper = paper;
            this.type = type;
        }

        String level() {
            return Store.str(paper, "levelType");
        }
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final Data data = store.report;
        data.seed(papers(store));

        // myWrongQuestionList / myWrongQuestionListAll (userId, levelType) -> dataInfo MyWrongSubjet for each paper
        // of the level with questions whose latest submitted answer by the user is wrong: {id, name, tlList [{id}]
        // listening, ydList [{id}] reading}
        BackendServer.Act myWrong = req -> {
            String userId = store.user(req.need("userId")).id;
            String level = req.need("levelType");
            Map<String, Integer> latest = new LinkedHashMap<>();
            for (Record r : records(store)) {
                if (r.userId.equals(userId)) {
                    latest.putAll(r.answers);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject paper : papers(store)) {
                if (!level.equals(Store.str(paper, "levelType"))) {
                    continue;
                }
                JsonArray[] wrong = {new JsonArray(), new JsonArray()};
                for (int type = 0; type < 2; type++) {
                    for (JsonObject q : Data.questions(paper, type)) {
                        if (Integer.valueOf(0).equals(latest.get(Store.str(q, "id")))) {
                            JsonObject w = new JsonObject();
                            w.add("id", q.get("id"));
                            wrong[type].add(w);
                        }
                    }
                }
                if (wrong[0].size() + wrong[1].size() > 0) {
                    JsonObject o = new JsonObject();
                    o.add("id", paper.get("id"));
                    o.add("name", paper.get("name"));
                    o.add("tlList", wrong[0]);
                    o.add("ydList", wrong[1]);
                    list.add(o);
                }
            }
            return Reply.ok("dataInfo", list);
        };
        server.on("myWrongQuestionList", myWrong);
        server.on("myWrongQuestionListAll", myWrong);

        // recommendWrongQuestionList / recommendWrongQuestionListAll (userId, levelType) -> dataInfo CommonWrong for
        // each paper of the level: {id, name, rtl [{id, sort, wrongRate}], testList [{id, type 0 listening / 1
        // reading}]}, the questions that at least COMMON_WRONG_RATE % of all submitted answers got wrong, the most
        // missed first (rtl and testList hold the same questions in the same order)
        BackendServer.Act commonWrong = req -> {
            store.user(req.need("userId"));
            String level = req.need("levelType");
            JsonArray list = new JsonArray();
            for (JsonObject paper : papers(store)) {
                if (!level.equals(Store.str(paper, "levelType"))) {
                    continue;
                }
                List<JsonObject> wrong = new ArrayList<>();
                for (int type = 0; type < 2; type++) {
                    for (JsonObject q : Data.questions(paper, type)) {
                        int all = 0;
                        int wrongs = 0;
                        for (Record r : records(store)) {
                            Integer answer = r.answers.get(Store.str(q, "id"));
                            if (answer != null) {
                                all++;
                                wrongs += answer == 0 ? 1 : 0;
                            }
                        }
                        if (all > 0 && wrongs * 100 / all >= COMMON_WRONG_RATE) {
                            q.addProperty("wrongRate", String.valueOf(wrongs * 100 / all));
                            wrong.add(q);
                        }
                    }
                }
                if (!wrong.isEmpty()) {
                    list.add(commonWrong(paper, byRate(wrong), true));
                }
            }
            return Reply.ok("dataInfo", list);
        };
        server.on("recommendWrongQuestionList", commonWrong);
        server.on("recommendWrongQuestionListAll", commonWrong);

        // myNqWrongRecordList / myNqWrongRecordListAll (userId, levelType) -> dataInfo MyWrongSubjet for each
        // new-type paper of the level with questions whose latest answer by the user is wrong: {nqtpId, mpName,
        // count, ddhl, cdhl, dzyd, jkyd: [{nqptId}] by the question's subject type}
        BackendServer.Act myNqWrong = req -> {
            String userId = store.user(req.need("userId")).id;
            String level = req.need("levelType");
            Map<String, Integer> latest = new LinkedHashMap<>();
            for (JsonObject answer : nqAnswers(store)) {
                if (Store.str(answer, "userId").equals(userId)) {
                    latest.put(Store.str(answer, "nqptId"), answer.get("isCorrect").getAsInt());
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject paper : nqPapers(store)) {
                if (!level.equals(Store.str(paper, "levelType"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("nqtpId", paper.get("id"));
                o.add("mpName", paper.get("name"));
                for (String type : NQ_TYPES) {
                    o.add(type, new JsonArray());
                }
                int count = 0;
                for (JsonElement e : paper.getAsJsonArray("questions")) {
                    JsonObject q = e.getAsJsonObject();
                    if (Integer.valueOf(0).equals(latest.get(Store.str(q, "id")))) {
                        JsonObject w = new JsonObject();
                        w.add("nqptId", q.get("id"));
                        o.getAsJsonArray(Store.str(q, "subjectType")).add(w);
                        count++;
                    }
                }
                o.addProperty("count", count);
                if (count > 0) {
                    list.add(o);
                }
            }
            return Reply.ok("dataInfo", list);
        };
        server.on("myNqWrongRecordList", myNqWrong);
        server.on("myNqWrongRecordListAll", myNqWrong);

        // recommendRecordList / recommendRecordListAll (levelType) -> dataInfo CommonWrong for each new-type paper of
        // the level: {id, name, rtl [{id (nqptId), sort (tNum), wrongRate}]}, its questions that at least
        // COMMON_WRONG_RATE % of all answers got wrong, the most missed first
        BackendServer.Act nqCommonWrong = req -> {
            String level = req.need("levelType");
            JsonArray list = new JsonArray();
            for (JsonObject paper : nqPapers(store)) {
                if (!level.equals(Store.str(paper, "levelType"))) {
                    continue;
                }
                List<JsonObject> wrong = new ArrayList<>();
                for (JsonElement e : paper.getAsJsonArray("questions")) {
                    String id = Store.str(e.getAsJsonObject(), "id");
                    int all = 0;
                    int wrongs = 0;
                    for (JsonObject answer : nqAnswers(store)) {
                        if (Store.str(answer, "nqptId").equals(id)) {
                            all++;
                            wrongs += answer.get("isCorrect").getAsInt() == 0 ? 1 : 0;
                        }
                    }
                    if (all > 0 && wrongs * 100 / all >= COMMON_WRONG_RATE) {
                        JsonObject q = new JsonObject();
                        q.addProperty("id", id);
                        q.addProperty("sort", e.getAsJsonObject().get("tNum").getAsString());
                        q.addProperty("wrongRate", String.valueOf(wrongs * 100 / all));
                        wrong.add(q);
                    }
                }
                if (!wrong.isEmpty()) {
                    list.add(commonWrong(paper, byRate(wrong), false));
                }
            }
            return Reply.ok("dataInfo", list);
        };
        server.on("recommendRecordList", nqCommonWrong);
        server.on("recommendRecordListAll", nqCommonWrong);

        // newQuestionsById (id, levelType) -> dataInfo [CommentListenWrongQuestion {id, type (subject type), tNum,
        // tSubject, tUrl, tAnalysisUrl, choiceList [{id, cName, cContent, cIsAnswer}], lyricList [{content,
        // startTime}]}], the one new-type question of that id; a report.json question's audio is its own file
        // nq_<id>.wav (the silent listen.wav) and its analysis is newQuestionAnalysis
        server.on("newQuestionsById", req -> {
            JsonObject[] found = data.nqQuestion(req.need("id"));
            JsonObject[] listen = found == null ? listenQuestion(store, req.need("id")) : null;
            if (listen != null) {
                // a question of ListenActs' papers: its own choices, audio, analysis and lyrics
                JsonObject o = Store.without(listen[2], "analysis", "paperId");
                o.addProperty("type", NQ_TYPES[Integer.parseInt(Store.str(listen[1], "type")) - 1]);
                o.add("tUrl", listen[1].get("tUrl"));
                o.add("lyricList", listen[1].get("lyricList"));
                JsonArray list = new JsonArray();
                list.add(o);
                return Reply.ok("dataInfo", list);
            }
            if (found == null) {
                throw Reply.fail("001", "题目不存在");
            }
            JsonObject q = found[1];
            JsonObject o = new JsonObject();
            o.add("id", q.get("id"));
            o.add("type", q.get("subjectType"));
            o.add("tNum", q.get("tNum"));
            o.add("tSubject", q.get("tSubject"));
            o.addProperty("tUrl", store.saveFile("nq_" + Store.str(q, "id") + ".wav", store.file("listen.wav")));
            o.addProperty("tAnalysisUrl", store.baseUrl + "/phoneMobile.do?act=newQuestionAnalysis&id=" + Store.str(q, "id"));
            JsonArray choices = new JsonArray();
            JsonArray texts = q.getAsJsonArray("choices");
            for (int i = 0; i < texts.size(); i++) {
                String name = String.valueOf((char) ('A' + i));
                JsonObject c = new JsonObject();
                c.addProperty("id", Store.str(q, "id") + name);
                c.addProperty("cName", name);
                c.add("cContent", texts.get(i));
                c.addProperty("cIsAnswer", name.equals(Store.str(q, "answer")) ? 1 : 0);
                choices.add(c);
            }
            o.add("choiceList", choices);
            o.add("lyricList", q.get("lyrics"));
            JsonArray list = new JsonArray();
            list.add(o);
            return Reply.ok("dataInfo", list);
        });

        // newQuestionAnalysis (id): a report.json question's analysis: its key and the transcript it is heard in
        server.page("newQuestionAnalysis", req -> {
            JsonObject[] found = data.nqQuestion(req.need("id"));
            if (found == null) {
                throw Reply.fail("001", "题目不存在");
            }
            JsonObject q = found[1];
            String answer = Store.str(q, "answer");
            StringBuilder transcript = new StringBuilder();
            for (JsonElement lyric : q.getAsJsonArray("lyrics")) {
                transcript.append(transcript.length() > 0 ? " " : "").append(Store.str(lyric.getAsJsonObject(), "content"));
            }
            String key = q.getAsJsonArray("choices").get(answer.charAt(0) - 'A').getAsString();
            return Pages.html(Store.str(q, "tNum") + "." + Store.str(q, "tSubject"),
                    Pages.p("正确答案:" + answer + "." + key) + Pages.p("原文:" + transcript));
        });

        // achievementReport (userId, levelType, currentPage, rowCountPerPage) -> top level AchievementReport: ints
        // correctRate (every submitted answer of the user in the level), numL/correctRateL (listening), numC /
        // correctRateC (reading 篇章词汇, ttype 01) and numD / correctRateD (the other reading questions); rates are
        // whole percents, 0 with no answers
        server.on("achievementReport", req -> {
            JsonObject o = Reply.ok();
            String userId = store.user(req.need("userId")).id;
            for (Map.Entry<String, JsonElement> e : achievement(store, userId, req.need("levelType")).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        });

        // historyExaminationRecord (userId, levelType (none = every level), currentPage, rowCountPerPage) -> dataInfo
        // the user's submitted exam records, newest first, as HistoryAchievement / Report {id, name (paper and part),
        // type 0 listening / 1 reading, time, tList [{ttype, isCorrect}]}; totalPage
        server.on("historyExaminationRecord", req -> {
            String userId = store.user(req.need("userId")).id;
            String level = req.get("levelType");
            List<JsonObject> list = new ArrayList<>();
            for (Record r : records(store)) {
                if (r.userId.equals(userId) && (level == null || level.equals(r.level()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", r.id);
                    o.addProperty("name", Store.str(r.paper, "name") + (r.type == ExamActs.LISTEN ? " 听力" : " 阅读"));
                    o.addProperty("type", r.type);
                    o.addProperty("time", r.time);
                    JsonArray tList = new JsonArray();
                    for (JsonObject q : Data.questions(r.paper, r.type)) {
                        Integer answer = r.answers.get(Store.str(q, "id"));
                        if (answer != null) {
                            JsonObject ti = new JsonObject();
                            ti.add("ttype", q.get("ttype"));
                            ti.addProperty("isCorrect", answer);
                            tList.add(ti);
                        }
                    }
                    o.add("tList", tList);
                    list.add(0, o);
                }
            }
            return Reply.infoPage(list, req);
        });

        // The wrong new-type question is answered again: the new-type listening area serves this act too, and takes
        // the questions this area doesn't hold. (The wrong notebooks' redo starts its sheet with ExamActs' startAnswer.)

        // npSignDoRecord (userId, nqptId, nqtpId, subjectType, answer (choice id), isCorrect, isDel, levelType) ->
        // nothing read; the answer is kept, right when it is the question's key (the isCorrect sent is not trusted)
        BackendServer.Act otherSign = server.act("npSignDoRecord");
        {
            server.on("npSignDoRecord", req -> {
                JsonObject[] found = data.nqQuestion(req.need("nqptId"));
                if (found == null && otherSign != null) {
                    return otherSign.handle(req);
                }
                String userId = store.user(req.need("userId")).id;
                if (found == null) {
                    throw Reply.fail("001", "题目不存在");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("userId", userId);
                answer.add("nqptId", found[1].get("id"));
                String key = Store.str(found[1], "id") + Store.str(found[1], "answer");
                answer.addProperty("isCorrect", key.equals(req.need("answer")) ? 1 : 0);
                data.nqAnswers.add(answer);
                return Reply.ok();
            });
        }
    }

    /**
     * The real exam papers (ExamActs) as {id, name, levelType, listen, read: [part of each question: its type /
     * subjectType], listenIds, readIds: [test id of each question]}.
     */
    private static List<JsonObject> papers(Store store) {
        List<JsonObject> list = new ArrayList<>();
        if (store.exam == null) {
            return list;
        }
        List<Map.Entry<String, ExamActs.Key>> keys = new ArrayList<>(store.exam.keys.entrySet());
        Collections.sort(keys, (a, b) -> a.getValue().sNumber - b.getValue().sNumber);
        for (JsonObject exam : store.exam.papers.values()) {
            JsonObject paper = new JsonObject();
            for (String key : new String[]{"id", "name", "levelType"}) {
                paper.add(key, exam.get(key));
            }
            for (String key : new String[]{"listen", "read", "listenIds", "readIds"}) {
                paper.add(key, new JsonArray());
            }
            for (Map.Entry<String, ExamActs.Key> key : keys) {
                if (key.getValue().paperId.equals(Store.str(exam, "id"))) {
                    String part = key.getValue().type == ExamActs.LISTEN ? "listen" : "read";
                    paper.getAsJsonArray(part).add(key.getValue().part);
                    paper.getAsJsonArray(part + "Ids").add(key.getKey());
                }
            }
            list.add(paper);
        }
        return list;
    }

    /**
     * The user's score report as achievementReport answers it: correctRate, numL / correctRateL, numC / correctRateC,
     * numD / correctRateD over the user's submitted answers in the level (null: every level).
     */
    static JsonObject achievement(Store store, String userId, String level) {
        int[] num = new int[4];
        int[] right = new int[4];
        for (Record r : records(store)) {
            if (r.userId.equals(userId) && (level == null || r.level().equals(level))) {
                for (JsonObject q : Data.questions(r.paper, r.type)) {
                    Integer answer = r.answers.get(Store.str(q, "id"));
                    if (answer != null) {
                        int part = r.type == ExamActs.LISTEN ? 1 : "01".equals(Store.str(q, "ttype")) ? 2 : 3;
                        for (int i : new int[]{0, part}) {
                            num[i]++;
                            right[i] += answer;
                        }
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        String[] parts = {"", "L", "C", "D"};
        for (int i = 0; i < parts.length; i++) {
            o.addProperty("correctRate" + parts[i], num[i] > 0 ? right[i] * 100 / num[i] : 0);
            if (i > 0) {
                o.addProperty("num" + parts[i], num[i]);
            }
        }
        return o;
    }

    /** report.json's records, then a record for each part answered on a submitted exam sheet. */
    private static List<Record> records(Store store) {
        List<Record> list = new ArrayList<>(store.report.records);
        List<JsonObject> papers = papers(store);
        for (ExamActs.Submission sheet : store.submissions) {
            for (int type = ExamActs.LISTEN; sheet.submitted && type <= ExamActs.READ; type++) {
                JsonObject paper = null;
                for (JsonObject p : papers) {
                    paper = Store.str(p, "id").equals(sheet.paperId) ? p : paper;
                }
                Record r = new Record(sheet.userId, paper, type);
                for (ExamActs.Answer answer : sheet.answers.values()) {
                    if (answer.type == type) {
                        r.answers.put(answer.tId, answer.right ? 1 : 0);
                    }
                }
                if (paper != null && !r.answers.isEmpty()) {
                    r.id = sheet.id + (type == sheet.type ? "" : "-" + type);
                    r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sheet.submitTime));
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** report.json's new-type papers, then ListenActs' as {id, name, levelType, questions [{id, subjectType, tNum}]}. */
    private static List<JsonObject> nqPapers(Store store) {
        List<JsonObject> list = new ArrayList<>(store.report.nqPapers);
        for (JsonObject year : store.nqYears) {
            for (JsonElement p : year.getAsJsonArray("papers")) {
                JsonObject paper = new JsonObject();
                paper.add("id", p.getAsJsonObject().get("id"));
                paper.add("name", p.getAsJsonObject().get("name"));
                paper.add("levelType", year.get("levelType"));
                JsonArray questions = new JsonArray();
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("chapters")) {
                    for (JsonElement q : c.getAsJsonObject().getAsJsonArray("tmList")) {
                        JsonObject question = new JsonObject();
                        question.add("id", q.getAsJsonObject().get("id"));
                        question.addProperty("subjectType", NQ_TYPES[c.getAsJsonObject().get("type").getAsInt() - 1]);
                        question.add("tNum", q.getAsJsonObject().get("tNum"));
                        questions.add(question);
                    }
                }
                paper.add("questions", questions);
                list.add(paper);
            }
        }
        return list;
    }

    /** report.json's new-type answers and those given since, then ListenActs' (Store.nqAnswers): {userId, nqptId, isCorrect}. */
    private static List<JsonObject> nqAnswers(Store store) {
        List<JsonObject> list = new ArrayList<>(store.report.nqAnswers);
        for (Map.Entry<String, Map<String, JsonObject>> user : store.nqAnswers.entrySet()) {
            for (JsonObject record : user.getValue().values()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("userId", user.getKey());
                answer.add("nqptId", record.get("nqptId"));
                answer.add("isCorrect", record.get("isCorrect"));
                list.add(answer);
            }
        }
        return list;
    }

    /** [paper, chapter, question] of a question of ListenActs' new-type papers, or null. */
    private static JsonObject[] listenQuestion(Store store, String id) {
        for (JsonObject year : store.nqYears) {
            for (JsonElement p : year.getAsJsonArray("papers")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("chapters")) {
                    for (JsonElement q : c.getAsJsonObject().getAsJsonArray("tmList")) {
                        if (id.equals(Store.str(q.getAsJsonObject(), "id"))) {
                            return new JsonObject[]{p.getAsJsonObject(), c.getAsJsonObject(), q.getAsJsonObject()};
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The questions ordered by wrongRate, highest first (stable, so paper order breaks ties). */
    private static List<JsonObject> byRate(List<JsonObject> questions) {
        List<JsonObject> sorted = new ArrayList<>(questions);
        Collections.sort(sorted, (a, b) -> Integer.parseInt(Store.str(b, "wrongRate")) - Integer.parseInt(Store.str(a, "wrongRate")));
        return sorted;
    }

    /** CommonWrong {id, name, rtl [{id, sort, wrongRate}] and, for real exam papers, testList [{id, type}]}. */
    private static JsonObject commonWrong(JsonObject paper, List<JsonObject> questions, boolean tests) {
        JsonArray rtl = new JsonArray();
        JsonArray testList = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject rt = new JsonObject();
            rt.add("id", q.get("id"));
            rt.add("sort", q.get("sort"));
            rt.add("wrongRate", q.get("wrongRate"));
            rtl.add(rt);
            JsonObject test = new JsonObject();
            test.add("id", q.get("id"));
            test.add("type", q.get("type"));
            testList.add(test);
        }
        JsonObject o = new JsonObject();
        o.add("id", paper.get("id"));
        o.add("name", paper.get("name"));
        o.add("rtl", rtl);
        if (tests) {
            o.add("testList", testList);
        }
        return o;
    }
}
