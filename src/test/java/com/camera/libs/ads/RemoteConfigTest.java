/*
 * Checks RemoteConfig.parseAdConfig against replies built the way the ad server sends them: a JSON
 * object whose "data" field holds the settings JSON as Base64. The test first parses a reply that
 * mixes one set value with empty ones. It then parses replies that fail at different decoding
 * stages, and after each one it checks that the stored settings are unchanged.
 */
package com.camera.libs.ads;

import static org.junit.Assert.assertEquals;

import com.camera.libs.adcache.AdLibTest;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RemoteConfigTest extends AdLibTest {

    /** A reply in the ad server's form: the settings as Base64 of their JSON under "data". */
    private static String reply(String payload) throws Exception {
        // Encodes the payload as UTF-8 and then Base64, so reply("not json") decodes cleanly but
        // then fails as JSON.
        return new JSONObject().put("data", Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8))).toString();
    }

    /** parseAdConfig stores the values it gets, keeps the stored ones for empty values, and stores nothing from undecodable data. */
    @Test
    public void emptyValuesAndUndecodableDataIgnored() throws Exception {
        // Both values are read before parsing, so the assertions hold whatever defaults or earlier
        // tests left stored.
        String interOrder = RemoteConfig.getInterOrder(context);
        String fbTime = RemoteConfig.getShowFbInterTime();
        JSONObject settings = new JSONObject().put(key("nativeOrderKey"), "2,1")
                .put(key("interOrderKey"), "").put(key("showFbInterTimeKey"), "");
        RemoteConfig.parseAdConfig(reply(settings.toString()), context);
        assertEquals("2,1", RemoteConfig.getNativeOrder(context));
        assertEquals(interOrder, RemoteConfig.getInterOrder(context));
        assertEquals(fbTime, RemoteConfig.getShowFbInterTime());

        // Each entry fails at a different step: data that does not decode as Base64, no data field
        // at all, Base64 of text that is not JSON, and a reply that is not JSON.
        String[] undecodable = {"{\"data\":\"=A\"}", "{}", reply("not json"), "not json"};
        for (String data : undecodable) {
            RemoteConfig.parseAdConfig(data, context);
            assertEquals("2,1", RemoteConfig.getNativeOrder(context));
            assertEquals(interOrder, RemoteConfig.getInterOrder(context));
        }
    }
}
