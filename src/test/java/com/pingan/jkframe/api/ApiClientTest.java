/*
 * Runs ApiClient against a com.sun HttpServer on a free local port; its EchoHandler answers with
 * the received request as JSON. setUp builds an api-metas XML that maps each request class name to
 * a method and a url on that server, loads it into ApiRegistry, and creates a client with
 * TestError as its error class. Each test executes one request class and reads the echo back.
 * FormField, FileField and HeaderParam fields show up in the query, body, parts or path. Status
 * codes, bodies and decrypters decide between an EchoResponse, an ApiException and an IOException.
 */
package com.pingan.jkframe.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.pingan.jkframe.json.GsonProvider;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private ApiClient client;

    /** Echoes the request as JSON; /fail answers 500, /blank 500 with a blank body, /empty nothing, /nocontent 204,
     *  /enc reversed JSON, /bad no JSON. */
    private static class EchoHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the body, which ends the loop; the whole body is read
            // before any answer is sent.
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            JsonObject echo = new JsonObject();
            echo.addProperty("method", ex.getRequestMethod());
            echo.addProperty("path", path);
            echo.addProperty("query", ex.getRequestURI().getRawQuery());
            // Decoded as UTF-8 so the form and multipart tests can search the echoed text.
            echo.addProperty("body", body.toString("utf-8"));
            // Echoing the token header lets a test check extra headers passed to execute.
            echo.addProperty("token", ex.getRequestHeaders().getFirst("token"));
            String answer = echo.toString();
            int status = 200;
            if (path.equals("/fail")) {
                status = 500;
                answer = "{\"errorMessage\":\"bad\"}";
            } else if (path.equals("/enc")) {
                // Reversing the whole JSON text makes it unparseable until the "reverse" decrypter
                // turns it back.
                answer = new StringBuilder(answer).reverse().toString();
            } else if (path.equals("/bad")) {
                answer = "not json{";
            } else if (path.equals("/blank")) {
                status = 500;
                answer = " ";
            } else if (path.equals("/empty") || path.equals("/nocontent")) {
                // A length of -1 sends no body: /empty answers 200 and /nocontent 204, and both
                // return before the cookie header is added.
                ex.sendResponseHeaders(path.equals("/empty") ? 200 : 204, -1);
                ex.close();
                return;
            }
            byte[] bytes = answer.getBytes("utf-8");
            // Every other answer, error ones included, carries this cookie; it reaches
            // CookieResponse with a trailing semicolon, as the GET test checks.
            ex.getResponseHeaders().add("Set-Cookie", "sid=1; Path=/");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    public static class EchoResponse implements Response, CookieResponse {
        /**
         * Filled from the echoed JSON by field name; cookies is set separately through
         * setResponseCookies.
         */
        String method, path, query, body, token, cookies;

        @Override
        public void setResponseCookies(String cookies) {
            this.cookies = cookies;
        }
    }

    /**
     * The client parses a non-200 body into this class, so errorMessage reads "bad" for /fail.
     */
    public static class TestError extends ApiError {
        public TestError() {
            super(null);
        }
    }

    /**
     * These requests are run directly by ApiClient.execute; the response class tells the client to
     * parse the echo into EchoResponse.
     */
    public abstract static class EchoRequest extends Request {
        @Override
        public Class<? extends RequestThread> getRequestThreadClass() {
            return null;
        }

        @Override
        public Class<? extends Response> getResponseClass() {
            return EchoResponse.class;
        }
    }

    public static class GetRequest extends EchoRequest {
        /**
         * The alias renames the parameter to q, and the space is form-encoded as +; the empty
         * field does not appear, since the echoed query is only q=a+b.
         */
        @FormField(alias = "q") String query = "a b";
        @FormField String empty = "";
    }

    public static class FormRequest extends EchoRequest {
        @FormField String name = "张三";
    }

    public static class UploadRequest extends EchoRequest {
        @FormField String note = "hi";
        /**
         * The alias becomes the multipart part name, while the part's filename is the file's own
         * name.
         */
        @FileField(alias = "avatar") String path;
    }

    public static class PutRequest extends EchoRequest {
        @FormField String note = "";
        /**
         * With PUT the file content is the whole body, and the empty note does not appear in it.
         */
        @FileField String path;
    }

    public static class HeaderRequest extends EchoRequest {
        /**
         * Fills the {$id} placeholder of the url, giving /users/42/info.
         */
        @HeaderParam String id = "42";
    }

    public static class FailRequest extends EchoRequest {
    }

    /**
     * Implementing WithEncryptedResponse makes the client pick the registered decrypter whose name
     * matches the one returned here.
     */
    public static class EncRequest extends EchoRequest implements WithEncryptedResponse {
        @Override
        public String getResponseDecrypterName() {
            return "reverse";
        }
    }

    public static class EmptyRequest extends EchoRequest {
    }

    public static class NoContentRequest extends EchoRequest {
    }

    public static class BlankFailRequest extends EchoRequest {
    }

    public static class BadRequest extends EchoRequest {
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the urls.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new EchoHandler());
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every url carries type test like the root element, and each api's own method replaces
        // the root's GET, as the PUT and POST tests show.
        String xml = "<api-metas type=\"test\" method=\"GET\">"
                + api("GetRequest", "GET", base + "/echo")
                + api("FormRequest", "POST_FORM", base + "/echo")
                + api("UploadRequest", "MULTI_ENTITY", base + "/echo")
                + api("PutRequest", "PUT", base + "/echo")
                + api("HeaderRequest", "GET", base + "/users/{$id}/info")
                + api("FailRequest", "GET", base + "/fail")
                + api("EncRequest", "GET", base + "/enc")
                + api("EmptyRequest", "GET", base + "/empty")
                + api("NoContentRequest", "GET", base + "/nocontent")
                + api("BlankFailRequest", "GET", base + "/blank")
                + api("BadRequest", "GET", base + "/bad")
                + "</api-metas>";
        ApiRegistry.init(RuntimeEnvironment.getApplication());
        ApiRegistry.parse(new ByteArrayInputStream(xml.getBytes("utf-8")), null);
        client = new ApiClient(new GsonProvider().getGson(), 5000, TestError.class);
    }

    private static String api(String name, String method, String url) {
        return "<api name=\"" + name + "\" method=\"" + method + "\"><url type=\"test\">" + url + "</url></api>";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsFormFieldsAsQuery() throws Exception {
        EchoResponse r = client.execute(new GetRequest(), null);
        assertEquals("GET", r.method);
        assertEquals("q=a+b", r.query);
        // The server's Set-Cookie value comes back with a semicolon appended.
        assertEquals("sid=1; Path=/;", r.cookies);
    }

    @Test
    public void postFormSendsAUrlEncodedBody() throws Exception {
        EchoResponse r = client.execute(new FormRequest(), null);
        assertEquals("POST", r.method);
        // The name is percent-encoded from its UTF-8 bytes in the form body.
        assertEquals("name=%E5%BC%A0%E4%B8%89", r.body);
    }

    @Test
    public void fileFieldsGoAsPartsOrAsThePutBody() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        FileWriter w = new FileWriter(file);
        w.write("IMAGEDATA");
        w.close();
        UploadRequest request = new UploadRequest();
        request.path = file.getAbsolutePath();
        EchoResponse r = client.execute(request, null);
        // The part headers hold the alias and the file name, and the file's content and the note
        // field are sent as parts too.
        assertTrue(r.body, r.body.contains("name=\"avatar\"; filename=\"" + file.getName() + "\""));
        assertTrue(r.body.contains("IMAGEDATA"));
        assertTrue(r.body.contains("name=\"note\""));

        PutRequest put = new PutRequest();
        put.path = file.getAbsolutePath();
        r = client.execute(put, null);
        assertEquals("PUT", r.method);
        assertEquals("IMAGEDATA", r.body);
    }

    @Test
    public void headerParamsFillPlaceholdersAndExtraHeadersAreSent() throws Exception {
        // Extra name-value pairs passed to execute are sent as request headers.
        EchoResponse r = client.execute(new HeaderRequest(),
                Collections.<NameValuePair>singletonList(new BasicNameValuePair("token", "t1")));
        assertEquals("/users/42/info", r.path);
        assertEquals("t1", r.token);
    }

    @Test
    public void registeredDecrypterIsApplied() throws Exception {
        // Decrypters are registered on the client and chosen by getName; once the body is reversed
        // back, the echo parses as usual.
        client.registerDecrypter(new ResponseDecrypter() {
            @Override
            public String getName() {
                return "reverse";
            }

            @Override
            public String decrypt(String text) {
                return new StringBuilder(text).reverse().toString();
            }
        });
        EchoResponse r = client.execute(new EncRequest(), null);
        assertEquals("/enc", r.path);
    }

    @Test
    public void non200BecomesApiExceptionWithTheErrorClass() throws Exception {
        try {
            client.execute(new FailRequest(), null);
            fail();
        } catch (ApiException e) {
            assertTrue(e.getApiError() instanceof TestError);
            assertEquals("bad", e.getApiError().getErrorMessage());
        }
        try {
            // A client built without an error class gives the shared INTERNAL_ERROR instance for a
            // non-200 answer.
            new ApiClient(new GsonProvider().getGson(), 5000).execute(new FailRequest(), null);
            fail();
        } catch (ApiException e) {
            assertSame(ApiError.INTERNAL_ERROR, e.getApiError());
        }
        try {
            // A blank error body cannot be parsed into TestError, so this client also falls back
            // to INTERNAL_ERROR.
            client.execute(new BlankFailRequest(), null);
            fail();
        } catch (ApiException e) {
            assertSame(ApiError.INTERNAL_ERROR, e.getApiError());
        }
    }

    @Test
    public void emptyOrNoBodyIsIOExceptionAndBadJsonIsGsonError() throws Exception {
        try {
            // A 200 with no body and a 204 both end as IOException rather than as an empty
            // response, while an unparseable body becomes GSON_ERROR.
            client.execute(new EmptyRequest(), null);
            fail();
        } catch (IOException expected) {
        }
        try {
            client.execute(new NoContentRequest(), null);
            fail();
        } catch (IOException expected) {
        }
        try {
            client.execute(new BadRequest(), null);
            fail();
        } catch (ApiException e) {
            assertSame(ApiError.GSON_ERROR, e.getApiError());
        }
    }

    @Test
    public void failingDecrypterIsDecryptionError() throws Exception {
        client.registerDecrypter(new ResponseDecrypter() {
            @Override
            public String getName() {
                return "reverse";
            }

            @Override
            public String decrypt(String text) {
                throw new IllegalArgumentException("bad block");
            }
        });
        try {
            // The exception thrown by decrypt does not reach the caller as it is; it comes back as
            // an ApiException holding DECRYPTION_ERROR.
            client.execute(new EncRequest(), null);
            fail();
        } catch (ApiException e) {
            assertSame(ApiError.DECRYPTION_ERROR, e.getApiError());
        }
    }
}
