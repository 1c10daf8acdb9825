/*
 * Subtype of MetaDataAccessException that can be caught on its own or through the base type. Its
 * four constructors forward message and cause.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessNotScalarException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= 3634928891164496801L;


    public MetaDataAccessNotScalarException()
	{
		super();
	}


    public MetaDataAccessNotScalarException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessNotScalarException(String message)
	{
		super(message);
	}


    public MetaDataAccessNotScalarException(String message, Exception e)
	{
		super(message, e);
	}

}
