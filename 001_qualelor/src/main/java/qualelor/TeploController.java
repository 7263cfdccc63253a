/*
 * Spring MVC controller that takes item and item-subject request bodies as raw strings, logs each
 * body and answers without storing or parsing anything. POST handlers reply with a small JSON
 * object holding a fresh random id, while PUT and DELETE reply with an empty 200.
 */
package qualelor;

import org.apache.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TeploController {

	Logger logger = Logger.getLogger(TeploController.class);

	@RequestMapping(value = "/teplo/Item", method = RequestMethod.POST)
	public @ResponseBody
	ResponseEntity<String> postItem(@RequestBody String item) {
		logger.info("POST request on /teplo/Item\n" + item);
		// The id is drawn anew on each call and is unrelated to the posted body, so two posts can
		// receive the same id.
		return new ResponseEntity<String>(getRandomIdJSON("id"), HttpStatus.OK);
	}

	@RequestMapping(value = "/teplo/Item", method = RequestMethod.PUT)
	public @ResponseBody
	ResponseEntity<String> putItem(@RequestBody String item) {
		logger.info("PUT request on /teplo/Item \n" + item);
		// Only logging happens here; the reply carries a status but no body.
		return new ResponseEntity<String>(HttpStatus.OK);
	}

	@RequestMapping(value = "/teplo/Item/{id}", method = RequestMethod.DELETE)
	public @ResponseBody
	ResponseEntity<String> deleteItem(@PathVariable int id) {
		logger.info("DELETE request on /teplo/Item/" + id + " \n" + id);
		return new ResponseEntity<String>(HttpStatus.OK);
	}

	@RequestMapping(value = "/teplo/EnumItemSubject", method = RequestMethod.POST)
	public @ResponseBody
	ResponseEntity<String> postItemSubject(@RequestBody String itemSubject) {
		logger.info("POST request on teplo/EnumItemSubject \n" + itemSubject);
		return new ResponseEntity<String>(getRandomIdJSON("id"), HttpStatus.OK);
	}

	private static String getRandomIdJSON(String idName) {
		// The id is quoted, so id 1456 gives {"id": "1456"}.
		return "{\"" + idName + "\": \"" + getRandomId() + "\"}";
	}

	private static int getRandomId() {
		// Math.random() lies in [0,1), so the result spans 1000 to 1999; 0.4567 gives 456 + 1000 =
		// 1456.
		return (int) (Math.random() * 1000) + 1000;
	}
}
