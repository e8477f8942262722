/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Base64;

/**
 * My units: the member's contracts ("contracts", one a unit), their instalments ("invoices", the
 * whole schedule; term "999" is the transfer-date bill), the paid ones ("receipts", an instalment is
 * paid when a receipt has its contract_id and term_id) and the payment slips sent in ("uploads").
 */
final class MyUnitRoutes {

    private MyUnitRoutes() {
    }

    public static void register(StubBackend b) {
        // the units of the member with that ref id
        b.json("MyUnitList", request -> {
            JsonObject member = b.find("members", "ref_id", StubBackend.field(request, "customer_id"));
            JsonArray units = new JsonArray();
            if (member == null || member.get("ref_id").getAsString().isEmpty()) {
                return units;
            }
            for (JsonElement e : b.where("contracts", "member_id", member.get("id").getAsString())) {
                JsonObject contract = e.getAsJsonObject();
                JsonObject project = b.find("projects", "id", contract.get("project_id").getAsString());
                JsonObject unit = new JsonObject();
                unit.add("id", contract.get("unit_id"));
                unit.add("project_name", project.get("title"));
                unit.add("location", project.get("location"));
                StubBackend.copy(contract, unit, "unit_type", "unit_name");
                unit.add("contract_id", contract.get("id"));
                unit.add("floor", contract.get("floor"));
                units.add(unit);
            }
            return units;
        });

        // one contract of the member
        b.json("MyUnitContractDetail", request -> {
            JsonObject contract = contract(b, request);
            JsonObject member = b.find("members", "id", contract.get("member_id").getAsString());
            if (!member.get("ref_id").getAsString().equals(StubBackend.field(request, "customer_id"))) {
                throw new StubBackend.ApiError(404, "no such contract");
            }
            JsonObject project = b.find("projects", "id", contract.get("project_id").getAsString());
            JsonObject body = new JsonObject();
            body.addProperty("fullname", member.get("firstname").getAsString() + " " + member.get("lastname").getAsString());
            StubBackend.copy(contract, body, "booking_number", "contract_number", "contract_date");
            body.add("contract_id", contract.get("id"));
            body.add("project_id", contract.get("project_id"));
            body.add("project_name", project.get("title"));
            StubBackend.copy(contract, body, "booking_date", "unit_number", "house_number", "unit_type");
            return body;
        });

        b.json("MyUnitPriceDetail", request -> {
            JsonObject contract = contract(b, request);
            JsonObject body = new JsonObject();
            StubBackend.copy(contract, body, "totalsellingprice", "houseprice", "furnitureprice", "incareaprice",
                    "differentprice", "bookingamount", "contractamount", "downamount", "downpermonth", "downperiod",
                    "transferpayment", "promotiondiscount", "transferdiscount");
            return body;
        });

        // what is paid (booking, contract and the receipts) and what remains of the down payment and the transfer
        b.json("MyUnitSummary", request -> {
            JsonObject contract = contract(b, request);
            BigDecimal paidDown = BigDecimal.ZERO;
            BigDecimal paidTransfer = BigDecimal.ZERO;
            for (JsonElement e : b.where("receipts", "contract_id", contract.get("id").getAsString())) {
                JsonObject receipt = e.getAsJsonObject();
                BigDecimal amount = number(receipt, "amount");
                if (receipt.get("term_id").getAsString().equals("999")) {
                    paidTransfer = paidTransfer.add(amount);
                } else {
                    paidDown = paidDown.add(amount);
                }
            }
            BigDecimal paid = number(contract, "bookingamount").add(number(contract, "contractamount")).add(paidDown).add(paidTransfer);
            JsonObject body = new JsonObject();
            body.add("totalsellingprice", contract.get("totalsellingprice"));
            body.addProperty("paidamount", paid.stripTrailingZeros().toPlainString());
            body.addProperty("remaindown", number(contract, "downamount").subtract(paidDown).stripTrailingZeros().toPlainString());
            body.addProperty("remaintransfer", number(contract, "transferpayment").subtract(paidTransfer).stripTrailingZeros().toPlainString());
            body.add("remaininterest", contract.get("remaininterest"));
            return body;
        });

        // the unpaid instalments, a page at a time
        b.json("MyUnitInvoice", request -> {
            JsonObject contract = contract(b, request);
            JsonArray unpaid = new JsonArray();
            for (JsonElement e : b.where("invoices", "contract_id", contract.get("id").getAsString())) {
                if (b.term("receipts", contract.get("id").getAsString(), e.getAsJsonObject().get("term_id").getAsString()) == null) {
                    unpaid.add(e.deepCopy());
                }
            }
            return StubBackend.page(unpaid, request);
        });

        // the transfer-date bill: answered without the envelope, {"status": 1, "message", "data": url}
        b.jsonBare("MyUnitLastBill", request -> {
            JsonObject contract = b.find("contracts", "id", StubBackend.field(request, "contract_id"));
            JsonObject answer = new JsonObject();
            if (contract == null || contract.get("lastbill_url").getAsString().isEmpty()) {
                answer.addProperty("status", 0);
                answer.addProperty("message", "no last bill");
                return answer;
            }
            answer.addProperty("status", 1);
            answer.addProperty("message", "success");
            answer.add("data", contract.get("lastbill_url"));
            return answer;
        });

        // the paid instalments, a page at a time
        b.json("MyUnitPaidHistory", request -> {
            JsonObject contract = contract(b, request);
            JsonArray paid = new JsonArray();
            for (JsonElement e : b.where("receipts", "contract_id", contract.get("id").getAsString())) {
                JsonObject receipt = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("termid", receipt.get("term_id"));
                row.add("contractid", receipt.get("contract_id"));
                StubBackend.copy(receipt, row, "period", "duedate", "rdate", "amount", "receipt_url");
                paid.add(row);
            }
            return StubBackend.page(paid, request);
        });

        // a payment slip of one of the member's contracts (userid = the member's id)
        b.json("MyUnitUploadReceipt", request -> {
            JsonObject contract = contract(b, request);
            String userId = StubBackend.field(request, "userid");
            if (!contract.get("member_id").getAsString().equals(userId)) {
                throw new StubBackend.ApiError(404, "no such contract");
            }
            String filename = StubBackend.field(request, "filename");
            String filedata = StubBackend.field(request, "filedata");
            byte[] picture;
            try {
                picture = Base64.getDecoder().decode(filedata);
            } catch (IllegalArgumentException e) {
                throw new StubBackend.ApiError(400, "filedata is not Base64");
            }
            if (filename.isEmpty() || picture.length == 0) {
                throw new StubBackend.ApiError(400, "no file");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("id", String.valueOf(b.nextId("uploads", "id")));
            upload.addProperty("userid", userId);
            upload.add("contract_id", contract.get("id"));
            upload.addProperty("filename", filename);
            upload.addProperty("size", picture.length);
            upload.addProperty("filedata", filedata);
            b.table("uploads").add(upload);
            JsonObject body = new JsonObject();
            body.add("id", upload.get("id"));
            return body;
        });
    }

    /** The contract the request's contract_id names; an unknown one is a failure answer. */
    private static JsonObject contract(StubBackend b, JsonObject request) throws StubBackend.ApiError {
        return b.require("contracts", "id", StubBackend.field(request, "contract_id"), "no such contract");
    }

    private static BigDecimal number(JsonObject row, String key) {
        return new BigDecimal(row.get(key).getAsString());
    }
}
