/*
 * Logs on with fixed connection properties, gets an Application from the manager's single
 * instance, and prints the system ID and release from its connector. It then uses that
 * application's ObjectFactory to read one function module's interface and one structure's fields,
 * printing one line per parameter and per field. The connector and the factory both come from the
 * same Application, so every read goes to the system that the properties name.
 */
package example;

import ep.dhcsoft.sap.interfacing.Field;
import ep.dhcsoft.sap.interfacing.ObjectFactory;
import ep.dhcsoft.sap.interfacing.Rfm;
import ep.dhcsoft.sap.interfacing.RfmParameter;
import ep.dhcsoft.sap.interfacing.Structure;
import ep.dhcsoft.sap.jco.Application;
import ep.dhcsoft.sap.jco.ApplicationManager;
import ep.dhcsoft.sap.jco.JCoComponentConnector;

import java.util.Properties;

/**
 * A caller of the library: logs on to an SAP system, prints its system ID and release, the
 * interface of a function module with the dictionary texts of its parameters, and the fields of
 * a structure. Arguments: function module (default RFC_FUNCTION_SEARCH), structure (default T000).
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// A missing argument falls back to its default. With no arguments the program reads
		// RFC_FUNCTION_SEARCH and T000; with one argument only the structure falls back to T000.
		String rfmName = args.length > 0 ? args[0] : "RFC_FUNCTION_SEARCH";
		String structureName = args.length > 1 ? args[1] : "T000";

		Properties properties = new Properties();
		properties.setProperty("jco.client.client", "800");
		properties.setProperty("jco.client.user", "tester");
		properties.setProperty("jco.client.passwd", "secret");
		properties.setProperty("jco.client.lang", "EN");
		properties.setProperty("jco.client.ashost", "localhost");
		properties.setProperty("jco.client.sysnr", "00");
		// The jco.client.* keys are JCo client logon settings; the application-name key travels in
		// the same Properties object to getApplication.
		properties.setProperty("dhcsoft.application.name", "EXAMPLE");

		Application application = ApplicationManager.getSingleInstance().getApplication(properties);
		JCoComponentConnector connector = application.getJCoComponentConnector();
		System.out.println("System " + connector.getAttributes().getSystemID()
			+ ", release " + connector.getSapRelease());

		ObjectFactory factory = application.getObjectFactory();
		Rfm rfm = factory.getRfm(rfmName);
		System.out.println();
		System.out.println(rfm.getName() + " (group " + rfm.getGroupName() + "): " + rfm.getDescription());
		for (int i = 0; i < rfm.getRfmParameters().getSize(); i++) {
			RfmParameter parameter = rfm.getRfmParameter(i);
			// The checks run in order, so a table parameter always prints "tables" whatever
			// isImportParameter says. A parameter that is neither a table nor an import prints as
			// "export".
			String kind = parameter.isTableParameter() ? "tables" : parameter.isImportParameter() ? "import" : "export";
			String type;
			String text;
			// There are three typing cases. A non-scalar parameter prints its structure and that
			// structure's description. A scalar parameter typed by a dictionary field prints
			// STRUCTURE-FIELD with the field's own description. Any other scalar prints its data
			// element.
			if (!parameter.isScalar()) {
				type = parameter.getStructureName();
				text = factory.getStructureDescription(type);
			} else if (parameter.isBasedOnDictionaryReference()) {
				type = parameter.getStructureName() + "-" + parameter.getScalarFieldName();
				text = parameter.getScalarField().getDescription();
			} else {
				// typed with a data element: TABNAME names it, FIELDNAME is empty
				type = parameter.getScalarDataElementName();
				// The description is looked up through the data element's field texts, by the same
				// name that is printed as the type.
				text = factory.getDataElement(type).getFieldTexts().getDescription();
			}
			System.out.println("  " + kind + " " + parameter.getName() + (parameter.isOptional() ? " (optional)" : "")
				+ " " + type + ": " + text);
		}

		Structure structure = factory.getStructure(structureName);
		System.out.println();
		System.out.println(structure.getName() + ": " + structure.getDescription());
		// Fields print in index order. Each line shows the name, "(key)" for a key field, the
		// dictionary type with its length in parentheses, the data element and the description.
		for (int i = 0; i < structure.getFields().getSize(); i++) {
			Field field = structure.getField(i);
			System.out.println("  " + field.getName() + (field.isKeyField() ? " (key)" : "")
				+ " " + field.getDataTypeDD() + "(" + field.getLength() + ")"
				+ " " + field.getDataElementName() + ": " + field.getDescription());
		}
	}
}
