/*
 * Unit tests, on the plain JVM, of helpers in the ads package: a text cipher, dependency-graph
 * checks, a registrar component, an insertion-ordered map with several iterators, and a set-backed
 * supplier. The static helpers c, walk and map build the inputs, and each test makes its own
 * objects, so no test depends on another.
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryCallsTest {
    @Test
    public void cipherRoundTrips() {
        // Decryption gives back the trimmed text, yet the ciphertext must still differ from the
        // one made from the already trimmed input.
        String a = CipherUtil.encrypt("  call flash ");
        assertEquals("call flash", CipherUtil.decrypt(a));
        assertNotEquals(a, CipherUtil.encrypt("call flash"));
        // Zero bytes that encode fine but are no ciphertext, and text that is not valid encoding
        // at all, both come back as null rather than throwing.
        assertNull(CipherUtil.decrypt(ByteEncoding.encode(new byte[15])));
        assertNull(CipherUtil.decrypt("not base64!"));
    }

    /**
     * Builds a descriptor that provides one type, with one spec per dependency; only a Void
     * dependency gets false as its second flag. The graph test shows that two providers of one
     * type pass when value is false and are rejected when it is true.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static ComponentDescriptor<?> c(Class<?> type, boolean value, Class<?>... deps) {
        Set<DependencySpec> specs = new HashSet<>();
        for (Class<?> d : deps) {
            specs.add(new DependencySpec(d, d != Void.class, true));
        }
        return new ComponentDescriptor(new HashSet<>(Arrays.asList(type)), specs, value);
    }

    @Test
    public void graphValidation() {
        // String and Void name each other, yet this passes: that loop runs through the Void edge,
        // whose second flag is false. Long is provided twice with value false.
        DependencyGraph.validateGraph(Arrays.asList(c(String.class, false, Integer.class, Void.class),
                c(Integer.class, false, Long.class), c(Long.class, false), c(Long.class, false), c(Void.class, false, String.class)));

        ComponentDescriptor<?> a = c(String.class, false, Integer.class, Long.class), b = c(Integer.class, false, String.class);
        // Short only hangs off the a–b loop and Long stands apart, so the exception must name a
        // and b alone.
        CircularDependencyException e = assertThrows(CircularDependencyException.class, () -> DependencyGraph.validateGraph(
                Arrays.asList(a, b, c(Long.class, false), c(Short.class, false, String.class))));
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(e.getComponentsInCycle()));

        IllegalArgumentException dup = assertThrows(IllegalArgumentException.class, () -> DependencyGraph.validateGraph(
                Arrays.asList(c(String.class, true), c(String.class, true))));
        assertTrue(dup.getMessage().contains("java.lang.String"));
    }

    @Test
    public void registrarBuildsInstanceId() {
        Object[] services = {new CoreApp() { }, new EventSubscriber() { }, new UserAgentSource() { }};
        FirebaseInstanceId id = (FirebaseInstanceId) FirebaseRegistrar.component.create(new ComponentProvider() {
            public <T> T get(Class<T> type) {
                // Returns the first service that is an instance of the requested type; a type none
                // of them matches makes get() throw NoSuchElementException.
                return type.cast(Arrays.stream(services).filter(type::isInstance).findFirst().get());
            }
        });
        assertArrayEquals(services, new Object[]{id.app, id.subscriber, id.userAgentSource});
    }

    static String walk(Iterator<Map.Entry<String, Integer>> it, IterableLinkedMap<String, Integer> m, String drop) {
        List<String> keys = new ArrayList<>();
        while (it.hasNext()) {
            keys.add(it.next().getKey());
            m.remove(drop);
        }
        return String.join("", keys);
    }

    /**
     * Values are k - 'a', so "abcd" gives a=0, b=1, c=2, d=3; each getOrPut must return null
     * because every key is new.
     */
    static IterableLinkedMap<String, Integer> map(String keys) {
        IterableLinkedMap<String, Integer> m = new IterableLinkedMap<>();
        for (char k : keys.toCharArray()) {
            assertNull(m.getOrPut("" + k, k - 'a'));
        }
        return m;
    }

    @Test
    public void linkedMapOrderAndRemoval() {
        IterableLinkedMap<String, Integer> m = map("abcd");
        assertEquals(Integer.valueOf(1), m.getOrPut("b", 9));
        assertEquals("[a=0, b=1, c=2, d=3]", m.toString());
        // Removing b before the walk reaches it skips it without failing, giving a, c, d; walking
        // down, a is removed after d is read, giving d, c.
        assertEquals("acd", walk(m.iterator(), m, "b"));
        assertEquals("dc", walk(m.descendingIterator(), m, "a"));
        assertEquals("[c=2, d=3]", m.toString());

        m = map("abc");
        Iterator<Map.Entry<String, Integer>> asc = m.iterator(), fwd = m.forwardIterator();
        assertEquals("a", fwd.next().getKey());
        m.remove("a");
        m.getOrPut("e", 4);
        // The forward iterator, already past a, reaches e appended after its creation, while asc,
        // made when the map held a, b, c, ends at b.
        assertEquals("be", walk(fwd, m, "c"));
        assertEquals("b", walk(asc, m, ""));

        assertEquals(map("ab"), map("ab"));
        assertNotEquals(map("ab"), map("ba"));
        assertNotEquals(map("ab"), map("abc"));
        // hashCode sums the entry hashes, each key hash XOR value hash, so order is ignored; a
        // null value counts as zero.
        assertEquals(map("ab").hashCode(), map("ba").hashCode());
        assertEquals("b".hashCode() ^ 1, map("ab").getTail().hashCode());
        IterableLinkedMap<String, Integer> withNull = map("a"), same = map("a");
        withNull.getOrPut("n", null);
        same.getOrPut("n", null);
        assertEquals(same, withNull);
        assertEquals(map("a").hashCode() + "n".hashCode(), withNull.hashCode());
    }

    @Test
    public void setSupplierIsLive() {
        Set<String> set = new HashSet<>();
        ObjectSupplier supplier = SetSupplier.create(set);
        set.add("a");
        // The supplier reads the set at get time, after a was added, not at create.
        assertEquals(Arrays.asList("a"), supplier.get());
    }
}
