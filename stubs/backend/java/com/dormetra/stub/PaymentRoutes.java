/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Card payments: the app posts the card token of an instalment and the backend keeps a pending
 * payment in "payments", answering with the page where the payment is completed. A token pays
 * once; the instalment must be one of the contract's invoices ("invoices") not yet paid ("receipts").
 */
final class PaymentRoutes {

    private PaymentRoutes() {
    }

    public static void register(StubBackend b) {
        b.json("Payment", request -> {
            String token = StubBackend.field(request, "tokenid");
            String contractId = StubBackend.field(request, "contract_id");
            String termId = StubBackend.field(request, "term_id");
            String amount = StubBackend.field(request, "amount");
            if (token.isEmpty()) {
                throw new StubBackend.ApiError(400, "missing card token");
            }
            if (b.find("payments", "tokenid", token) != null) {
                throw new StubBackend.ApiError(409, "card token already used");
            }
            if (!amount.matches("[0-9]+") || Long.parseLong(amount) == 0) {
                throw new StubBackend.ApiError(400, "invalid amount");
            }
            if (b.term("invoices", contractId, termId) == null) {
                throw new StubBackend.ApiError(404, "no such instalment");
            }
            if (b.term("receipts", contractId, termId) != null) {
                throw new StubBackend.ApiError(409, "instalment already paid");
            }
            int id = b.nextId("payments", "id");
            JsonObject payment = new JsonObject();
            payment.addProperty("id", String.valueOf(id));
            payment.addProperty("tokenid", token);
            payment.addProperty("cardid", StubBackend.field(request, "cardid"));
            payment.addProperty("cardbank", StubBackend.field(request, "cardbank"));
            payment.addProperty("contract_id", contractId);
            payment.addProperty("term_id", termId);
            payment.addProperty("amount", amount);
            payment.addProperty("projectid", StubBackend.field(request, "projectid"));
            payment.addProperty("companyid", StubBackend.field(request, "companyid"));
            payment.addProperty("status", "pending");
            payment.addProperty("url", StubBackend.BASE + "pages/payment-" + id);
            b.table("payments").add(payment);
            return new JsonPrimitive(payment.get("url").getAsString());
        });
    }
}
