package com.lanrofen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanrofen.tracking.ActionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsedMessageTest {

	@Test
	public void readsTheRecordsOfAGoodAnswer() throws Exception {
		ParsedMessage m = new ParsedMessage("{\"message\":{\"error\":{\"code\":\"null\",\"message\":\"\"},"
				+ "\"info\":{\"time_stamp\":\"42\"},\"module\":[{\"name\":\"device\",\"action\":\"serviceconfig\","
				+ "\"action_params\":[{\"exit_url\":\"http://h/exit\"}]}]}}");
		assertEquals(ParsedMessage.NULL_CODE, m.code);
		assertEquals("42", m.timeStamp);
		ActionRecord record = (ActionRecord) m.getModules().next();
		assertEquals("device", record.name);
		assertEquals("serviceconfig", record.action);
		assertEquals("http://h/exit", record.params.getJSONObject(0).getString("exit_url"));
	}

	@Test
	public void keepsTheCodeOfAnErrorAnswerAndNoRecords() {
		ParsedMessage m = new ParsedMessage("{\"message\":{\"error\":{\"code\":\"500\",\"message\":\"busy\"},"
				+ "\"module\":[{\"name\":\"device\",\"action\":\"serviceconfig\",\"action_params\":[]}]}}");
		assertEquals("500", m.code);
		assertEquals("busy", m.message);
		assertFalse(m.getModules().hasNext());
	}

	@Test
	public void aBodyThatIsNotJsonIsAnError() {
		ParsedMessage m = new ParsedMessage("<html>502 Bad Gateway</html>");
		assertEquals(ParsedMessage.ERROR_CODE, m.code);
		assertFalse(m.getModules().hasNext());
	}
}
