/*
 * Checks how AttedeesDataProcessor parses attendee pages and groups the collected list by
 * last-name initial, through static fields that every new processor shares.
 */
package torbevo.NC2012.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torbevo.NC2012.GridHome;

@RunWith(RobolectricTestRunner.class)
public class AttedeesDataProcessorTest {
	@Test
	public void groupsEveryLoadedPageByLastNameInitial() throws Exception {
		AttedeesDataProcessor adp = new AttedeesDataProcessor(RuntimeEnvironment.getApplication());
		GridHome.attendeeList = adp.getAttendeesListFromJSON(
				"{\"data\":[{\"first_name\":\"Ann\",\"last_name\":\"Lee\"},{\"first_name\":\"Bo\",\"last_name\":\"Abbott\"}],\"showmore\":1}");
		assertEquals(1, AttedeesDataProcessor._showmore);
		// A second processor appends its page to the same static list, so Lee, Abbott and Long are
		// grouped together.
		GridHome.attendeeList.addAll(new AttedeesDataProcessor(RuntimeEnvironment.getApplication())
				.getAttendeesListFromJSON("{\"data\":[{\"first_name\":\"Cy\",\"last_name\":\"Long\"}],\"showmore\":0}"));
		new AttedeesDataProcessor(RuntimeEnvironment.getApplication()).sortAndGroupAttendeeAlphabetically();
		// Abbott gives A, while Lee and Long both give L, hence two letters and two entries under
		// L.
		assertEquals("[A, L]", AttedeesDataProcessor.charList.toString());
		assertEquals(2, AttedeesDataProcessor.attendeeMap.get("L").size());
	}

	@Test
	public void emptyDataIsNullAndTextThatIsNotJsonIsEmpty() throws Exception {
		AttedeesDataProcessor adp = new AttedeesDataProcessor(RuntimeEnvironment.getApplication());
		// An empty data array yields null, while text that is not a JSON object yields an empty
		// list.
		assertNull(adp.getAttendeesListFromJSON("{\"data\":[]}"));
		assertTrue(adp.getAttendeesListFromJSON("849").isEmpty());
	}
}
