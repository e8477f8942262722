/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Repairs: the members' repair requests ("repairs", one a case of a unit: customer_id = the
 * member's ref id, unit_id, project_id and unit_number of the contract, status "Open", "Complete"
 * or "Close", update_date dd/MM/yyyy), with the picture sent in (filename, fileattach in Base64).
 */
final class RepairRoutes {

    private RepairRoutes() {
    }

    public static void register(StubBackend b) {
        // the member's requests for one unit, the newest first
        b.json("MyUnitRepairList", request -> {
            String customerId = StubBackend.field(request, "customer_id");
            JsonArray all = b.where("repairs", "unit_id", StubBackend.field(request, "unit_id"));
            JsonArray cases = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject repair = all.get(i).getAsJsonObject();
                if (!repair.get("customer_id").getAsString().equals(customerId)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                StubBackend.copy(repair, row, "case_id", "case_no", "topic", "detail", "status", "update_date");
                cases.add(row);
            }
            return cases;
        });

        // a new request for the unit with that project and unit number, with its picture if any
        b.json("MyUnitRepairCreate", request -> {
            String projectId = StubBackend.field(request, "projectid");
            String unitNumber = StubBackend.field(request, "unitnumber");
            JsonObject contract = null;
            for (JsonElement e : b.where("contracts", "project_id", projectId)) {
                if (e.getAsJsonObject().get("unit_number").getAsString().equals(unitNumber)) {
                    contract = e.getAsJsonObject();
                }
            }
            if (contract == null) {
                throw new StubBackend.ApiError(404, "no such unit");
            }
            String topic = StubBackend.field(request, "topic");
            if (topic.trim().isEmpty()) {
                throw new StubBackend.ApiError(400, "topic is empty");
            }
            String filename = StubBackend.field(request, "filename");
            // Base64 as a lenient decoder reads it: line breaks are left out
            String fileattach = StubBackend.field(request, "fileattach").replaceAll("\\s", "");
            int size;
            try {
                size = Base64.getDecoder().decode(fileattach).length;
            } catch (IllegalArgumentException e) {
                throw new StubBackend.ApiError(400, "fileattach is not Base64");
            }
            int id = b.nextId("repairs", "case_id");
            JsonObject repair = new JsonObject();
            repair.addProperty("case_id", String.valueOf(id));
            repair.addProperty("case_no", String.format("RP-%05d", id));
            repair.add("customer_id", b.find("members", "id", contract.get("member_id").getAsString()).get("ref_id"));
            repair.add("unit_id", contract.get("unit_id"));
            repair.addProperty("project_id", projectId);
            repair.addProperty("unit_number", unitNumber);
            repair.addProperty("topic", topic);
            repair.addProperty("detail", StubBackend.field(request, "detail"));
            repair.addProperty("contactname", StubBackend.field(request, "contactname"));
            repair.addProperty("filename", filename);
            repair.addProperty("size", size);
            repair.addProperty("fileattach", fileattach);
            repair.addProperty("status", "Open");
            repair.addProperty("update_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            b.table("repairs").add(repair);
            JsonObject body = new JsonObject();
            StubBackend.copy(repair, body, "case_id", "case_no");
            return body;
        });

        // the member closes a request (defect_id = its case_id); a closed one stays as it is
        b.json("MyUnitRepairCloseJob", request -> {
            JsonObject repair = b.require("repairs", "case_id", StubBackend.field(request, "defect_id"), "no such case");
            if (repair.get("status").getAsString().equalsIgnoreCase("Close")) {
                throw new StubBackend.ApiError(409, "case already closed");
            }
            repair.addProperty("status", "Close");
            repair.addProperty("update_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            JsonObject body = new JsonObject();
            StubBackend.copy(repair, body, "case_id", "status");
            return body;
        });
    }
}
