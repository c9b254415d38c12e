package ie.galrirel.JData;

/**
 * An unchecked failure of a database operation.
 */
public class JDataRuntimeException extends RuntimeException
{
	public JDataRuntimeException( String message )
	{
		super( message );
	}

	public JDataRuntimeException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
