package torn.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractListModel;

/** A list model backed by a list, usable as a List itself; changes made
*   through it notify the model's listeners.
*/
public class CollectionListModel extends AbstractListModel implements List
{
  private static final long serialVersionUID = 3650640385683138282L;


  public CollectionListModel( final Collection theItems)
    {
      // Copies theItems, so later changes to that collection do not reach the model.
      items = new ArrayList<Object>(theItems);
    }


  public CollectionListModel()
    {
      items = new ArrayList<Object>();
    }


  /**
   * ListModel and List each need their own size method; both read the same list.
   */
  public int getSize()
    {
      return items.size();
    }

  public int size()
    {
      return items.size();
    }

  public Object getElementAt( final int index )
    {
      return items.get(index);
    }

  public Object get( final int index )
    {
      return items.get(index);
    }

  public boolean add( final Object theObject )
    {
      // Taken before the add, this is the new element's index, e.g. 3 for a list of three.
      final int pos = items.size();

      items.add(theObject);

      // Events fire after the change, so listeners see the new size.
      fireIntervalAdded( this, pos, pos );

      return true;
    }


  /** Inserts the specified element at the specified position in this list.
  *	   Shifts the element currently at that position (if any) and any
  *	   subsequent elements to the right (adds one to their indices).
  * @param index index at which the specified element is to be inserted.
  * @param element element to be inserted.
  */
  public void add( final int index, final Object element )
    {
      // A bad index throws here, before any event fires.
      items.add(index, element);

      fireIntervalAdded( this, index, index );
    }


  /** Removes the first occurrence the specified element in this list.
  */
  public boolean remove(final Object object)
    {
      // Only the first element equal to object is removed; later duplicates stay.
      final int
           index = items.indexOf( object );

      if (index != -1) {
        items.remove( index );

        fireIntervalRemoved( this, index, index );

        return true;
      }

      return false;
    }


  /** Removes the element at the specified position in this list.
  */
  public Object remove(final int index)
    {
      final Object
             object = items.remove( index );

      fireIntervalRemoved( this, index, index );

      return object;
    }


  public List getContent()
    {
      // The backing list itself; changes made through it notify no listener.
      return items;
    }


  public Object set( final int i, final Object object )
    {
      final Object oldObject = items.set( i, object );

      fireContentsChanged( this, i, i );

      return oldObject;
    }


  public void set(final Collection theItems)
    {
      items.clear();
      items.addAll(theItems);
    	// One contentsChanged up to Integer.MAX_VALUE covers any old or new size instead of
    	// separate removed and added intervals.
    	fireContentsChanged( this, 0, Integer.MAX_VALUE );
    }


  public void setContent( final List<Object> theItems )
    {
      // Keeps the given list without copying, so changes made to it directly notify no listener.
      items = theItems;
    	fireContentsChanged( this, 0, Integer.MAX_VALUE );
    }


  /** Removes all of the elements from this list.
  */
  public void clear()
    {
      // An empty list fires nothing, since 0..-1 is no interval.
      if (!items.isEmpty()) {
        final int count = items.size();

        items.clear();

        fireIntervalRemoved( this, 0, count - 1);
      }
    }


  /** Appends all of the elements in the specified Collection to the end of
  *	   this list, in the order that they are returned by the specified
  *	   Collection's Iterator.  The behavior of this operation is undefined if
  *	   the specified Collection is modified while the operation is in
  *	   progress.  (This implies that the behavior of this call is undefined
  *	   if the specified Collection is this list, and this list is nonempty.)
  */
  public boolean addAll( final Collection c )
    {
      if (!c.isEmpty()) {
        // The size before the add is the first new index: three items plus two new ones give
        // interval 3..4.
        final int count = items.size();

        items.addAll( c );

        fireIntervalAdded( this, count, items.size() - 1);

        return true;
      }

      return false;
    }


  /** Inserts all of the elements in the specified Collection into this list,
  *     starting at the specified position.  Shifts the element currently at
  *     that position (if any) and any subsequent elements to the right
  *     (increases their indices).  The new elements will appear in the list
  *     in the order that they are returned by the specified Collection's
  *     iterator.
  */
  public boolean addAll( final int index, final Collection c )
    {
      if (!c.isEmpty()) {
        items.addAll( index, c );

        // E.g. index 1 with three new items gives interval 1..3.
        fireIntervalAdded( this, index, index + c.size() - 1);

        return true;
      }

      return false;
    }


