package com.veldevex.entivopremium.models;

/**
 * The person on a card, filled by Gson from the JSON that starts the app.
 */
public class Participant {
    String name;
    String email;
    String qr;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getQr() {
        return qr;
    }
}
