/*
 * Checks that TokenHolder's equality, hash code and toString are all set by the wrapped token
 * string, including a null token and a comparison with a bare string.
 */
package com.google.firebase.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TokenHolderTest {

    @Test
    public void equalityHashAndTextFollowTheToken() {
        assertEquals(new TokenHolder("abc"), new TokenHolder("abc"));
        assertEquals(new TokenHolder("abc").hashCode(), new TokenHolder("abc").hashCode());
        assertNotEquals(new TokenHolder("abc"), new TokenHolder("abd"));
        assertNotEquals(new TokenHolder("abc"), new TokenHolder(null));
        assertNotEquals(new TokenHolder("abc"), "abc");
        assertEquals(new TokenHolder(null), new TokenHolder(null));
        // A null token yields the fixed hash 31 instead of throwing.
        assertEquals(31, new TokenHolder(null).hashCode());
        assertEquals("TokenHolder{token=abc}", new TokenHolder("abc").toString());
    }
}
