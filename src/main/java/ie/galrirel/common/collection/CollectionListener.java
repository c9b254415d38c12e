package ie.galrirel.common.collection;

import java.util.EventListener;

/**
 * Told of each change of an {@link ObservableCollection}.
 */
public interface CollectionListener extends EventListener
{
	public void collectionChanged( CollectionEvent e );
}
