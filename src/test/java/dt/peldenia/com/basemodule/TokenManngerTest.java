/*
 * Checks that TokenMannger reads "1" for token, phone and user type before anything is stored,
 * that values set through one instance are seen by a new instance built on the same context, and
 * that reset brings token and phone back to "1".
 */
package dt.peldenia.com.basemodule;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dt.peldenia.com.basemodule.manager.TokenMannger;

@RunWith(RobolectricTestRunner.class)
public class TokenManngerTest {

    @Test
    public void storesValuesDefaultsToOneAndResets() {
        Context context = RuntimeEnvironment.getApplication();
        TokenMannger first = new TokenMannger(context);
        assertEquals("1", first.getToken());
        assertEquals("1", first.getPhone());
        assertEquals("1", first.getUserType());

        first.setToken("t-42");
        first.setPhone("13800000000");
        TokenMannger second = new TokenMannger(context);
        assertEquals("t-42", second.getToken());
        assertEquals("13800000000", second.getPhone());

        second.reset();
        assertEquals("1", new TokenMannger(context).getToken());
        assertEquals("1", new TokenMannger(context).getPhone());
    }
}
