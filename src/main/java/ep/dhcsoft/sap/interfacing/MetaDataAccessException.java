/*
 * Base of the metadata-access exceptions in this package, extending ARAsoftException. It offers
 * constructors for no argument, a message, a cause, or both.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.ARAsoftException;

public class MetaDataAccessException extends ARAsoftException
{
	private static final long	serialVersionUID	= 8311611006213469266L;


    public MetaDataAccessException()
	{
		super();
	}


    public MetaDataAccessException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessException(String message)
	{
		super(message);
	}


    public MetaDataAccessException(String message, Exception e)
	{
		super(message, e);
	}

}
