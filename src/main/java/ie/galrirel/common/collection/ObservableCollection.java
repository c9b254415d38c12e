package ie.galrirel.common.collection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that tells its listeners after each element is added or removed.
 */
public class ObservableCollection<E> extends AbstractList<E>
{
	private List<E> elements = new ArrayList<E>();
	private List<CollectionListener> listeners = new CopyOnWriteArrayList<CollectionListener>();

	public void addCollectionListener( CollectionListener listener )
	{
		listeners.add( listener );
	}

	public void removeCollectionListener( CollectionListener listener )
	{
		listeners.remove( listener );
	}

	public E get( int index ) { return elements.get( index ); }
	public int size() { return elements.size(); }

	/** Every add of the list comes here */
	@Override
	public void add( int index, E element )
	{
		elements.add( index, element );
		fireCollectionChanged();
	}

	/** Every remove of the list comes here */
	@Override
	public E remove( int index )
	{
		E removed = elements.remove( index );
		fireCollectionChanged();
		return removed;
	}

	private void fireCollectionChanged()
	{
		CollectionEvent e = new CollectionEvent( this );
		for (CollectionListener listener : listeners)
			listener.collectionChanged( e );
	}
}
