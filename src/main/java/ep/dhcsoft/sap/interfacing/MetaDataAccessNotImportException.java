/*
 * Subtype of MetaDataAccessException, catchable alone or via the base type. The four constructors
 * forward message and cause unchanged.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessNotImportException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= 515591711561833128L;


    public MetaDataAccessNotImportException()
	{
		super();
	}


    public MetaDataAccessNotImportException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessNotImportException(String message)
	{
		super(message);
	}


    public MetaDataAccessNotImportException(String message, Exception e)
	{
		super(message, e);
	}

}
