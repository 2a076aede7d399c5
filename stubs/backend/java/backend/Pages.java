// Part of the backend stand-in (see BackendServer): the HTML pages the app opens or shares that are not the
// community's own (CommunityActs) or a message's (MessageActs): the shared score reports and books, and the
// small helpers all pages are written with.
package backend;

import com.google.gson.JsonObject;

final class Pages {
    private Pages() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // shareAllReport (userId, levelType or none for every level), shareAchievementReport (userId, every level):
        // the user's score report as shared, counted as achievementReport counts it (ReportActs)
        BackendServer.Page report = req -> {
            Store.User user = store.user(req.need("userId"));
            String level = req.get("levelType");
            String levelName = store.levelName(level);
            JsonObject score = ReportActs.achievement(store, user.id, level);
            return html(user.nickName + "的成绩报告", p(levelName == null ? "全部学段" : levelName)
                    + p("正确率 " + score.get("correctRate") + "%")
                    + p("听力 " + score.get("numL") + "题,正确率 " + score.get("correctRateL") + "%")
                    + p("篇章词汇 " + score.get("numC") + "题,正确率 " + score.get("correctRateC") + "%")
                    + p("长篇信息匹配与篇章阅读 " + score.get("numD") + "题,正确率 " + score.get("correctRateD") + "%"));
        };
        server.page("shareAllReport", report);
        server.page("shareAchievementReport", report);

        // shareBook (id, type): the book as shared
        server.page("shareBook", req -> {
            JsonObject book = store.product(ShopActs.BOOK, req.need("id"));
            return html(Store.str(book, "pName"), p(Store.str(book, "press")) + p("¥" + book.get("pPresentPrice")));
        });
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String p(String text) {
        return "<p>" + escape(text) + "</p>";
    }

    static String link(String href, String text) {
        return "<p><a href=\"" + escape(href) + "\">" + escape(text) + "</a></p>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
