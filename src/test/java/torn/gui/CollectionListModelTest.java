/*
 * Checks CollectionListModel both as a JList's model and as a java.util.List: it copies on
 * construction, it answers reads, and each change sends ListDataEvents. A recording listener turns
 * every event into text such as "added 1-2". Each test then compares the whole event sequence,
 * including the case where changes that alter nothing send no event.
 */
package torn.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

/** CollectionListModel as a JList's model and as a List, with the events its listeners are told.
*/
class CollectionListModelTest
{
  @Test
  void copiesTheCollectionAndShowsInAJList() {
    final List<Object> source = new ArrayList<Object>(Arrays.asList("a", "b"));
    final CollectionListModel model = new CollectionListModel(source);
    // Added to the source after the model was built; the model holds a copy, so "c" does not show
    // in it.
    source.add("c");

    assertEquals(Arrays.asList("a", "b"), model.getContent());
    assertTrue(new CollectionListModel().isEmpty());

    // The JList reads its rows from the model, so the add below shows up as row 2.
    final JList<Object> list = new JList<Object>(model);
    model.add("c");
    list.setSelectedIndex(2);
    assertEquals("c", list.getSelectedValue());
  }


  @Test
  void changesTellTheListeners() {
    final CollectionListModel model = new CollectionListModel(Arrays.asList("a", "b", "c"));
    final List<String> events = listen(model);

    assertTrue(model.add("d"));
    model.add(1, "x");
    assertTrue(model.addAll(Arrays.asList("e", "f")));
    assertTrue(model.addAll(1, Arrays.asList("y", "z")));
    assertEquals(Arrays.asList("a", "y", "z", "x", "b", "c", "d", "e", "f"), model.getContent());
    // Indices are positions after each change: "d" lands at 3 in a list of 3, "x" at 1, "e" and
    // "f" at 5 and 6, then "y" and "z" at 1 and 2.
    assertEquals(Arrays.asList("added 3-3", "added 1-1", "added 5-6", "added 1-2"), events);

    events.clear();
    // "x" sat at index 3, so removing it by value reports removed 3-3; set then reports one
    // changed cell and returns the old item.
    assertTrue(model.remove("x"));
    assertEquals("a", model.remove(0));
    assertEquals("y", model.set(0, "Y"));
    assertEquals(Arrays.asList("Y", "z", "b", "c", "d", "e", "f"), model.getContent());
    assertEquals(Arrays.asList("removed 3-3", "removed 0-0", "changed 0-0"), events);

    events.clear();
    assertTrue(model.removeAll(Arrays.asList("z", "e")));
    assertTrue(model.retainAll(Arrays.asList("Y", "b", "f")));
    assertEquals(Arrays.asList("Y", "b", "f"), model.getContent());
    model.set(Arrays.asList("p", "q"));
    assertEquals(Arrays.asList("p", "q"), model.getContent());
    final List<Object> content = new ArrayList<Object>(Arrays.asList("s"));
    model.setContent(content);
    // setContent keeps the given list itself, by identity, not a copy.
    assertTrue(model.getContent() == content);
    model.clear();
    assertTrue(model.isEmpty());
    // removeAll, retainAll, set and setContent each report the whole list as changed, from 0 to
    // Integer.MAX_VALUE, rather than an exact interval; clearing the one item left reports removed
    // 0-0.
    final String whole = "changed 0-" + Integer.MAX_VALUE;
    assertEquals(Arrays.asList(whole, whole, whole, whole, "removed 0-0"), events);
  }


  @Test
  void changesThatChangeNothingTellNoOne() {
    final CollectionListModel model = new CollectionListModel(Arrays.asList("a", "b"));
    final List<String> events = listen(model);

    // Each call changes nothing, returns false and sends no event.
    assertFalse(model.addAll(Collections.emptyList()));
    assertFalse(model.addAll(1, Collections.emptyList()));
    assertFalse(model.remove("absent"));
    assertFalse(model.removeAll(Arrays.asList("absent")));
    assertFalse(model.retainAll(Arrays.asList("a", "b", "c")));
    assertEquals(Arrays.asList("a", "b"), model.getContent());

    final CollectionListModel empty = new CollectionListModel();
    // The recording listener is shared with an empty model, so clear and retainAll on that model
    // would be recorded if they sent events.
    empty.addListDataListener(model.getListDataListeners()[0]);
    empty.clear();
    assertFalse(empty.retainAll(Arrays.asList("a")));
    assertEquals(Collections.emptyList(), events);
  }


  @Test
  void readsAsAList() {
    final CollectionListModel model = new CollectionListModel(Arrays.asList("a", "b", "a"));

    assertEquals(3, model.size());
    assertEquals("b", model.get(1));
    assertTrue(model.contains("a"));
    assertFalse(model.contains("z"));
    assertTrue(model.containsAll(Arrays.asList("a", "b")));
    assertFalse(model.containsAll(Arrays.asList("a", "z")));
    assertEquals(0, model.indexOf("a"));
    assertEquals(2, model.lastIndexOf("a"));
    // subList runs from index 1 up to 3, with the end excluded.
    assertEquals(Arrays.asList("b", "a"), model.subList(1, 3));
    assertArrayEquals(new Object[] { "a", "b", "a" }, model.toArray());
    assertArrayEquals(new String[] { "a", "b", "a" }, model.toArray(new String[0]));
    assertFalse(model.isEmpty());

    final Iterator<?> iterator = model.iterator();
    assertEquals("a", iterator.next());
    // A list iterator started at 2 steps back to index 1 with previous.
    final ListIterator<?> listIterator = model.listIterator(2);
    assertEquals("b", listIterator.previous());
    assertEquals("a", model.listIterator().next());
  }


  /** Records each event as its type and interval, e.g. "added 1-2". */
  private static List<String> listen(final CollectionListModel model) {
    // Filled as events arrive, so the caller reads it after each change and clears it between
    // groups.
    final List<String> events = new ArrayList<String>();

    model.addListDataListener(new ListDataListener() {
      public void intervalAdded(final ListDataEvent event) {
        events.add("added " + event.getIndex0() + "-" + event.getIndex1());
      }

      public void intervalRemoved(final ListDataEvent event) {
        events.add("removed " + event.getIndex0() + "-" + event.getIndex1());
      }

      public void contentsChanged(final ListDataEvent event) {
        events.add("changed " + event.getIndex0() + "-" + event.getIndex1());
      }
    });
    return events;
  }
}
