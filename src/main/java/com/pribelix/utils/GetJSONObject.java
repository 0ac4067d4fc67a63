package com.pribelix.utils;

import java.net.URI;
import java.net.URL;

import org.json.JSONObject;

public class GetJSONObject {

    /** The answer of url as a JSONObject, or null; text typed into the query is escaped first. */
    public JSONObject getJSONfromURL(String url) {
        try {
            URL u = new URL(url);
            String body = new ServiceHandler().makeServiceCall(new URI(u.getProtocol(),
                    u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString(), 1);
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}
