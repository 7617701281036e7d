/*
 * Checks the registry that maps API names to a URL and HTTP method read from an XML meta document.
 * Before each test, setUp loads the app's own meta file; the other tests then call parse on the
 * META string or on malformed text and read the result through the static getters. The tests
 * expect the URL to follow the configured type, where a type argument beats the file's own type.
 * They also expect an api's own attributes to beat the root defaults, the last listed URL when no
 * URL has the type, null for an unknown name, and XmlPullParserException for a malformed document.
 */
package com.pingan.jkframe.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ApiRegistryTest {
    /**
     * The root sets type test, method POST_FORM and dialog true. GameHallUrl has every type and
     * keeps the defaults, Upload overrides both type and method, and Only lists just a prod URL,
     * so the fallback is used.
     */
    private static final String META = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<api-metas type=\"test\" method=\"POST_FORM\" dialog=\"true\">"
            + "<api name=\"GameHallUrl\"><url type=\"prod\">https://p/hall</url><url type=\"test\">http://t/hall</url>"
            + "<url type=\"mock\">http://m/hall</url></api>"
            + "<api name=\"Upload\" method=\"MULTI_ENTITY\" type=\"prod\"><url type=\"prod\">https://p/up</url><url type=\"test\">http://t/up</url></api>"
            + "<api name=\"Only\" method=\"GET\"><url type=\"prod\">https://p/only</url></api>"
            + "</api-metas>";

    @Before
    public void setUp() {
        // The registry is reached through static methods, so this runs before every test to give
        // initReadsTheAppsMetaFile the app's file rather than a document parsed earlier.
        ApiRegistry.init(RuntimeEnvironment.getApplication());
    }

    private static InputStream xml(String s) {
        // The platform default charset is used, which is harmless because every test document is
        // plain ASCII.
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void initReadsTheAppsMetaFile() {
        assertEquals("test", ApiRegistry.getApiType());
        assertEquals(false, ApiRegistry.isDebug());
        assertEquals("http://127.0.0.1:18080/hall", ApiRegistry.get("GameHallUrl").getValue());
    }

    @Test
    public void urlOfConfiguredTypeIsChosen() throws Exception {
        ApiRegistry.parse(xml(META), null);
        // The root type test picks the test URL, and because GameHallUrl names no method, the
        // root's POST_FORM applies.
        assertEquals("http://t/hall", ApiRegistry.get("GameHallUrl").getValue());
        assertEquals(HttpMethod.POST_FORM, ApiRegistry.get("GameHallUrl").getMethod());
        // the api's own type and method override the defaults
        assertEquals("https://p/up", ApiRegistry.get("Upload").getValue());
        assertEquals(HttpMethod.MULTI_ENTITY, ApiRegistry.get("Upload").getMethod());
        // no url of the type: the last one listed
        assertEquals("https://p/only", ApiRegistry.get("Only").getValue());
        assertEquals(true, ApiRegistry.isDialog());
        // An unknown name is expected to give null rather than throw.
        assertNull(ApiRegistry.get("Missing"));
    }

    @Test
    public void typeArgumentOverridesTheFile() throws Exception {
        // The mock argument beats type="test" in the document, and getApiType reports it.
        ApiRegistry.parse(xml(META), "mock");
        assertEquals("mock", ApiRegistry.getApiType());
        assertEquals("http://m/hall", ApiRegistry.get("GameHallUrl").getValue());
    }

    @Test
    public void malformedMetasAreRejected() throws Exception {
        // In order: a wrong root element, a root without a type attribute, and an api without a
        // name attribute.
        String[] bad = {
                "<apis type=\"test\"/>",
                "<api-metas><api name=\"A\"><url>u</url></api></api-metas>",
                "<api-metas type=\"test\"><api><url>u</url></api></api-metas>" };
        for (String s : bad) {
            try {
                ApiRegistry.parse(xml(s), null);
                // The failing document is the message, and the catch below takes only
                // XmlPullParserException, so this AssertionError still fails the test.
                fail(s);
            } catch (XmlPullParserException expected) {
            }
        }
    }
}
