package ie.galrirel.common.collection;

import java.util.EventObject;

/**
 * A change of an {@link ObservableCollection}; its source is the whole collection.
 */
public class CollectionEvent extends EventObject
{
	public CollectionEvent( ObservableCollection source )
	{
		super( source );
	}
}
