package ep.dhcsoft.sap.jco;

/**
 * Describes one input parameter of a BAPI or function module; the request classes written by the
 * Generator hold one per parameter in their ParameterInfos.
 */
public final class ParameterInfo {
	private final String objectName;
	private final String methodName;
	private final String parameterName;
	private final String rfmParameterName;
	private final String rfmName;
	private final String defaultValue;
	private final boolean optional;
	private final boolean importParameter;
	private final boolean exportParameter;
	private final boolean structure;
	private final boolean table;

	public ParameterInfo(
		String	objectName,
		String	methodName,
		String	parameterName,
		String	rfmParameterName,
		String	rfmName,
		String	defaultValue,
		boolean	optional,
		boolean	importParameter,
		boolean	exportParameter,
		boolean	structure,
		boolean	table)
	{
		super();
		this.objectName = objectName;
		this.methodName = methodName;
		this.parameterName = parameterName;
		this.rfmParameterName = rfmParameterName;
		this.rfmName = rfmName;
		this.defaultValue = defaultValue;
		this.optional = optional;
		this.importParameter = importParameter;
		this.exportParameter = exportParameter;
		this.structure = structure;
		this.table = table;
	}
}
