/*
 * Subtype of MetaDataAccessException, catchable separately or through the base type. Each of its
 * four constructors forwards message and cause unchanged to the superclass.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessFunctionNotFoundException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= 6666565999490758056L;


    public MetaDataAccessFunctionNotFoundException()
	{
		super();
	}


    public MetaDataAccessFunctionNotFoundException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessFunctionNotFoundException(String message)
	{
		super(message);
	}


    public MetaDataAccessFunctionNotFoundException(String message, Exception e)
	{
		super(message, e);
	}

}
