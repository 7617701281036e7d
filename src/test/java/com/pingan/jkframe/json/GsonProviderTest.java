package com.pingan.jkframe.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pingan.jkframe.data.BaseId;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.request.ScoreResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonProviderTest {

    static class Holder {
        Response response;
    }

    static class UserId extends BaseId {
        private UserId(String id) {
            super(id);
        }
    }

    static class User {
        UserId id;
    }

    @Test
    public void responseSubtypeRoundTripsThroughItsTypeLabel() {
        Gson gson = new GsonProvider().getGson();
        Holder holder = new Holder();
        ScoreResponse score = new ScoreResponse();
        score.score = 7;
        holder.response = score;
        String json = gson.toJson(holder);
        assertEquals("{\"response\":{\"score\":7,\"_TYPE\":\"ScoreResponse\"}}", json);
        Holder back = gson.fromJson(json, Holder.class);
        assertTrue(back.response instanceof ScoreResponse);
        assertEquals(7, ((ScoreResponse) back.response).score);
    }

    @Test
    public void missingOrUnknownLabelGivesNull() {
        Gson gson = new GsonProvider().getGson();
        assertNull(gson.fromJson("{\"score\":1}", Response.class));
        assertNull(gson.fromJson("{\"score\":1,\"_TYPE\":\"NoSuchResponse\"}", Response.class));
    }

    @Test
    public void baseIdRoundTripsAsAString() {
        Gson gson = new GsonProvider().getGsonBuilder()
                .registerTypeAdapter(UserId.class, BaseIdTypeAdapter.of(UserId.class)).create();
        User user = gson.fromJson("{\"id\":\"u1\"}", User.class);
        assertEquals("u1", user.id.getId());
        assertEquals("{\"id\":\"u1\"}", gson.toJson(user));
        assertNull(gson.fromJson("{\"id\":\"\"}", User.class).id);
    }
}
