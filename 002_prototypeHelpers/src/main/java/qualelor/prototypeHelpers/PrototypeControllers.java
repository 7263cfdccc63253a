/*
 * Stub Spring MVC endpoints under a teplo prefix: each handler logs the request, and the two Item
 * body handlers parse the body as JSON with one shared Jackson ObjectMapper, answering 400 when it
 * has no "id". Past that check, POST and DELETE throw UnsupportedOperationException, PUT returns
 * null, and the EnumItemSubject POST always answers 422.
 */
package qualelor.prototypeHelpers;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller 
public class PrototypeControllers {
    
    Logger logger = Logger.getLogger(PrototypeControllers.class);
    /**
     * Built once in the constructor and reused by every request, so handlers share it and never
     * reconfigure it.
     */
    private ObjectMapper mapper;
    
    
    public PrototypeControllers() {
        mapper = new ObjectMapper();
    }
    
    @RequestMapping(value = "/teplo//Item", method = RequestMethod.POST)
    public @ResponseBody ResponseEntity<String>
    teploPostItem(@RequestBody String item) throws IOException {
        logger.info("POST request on /teplo/Item \n" + item);
        
        JsonNode json = mapper.readTree(item);
        // findValue searches the whole tree and takes the first "id" it meets, nested ones
        // included. If there is none the request is refused with 400.
        if (json.findValue("id") == null) {
            return new ResponseEntity<String>(HttpStatus.BAD_REQUEST);
        }
        
        // Every POST with an id ends here, but only after parsing, so malformed JSON surfaces as an
        // IOException instead.
        throw new UnsupportedOperationException("Message from teplo error about error cause.");
    }
    
    @RequestMapping(value = "/teplo//Item", method = RequestMethod.PUT)
    public @ResponseBody ResponseEntity<String>
    teploPutItem(@RequestBody String item) throws IOException {
        logger.info("PUT request on /teplo/Item \n" + item);
        
        // Same "id" check as the POST handler: findValue searches the whole tree, so a nested "id"
        // also passes.
        JsonNode json = mapper.readTree(item);
        if (json.findValue("id") == null) {
            return new ResponseEntity<String>(HttpStatus.BAD_REQUEST);
        }
        
        // A body with an id passes the check and the method hands back null instead of a
        // ResponseEntity.
        return null;
    }
    
    @RequestMapping(value = "/teplo//Item/{id}", method = RequestMethod.DELETE)
    public @ResponseBody ResponseEntity<String>
    teploDeleteItem(@PathVariable("id") int id) throws IOException {
        logger.info("DELETE request on /teplo/Item/" +id);
        
        throw new UnsupportedOperationException("Message from teplo error about error cause.");
    }
    
    @RequestMapping(value = "/teplo//EnumItemSubject", method = RequestMethod.POST)
    public @ResponseBody ResponseEntity<String>
    teploPostItemSubject(@RequestBody String itemSubject) throws IOException {
        logger.info("POST request on /teplo/EnumItemSubject \n" + itemSubject);
        
        // The body is never parsed, so any content, even malformed JSON, gets 422.
        return new ResponseEntity<String>(HttpStatus.UNPROCESSABLE_ENTITY);
    }
}
