/*
 * Subtype of MetaDataAccessException that callers can catch on its own or through the base type.
 * The four constructors pass message and cause straight up.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessConnectionException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= 3677823936742956935L;


    public MetaDataAccessConnectionException()
	{
		super();
	}


    public MetaDataAccessConnectionException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessConnectionException(String message)
	{
		super(message);
	}


    public MetaDataAccessConnectionException(String message, Exception e)
	{
		super(message, e);
	}

}