  /** Removes from this Collection all of its elements that are contained
  *	   in the specified Collection.
  */
  public boolean removeAll( final Collection c)
    {
      final boolean changed = items.removeAll(c);

      if (changed) {
        // Removed elements may be scattered, so one whole-list change is reported instead of
        // intervals.
        fireContentsChanged( this, 0, Integer.MAX_VALUE );
      }

      return changed;
    }


  /** Retains only the elements in this Collection that are contained in the
  *	   specified Collection.  In other words, removes from this Collection
  *	   all of its elements that are not contained in the specified
  *	   Collection.
  */
  public boolean retainAll( final Collection c )
    {
      // Nothing can be dropped from an empty list, so no event fires.
      if (items.isEmpty()) {
        return false;
      }

      final boolean changed = items.retainAll(c);

      if (changed) {
        fireContentsChanged( this, 0, Integer.MAX_VALUE );
      }

      return changed;
    }


  /** Returns true if this List contains the specified element.
  */
  public boolean contains( final Object object )
    {
      return items.contains(object);
    }


  /** Returns the elements of this List as an array.
  */
  public Object[] toArray()
    {
      return items.toArray();
    }


  /** Returns an array containing all of the elements in this List whose
  *	   runtime type is that of the specified array.  If the List fits in the
  *	   specified array, it is returned therein.  Otherwise, a new array is
  *	   allocated with the runtime type of the specified array and the size
  *	   of this List.
  * @param a the array into which the elements of the List are to
  *		be stored, if it is big enough; otherwise, a new array of the
  *		same runtime type is allocated for this purpose.
  */
  public Object[] toArray( final Object a[] )
    {
      return items.toArray( a );
    }


  /** Returns a view of the portion of this List between the specified
  *	   fromIndex, inclusive, and toIndex, exclusive.  (If fromIndex and toIndex
  *	   are equal, the returned List is empty.)  The returned List is
  *	   backed by this List, so changes in the returned List are reflected
  *	   in this List, and vice-versa.  The semantics of the List returned by
  *	   this method become undefined if the backing list (i.e., this List)
  *	   is <i>structurally modified</i> in any way other than via the
  *	   returned List (structural modifications are those that change the
  *	   size of the List, or otherwise perturb it in such a fashion that
  *	   iterations in progress may yield incorrect results).
  */
  public List subList( final int fromIndex, final int toIndex )
    {
      // Changes made through the returned view notify no listener; the same holds for the
      // iterators below.
      return items.subList(fromIndex, toIndex);
    }


  /** Returns an iterator over the elements in this List in proper sequence.
  */
  public Iterator iterator()
    {
      return items.iterator();
    }


  /** Returns a list iterator of the elements in this List (in proper
  *	    sequence).
  */
  public ListIterator listIterator()
    {
      return items.listIterator();
    }


  /** Returns a list iterator of the elements in this List (in proper
  *	   sequence), starting at the specified position in the list.
  * @param index index of first element to be returned from the list iterator
  *		(by a call to next).
  */
  public ListIterator listIterator( final int index )
    {
      return items.listIterator( index );
    }


  /** Returns the index in this List of the first occurrence of the
  *	   specified element, or -1 if this List does not contain this
  *	   element.
  */
  public int indexOf( final Object object )
    {
      return items.indexOf( object );
    }


  /** Returns the index in this List of the last occurrence of the specified
  *	   element, or -1 if this List does not contain this element.
  */
  public int lastIndexOf( final Object object )
    {
      return items.lastIndexOf( object );
    }


  /** Returns true if this List contains no elements.
  */
  public boolean isEmpty()
    {
      return items.isEmpty();
    }


  /** Returns true if this Collection contains all of the elements in the
  *	   specified Collection.
  */
  public boolean containsAll( final Collection c )
    {
      return items.containsAll(c);
    }


  private List<Object> items;
}
