/*
 * Checks the URLs the XmManager singleton builds from numeric request codes under Robolectric:
 * each stored path is appended to the server address exactly as it is, so code 104 keeps its
 * trailing slash while 101 has none.
 */
package zalnerex.com.show.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XmManagerTest {

    @Test
    public void requestCodeMapsToItsPathOnTheServer() {
        XmManager manager = XmManager.getInstance();
        assertEquals("https://api.server.example/account/login", manager.getRequestUrl(101));
        assertEquals("https://api.server.example/customer/list/", manager.getRequestUrl(104));
        // An unknown code gives the bare server address.
        assertEquals("https://api.server.example", manager.getRequestUrl(99999));
    }
}
