/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's calendar ("calendar_events", keyed by the customer's ref id). An invoice event names
 * its contract and term; its payment fields and barcode come from that invoice.
 */
final class CalendarRoutes {

    private static final String[] PAYMENT = {"projectid", "companyid", "contract_id", "term_id", "amount", "p_key", "s_key"};

    private CalendarRoutes() {
    }

    static void register(StubBackend b) {
        b.json("Calendar", request -> {
            String customerId = StubBackend.field(request, "customer_id");
            StubBackend.field(request, "language");
            if (customerId.isEmpty() || b.find("members", "ref_id", customerId) == null) {
                throw new StubBackend.ApiError(404, "customer not found");
            }
            List<JsonObject> rows = new ArrayList<>();
            b.where("calendar_events", "customer_id", customerId).forEach(e -> rows.add(e.getAsJsonObject()));
            rows.sort((x, y) -> Long.compare(x.get("unixtime").getAsLong(), y.get("unixtime").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = new JsonObject();
                StubBackend.copy(row, item, "id", "unixtime", "title", "description", "target_view", "url");
                JsonObject data = row.has("data") ? row.getAsJsonObject("data").deepCopy() : new JsonObject();
                JsonObject invoice = row.has("term_id") ? b.term("invoices", row.get("contract_id").getAsString(), row.get("term_id").getAsString()) : null;
                for (String key : PAYMENT) {
                    item.addProperty(key, invoice == null ? "" : invoice.get(key).getAsString());
                }
                if (invoice != null) {
                    data.add("barcode", invoice.get("barcode"));
                }
                item.add("data", data);
                out.add(item);
            }
            return out;
        });
    }
}
