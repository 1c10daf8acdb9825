/*
 * Subtype of MetaDataAccessException that callers can catch separately or through the base type.
 * Its four constructors forward message and cause to the superclass unchanged.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessNotBasedOnDictionaryException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= -9190599607133561962L;


    public MetaDataAccessNotBasedOnDictionaryException()
	{
		super();
	}


    public MetaDataAccessNotBasedOnDictionaryException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessNotBasedOnDictionaryException(String message)
	{
		super(message);
	}


    public MetaDataAccessNotBasedOnDictionaryException(String message, Exception e)
	{
		super(message, e);
	}

}
