/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The member's shell: APPAPI/api.aspx types project, room and summary_property (from the tables
 * member_projects, rooms, project_pm25, project_contacts, project_privileges and the news), and the
 * inbox (table inbox, keyed by the member's id that the app sends as customer_id).
 */
final class MemberRoutes {

    private MemberRoutes() {
    }

    public static void register(StubBackend b) {
        // the member's projects, each with its PM2.5 reading, contacts, news and privileges
        b.form("project", form -> {
            String memberId = StubBackend.field(form, "member_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.where("member_projects", "member_id", memberId)) {
                String projectId = e.getAsJsonObject().get("project_id").getAsString();
                JsonObject project = b.find("projects", "id", projectId);
                JsonObject item = new JsonObject();
                item.addProperty("ProjectID", projectId);
                item.addProperty("MemberID", memberId);
                item.add("ProjectNameEng", project.get("title"));
                item.add("ProjectNameTh", project.get("title"));
                JsonObject pm = b.find("project_pm25", "project_id", projectId);
                if (pm != null) {
                    item.add("PM25_AQI", pm.get("aqi"));
                    item.add("PM25_TEXT", pm.get("text"));
                    item.add("PM25_VALUE", pm.get("value"));
                    item.add("PM25_UNIT", pm.get("unit"));
                    item.add("PM25_COLOR", pm.get("color"));
                    item.add("PM25_BGCOLOR", pm.get("bgcolor"));
                    item.add("PM25_ICON", pm.get("icon"));
                }
                JsonArray contacts = new JsonArray();
                for (JsonElement c : b.where("project_contacts", "project_id", projectId)) {
                    JsonObject contact = new JsonObject();
                    contact.add("contact_title", c.getAsJsonObject().get("title"));
                    contact.add("contact_mobile", c.getAsJsonObject().get("mobile"));
                    contacts.add(contact);
                }
                item.add("Groupcontract", contacts);
                JsonArray news = new JsonArray();
                for (JsonElement n : b.where("news", "project_id", projectId)) {
                    JsonObject row = n.getAsJsonObject();
                    JsonObject one = new JsonObject();
                    one.add("Title", row.get("title"));
                    one.addProperty("Link", StubBackend.BASE + "pages/news-" + row.get("id").getAsString());
                    one.addProperty("Description", row.has("description") ? row.get("description").getAsString() : "");
                    one.add("Date", row.get("date"));
                    one.add("SourceNews", project.get("title"));
                    JsonObject image = new JsonObject();
                    image.add("Original", row.getAsJsonObject("image").get("image640"));
                    one.add("Image", image);
                    news.add(one);
                }
                item.add("News", news);
                JsonArray privileges = new JsonArray();
                for (JsonElement p : b.where("project_privileges", "project_id", projectId)) {
                    JsonObject privilege = new JsonObject();
                    privilege.add("PrivilegeID", p.getAsJsonObject().get("id"));
                    privilege.add("Title", p.getAsJsonObject().get("title"));
                    privileges.add(privilege);
                }
                item.add("Privilege", privileges);
                out.add(item);
            }
            return out;
        });

        // the member's rooms in one project
        b.form("room", form -> {
            String memberId = StubBackend.field(form, "member_id");
            String projectId = StubBackend.field(form, "project_id");
            JsonObject project = b.find("projects", "id", projectId);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.where("rooms", "member_id", memberId)) {
                JsonObject room = e.getAsJsonObject();
                if (!room.get("project_id").getAsString().equals(projectId)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("ProjectID", projectId);
                item.addProperty("MemberID", memberId);
                item.add("UnitID", room.get("unit_id"));
                item.add("UnitNumber", room.get("unit_number"));
                item.add("ProjectName", project.get("title"));
                item.add("ProjectNameTh", project.get("title"));
                item.add("ProjectNameEng", project.get("title"));
                item.add("ContractNumber", room.get("contract_id"));
                item.add("SaleOrderStatus", room.get("status"));
                item.add("ModelName", room.get("model"));
                item.add("FloorName", room.get("floor"));
                item.add("TowerName", room.get("tower"));
                out.add(item);
            }
            return out;
        });

        // how many rooms and projects the member has
        b.form("summary_property", form -> {
            String memberId = StubBackend.field(form, "member_id");
            JsonObject summary = new JsonObject();
            summary.addProperty("room", String.valueOf(b.where("rooms", "member_id", memberId).size()));
            summary.addProperty("project", String.valueOf(b.where("member_projects", "member_id", memberId).size()));
            JsonArray out = new JsonArray();
            out.add(summary);
            return out;
        });

        // one page of the member's inbox, newest first
        b.json("InboxList", request -> {
            JsonArray mine = inbox(b, StubBackend.field(request, "customer_id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : StubBackend.page(mine, request)) {
                JsonObject row = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                StubBackend.copy(row, item, "id", "title", "description", "target_view", "url", "unixtime", "datetime", "read", "data");
                out.add(item);
            }
            return out;
        });

        b.json("InboxUnread", request -> {
            int unread = 0;
            for (JsonElement e : inbox(b, StubBackend.field(request, "customer_id"))) {
                if (!e.getAsJsonObject().get("read").getAsBoolean()) {
                    unread++;
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("unread", unread);
            return body;
        });

        // marks one of the member's messages read
        b.json("InboxUpdate", request -> {
            String id = StubBackend.field(request, "group_id");
            for (JsonElement e : inbox(b, StubBackend.field(request, "customer_id"))) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    e.getAsJsonObject().addProperty("read", true);
                    JsonObject body = new JsonObject();
                    body.addProperty("id", id);
                    body.addProperty("read", true);
                    return body;
                }
            }
            throw new StubBackend.ApiError(404, "message not found");
        });
    }

    /** The member's messages, newest first (the rows themselves, so changes stay in the state). */
    private static JsonArray inbox(StubBackend b, String customerId) {
        java.util.List<JsonElement> rows = new java.util.ArrayList<>();
        b.where("inbox", "customer_id", customerId).forEach(rows::add);
        rows.sort((x, y) -> Long.compare(y.getAsJsonObject().get("unixtime").getAsLong(),
                x.getAsJsonObject().get("unixtime").getAsLong()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
