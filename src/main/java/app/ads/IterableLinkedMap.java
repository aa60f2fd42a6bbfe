package app.ads;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * A map that keeps its entries in insertion order as a doubly linked list. Iterators handed out
 * by this map are registered with it and stay valid when entries are removed.
 * @param <K> the type of key maintained by this map
 * @param <V> the type of value maintained by this map
 */
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /*
     * Interface for notifying interested collaborators when a node is being evicted from the map.
     * It allows the desired behavior of gracefully advancing automatic or a user initiated
     * iterators.
     */
    public interface EntryRemovalListener<K, V> {
        void onRemoved(Entry<K, V> entry);
    }

    // A weak set of the currently registered iterators which we advance on entry removal
    public WeakHashMap<EntryRemovalListener<K, V>, Boolean> iterators =
            new WeakHashMap<EntryRemovalListener<K, V>, Boolean>();

    // The first element in the list
    public Entry<K, V> head;

    // The last element in the list
    public Entry<K, V> tail;

    /**
     * Kept up to date by addLast and remove. size() returns it without walking the list.
     */
    public int count = 0;

    /**
     * Simple structure object that describes a key value pair entry
     * @param <K> the new key that typifies the added object
     * @param <V> the new value added
     */
    public static class Entry<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Entry<K, V> next;
        public Entry<K, V> prev;
        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
        @Override
        public K getKey() {
            return key;
        }
        @Override
        public V getValue() {
            return value;
        }
        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Entry)) {
                return false;
            }
            Entry<?, ?> rhs = (Entry<?, ?>) obj;
            // Position is ignored: two separate entries with equal key and value are equal.
            if (!key.equals(rhs.key) || !Objects.equals(value, rhs.value)) {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode() {
            // Example: a key hash of 5 and a value hash of 3 give 5 ^ 3 = 6. A null value hashes
            // as 0.
            return key.hashCode() ^ Objects.hashCode(value);
        }
        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    // Iterators

    /**
     * @return an ascending iterator in regard to a natural order where the element in the
     * tail is considered the last element
     */
    public ForwardIterator forwardIterator() {
        ForwardIterator iterator = new ForwardIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * @return a descending iterator that starts at the tail and ends at the head
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // The arguments are the start and the end, so the tail goes first and the walk ends at the
        // head.
        DescendingIterator<K, V> iterator = new DescendingIterator<K, V>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /*
     * Iterates over a <b>positioned</b> list, which elements are arranged in ascending
     * order (from head to tail).
     * @param <K> the key type
     * @param <V> the value type
     */
    public static class AscendingIterator<K, V> extends NodeIterator<K, V> {
        /**
         * The end is the tail at the time the iterator is created. Entries appended later are not
         * visited, and an iterator made on an empty map never yields anything.
         */
        public AscendingIterator(Entry<K, V> head, Entry<K, V> tail) {
            super(head, tail);
        }
        @Override
        public Entry<K, V> successor(Entry<K, V> entry) {
            return entry.next;
        }
        @Override
        public Entry<K, V> predecessor(Entry<K, V> entry) {
            return entry.prev;
        }
    }

    /*
     * Iterates over a <b>positioned</b> list, which elements are arranged in descending
     * order (from tail to head).
     * @param <K> the key type
     * @param <V> the value type
     */
    public static class DescendingIterator<K, V> extends NodeIterator<K, V> {
        public DescendingIterator(Entry<K, V> head, Entry<K, V> tail) {
            super(head, tail);
        }
        @Override
        public Entry<K, V> successor(Entry<K, V> entry) {
            return entry.prev;
        }
        @Override
        public Entry<K, V> predecessor(Entry<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * Iterates from a start entry up to an end entry, moving past entries as they are
     * removed from the map.
     * @param <K> the key type
     * @param <V> the value type
     */
    public static abstract class NodeIterator<K, V>
            implements Iterator<Map.Entry<K, V>>, EntryRemovalListener<K, V> {

        /**
         * @param successor the entry whose follower in this iterator's direction is returned
         * @param predecessor the entry whose forerunner in this iterator's direction is returned
         */
        public abstract Entry<K, V> successor(Entry<K, V> successor);
        public abstract Entry<K, V> predecessor(Entry<K, V> predecessor);

        public Entry<K, V> current;
        public Entry<K, V> end;

        public NodeIterator(Entry<K, V> start, Entry<K, V> end) {
            this.end = end;
            this.current = start;
        }

        @Override
        public boolean hasNext() {
            return current != null;
        }

        /**
         * The order of these steps matters. If the removed entry is both current and end, the walk
         * stops. Otherwise end moves back first, so advance() compares against the new end.
         * Example: with current B and end C, removing B makes current C.
         */
        @Override
        public void onRemoved(Entry<K, V> entry) {
            if ((end == entry) && (entry == current)) {
                current = end = null;
            }
            if (end == entry) {
                end = predecessor(end);
            }
            if (current == entry) {
                current = advance();
            }
        }

        public final Entry<K, V> advance() {
            // A null end means the walk has already finished.
            if ((current == end) || (end == null)) return null;
            return successor(current);
        }

        /**
         * There is no hasNext check: once past the end, this returns null instead of throwing.
         */
        @Override
        public Entry<K, V> next() {
            Entry<K, V> result = current;
            current = advance();
            return result;
        }
    }

    /**
     * Iterates from the head to the tail, keeping a cursor on the last returned entry. If that
     * entry is removed, the cursor steps back to its predecessor.
     * @param <K> the key type
     * @param <V> the value type
     */
    @SuppressWarnings("unchecked")
    public class ForwardIterator implements Iterator<Map.Entry<K, V>>, EntryRemovalListener<K, V> {
        public boolean beforeStart = true;
        public Entry<K, V> cursor;
        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return (head == null) ? false : true;
            }
            return (cursor == null || cursor.next == null) ? false : true;
        }
        @Override
        public Map.Entry<K, V> next() {
            Entry<K, V> current;
            if (beforeStart) {
                current = head;
                beforeStart = false;
            } else {
                current = (cursor == null) ? null : cursor.next;
            }
            cursor = current;
            return cursor;
        }
        @Override
        public void onRemoved(Entry<K, V> entry) {
            if (entry == cursor) {
                cursor = cursor.prev;
                beforeStart = (cursor == null);
            }
        }
    }

    /**
     * @return the head entry reference
     */
    public Map.Entry<K, V> getHead() {
        return head;
    }

    /**
     * @return the tail entry reference
     */
    public Map.Entry<K, V> getTail() {
        return tail;
    }

    /**
     * {@inheritDoc}<br/><br/>
     * <b>Note:</b> iterating over a map is not thread safe
     */
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<K, V>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    // Operations

    /**
     * Appends a new entry with the specified key and value to the end of this list.
     * @param key the key of the new entry
     * @param value the value of the new entry
     * @return the added entry
     */
    public Entry<K,V> addLast(K key, V value) {
        // Duplicate keys are not checked here; findEntry returns the first match. getOrPut avoids
        // duplicates.
        Entry<K, V> listEntry = new Entry<K,V>(key, value);
        count++;
        if (tail == null) {
            head = listEntry;
            tail = head;
            return listEntry;
        }
        tail.next = listEntry;
        listEntry.prev = tail;
        tail = listEntry;
        return listEntry;
    }

    /**
     * Looks up the specified key in the collection one by one until the desired entry is found
     * for which the key matches the specified key in <code>O(n)</code> time.
     * @param key the key
     * @return the entry associated with the key, or null if the key has no associated entry
     */
    public Entry<K, V> findEntry(K key) {
        Entry<K, V> entry = head;
        while (entry != null) {
            if (entry.key.equals(key))
                return entry;
            entry = entry.next;
        }
        return null;
    }

    /**
     * Returns the value of the specified key if it is present; otherwise appends the key and
     * value to the end of the list.
     * @param key the key to lookup and append
     * @param value the new value to append to the list
     * @return the present value, or <code>null</code> if the entry was appended
     */
    public V getOrPut(K key, V value) {
        // A null return cannot distinguish "appended" from "present with a null value".
        Entry<K, V> entry = findEntry(key);
        if (entry != null) {
            return entry.value;
        } else {
            addLast(key, value);
        }
        return null;
    }

    /**
     * If present, removes the associated entry of the specified key.
     * @param key the key of the desired entry
     * @return value the entry removed from the map or <code>null</code>
     */
    public V remove(K key) {
        Entry<K, V> entry = findEntry(key);
        if (entry == null) return null;
        // Unlink the entry from the element list
        count--;
        // Listeners run before unlinking, so iterators can still follow entry.prev and entry.next
        // to move off the removed entry.
        if (!iterators.isEmpty()) {
            for (EntryRemovalListener<K, V> callback : iterators.keySet()) {
                callback.onRemoved(entry);
            }
        }
        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            head = entry.next;
        }
        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            tail = entry.prev;
        }
        // The detached entry keeps no links into the list.
        entry.prev = entry.next = null;
        return entry.value;
    }

    /**
     * Two maps are equal when they hold equal entries in the same order.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof IterableLinkedMap)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        IterableLinkedMap<K, V> rhs = (IterableLinkedMap<K, V>) object;
        // A size mismatch returns early, before any iterators are registered.
        if (size() != rhs.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> lhsIterator = iterator();
        Iterator<Map.Entry<K, V>> rhsIterator = rhs.iterator();
        while (lhsIterator.hasNext() && rhsIterator.hasNext()) {
            Map.Entry<K, V> lhsEntry = lhsIterator.next();
            Map.Entry<K, V> rhsEntry = rhsIterator.next();
            // Order counts: [a=1, b=2] is not equal to [b=2, a=1].
            if (((lhsEntry == null) && (rhsEntry != null)) || ((lhsEntry != null) && !lhsEntry.equals(rhsEntry))) {
                return false;
            }
        }
        return !(lhsIterator.hasNext() || rhsIterator.hasNext());
    }

    /**
     * {@inheritDoc}<br/><br/>
     * <b>Note:</b> the hash code is commutative for entries
     */
    @Override
    public int hashCode() {
        // The sum ignores order, so [a=1, b=2] and [b=2, a=1] share a hash. This is still
        // consistent with equals. Overflow wraps.
        int hash = 0;
        for (Map.Entry<K, V> entry : this) {
            hash += entry.hashCode();
        }
        return hash;
    }

    /**
     * @return the number of entries in this map
     */
    public int size() {
        return count;
    }

    /**
     * {@inheritDoc}<br/><br/>
     * <b>Note:</b> the listed string elements are arranged in the order they are enumerated.
     */
    @Override
    public String toString() {
        final String delimiter = ", ";
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Output looks like "[a=1, b=2]".
        for (Iterator<Map.Entry<K, V>> iterator = iterator(); iterator.hasNext();) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(delimiter);
            }
        }
        return builder.append("]").toString();
    }
}
