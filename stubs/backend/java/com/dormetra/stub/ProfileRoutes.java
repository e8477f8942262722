/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Profile and about: edit profile and change password (the "members" table), and the about pages
 * (developer, privacy, terms) in the language the request asks for ("about_pages", "developers").
 */
final class ProfileRoutes {

    /** The member's fields that the profile form edits. */
    private static final String[] PROFILE = {"firstname", "lastname", "email", "mobile", "gender", "birthdate"};

    private ProfileRoutes() {
    }

    static JsonObject member(StubBackend b, JsonObject request, String idKey) throws StubBackend.ApiError {
        return b.require("members", "id", StubBackend.field(request, idKey), "member not found");
    }

    /** The text of a {th, en, zh-cn} object in the request's language. */
    static String localized(JsonElement texts, JsonObject request) throws StubBackend.ApiError {
        String language = StubBackend.field(request, "language");
        if (!texts.getAsJsonObject().has(language)) {
            throw new StubBackend.ApiError(400, "unknown language " + language);
        }
        return texts.getAsJsonObject().get(language).getAsString();
    }

    static void page(StubBackend b, String name) {
        b.json(name, request -> {
            JsonObject body = new JsonObject();
            body.addProperty("description", localized(b.find("about_pages", "page", name).get("description"), request));
            return body;
        });
    }

    static void register(StubBackend b) {
        // the member changes its own record; the email stays unique
        b.json("SettingEditProfile", request -> {
            JsonObject member = member(b, request, "id");
            StubBackend.filled(request, PROFILE);
            JsonObject other = AccountRoutes.byEmail(b, StubBackend.field(request, "email"));
            if (other != null && other != member) {
                throw new StubBackend.ApiError(409, "This email is already registered.");
            }
            for (String key : PROFILE) {
                member.addProperty(key, StubBackend.field(request, key).trim());
            }
            return AccountRoutes.view(member);
        });

        b.json("SettingResetPassword", request -> {
            JsonObject member = member(b, request, "user_id");
            if (!member.get("password").getAsString().equals(StubBackend.field(request, "oldpassword"))) {
                throw new StubBackend.ApiError(401, "The old password is wrong.");
            }
            if (StubBackend.field(request, "newpassword").isEmpty()) {
                throw new StubBackend.ApiError(400, "missing newpassword");
            }
            member.addProperty("password", StubBackend.field(request, "newpassword"));
            return new JsonObject();
        });

        page(b, "AboutPrivacy");
        page(b, "AboutTerms");

        b.json("AboutDeveloper", request -> {
            JsonObject developer = b.require("developers", "id", StubBackend.field(request, "developer_id"), "developer not found");
            JsonObject body = new JsonObject();
            for (String key : new String[]{"name", "address", "detail"}) {
                body.addProperty(key, localized(developer.get(key), request));
            }
            StubBackend.copy(developer, body, "tel", "email", "website", "video1", "image");
            return body;
        });
    }
}
