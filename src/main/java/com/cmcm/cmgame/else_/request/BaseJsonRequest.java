/*
 * Holds request fields in a Gson JsonObject and turns them into JSON text.
 */
package com.cmcm.cmgame.else_.request;

import com.google.gson.JsonObject;

public class BaseJsonRequest {
    protected JsonObject params = new JsonObject();

    public String toJsonString() {
        return this.params.toString();
    }
}
