package ie.galrirel;

/**
 * A component that lets the user pick, shown by a {@link BeanWindow}. It fires a change of the
 * property it names when a pick is made.
 */
public interface JPointBean
{
	/**
	 * @return The property whose change means a pick
	 */
	public String getPropertyName();

	public Object getSelectedItem();

	public Object getSelectedItems();
}
