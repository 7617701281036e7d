/*
 * Checks the Gson built by GsonProvider. A field declared as the Response interface is written
 * with an _TYPE label holding the concrete class's simple name and read back into that class,
 * while a missing or unknown label reads as null. BaseIdTypeAdapter, added through getGsonBuilder,
 * maps id wrapper types to plain JSON strings, with an empty string read as null and a null id
 * written as JSON null.
 */
package com.pingan.jkframe.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.jkframe.request.BytesResponse;
import com.pingan.jkframe.request.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonProviderTest {

    /**
     * The field is typed as the interface, so Gson cannot know the subtype without the label.
     */
    static class Holder {
        Response response;
    }

    @Test
    public void responseSubtypeRoundTripsThroughItsTypeLabel() {
        Gson gson = new GsonProvider().getGson();
        Holder holder = new Holder();
        holder.response = new BytesResponse(new byte[] {7});
        String json = gson.toJson(holder);
        // The label follows the subtype's own fields.
        assertEquals("{\"response\":{\"bytes\":[7],\"_TYPE\":\"BytesResponse\"}}", json);
        Holder back = gson.fromJson(json, Holder.class);
        assertTrue(back.response instanceof BytesResponse);
        assertArrayEquals(new byte[] {7}, ((BytesResponse) back.response).getBytes());
    }

    @Test
    public void missingOrUnknownLabelGivesNull() {
        Gson gson = new GsonProvider().getGson();
        assertNull(gson.fromJson("{\"bytes\":[1]}", Response.class));
        assertNull(gson.fromJson("{\"bytes\":[1],\"_TYPE\":\"NoSuchResponse\"}", Response.class));
    }

    @Test
    public void baseIdRoundTripsAsAString() {
        // The builder is used so both id adapters are registered before create.
        Gson gson = new GsonProvider().getGsonBuilder()
                .registerTypeAdapter(WanLiTongUser.MemberId.class, BaseIdTypeAdapter.of(WanLiTongUser.MemberId.class))
                .registerTypeAdapter(WanLiTongUser.LoginId.class, BaseIdTypeAdapter.of(WanLiTongUser.LoginId.class)).create();
        // The empty loginId reads as a null id, not an id wrapping an empty string.
        WanLiTongUser user = gson.fromJson("{\"memberId\":\"m1\",\"loginId\":\"\"}", WanLiTongUser.class);
        assertEquals("m1", user.getMemberId().getId());
        assertNull(user.getLoginId());
        // The key stays with a null value, so this Gson writes nulls.
        assertEquals("{\"memberId\":\"m1\",\"loginId\":null}", gson.toJson(user));
    }
}
