/*
 * Exercises the prototypeHelpers servlet's /teplo endpoints through MockMvc, checking which
 * requests succeed, which get 400 or 422, and which let a handler exception escape. setUp rebuilds
 * the context from its XML config before each test. failure catches the NestedServletException
 * that MockMvc rethrows and returns its cause, so tests can compare that cause's message with
 * MESSAGE.
 */
package qualelor.prototypeHelpers;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.util.NestedServletException;

public class PrototypeControllersTest {

    /**
     * The handler exception raised for POST and DELETE on Item must carry exactly this text for
     * those tests to pass.
     */
    static final String MESSAGE = "Message from teplo error about error cause.";

    MockMvc mvc;

    @Before
    public void setUp() {
        XmlWebApplicationContext context = new XmlWebApplicationContext();
        context.setConfigLocation("file:src/main/webapp/WEB-INF/prototypeHelpers-servlet.xml");
        context.setServletContext(new MockServletContext());
        context.refresh();
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void postItemParsesThenFails() throws Exception {
        // A well-formed body reaches the handler, whose exception arrives wrapped, so MESSAGE is
        // checked on the cause.
        assertEquals(MESSAGE, failure(post("/teplo//Item"), "{\"id\": 7}").getMessage());
        // Spring passes an IOException on unwrapped.
        assertThrows(JsonParseException.class,
                () -> mvc.perform(post("/teplo/Item").contentType("application/json").content("{id")));
    }

    @Test
    public void putItemNeedsAnId() throws Exception {
        mvc.perform(put("/teplo/Item").contentType("application/json").content("{\"id\": 7}"))
                .andExpect(status().isOk()).andExpect(content().string(""));
        // An empty object has no id, and the request is answered with 400 instead of the empty
        // success response above.
        mvc.perform(put("/teplo/Item").contentType("application/json").content("{}"))
                .andExpect(status().isBadRequest());
    }

    @Test
    public void deleteItemFails() throws Exception {
        assertEquals(MESSAGE, failure(delete("/teplo/Item/7"), "").getMessage());
        // A non-numeric id is answered with 400 instead of the wrapped exception that id 7
        // produces.
        mvc.perform(delete("/teplo/Item/abc")).andExpect(status().isBadRequest());
    }

    @Test
    public void postItemSubjectAnswers422AndLogs() throws Exception {
        mvc.perform(post("/teplo/EnumItemSubject").contentType("application/json").content("{}"))
                .andExpect(status().isUnprocessableEntity()).andExpect(content().string(""));
        // Holds only if loading the configuration attached at least one appender to the log4j root
        // logger.
        assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
    }

    private Throwable failure(MockHttpServletRequestBuilder request, String body) {
        // assertThrows fails the test if perform returns normally, and getCause then gives the
        // handler's own exception for message checks.
        return assertThrows(NestedServletException.class,
                () -> mvc.perform(request.contentType("application/json").content(body))).getCause();
    }
}
