/*
 * Robolectric test of PushRequest's text encoding: a value is encrypted, placed in a JSON object
 * and read back by key; the keyed variants do the same with a key, and empty input yields nulls.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushRequestTest {

    @Test
    public void encodedValuesComeBackFromAReply() {
        // The value mixes non-ASCII text with "|" and ";".
        String value = "ann@example.com|Gär;age";
        String encoded = PushRequest.encrypt(value);
        // The encoded text must hold no newline, so it can sit in a JSON string unchanged.
        assertEquals(-1, encoded.indexOf('\n'));
        // Each requested key maps to one slot; "dlist" is absent and comes back null.
        String[] back = PushRequest.decryptJsonValues("{\"re\":\"" + encoded + "\"}", "re", "dlist");
        assertArrayEquals(new String[] { value, null }, back);
        assertEquals("PUSH", PushRequest.decryptJsonValuesWithKey("k2",
                "{\"re\":\"" + PushRequest.encryptWithKey("k2", "PUSH") + "\"}", new String[] { "re" })[0]);
        // An empty reply still gives one slot per key, holding null.
        assertArrayEquals(new String[] { null }, PushRequest.decryptJsonValues("", "re"));
    }
}
