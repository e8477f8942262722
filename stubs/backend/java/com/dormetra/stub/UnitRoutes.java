/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A project's models and units, the unit filter (towers, floors), unit bookings and the project
 * filter (types, locations, stations), from the tables models, towers, floors, units, bookings,
 * filter_types, filter_locations and filter_stations.
 */
final class UnitRoutes {

    private UnitRoutes() {
    }

    static void register(StubBackend b) {
        // {project_id, currentpage, recordperpage} -> the page of the project's models
        b.json("ProjectModelList", request -> {
            JsonObject project = project(b, StubBackend.field(request, "project_id"));
            JsonArray all = new JsonArray();
            for (JsonElement e : b.where("models", "project_id", project.get("id").getAsString())) {
                JsonObject model = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                StubBackend.copy(model, row, "id", "type", "area", "bedroom", "bathroom", "price", "image");
                all.add(row);
            }
            return StubBackend.page(all, request);
        });

        // {model_id} -> {"detail": the model with its project's name and location, "gallery": its pictures}
        b.json("ProjectModelDetail", request -> {
            JsonObject model = b.require("models", "id", StubBackend.field(request, "model_id"), "model not found");
            JsonObject project = project(b, model.get("project_id").getAsString());
            JsonObject detail = new JsonObject();
            StubBackend.copy(model, detail, "id", "image", "area", "bedroom", "bathroom", "price", "description", "video1", "video2");
            detail.add("unit_type", model.get("type"));
            detail.add("project_name", project.get("title"));
            detail.add("location", project.get("location"));
            JsonObject body = new JsonObject();
            body.add("detail", detail);
            body.add("gallery", model.get("gallery"));
            return body;
        });

        // {project_id, model_id, tower_id, floor_id, price ("", "asc", "desc"), currentpage, recordperpage}:
        // the page of the project's units that match the filters ("" = any), in the asked price order
        b.json("ProjectUnitList", request -> {
            JsonObject project = project(b, StubBackend.field(request, "project_id"));
            List<JsonObject> units = new ArrayList<>();
            for (JsonElement e : b.where("units", "project_id", project.get("id").getAsString())) {
                JsonObject unit = e.getAsJsonObject();
                if (matches(unit, "model_id", StubBackend.field(request, "model_id"))
                        && matches(unit, "tower_id", StubBackend.field(request, "tower_id"))
                        && matches(unit, "floor_id", StubBackend.field(request, "floor_id"))) {
                    units.add(unit);
                }
            }
            Comparator<JsonObject> byPrice = Comparator.comparing(unit -> new BigDecimal(unit.get("price").getAsString()));
            String order = StubBackend.field(request, "price");
            if (order.equals("asc")) {
                units.sort(byPrice);
            } else if (order.equals("desc")) {
                units.sort(byPrice.reversed());
            }
            JsonArray all = new JsonArray();
            for (JsonObject unit : units) {
                JsonObject model = b.find("models", "id", unit.get("model_id").getAsString());
                JsonObject row = new JsonObject();
                row.add("id", unit.get("id"));
                row.add("building", b.find("towers", "id", unit.get("tower_id").getAsString()).get("name"));
                row.add("floor", b.find("floors", "id", unit.get("floor_id").getAsString()).get("name"));
                row.add("type", model.get("type"));
                row.add("unitname", unit.get("unit_name"));
                StubBackend.copy(unit, row, "area", "price");
                StubBackend.copy(model, row, "bedroom", "bathroom");
                all.add(row);
            }
            return StubBackend.page(all, request);
        });

        // {unit_id} -> the unit with its project, model, tower and floor
        b.json("ProjectUnitDetail", request -> {
            JsonObject unit = unit(b, StubBackend.field(request, "unit_id"));
            JsonObject project = project(b, unit.get("project_id").getAsString());
            JsonObject model = b.find("models", "id", unit.get("model_id").getAsString());
            JsonObject body = new JsonObject();
            body.add("project_id", project.get("id"));
            body.add("project_name", project.get("title"));
            body.add("location", project.get("location"));
            body.add("unittype_id", model.get("id"));
            body.add("type", model.get("type"));
            StubBackend.copy(model, body, "bedroom", "bathroom");
            StubBackend.copy(unit, body, "unit_name", "price", "area");
            body.add("building_id", unit.get("tower_id"));
            body.add("building", b.find("towers", "id", unit.get("tower_id").getAsString()).get("name"));
            body.add("floor", b.find("floors", "id", unit.get("floor_id").getAsString()).get("name"));
            return body;
        });

        // the booking form of UnitDetailBookingFragment, kept in "bookings" for a known unit
        b.json("ProjectUnitBooking", request -> {
            unit(b, StubBackend.field(request, "unitid"));
            JsonObject booking = new JsonObject();
            booking.addProperty("id", String.valueOf(b.nextId("bookings", "id")));
            for (String key : new String[]{"userId", "userrefid", "firstname", "lastname", "mobile", "email", "projectid",
                    "projectname", "unittypeid", "unittypename", "bedroom", "bathroom", "unitid", "unitnumber", "unitprice",
                    "unitarea", "towerid", "towername", "floor", "remark", "status"}) {
                booking.addProperty(key, StubBackend.field(request, key));
            }
            b.table("bookings").add(booking);
            return booking;
        });

        // {project_id} -> the project's towers
        b.json("ProjectUnitFilterTower", request -> {
            JsonObject project = project(b, StubBackend.field(request, "project_id"));
            JsonArray towers = new JsonArray();
            for (JsonElement e : b.where("towers", "project_id", project.get("id").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("towerid", e.getAsJsonObject().get("id"));
                row.add("towername", e.getAsJsonObject().get("name"));
                towers.add(row);
            }
            return towers;
        });

        // {project_id, tower_id} -> the floors of that tower of the project
        b.json("ProjectUnitFilterFloor", request -> {
            JsonObject tower = b.find("towers", "id", StubBackend.field(request, "tower_id"));
            if (tower == null || !tower.get("project_id").getAsString().equals(StubBackend.field(request, "project_id"))) {
                throw new StubBackend.ApiError(404, "tower not found");
            }
            JsonArray floors = new JsonArray();
            for (JsonElement e : b.where("floors", "tower_id", tower.get("id").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("floorid", e.getAsJsonObject().get("id"));
                row.add("floorname", e.getAsJsonObject().get("name"));
                floors.add(row);
            }
            return floors;
        });

        // the project types: {id, name, values}
        b.json("ProjectFilterType", request -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : b.table("filter_types")) {
                JsonObject row = new JsonObject();
                StubBackend.copy(e.getAsJsonObject(), row, "id", "name", "values");
                types.add(row);
            }
            return types;
        });

        // {type_value} -> the locations of the type whose "values" that is
        b.json("ProjectFilterLocation", request -> {
            JsonArray locations = new JsonArray();
            for (JsonElement e : b.where("filter_locations", "type_value", StubBackend.field(request, "type_value"))) {
                JsonObject row = new JsonObject();
                StubBackend.copy(e.getAsJsonObject(), row, "id", "name");
                locations.add(row);
            }
            return locations;
        });

        // the BTS stations
        b.json("ProjectFilerBts", request -> {
            JsonArray stations = new JsonArray();
            for (JsonElement e : b.table("filter_stations")) {
                JsonObject row = new JsonObject();
                StubBackend.copy(e.getAsJsonObject(), row, "id", "name");
                stations.add(row);
            }
            return stations;
        });
    }

    private static JsonObject project(StubBackend b, String id) throws StubBackend.ApiError {
        return b.require("projects", "id", id, "project not found");
    }

    private static JsonObject unit(StubBackend b, String id) throws StubBackend.ApiError {
        return b.require("units", "id", id, "unit not found");
    }

    /** An empty filter matches every unit. */
    private static boolean matches(JsonObject unit, String field, String value) {
        return value.isEmpty() || unit.get(field).getAsString().equals(value);
    }
}
