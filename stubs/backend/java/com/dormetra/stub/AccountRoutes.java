/* Part of the stub backend, the stand-in for the portal's server (see StubBackend). */
package com.dormetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Accounts: login, register, forgot password, device registration, verify (binding the member's
 * customer id and citizen id), the consent form types of APPAPI/api.aspx and the OTP gateway.
 */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    /** The member record as the app reads it (never the password). */
    static JsonObject view(JsonObject member) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "ref_id", "firstname", "lastname", "email", "gender", "mobile", "birthdate"}) {
            out.addProperty(key, member.has(key) ? member.get(key).getAsString() : "");
        }
        return out;
    }

    static JsonObject byEmail(StubBackend b, String email) {
        for (JsonElement e : b.table("members")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return row;
            }
        }
        return null;
    }

    /** The customer id a member is known by at the CRM: the bound ref id, or the one waiting to be bound. */
    static String customerRef(JsonObject member) {
        return member.has("customer_ref") ? member.get("customer_ref").getAsString() : member.get("ref_id").getAsString();
    }

    static JsonObject byCustomer(StubBackend b, String customerRef, String citizenId) {
        for (JsonElement e : b.table("members")) {
            JsonObject row = e.getAsJsonObject();
            if (!customerRef.isEmpty() && customerRef.equals(customerRef(row))
                    && row.has("citizen_id") && row.get("citizen_id").getAsString().equals(citizenId)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    static void register(StubBackend b) {
        b.json("HomeLogin", request -> {
            JsonObject member = byEmail(b, StubBackend.field(request, "username"));
            if (member == null || !member.get("password").getAsString().equals(StubBackend.field(request, "password"))) {
                throw new StubBackend.ApiError(401, "invalid email or password");
            }
            return view(member);
        });

        b.json("HomeRegister", request -> {
            String email = StubBackend.field(request, "email").trim();
            StubBackend.filled(request, "email", "password", "firstname", "lastname", "mobile", "gender");
            if (byEmail(b, email) != null) {
                throw new StubBackend.ApiError(409, "This email is already registered.");
            }
            JsonObject member = new JsonObject();
            member.addProperty("id", String.valueOf(b.nextId("members", "id")));
            member.addProperty("ref_id", "");
            member.addProperty("email", email);
            member.addProperty("password", StubBackend.field(request, "password"));
            member.addProperty("firstname", StubBackend.field(request, "firstname"));
            member.addProperty("lastname", StubBackend.field(request, "lastname"));
            member.addProperty("gender", StubBackend.field(request, "gender"));
            member.addProperty("mobile", StubBackend.field(request, "mobile"));
            member.addProperty("birthdate", "");
            member.addProperty("status", StubBackend.field(request, "status"));
            member.addProperty("facebook_id", StubBackend.field(request, "facebook_id"));
            member.addProperty("facebook_email", StubBackend.field(request, "facebook_email"));
            b.table("members").add(member);
            return view(member);
        });

        // the reset mail goes out for a known email; its request is kept
        b.json("HomeForgotPassword", request -> {
            JsonObject member = byEmail(b, StubBackend.field(request, "email"));
            if (member == null) {
                throw new StubBackend.ApiError(404, "This email is not registered.");
            }
            JsonObject reset = new JsonObject();
            reset.addProperty("member_id", member.get("id").getAsString());
            reset.addProperty("email", member.get("email").getAsString());
            reset.addProperty("token", Long.toHexString(RANDOM.nextLong()));
            b.table("password_resets").add(reset);
            return new JsonObject();
        });

        // one row a device (udid): who uses it and its push token
        b.json("InsertDeviceUser", request -> {
            String userId = StubBackend.field(request, "userid");
            if (!userId.equals("0") && b.find("members", "id", userId) == null) {
                throw new StubBackend.ApiError(404, "unknown user");
            }
            String udid = StubBackend.field(request, "udid");
            JsonObject device = b.find("devices", "udid", udid);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("udid", udid);
                b.table("devices").add(device);
            }
            device.addProperty("userid", userId);
            device.addProperty("token", StubBackend.field(request, "token"));
            device.addProperty("devicetyp", StubBackend.field(request, "devicetyp"));
            return device;
        });

        // binds the member to its CRM customer: the customer id and citizen id must match its record
        b.json("SettingVerify", request -> {
            JsonObject member = b.find("members", "id", StubBackend.field(request, "customer_id"));
            String customerRef = StubBackend.field(request, "member_id").trim();
            if (member == null || byCustomer(b, customerRef, StubBackend.field(request, "citizen_id").trim()) != member) {
                throw new StubBackend.ApiError(404, "customer not found");
            }
            member.addProperty("ref_id", customerRef);
            return view(member);
        });

        b.form("saveConsent", form -> {
            String refId = StubBackend.field(form, "RefID");
            String privacy = StubBackend.field(form, "IsConsentPrivacy");
            String news = StubBackend.field(form, "IsConsentNews");
            JsonObject status = new JsonObject();
            if (refId.isEmpty() || !privacy.matches("[01]") || !news.matches("[01]")) {
                status.addProperty("status", "fail");
                return status;
            }
            JsonObject consent = b.find("consents", "RefID", refId);
            if (consent == null) {
                consent = new JsonObject();
                consent.addProperty("RefID", refId);
                b.table("consents").add(consent);
            }
            consent.addProperty("IsConsentPrivacy", privacy);
            consent.addProperty("IsConsentNews", news);
            status.addProperty("status", "success");
            return status;
        });

        // a RefID that never gave consent has given none
        b.form("getConsent", form -> {
            String refId = StubBackend.field(form, "RefID");
            JsonObject consent = b.find("consents", "RefID", refId);
            if (consent == null) {
                consent = new JsonObject();
                consent.addProperty("RefID", refId);
                consent.addProperty("IsConsentPrivacy", "0");
                consent.addProperty("IsConsentNews", "0");
            }
            JsonArray out = new JsonArray();
            out.add(consent);
            return out;
        });

        // the SMS gateway: a code to the member's mobile, kept under a session id
        b.otp("send.aspx", form -> {
            JsonObject member = byCustomer(b, StubBackend.field(form, "customer_id"), StubBackend.field(form, "id_card"));
            if (member == null || !member.get("mobile").getAsString().equals(StubBackend.field(form, "mobile"))) {
                return message("Customer not found");
            }
            String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
            int number = b.nextId("otp_sessions", "number");
            JsonObject session = new JsonObject();
            session.addProperty("ses_id", "S" + number);
            session.addProperty("number", number);
            session.addProperty("customer_id", form.get("customer_id"));
            session.addProperty("id_card", form.get("id_card"));
            session.addProperty("otp", otp);
            session.addProperty("used", false);
            b.table("otp_sessions").add(session);
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", member.get("mobile").getAsString());
            sms.addProperty("text", "Your verification code is " + otp);
            sms.addProperty("otp", otp);
            b.outbox.add(sms);
            JsonObject answer = message("Suscess");
            answer.addProperty("ses_id", session.get("ses_id").getAsString());
            return answer;
        });

        b.otp("verify.aspx", form -> {
            JsonObject session = b.find("otp_sessions", "ses_id", StubBackend.field(form, "ses_id"));
            if (session == null || session.get("used").getAsBoolean()
                    || !session.get("customer_id").getAsString().equals(form.get("customer_id"))
                    || !session.get("id_card").getAsString().equals(form.get("id_card"))) {
                return message("OTP session not found");
            }
            if (!session.get("otp").getAsString().equals(StubBackend.field(form, "otp"))) {
                return message("Invalid OTP");
            }
            session.addProperty("used", true);
            return message("Verify Success");
        });
    }
}
