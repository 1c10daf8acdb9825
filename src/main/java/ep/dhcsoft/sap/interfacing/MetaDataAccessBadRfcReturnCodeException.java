/*
 * Distinct subtype of MetaDataAccessException, so callers can catch this case apart from the
 * others. Its four constructors forward message and cause unchanged.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessBadRfcReturnCodeException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= -6809319041511953487L;


    public MetaDataAccessBadRfcReturnCodeException()
	{
		super();
	}


    public MetaDataAccessBadRfcReturnCodeException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessBadRfcReturnCodeException(String message)
	{
		super(message);
	}


    public MetaDataAccessBadRfcReturnCodeException(String message, Exception e)
	{
		super(message, e);
	}

}
