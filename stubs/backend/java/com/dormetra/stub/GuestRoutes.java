/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The guest bar: hot deals, news and a project's gallery, from the tables hotdeals, news and project_galleries. */
final class GuestRoutes {

    private GuestRoutes() {
    }

    public static void register(StubBackend b) {
        // {currentpage, recordperpage} -> the page of hot deals of existing projects, as HotdealFragment reads them
        b.json("HotdealList", request -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : b.table("hotdeals")) {
                JsonObject deal = e.getAsJsonObject();
                JsonObject project = b.find("projects", "id", deal.get("project_id").getAsString());
                if (project == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("id", deal.get("id"));
                row.add("project_name", project.get("title"));
                row.add("type", deal.get("unit_type"));
                StubBackend.copy(deal, row, "area", "bedroom", "bathroom", "price", "image");
                all.add(row);
            }
            return StubBackend.page(all, request);
        });

        // {id} -> {"detail": the deal with its project's name and location, "gallery": its pictures}
        b.json("HotdealDetail", request -> {
            JsonObject deal = b.find("hotdeals", "id", StubBackend.field(request, "id"));
            JsonObject project = deal == null ? null : b.find("projects", "id", deal.get("project_id").getAsString());
            if (project == null) {
                throw new StubBackend.ApiError(404, "hot deal not found");
            }
            JsonObject detail = deal.deepCopy();
            detail.remove("gallery");
            detail.add("project_name", project.get("title"));
            detail.add("location", project.get("location"));
            JsonObject body = new JsonObject();
            body.add("detail", detail);
            body.add("gallery", deal.has("gallery") ? deal.get("gallery") : new JsonArray());
            return body;
        });

        // {currentpage, recordperpage} -> the page of news, newest first
        b.json("NewsList", request -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : b.table("news")) {
                news.add(e.getAsJsonObject());
            }
            news.sort((x, y) -> y.get("date").getAsString().compareTo(x.get("date").getAsString()));
            JsonArray all = new JsonArray();
            for (JsonObject item : news) {
                JsonObject row = new JsonObject();
                StubBackend.copy(item, row, "id", "title", "date", "image");
                all.add(row);
            }
            return StubBackend.page(all, request);
        });

        // {id} -> the news item with its description
        b.json("NewsDetail", request -> {
            return b.require("news", "id", StubBackend.field(request, "id"), "news not found");
        });

        // {project_id} -> the project's pictures {title, original, image1024, image640, image340}
        b.json("ProjectGallery", request -> {
            String projectId = StubBackend.field(request, "project_id");
            b.require("projects", "id", projectId, "project not found");
            JsonArray pictures = new JsonArray();
            for (JsonElement e : b.where("project_galleries", "project_id", projectId)) {
                JsonObject picture = e.getAsJsonObject().deepCopy();
                picture.remove("project_id");
                pictures.add(picture);
            }
            return pictures;
        });
    }
}
