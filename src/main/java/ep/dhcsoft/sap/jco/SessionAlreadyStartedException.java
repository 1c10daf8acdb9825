/*
 * Checked exception in the ARAsoftException family, with constructors that take no message or one
 * message.
 */
package ep.dhcsoft.sap.jco;

import ep.dhcsoft.java.ARAsoftException;

public class SessionAlreadyStartedException extends ARAsoftException
{
    private static final long serialVersionUID = -4571300236161783906L;

    public SessionAlreadyStartedException()
        {
            super();
            return;
        }

    public SessionAlreadyStartedException(String message)
        {
            super(message);
            return;
        }
}
