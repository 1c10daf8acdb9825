package ep.dhcsoft.sap.jco;

/**
 * Describes one BAPI of a business object; the proxy classes written by the Generator hold one
 * per method in their BapiInfos.
 */
public final class BapiInfo {
	private final String objectName;
	private final String methodName;
	private final String rfmName;
	private final boolean instanceMethod;
	private final boolean factoryMethod;
	private final boolean obsolete;
	private final boolean usingExceptions;
	private final boolean usingDialog;

	public BapiInfo(
		String	objectName,
		String	methodName,
		String	rfmName,
		boolean	instanceMethod,
		boolean	factoryMethod,
		boolean	obsolete,
		boolean	usingExceptions,
		boolean	usingDialog)
	{
		super();
		this.objectName = objectName;
		this.methodName = methodName;
		this.rfmName = rfmName;
		this.instanceMethod = instanceMethod;
		this.factoryMethod = factoryMethod;
		this.obsolete = obsolete;
		this.usingExceptions = usingExceptions;
		this.usingDialog = usingDialog;
	}
}
