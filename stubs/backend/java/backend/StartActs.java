// Part of the backend stand-in (see BackendServer): the app's start (InitHttp).
package backend;

import com.google.gson.JsonObject;

final class StartActs {
    private StartActs() {
    }

    static void register(BackendServer server) {
        final Store store = server.store();

        // initProgram (imei, imsi, version, phonetype) -> dataInfo: InitInfo {phone, sectionList[{value,name}]}
        // plus the update offer as VersionBean reads it (RootBean.dataInfo): versionCode, versionName,
        // downloadUrl, apkdescription, and isUpdate = 1 when the app's version code is older than ours.
        server.on("initProgram", req -> {
            JsonObject app = store.app;
            int current = app.get("versionCode").getAsInt();
            JsonObject info = new JsonObject();
            info.add("phone", app.get("phone"));
            info.add("sectionList", app.get("sectionList"));
            info.addProperty("versionCode", current);
            info.add("versionName", app.get("versionName"));
            info.addProperty("downloadUrl", store.fileUrl(app.get("apk").getAsString()));
            info.add("apkdescription", app.get("apkdescription"));
            info.addProperty("isUpdate", req.getInt("version", 0) < current ? 1 : 0);
            return Reply.ok("dataInfo", info);
        });
    }
}
