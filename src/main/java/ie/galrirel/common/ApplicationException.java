package ie.galrirel.common;

/**
 * An unchecked failure to show to the user.
 */
public class ApplicationException extends RuntimeException
{
	public ApplicationException( String message )
	{
		super( message );
	}
}
