/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The language table and the guest home list. */
final class BaseRoutes {

    private BaseRoutes() {
    }

    static void register(StubBackend b) {
        // GET: the table itself, {key: {"th", "en", "zh-cn"}}
        b.jsonBare("SWITCHLANGUAGE", request -> b.data.getAsJsonObject("language"));

        // the guest home: the projects' cards and the news
        b.json("HomeList", request -> {
            JsonArray projects = new JsonArray();
            for (JsonElement e : b.table("projects")) {
                JsonObject project = e.getAsJsonObject();
                JsonObject card = new JsonObject();
                StubBackend.copy(project, card, "id", "title", "location", "image");
                projects.add(card);
            }
            JsonObject body = new JsonObject();
            body.add("project", projects);
            body.add("news", b.table("news"));
            return body;
        });
    }
}
