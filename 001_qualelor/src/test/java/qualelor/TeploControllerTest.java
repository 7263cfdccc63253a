/*
 * Drives the qualelor servlet's /teplo endpoints through MockMvc against the application context
 * built from its XML config, checking status codes and response bodies. setUp builds a new context
 * and MockMvc before each test, so no controller state carries between tests; assertAnswersId
 * holds the shared check that a JSON POST answers with a generated id.
 */
package qualelor;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class TeploControllerTest {

	MockMvc mvc;

	@Before
	public void setUp() {
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setConfigLocation("file:src/main/webapp/WEB-INF/qualelor-servlet.xml");
		context.setServletContext(new MockServletContext());
		// refresh must come after the config location and servlet context are set, because it
		// loads the beans that the MockMvc built next dispatches to.
		context.refresh();
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@Test
	public void postItemAnswersIdAndLogs() throws Exception {
		assertAnswersId(post("/teplo/Item"));
		// Holds only if loading the configuration attached at least one appender to the log4j root
		// logger.
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
	}

	@Test
	public void putItemAnswersEmpty() throws Exception {
		mvc.perform(put("/teplo/Item").contentType("application/json").content("{}"))
				.andExpect(status().isOk()).andExpect(content().string(""));
	}

	@Test
	public void deleteItemTakesNumericId() throws Exception {
		mvc.perform(delete("/teplo/Item/7")).andExpect(status().isOk());
		// The id path segment must convert to a number: 7 is accepted, while abc is answered with
		// 400.
		mvc.perform(delete("/teplo/Item/abc")).andExpect(status().isBadRequest());
	}

	@Test
	public void postItemSubjectAnswersId() throws Exception {
		assertAnswersId(post("/teplo/EnumItemSubject"));
	}

	private void assertAnswersId(MockHttpServletRequestBuilder request) throws Exception {
		String body = mvc.perform(request.contentType("application/json").content("{}"))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// matches requires the whole body to fit, so {"id": "1042"} passes but {"id":"1042"},
		// {"id": 1042} or a five-digit id fails; the body itself becomes the failure message.
		assertTrue(body, body.matches("\\{\"id\": \"1\\d{3}\"\\}"));
	}
}
