/*
 * Checks two helpers under Robolectric. ReverseGeocode.getFromLocation is run against FakeServer
 * answers for a hit, an empty result list and a non-JSON body. Apputils.arrayToString is run on a
 * mix of empty, null and filled entries.
 */
package com.milefen.mytycoontracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void reverseGeocodeGivesTheFirstResultsAddress() throws Exception {
        FakeServer server = new FakeServer();
        try {
            // FakeServer matches this path anywhere in the request URI, so the geocode request is
            // answered here whatever host it names.
            server.answers.put("/maps/api/geocode/json",
                    "{\"results\":[{\"formatted_address\":\"Pune Station\"},{\"formatted_address\":\"Camp\"}]}");
            assertEquals("Pune Station", ReverseGeocode.getFromLocation(18.53, 73.87));
            assertTrue(server.requests.get(0).contains("latlng=18.53,73.87"));

            server.answers.put("/maps/api/geocode/json", "{\"results\":[]}");
            assertEquals("", ReverseGeocode.getFromLocation(18.53, 73.87));
            server.answers.put("/maps/api/geocode/json", "not found");
            assertEquals("", ReverseGeocode.getFromLocation(18.53, 73.87));
        } finally {
            server.stop();
        }
    }

    @Test
    public void arrayToStringJoinsTheNonEmptyEntries() {
        // Only empty strings and nulls are dropped, and no stray commas are left where they were.
        assertEquals("a,b,c", Apputils.arrayToString(new String[] {"", "a", null, "b", "", "c"}));
    }
}
