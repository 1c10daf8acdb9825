/*
 * Subtype of MetaDataAccessException, catchable alone or through the base type. Its four
 * constructors pass message and cause straight up.
 */
package ep.dhcsoft.sap.interfacing;

public class MetaDataAccessScalarException extends MetaDataAccessException
{
	private static final long	serialVersionUID	= 6099825598602503943L;


    public MetaDataAccessScalarException()
	{
		super();
	}


    public MetaDataAccessScalarException(Exception e)
	{
		super(e);
	}


    public MetaDataAccessScalarException(String message)
	{
		super(message);
	}


    public MetaDataAccessScalarException(String message, Exception e)
	{
		super(message, e);
	}

}
