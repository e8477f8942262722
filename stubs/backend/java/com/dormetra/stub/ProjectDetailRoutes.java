/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * One project's detail screens (menu, concept, factsheet, map, progress, reviews) from the
 * "project_details" and "reviews" tables (model types from the "models" table), and the places search the map builds on the
 * google_place_url setting, from the "places" table.
 */
final class ProjectDetailRoutes {

    private ProjectDetailRoutes() {
    }

    static void register(StubBackend b) {
        b.json("ProjectDetailMenu", request -> {
            JsonObject project = detail(b, request);
            JsonObject body = new JsonObject();
            body.add("name", project.get("name"));
            // the menu gives the start price in millions of baht
            body.addProperty("price", new BigDecimal(project.get("price").getAsString())
                    .movePointLeft(6).stripTrailingZeros().toPlainString());
            StubBackend.copy(project, body, "rentalyield", "rentalyieldmax", "pricetrend", "pricetrendmax", "image", "location");
            return body;
        });

        b.json("ProjectConcept", request -> {
            JsonObject project = detail(b, request);
            JsonObject detail = new JsonObject();
            StubBackend.copy(project, detail, "name", "location", "rentalyield", "rentalyieldmax", "pricetrend", "pricetrendmax",
                    "short_description", "description", "video1", "video2", "area", "total_floor");
            JsonObject body = new JsonObject();
            body.add("detail", detail);
            body.add("model_type", modelTypes(b, project));
            StubBackend.copy(project, body, "facility", "image");
            return body;
        });

        b.json("ProjectFactsheet", request -> {
            JsonObject project = detail(b, request);
            JsonObject info = new JsonObject();
            StubBackend.copy(project, info, "name", "location", "rentalyield", "rentalyieldmax", "pricetrend", "pricetrendmax",
                    "developer_name", "area", "total_floor", "total_unit", "district", "address", "build_success");
            StringBuilder models = new StringBuilder();
            for (JsonElement model : modelTypes(b, project)) {
                models.append(models.length() > 0 ? ", " : "").append(model.getAsJsonObject().get("name").getAsString());
            }
            info.addProperty("model_type", models.toString());
            JsonObject body = new JsonObject();
            body.add("info", info);
            body.add("price", project.get("price"));
            return body;
        });

        b.json("ProjectMap", request -> {
            JsonObject project = detail(b, request);
            JsonObject body = new JsonObject();
            StubBackend.copy(project, body, "latitude", "longitude", "icon", "name");
            return body;
        });

        b.json("ProjectProgress", request -> {
            JsonObject project = detail(b, request);
            JsonObject body = new JsonObject();
            body.add("image", project.get("progress_image"));
            StubBackend.copy(project, body, "duedate", "total_progress", "progress");
            body.add("gallery", project.get("progress_gallery"));
            return body;
        });

        // a project's reviews, newest first
        b.json("ProjectReviewList", request -> {
            String refType = StubBackend.field(request, "reftype");
            String refId = StubBackend.field(request, "refid");
            JsonArray reviews = b.where("reviews", "refid", refId);
            JsonArray out = new JsonArray();
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JsonObject review = reviews.get(i).getAsJsonObject();
                if (review.get("reftype").getAsString().equals(refType)) {
                    JsonObject row = new JsonObject();
                    StubBackend.copy(review, row, "user_name", "description", "date", "rating");
                    out.add(row);
                }
            }
            return out;
        });

        b.json("ProjectReviewInsert", request -> {
            String typeName = StubBackend.field(request, "typename");
            String typeId = StubBackend.field(request, "typeid");
            if (!typeName.equals("Project") || b.find("project_details", "project_id", typeId) == null) {
                throw new StubBackend.ApiError(404, "project not found");
            }
            JsonObject review = new JsonObject();
            review.addProperty("id", String.valueOf(b.nextId("reviews", "id")));
            review.addProperty("reftype", typeName);
            review.addProperty("refid", typeId);
            review.addProperty("customer_id", StubBackend.field(request, "customer_id"));
            review.addProperty("user_name", StubBackend.field(request, "customer_name"));
            review.addProperty("customer_email", StubBackend.field(request, "customer_email"));
            review.addProperty("description", StubBackend.field(request, "description"));
            review.addProperty("date", LocalDate.now().toString());
            review.addProperty("rating", StubBackend.field(request, "rating"));
            b.table("reviews").add(review);
            return review;
        });

        // the places search: places of that type within radius metres of location, as Places answers
        b.get("/maps/api/place/nearbysearch/json", query -> {
            // The key parameter is never read, so a request without one still gets results, where
            // Places answers REQUEST_DENIED. A missing location, radius or type becomes an
            // ApiError, sent back in the backend's header/body envelope instead of a Places
            // INVALID_REQUEST answer. Type is required here, though Places treats it as optional.
            String[] location = StubBackend.field(query, "location").split(",");
            double lat;
            double lng;
            double radius;
            try {
                lat = Double.parseDouble(location[0]);
                lng = Double.parseDouble(location[1]);
                radius = Double.parseDouble(StubBackend.field(query, "radius"));
            } catch (RuntimeException e) {
                JsonObject invalid = new JsonObject();
                invalid.add("results", new JsonArray());
                invalid.addProperty("status", "INVALID_REQUEST");
                return invalid;
            }
            JsonArray results = new JsonArray();
            // Every match comes back in one answer, in table order. Places instead ranks results
            // by prominence and pages them twenty at a time with a next_page_token.
            for (JsonElement e : b.where("places", "type", StubBackend.field(query, "type"))) {
                JsonObject place = e.getAsJsonObject();
                double placeLat = place.get("lat").getAsDouble();
                double placeLng = place.get("lng").getAsDouble();
                if (metres(lat, lng, placeLat, placeLng) <= radius) {
                    JsonObject point = new JsonObject();
                    point.addProperty("lat", placeLat);
                    point.addProperty("lng", placeLng);
                    JsonObject geometry = new JsonObject();
                    geometry.add("location", point);
                    JsonObject result = new JsonObject();
                    result.add("name", place.get("name"));
                    // Each result carries only name and geometry.location, where Places also gives
                    // fields such as place_id and vicinity.
                    result.add("geometry", geometry);
                    results.add(result);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
            return answer;
        });
    }

    /** The detail row of the request's project_id; an unknown project is an error answer. */
    private static JsonObject detail(StubBackend b, JsonObject request) throws StubBackend.ApiError {
        return b.require("project_details", "project_id", StubBackend.field(request, "project_id"), "project not found");
    }

    /** The project's model types, [{"name"}], from its rows of the "models" table. */
    private static JsonArray modelTypes(StubBackend b, JsonObject project) {
        JsonArray types = new JsonArray();
        for (JsonElement e : b.where("models", "project_id", project.get("project_id").getAsString())) {
            JsonObject type = new JsonObject();
            type.add("name", e.getAsJsonObject().get("type"));
            types.add(type);
        }
        return types;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
