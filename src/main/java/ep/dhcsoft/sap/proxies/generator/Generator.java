package ep.dhcsoft.sap.proxies.generator;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.interfacing.BOKeyField;
import ep.dhcsoft.sap.interfacing.BOKeyFields;
import ep.dhcsoft.sap.interfacing.BOMethod;
import ep.dhcsoft.sap.interfacing.BOMethods;
import ep.dhcsoft.sap.interfacing.BOParameter;
import ep.dhcsoft.sap.interfacing.BOParameters;
import ep.dhcsoft.sap.interfacing.BOType;
import ep.dhcsoft.sap.interfacing.Field;
import ep.dhcsoft.sap.interfacing.Fields;
import ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException;
import ep.dhcsoft.sap.interfacing.MetaDataAccessScalarException;
import ep.dhcsoft.sap.interfacing.ObjectFactory;
import ep.dhcsoft.sap.interfacing.Rfm;
import ep.dhcsoft.sap.interfacing.RfmException;
import ep.dhcsoft.sap.interfacing.RfmExceptions;
import ep.dhcsoft.sap.interfacing.RfmParameter;
import ep.dhcsoft.sap.interfacing.RfmParameters;
import ep.dhcsoft.sap.interfacing.Structure;
import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.JCoRepository;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import lombok.SneakyThrows;

/**
 * Codegenerator for business objects and for function modules.<br>
 */

@SuppressWarnings({ "boxing" })
public final class Generator {
	/****************************************************************************
	 * 
	 * Constant(s)
	 * 
	 **************************************************************************/

	/** The standard copyright message. */
	private static final Copyright copyright = new Copyright();
	
	/****************************************************************************
	 * 
	 * Instance member(s)
	 * 
	 **************************************************************************/

	/** Time and date when the generation occured. */
	private Date generationDate = null;
	
	/** Reference to the Connector within the client program. */
	private JCoComponentConnector connector = null;
	
	/** Common buffer used by the concat methods for joining Strings.

       @see Generator#concat
	 */
	private StringBuffer buffer = null;

	/** Target directory for all generated classes of the <b>last call</b> to
	 *  generate something. */
	private String outputDirectory = null;

	/** Cache for all generated structures for prevent structures from being
	 *  written more than once. */
	private List generatedStructures = new ArrayList();

	/****************************************************************************
	 *
	 * Constructor(s)
	 *
	 **************************************************************************/

	/**
	 * Create new codegenerator.
	 * 
	 * @param connector the connected component for SAP import.
	 */
	public Generator(JCoComponentConnector connector) {
		super();
		// The connector is used on every generate call, both for the repository and for the system
		// attributes in the headers; it is not checked here.
		this.connector = connector;
	}

	/****************************************************************************
	 *
	 * Copyright
	 *
	 **************************************************************************/

	/**
	 * The copyright message.<br>
	 * 
	 *@return the copyright message.
	 */
	public static String getCopyright() {
		return Generator.copyright.toString();
	}

	/****************************************************************************
	 * 
	 * Generation of business objects
	 * 
	 **************************************************************************/
	@SneakyThrows
	private void writeBusinessObject(PrintStream p, String packageName, String objectName, String className, boolean addDocumentation, boolean withoutObsolete, boolean releasedOnly, boolean withoutDialog) {
	  // Writes the proxy class for one business object type in passes: infos, key fields,
	  // constructor, request classes, request factories, response classes and methods. It then
	  // writes the structure classes used by the included methods.
	  try {

		// This is set on every write call. writeStructureClass reads the same value, so structure
		// headers carry the proxy's timestamp.
		generationDate = new java.util.Date();
		// The repository must be a JCoRepository. Any other type fails the cast, and the
		// ClassCastException is wrapped in an ARAsoftException below.
		JCoRepository repository = (JCoRepository) connector.getRepository();
		ObjectFactory objectFactory = repository.getObjectFactory();
		BOType boType = objectFactory.getBOTypes().getBOTypeByObjectName(objectName);
		// An unknown object name aborts with an ARAsoftException, which the catch below passes on
		// unwrapped.
		if (boType == null) throw new ARAsoftException("Business object type " + objectName + " not found in SAP.");
		BOMethods boMethods = boType.getBOMethods();

		/* Package */
		if ((packageName != null) && (!packageName.equals(""))) {
			p.println(concat("package ", packageName, ";"));
			p.println();
		}

		p.println("import com.sap.mw.jco.*;");  /* SAP JCO package. */
		p.println("import ep.dhcsoft.sap.jco.*;");

		/* Header with generation info */

		p.println();
		p.println("/*");
		p.println(concat(" * Generated by: ", Copyright.getComponentName(), " - ", Copyright.getRelease()));
		p.println(concat(" * Date/Time:    ", generationDate.toString()	));
		p.println(concat(" * SAP System:   ", connector.getAttributes().getSystemID()	));
		p.println(concat(" * SAP Release:  ", connector.getAttributes().getPartnerRelease() ) );
		p.println(" */");
		p.println();

		/* Class
		 * ------------------------------------------------------------------ */
		String description = boType.getDescription();
		if (description != null && !description.equals("")) {
			// A period is appended only when missing, so "Sales order" becomes "Sales order.".
			if (!description.endsWith(".")) description = concat(description, ".");
		}
		String[] documentation = null;
		if (addDocumentation) {
			documentation = boType.getDocumentation();
			// Documentation lines are written only together with a non-empty description;
			// documentation alone produces no comment block.
			if (description != null && !description.equals("")) {
				p.println("/**");
				p.println(concat(" * ", description, " <br>"));
				if (documentation != null)
					for (int i = 0; i < documentation.length; i++) p.println(concat(" * ", documentation[i], " <br>"));
				p.println(" */");
			}
		}
		p.println(concat("public final class ", className, " {"));
		p.println();
		// Every Request, Response and KeyFields constructor assigns this outer function field, so
		// it holds whichever of them ran last. The generated methods use their own local function
		// instead.
		p.println("  private JCoContext context = null;");
		p.println("  private JCO.Function function = null;");
		p.println();

		/* BapiInfo
		 * ------------------------------------------------------------------ */
		p.println("  public class BapiInfos {");
		// The private constructors leave creation to the generated outer class, which keeps a
		// single instance.
		p.println("    private BapiInfos() {};");
		
		BOMethod boMethod = null;
		BOParameters boImportParameters = null;
		BOParameters boExportParameters = null;
		BOParameter boParameter = null;
		String methodName = null;
		for ( int m=0, mm=boMethods.getSize(); m < mm; m++ ) {
		  boMethod = boMethods.getBOMethod(m);
		  // The filter must match in every pass. A method written into one part but not another
		  // would leave references to classes that were never generated.
		  if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog) ) {
		    methodName = toJavaMethodName(boMethod.getName());
		    /* Info Writer */
		    p.println(concat("    BapiInfo info", boMethod.getName(), " = new BapiInfo("));
		    p.println(concat("        ", "\"", boType.getObjectName(), "\"", ","));
		    p.println(concat("        ", "\"", boMethod.getName(), "\"", ","));
		    p.println(concat("        ", "\"", boMethod.getRfmName(), "\"", ","));
		    // The BapiInfo arguments are positional, so reordering these lines changes which flag
		    // lands in which constructor parameter.
		    p.println(concat("        ", String.valueOf(boMethod.isReallyInstanceMethod()), ","));
		    p.println(concat("        ", String.valueOf(boMethod.isReallyFactoryMethod()), ","));
		    p.println(concat("        ", String.valueOf(boMethod.isObsolete()), ","));
		    p.println(concat("        ", String.valueOf(boMethod.isUsingExceptions()), ","));
		    p.println(concat("        ", String.valueOf(boMethod.isUsingDialog()), ");"));
		    p.println(concat("    public BapiInfo ", methodName, "() {"));
		    p.println(concat("      return info", boMethod.getName(), ";"));
		    p.println("    }");
		  }
		}
		p.println("  }");
		p.println("  private BapiInfos mBapiInfos = new BapiInfos();");
		p.println("  public BapiInfos getBapiInfos() {");
		p.println("    return mBapiInfos;");
		p.println("  }");
		p.println();
		
		/* Instance KeyFields (working in memory)
		 * ------------------------------------------------------------------ */
		BOKeyFields boKeyFields = null; /* The key Fields */   
		BOKeyField boKeyField = null;   
		p.println("  private KeyFields keyFields = null;");
		p.println("  public class KeyFields {");
		boKeyFields = boType.getBOKeyFields();
		int l = 0;
		int k = 0;
		
		/* get the RfmName for the key fields ... */
		String Key_RfmName = null;
		boolean Key_Import = true; /* Import is default */
		// k keeps the key count for the constructor written further down.
		if ((k = boKeyFields.getSize()) > 0) {
  		// Key fields are bound to the RFM of the first method, in method order, that is an
  		// instance or a factory method. An instance method binds them to its import list, a
  		// factory method to its export list; later methods are not considered.
  		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
	  		boMethod = boMethods.getBOMethod(j);
	  		if (boMethod.isReallyInstanceMethod()) {
	  			Key_RfmName = boMethod.getRfmName();
	  			Key_Import = true;
	  			break;
	  		} else if (boMethod.isReallyFactoryMethod()) {
	  			Key_RfmName = boMethod.getRfmName();
	  			Key_Import = false;   			
	  			break;
	  		}
	  	}
  		
  		/* Now writing if found */
  		if (Key_RfmName != null) {
			  for (l=0; l<k; l++) {
			  	boKeyField = boKeyFields.getBOKeyField(l);
			  	p.println(concat("    private JCO.Field field", boKeyField.getName(), " = null;"));
			  	p.println(concat("    public JCO.Field get", boKeyField.getName(), "() {"));
			  	p.println(concat("      return field", boKeyField.getName(), ";"));
			  	p.println("    }");
			  }
			}
		}
		p.println("    private KeyFields() throws Exception {");
		// This must test the same conditions as the member declarations above, otherwise the
		// constructor assigns fields that were never declared.
		if ((k > 0) && (Key_RfmName != null)) {
			// The key fields belong to a function created once per proxy object; the instance
			// methods read their values from here.
			p.println(concat("      function = context.createFunction(", "\"", Key_RfmName, "\"", ");"));
			for (l = 0; l < k; l++) {
				boKeyField = boKeyFields.getBOKeyField(l);
				if (Key_Import) {
					// Key names are upper-cased for the JCO lookup, e.g. CustomerNo becomes
					// CUSTOMERNO. Keys bound to a factory method are taken from the export list
					// instead.
					p.println(concat("      field", boKeyField.getName(), " = function.getImportParameterList().getField(", "\"", boKeyField.getName().toUpperCase(),	"\"", ");"));
				} else {
					p.println(concat("      field", boKeyField.getName(), " = function.getExportParameterList().getField(", "\"", boKeyField.getName().toUpperCase(),	"\"", ");"));				
				}
			}
		};
		p.println("    }");
		p.println("  }");
		p.println("  public KeyFields getKeyFields() {");
		p.println("    return keyFields;");
		p.println("  }");
		p.println();
		

		/* Constructor
		 * ------------------------------------------------------------------ */
		p.println(concat("  public ", className, "(JCoContext context) throws Exception {"));
		// The generated constructor must assign context before it creates KeyFields, because the
		// KeyFields constructor calls context.createFunction. Swapping these two emitted lines
		// makes the generated constructor fail with a NullPointerException.
		p.println("    this.context = context;");
		p.println("    keyFields = new KeyFields();");  /* the KeyFields */
		p.println("  }");
		p.println();

		/* Request Methods + response Methods
		 * ------------------------------------------------------------------ */
		
		/* Request Object class for exchanging BAPI I/O data */
		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
			boMethod = boMethods.getBOMethod(j);
			/* skip methodes when exclude conditions are true */
			if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog)) {
				boImportParameters = boMethod.getBOParameters().getBOImportParameters();
				// A Request class is written only for methods with import parameters. The Requests
				// factory and the signatures in writeBusinessObjectMethod test the same size, so
				// all three must change together.
				if (boImportParameters.getSize() > 0) {
					/* Write the request class */
					p.println(concat("  public class ", boMethod.getName(), "Request {"));
					/* Info Writer */
				  	p.println("    public class ParameterInfos {");
				  	p.println("      private ParameterInfos() {};");
				    for (int i=0, ii = boImportParameters.getSize(); i < ii; i++) {
				    	boParameter = boImportParameters.getBOParameter(i);
				    	String instanceName = boParameter.getName();
					    /* Info Writer */
					    p.println(concat("      ParameterInfo info", instanceName, " = new ParameterInfo("));
					    p.println(concat("          ", "\"", boType.getObjectName(), "\"", ","));
					    p.println(concat("          ", "\"", boMethod.getName(), "\"", ","));
					    p.println(concat("          ", "\"", instanceName, "\"", ","));
					    p.println(concat("          ", "\"", boParameter.getRfmParameterName(), "\"", ","));
					    p.println(concat("          ", "\"", boMethod.getRfmName(), "\"", ","));
					    
					    // A parameter whose default cannot be read gets null as its default
					    // instead of aborting generation.
					    try {
						    String def = boParameter.getScalarDefaultDefinition();
						    // Only scalar parameters with a default emit a quoted default;
						    // structures, tables and parameters without a default emit null.
						    if ((boParameter.isScalar()) && (def != null)){
						    	p.println(concat("          ", "\"", def, "\"", ","));
						    } else {
						    	p.println("          null,"); 			    	
						    };
					    } catch (Exception e) {
					    	p.println("          null,");			    	
					    };
					    
					    p.println(concat("          ", String.valueOf(boParameter.isOptional()), ","));
					    p.println(concat("          ", String.valueOf(boParameter.isImport() ), ","));
					    p.println(concat("          ", String.valueOf(boParameter.isExport() ), ","));
					    p.println(concat("          ", String.valueOf(boParameter.isStructure() ), ","));
					    p.println(concat("          ", String.valueOf(boParameter.isTable() ), ");"));
					    p.println(concat("      public ParameterInfo ", instanceName, "() {"));
					    p.println(concat("        return info", instanceName, ";"));
					    p.println("      }");
					 }
				  	p.println("    }");
					
					p.println("    private ParameterInfos mParameterInfos = new ParameterInfos();");
					p.println("    public ParameterInfos getParameterInfos() {");
					p.println("      return mParameterInfos;");
					p.println("    }");
					/* Info Writer */
				    
					for (int i=0, ii = boImportParameters.getSize(); i < ii; i++) {
						boParameter = boImportParameters.getBOParameter(i);
						String parameterFieldName = boParameter.getName();
						// Java does not allow a member class to share the simple name of its
						// enclosing class, so a parameter named exactly like the generated class
						// gets a suffixed inner class. Only the type name changes: for parameter
						// Customer in class Customer, getCustomer() returns a Customer$Structure.
						if ( parameterFieldName.equals(className) ) {
						  /* There where heavy name conflict for this case, therefore appending a suffix ... */
						  parameterFieldName = suffixedParameterName(boParameter, parameterFieldName);
						}
						if (boParameter.isStructure()) {
							/* This is a structure */
							if ((packageName != null) && (!packageName.equals("")))
								p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".",
										boParameter.getStructureName(), ".Structure {"));
							else
								p.println(concat("    public class ", parameterFieldName, " extends ", boParameter.getStructureName(), ".Structure {"));
							p.println(concat("      private ", parameterFieldName, "(JCO.Structure structure) {"));
							p.println("        super(structure);");
							p.println("      }");
							p.println("    }");
							// The field and getter keep the unsuffixed parameter name even when
							// the class name carries a suffix.
							String fieldName = concat("field", boParameter.getName());
							p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
							p.println(concat("    public ", parameterFieldName, " get", boParameter.getName(), "() {"));
							p.println(concat("      return ", fieldName, ";"));
							p.println("    }");
						}
						else {
							if (boParameter.isTable()) {
								/* This is a table */
								if ((packageName != null) && (!packageName.equals("")))
									p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".",
											boParameter.getStructureName(), ".Table {"));
								else
									p.println(concat("    public class ", parameterFieldName, " extends ", boParameter.getStructureName(), ".Table {"));
								p.println(concat("      private ", parameterFieldName, "(JCO.Table table) {"));
								p.println("        super(table);");
								p.println("      }");
								p.println("    }");
								String fieldName = concat("field", boParameter.getName());
								p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
								p.println(concat("    public ", parameterFieldName, " get", boParameter.getName(), "() {"));
								p.println(concat("      return ", fieldName, ";"));
								p.println("    }");
							}
							else {
								/* This is a scalar */
								String fieldName = concat("field", boParameter.getName());
								p.println(concat("    private JCO.Field ", fieldName, " = null;"));
								p.println(concat("    public JCO.Field get", boParameter.getName(), "() {"));
								p.println(concat("      return ", fieldName, ";"));
								p.println("    }");
							}
						}
						p.println();
					}
					p.println(concat("    private ", boMethod.getName(), "Request() throws Exception {"));
					p.println(concat("      function = context.createFunction(", "\"", boMethod.getRfmName(), "\"", ");"));
					for (int i=0, ii = boImportParameters.getSize(); i < ii; i++) {
						boParameter = boImportParameters.getBOParameter(i);
						String parameterFieldName = boParameter.getName();
						// This must apply the same renaming as the class declarations above, or
						// the emitted new expression names a class that was never written.
						if ( parameterFieldName.equals(className) ) {
							  /* There where heavy name conflict for this case, therefore appending a suffix ... */
							  parameterFieldName = suffixedParameterName(boParameter, parameterFieldName);
						}
						String fieldName = concat("field", boParameter.getName());
						if (boParameter.isStructure()) {
							// Java identifiers come from the business object parameter name, while
							// the JCO lookup uses the RFM parameter name, which is the name the
							// function module knows.
							p.println(concat("      ", fieldName, " = new ", parameterFieldName, "(function.getImportParameterList().getStructure(", "\"",
									boParameter.getRfmParameterName(), "\"", "));"));
						}
						else {
							if (boParameter.isTable()) {
								p.println(concat("      ", fieldName, " = new ", parameterFieldName, "(function.getTableParameterList().getTable(", "\"",
										boParameter.getRfmParameterName(), "\"", "));"));
							}
							else {
								p.println(concat("      ", fieldName, " = function.getImportParameterList().getField(", "\"",
										boParameter.getRfmParameterName(), "\"", ");"));
							}
						}
					}
					p.println("    }");
					p.println("  }");
					p.println();
				} /* if boMethod.getImportParameters().getSize() > 0 */
			} /* if isMethodIncluded(m, excl...) */
		}

		/* Requests */
		p.println("  public class Requests {");
		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
			boMethod = boMethods.getBOMethod(j);
	        /* skip methodes when exclude conditions are true */
			if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog) ) {  
				// This uses the same condition as the Request class itself, so every factory
				// method has a class to instantiate.
				if (boMethod.getBOParameters().getBOImportParameters().getSize() > 0) {
					p.println(concat("    public ", boMethod.getName(), "Request create", boMethod.getName(), "Request() throws Exception {"));
					p.println(concat("      return new ", boMethod.getName(), "Request();"));
					p.println("    }");
				}
			}
		}
		p.println("  }");
		p.println("  Requests requests = new Requests();");
		p.println("  public Requests getRequests() {");
		p.println("    return requests;");
		p.println("  }");

		/* Response Object class for exchanging BAPI I/O data */
		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
			boMethod = boMethods.getBOMethod(j);
	        /* skip methodes when exclude conditions are true */
			if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog) ) { 
				// Unlike requests, a Response class is written for every included method, because
				// every generated business object method returns one even when it has no export
				// parameters.
				p.println(concat("  public class ", boMethod.getName(), "Response {"));
				p.println("    private JCO.AbapException[] exceptionList = null;");
				p.println("    public JCO.AbapException[] getAbapExceptions() {");
				p.println("      return exceptionList;");
				p.println("    }");
				p.println(concat("    private ", boMethod.getName(), "Response() throws Exception {"));
				p.println(concat("      function = context.createFunction(", "\"", boMethod.getRfmName(), "\"", ");"));
				p.println("      exceptionList = function.getExceptionList();");
				p.println("    }");
				boExportParameters = boMethod.getBOParameters().getBOExportParameters();
				for (int i=0, ii = boExportParameters.getSize(); i < ii; i++) {
					boParameter = boExportParameters.getBOParameter(i);
					String parameterFieldName = boParameter.getName();
					// This follows the same rule as the request classes; the create...Parameter
					// factories below also use the suffixed type.
					if ( parameterFieldName.equals(className) ) {
						  /* There where heavy name conflict for this case, therefore appending a suffix ... */
						  parameterFieldName = suffixedParameterName(boParameter, parameterFieldName);
						}
					if (boParameter.isStructure()) {
						/* This is a structure */
						if ((packageName != null) && (!packageName.equals("")))
							p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".", boParameter.getStructureName(),
									".Structure {"));
						else
							p.println(concat("    public class ", parameterFieldName, " extends ", boParameter.getStructureName(), ".Structure {"));
						p.println(concat("      private ", parameterFieldName, "(JCO.Structure structure) {"));
						p.println("        super(structure);");
						p.println("      }");
						p.println("    }");
						String fieldName = concat("field", boParameter.getName());
						p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
						p.println(concat("    public ", parameterFieldName, " get", boParameter.getName(), "() {"));
						p.println(concat("      return ", fieldName, ";"));
						p.println("    }");
						p.println(concat("    private ", parameterFieldName, " create", boParameter.getName(), "Parameter(JCO.Structure s) {"));
						// This is called on a Response instance, which becomes the enclosing
						// instance of the new inner object. The proxy method can call this private
						// method because both lie in the same top-level class.
						p.println(concat("      return new ", className, ".", boMethod.getName(), "Response", ".", parameterFieldName, "(s);"));
						p.println("    }");
					}
					else {
						if (boParameter.isTable()) {
							/* This is a table */
							if ((packageName != null) && (!packageName.equals("")))
								p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".", boParameter.getStructureName(),
										".Table {"));
							else
								p.println(concat("    public class ", parameterFieldName, " extends ", boParameter.getStructureName(), ".Table {"));
							p.println(concat("      private ", parameterFieldName, "(JCO.Table table) {"));
							p.println("        super(table);");
							p.println("      }");
							p.println("    }");
							String fieldName = concat("field", boParameter.getName());
							p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
							p.println(concat("    public ", parameterFieldName, " get", boParameter.getName(), "() {"));
							p.println(concat("      return ", fieldName, ";"));
							p.println("    }");
							p.println(concat("    private ", parameterFieldName, " create", boParameter.getName(), "Parameter(JCO.Table s) {"));
							p.println(concat("      return new ", className, ".", boMethod.getName(), "Response", ".", parameterFieldName, "(s);"));
							p.println("    }");
						}
						else {
							/* This is a scalar */
							String fieldName = concat("field", boParameter.getName());
							p.println(concat("    private JCO.Field ", fieldName, " = null;"));
							p.println(concat("    public JCO.Field get", boParameter.getName(), "() {"));
							p.println(concat("      return ", fieldName, ";"));
							p.println("    }");
						}
					}
				}
				p.println("  }");
				p.println();
			} /* if isMethodIncluded(m, excl...) */
		}
		
		/* Responses */
		p.println("  private class Responses {");
		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
			boMethod = boMethods.getBOMethod(j);
	        /* skip methodes when exclude conditions are true */
			if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog) ) {  
				p.println(concat("    ", boMethod.getName(), "Response create", boMethod.getName(), "Response() throws Exception {"));
				p.println(concat("      return new ", boMethod.getName(), "Response();"));
				p.println("    }");
			}
		}
		p.println("  }");
		p.println("  Responses responses = new Responses();");

		/* write the Business Object Methods themselves (BAPIs) */
		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
			boMethod = boMethods.getBOMethod(j);
	        /* skip methodes when exclude conditions are true */
			if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog) ) {   
				/* Count the instance fields (keys) found */
				int i = boType.getBOKeyFields().getSize();
				
				/* we create the first version of the method without any method fields when type is non factory */
				writeBusinessObjectMethod(className,boType,boMethod,p,false,false,addDocumentation);
				writeBusinessObjectMethod(className,boType,boMethod,p,true,false,addDocumentation);
				// Keyed variants are written only for instance methods of a type that has key
				// fields. With zero keys the keyed signature would equal the one written above.
				if ((boMethod.isReallyInstanceMethod()) && (i > 0)) {

					/* Instance Method WITH the instance keys */
					writeBusinessObjectMethod(className,boType,boMethod,p,false,true,addDocumentation);
					writeBusinessObjectMethod(className,boType,boMethod,p,true,true,addDocumentation);
				};
			} /* if isMethodInccluded(...) */
		} /* for ... */

		/* Finished */
		p.println("}");
		// The proxy file is closed here, before the structures are collected and written to their
		// own files, so p must not be used after this point.
		p.flush();
		p.close();
		
		/* Collect the structures from the parameters of each methods ... */
		BOParameters boParameters = null;
		// Table parameters contribute their row structure just as structure parameters do. Only
		// structures not yet listed are added; writeStructures then adds the nested ones and
		// writes them all.
		for (int j=0, jj=boMethods.getSize(); j < jj; j++) {
			boMethod = boMethods.getBOMethod(j);
	        /* skip methodes when exclude conditions are true */
			if ( isMethodIncluded(boMethod, withoutObsolete, releasedOnly, withoutDialog) ) {
				boParameters = boMethod.getBOParameters();			
				for (int i=0, ii = boParameters.getSize(); i < ii; i++) {
					boParameter = boParameters.getBOParameter(i);
					if ((boParameter.isStructure()) || (boParameter.isTable())) {
						Structure structure = boParameter.getStructure();
						if (generatedStructures.contains(structure)) continue;
						else {
							generatedStructures.add(structure);
						}
					}
				}
			} /* if isMethodInccluded(...) */
		} /* for ... */

		/* Now write the structures WITH all the subordinated structures ... */
		this.writeStructures(packageName, addDocumentation);
		;
	  } catch (ARAsoftException e) {
		// An ARAsoftException is rethrown as is, so it is not wrapped twice; every other
		// exception, runtime ones included, is wrapped once.
		throw e;
	  } catch (Exception e) {
		throw new ARAsoftException(e);
	  }
	}

	/**
	 * Generate a class with all methods and structures for the business object
	 * delivered. The class will be written as 'className.java' in the source
	 * directory together with all top level structure classes and all structure
	 * classes referenced by top level structure classes.
	 * 
	 * @param sourceDirectory directory for all the generated structures and for
	 *            the class itself.
	 * @param packageName package of the generated structures.
	 * @param objectName the name of the business object for which to
	 *            generate a class.
	 * @param classPrefix prefix of the classname generated for this business
	 *            object in the source directory.
	 * @param addDocumentation if {@code true} then write javadoc source code
	 *            messages too.
	 */
	public final void generateBusinessObject(String sourceDirectory, String packageName, String objectName, String classPrefix,
			boolean addDocumentation) {
		
		/* Shortcut for default behaviour = no exclusive rules ... */
		generateBusinessObject(sourceDirectory, packageName, objectName, classPrefix, addDocumentation, false, false, false );
	}

	/**
	 * Generate a class for business object classes, the uses all or a selcted
	 * set of all methods by it's filter rules. 
	 * 
	 * @param sourceDirectory directory for all the generated structures and for
	 *            the class itself.
	 * @param packageName package of the generated structures.
	 * @param objectName the name of the business object for which to
	 *            generate a class.
	 * @param classPrefix prefix of the classname generated for this business
	 *            object in the source directory.
	 * @param addDocumentation if {@code true} then write javadoc source code
	 *            messages too.
	 * @param withoutObsolete BAPIs with status 'obsolete' will not included in generation.
	 * @param releasedOnly BAPI will only included if status is 'released'
	 * @param withoutDialog BAPI will not included if they are classified as 'useing dialog'
	 */
	@SneakyThrows
	public final void generateBusinessObject(String sourceDirectory, String packageName, String objectName, String classPrefix, boolean addDocumentation, 
			boolean withoutObsolete, boolean releasedOnly, boolean withoutDialog ) {
	  try {

		FileOutputStream fileOutputStream;
		BufferedOutputStream bufferedOutputStream;
		PrintStream printStream;

		// packageName must not be null here, although the writer methods accept a null package.
		// Source directory C:\gen and package a.b give output directory C:/gen/a/b/.
		String packageDir = packageName.replace('.', '/') + '/';
		String tempDir = sourceDirectory.replace('\\', '/');
		if (!tempDir.endsWith("/")) tempDir = tempDir + '/';
		this.outputDirectory = concat(tempDir, packageDir);

		File dir = new File(outputDirectory);
		if (!dir.exists()) {
			if (!dir.mkdirs()) throw new ARAsoftException("Directory " + outputDirectory + " could not be created.");
		}

		String className = objectName;
		// The prefix is trimmed and put in front, so " Z" and Customer give ZCustomer. A null
		// prefix leaves the object name as the class name and file name.
		if (classPrefix != null) className = concat(classPrefix.trim(), className);

		String fileName = concat(tempDir, packageDir, className, ".java");
		File file = new File(fileName);
		// createNewFile returns false without error when the file exists; the FileOutputStream
		// below then truncates it, so an existing file is overwritten.
		file.createNewFile();

		fileOutputStream = new FileOutputStream(file);
		// Output is buffered in 60000 bytes and is complete only after the writer's flush and
		// close.
		bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 60000);
		printStream = new PrintStream(bufferedOutputStream);

		// outputDirectory must be set before this call, because the writer ends by writing the
		// structure files into it.
		try {
			writeBusinessObject(printStream, packageName, objectName, className, addDocumentation, withoutObsolete, releasedOnly, withoutDialog );
		} finally {
			printStream.close();
		}

		/* If any other method will be called, we have to create all the structure
		 * classes. */
		generatedStructures = new ArrayList();
	  } catch (ARAsoftException e) {
		throw e;
	  } catch (Exception e) {
		throw new ARAsoftException(e);
	  }
	}

	/****************************************************************************
	 * 
	 * Generation of function modules
	 * 
	 **************************************************************************/

	/**
	 * Generate a class with all method and structure for the function modules
	 * delivered. The class will be written as 'className.java' in the source
	 * directory together with all top level structure classes and all structure
	 * classes referenced by top level structure classes.<br>
	 * 
	 * This method is a shortcut for the generation of a single function module.
	 * 
	 * @param sourceDirectory directory for all the generated structures and for
	 *            the class itself.
	 * @param packageName package of the generated structures.
	 * @param rfmName name of the rfm to generate code for.
	 * @param functionPrefix prefix for the function name.
	 * @param proxyClassName name of the class containing the function's code.
	 * @param addDocumentation flag for writing source code messages from SAP.
	 */
	public final void generateFunctionModules(String sourceDirectory, String packageName, String rfmName, String functionPrefix, String proxyClassName,
			boolean addDocumentation) {
		
		/* Delegate ... */
		generateFunctionModules(sourceDirectory, packageName, new String[] { rfmName }, functionPrefix, proxyClassName, addDocumentation);
	};
	
	// Writes one proxy class covering all given function modules, then their structure classes.
	// Every pass looks the modules up in array order, so the generated members follow that order.
	@SneakyThrows
	private void writeFunctionModules(PrintStream p, String packageName, String[] rfmName, String className, boolean addDocumentation) {
	  try {

		ArrayList exceptions = new ArrayList();
		generationDate = new java.util.Date();

		/* The SAP Repository */
		JCoRepository repository = (JCoRepository) connector.getRepository();
		ObjectFactory objectFactory = repository.getObjectFactory();

		/* Write the outer class. */
		Rfm rfm;
		if ((packageName != null) && (!packageName.equals(""))) {
			p.println(concat("package ", packageName, ";"));
			p.println();
		}
		
		p.println("import com.sap.mw.jco.*;");  /* SAP JCO package. */
		p.println("import ep.dhcsoft.sap.jco.*;");
		p.println();
		
		/* Header with generation info */
		p.println("/*");
		p.println(concat(" * Generated by: ", Copyright.getComponentName(), " - ", Copyright.getRelease()));
		p.println(concat(" * Date/Time:    ", generationDate.toString()	));
		p.println(concat(" * SAP System:   ", connector.getAttributes().getSystemID()	));
		p.println(concat(" * SAP Release:  ", connector.getAttributes().getPartnerRelease() ) );
		p.println(" */");
		p.println();
		p.println(concat("public final class ", className, " {"));
		p.println();
		p.println("  private JCoContext context = null;");
		p.println("  private JCO.Function function = null;");
		p.println();
		p.println(concat("  public ", className, "(JCoContext context) {"));
		p.println("    this.context = context;");
		p.println("  }");
		p.println();

		RfmParameters rfmParameters = null; /* collection for all parameter/table */
		RfmParameter rfmParameter = null;
		
		/* Request Object class for exchanging Functional I/O data */
		for (int j = 0, jj = rfmName.length; j < jj; j++) {
			// An unknown name aborts generation here. The later passes look up the same names
			// again and so only see names that resolved in this loop.
			rfm = objectFactory.getRfm(rfmName[j]);
			if (rfm == null) throw new ARAsoftException("RFM " + rfmName[j] + " cannot be found in SAP.");
				
			/* read the exceptions from the function module */
			if (rfm != null) {
				RfmExceptions xcepts = rfm.getRfmExceptions();
				for ( int k=0; k < xcepts.getSize(); k++ ) {
					RfmException xcept = xcepts.getRfmException(k);
					// Exception names are collected across all given modules without duplicates.
					// Modules that declare the same exception name therefore share one generated
					// class.
					if ( !exceptions.contains(xcept.getName())) {
						exceptions.add(xcept.getName());
					}
				}
			}
			rfmParameters = rfm.getRfmParameters();
			
			/* Write the request class when it has inputs */
			if (countInputParameters(rfm) > 0) {				

				/* Write the request class */
				p.println(concat("  public class ", rfm.getName(), "Request {"));
				/* Info Writer */
			  	p.println("    public class ParameterInfos {");
			  	p.println("      private ParameterInfos() {};");
			  	
			    for (int i=0, ii=rfmParameters.getSize(); i < ii; i++) {
						rfmParameter = rfmParameters.getRfmParameter(i);
						if ((rfmParameter.isImportParameter() )|| (rfmParameter.isTableParameter())) {
							String instanceName = rfmParameter.getName();
						    /* Info Writer */
						    p.println(concat("      ParameterInfo info", instanceName, " = new ParameterInfo("));
						    p.println("          null,");
						    p.println("          null,");
						    p.println("          null,");
						    p.println(concat("          ", "\"", instanceName, "\"", ","));
						    p.println(concat("          ", "\"", rfm.getName(), "\"", ","));

					    try {
						    String def = rfmParameter.getScalarDefaultDefinition();
						    if ((rfmParameter.isScalar()) && (def != null)){
						    	p.println(concat("          ", "\"", def, "\"", ","));
						    } else {
						    	p.println("          null,"); 			    	
						    };
					    } catch (Exception e) {
					    	p.println("          null,");			    	
					    };

						    p.println(concat("          ", String.valueOf(rfmParameter.isOptional()), ","));
						    p.println(concat("          ", String.valueOf(rfmParameter.isImportParameter() ), ","));
						    p.println(concat("          ", String.valueOf(rfmParameter.isExportParameter() ), ","));
						    p.println(concat("          ", String.valueOf(rfmParameter.isStructure() ), ","));
						    p.println(concat("          ", String.valueOf(rfmParameter.isTable() ), ");"));
						    p.println(concat("      public ParameterInfo ", instanceName, "() {"));
						    p.println(concat("        return info", instanceName, ";"));
						    p.println("      }");
				  		}
				  	}
			  	p.println("    }");
				p.println("    private ParameterInfos mParameterInfos = new ParameterInfos();");
				p.println("    public ParameterInfos getParameterInfos() {");
				p.println("      return mParameterInfos;");
				p.println("    }");
			    /* Info Writer */
				for (int i=0, ii=rfmParameters.getSize(); i < ii; i++) {

				  /* get the element. If is is not of interest for write the method parameters, then
				   * skip it */
				  rfmParameter = rfmParameters.getRfmParameter(i);
				  if ((rfmParameter.isImportParameter()) || (rfmParameter.isTableParameter())) {
						String parameterFieldName = rfmParameter.getName();
						if ( parameterFieldName.equals(className) ) {
						  /* There where heavy name conflict for this case, therefore appending a suffix ... */
						  parameterFieldName = suffixedParameterName(rfmParameter, parameterFieldName);
						}
						
						if (rfmParameter.isStructure()) {
							/* This is a structure */
							if ((packageName != null) && (!packageName.equals("")))
								p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".", rfmParameter.getStructureName(),
										".Structure {"));
							else
								p.println(concat("    public class ", parameterFieldName, " extends ", rfmParameter.getStructureName(), ".Structure {"));
							p.println(concat("      private ", parameterFieldName, "(JCO.Structure structure) {"));
							p.println("        super(structure);");
							p.println("      }");
							p.println("    }");
							String fieldName = concat("field", rfmParameter.getName());
							p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
							p.println(concat("    public ", parameterFieldName, " get", rfmParameter.getName(), "() {"));
							p.println(concat("      return ", fieldName, ";"));
							p.println("    }");
						}
						else {
							if (rfmParameter.isTable()) {
								/* This is a table */
								if ((packageName != null) && (!packageName.equals("")))
									p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".", rfmParameter.getStructureName(),
											".Table {"));
								else
									p.println(concat("    public class ", parameterFieldName, " extends ", rfmParameter.getStructureName(), ".Table {"));
								p.println(concat("      private ", parameterFieldName, "(JCO.Table table) {"));
								p.println("        super(table);");
								p.println("      }");
								p.println("    }");
								String fieldName = concat("field", rfmParameter.getName());
								p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
								p.println(concat("    public ", parameterFieldName, " get", rfmParameter.getName(), "() {"));
								p.println(concat("      return ", fieldName, ";"));
								p.println("    }");
							}
							else {
								/* This is a scalar */
								String fieldName = concat("field", rfmParameter.getName());
								p.println(concat("    private JCO.Field ", fieldName, " = null;"));
								p.println(concat("    public JCO.Field get", rfmParameter.getName(), "() {"));
								p.println(concat("      return ", fieldName, ";"));
								p.println("    }");
							}
						}
						p.println();
					}
				}
				p.println(concat("    private ", rfm.getName(), "Request() throws Exception {"));
				p.println(concat("      function = context.createFunction(", "\"", rfm.getName(), "\"", ");"));
				for (int i=0, ii=rfmParameters.getSize(); i < ii; i++) {
					
					/* Get the element */
				  rfmParameter = rfmParameters.getRfmParameter(i);
				  
				  /* If it is not an import write nothing */
					if ((rfmParameter.isImportParameter()) || (rfmParameter.isTableParameter())) {
						String parameterFieldName = rfmParameter.getName();
						if ( parameterFieldName.equals(className) ) {
						  /* There where heavy name conflict for this case, therefore appending a suffix ... */
						  parameterFieldName = suffixedParameterName(rfmParameter, parameterFieldName);
						}
						
						String fieldName = concat("field", rfmParameter.getName());

						if (rfmParameter.isStructure()) {
							// For function modules, the parameter name serves both as the Java
							// identifier and as the JCO key.
							p.println(concat("      ", fieldName, " = new ", parameterFieldName, "(function.getImportParameterList().getStructure(", "\"",
									rfmParameter.getName(), "\"", "));"));
						} else {
							if (rfmParameter.isTable()) {
								p.println(concat("      ", fieldName, " = new ", parameterFieldName, "(function.getTableParameterList().getTable(", "\"",
										rfmParameter.getName(), "\"", "));"));
							} else {
								p.println(concat("      ", fieldName, " = function.getImportParameterList().getField(", "\"", rfmParameter.getName(),
										"\"", ");"));
							}
						}
					}
				}
				p.println("    }");
				p.println("  }");
				p.println();
			} /* if countInputParameters(rfm) > 0 */
		} /* for ... */

		/* Requests */
		p.println("  public class Requests {");
		for (int j = 0, jj = rfmName.length; j < jj; j++) {
			rfm = objectFactory.getRfm(rfmName[j]);
			if (countInputParameters(rfm) > 0) {
				p.println(concat("    public ", rfm.getName(), "Request create", rfm.getName(), "Request() throws Exception {"));
				p.println(concat("      return new ", rfm.getName(), "Request();"));
				p.println("    }");
			}
		}
		p.println("  }");
		p.println("  Requests requests = new Requests();");
		p.println("  public Requests getRequests() {");
		p.println("    return requests;");
		p.println("  }");

		/* Response Object class for exchanging Functional I/O data */
		for (int j = 0, jj = rfmName.length; j < jj; j++) {
			rfm = objectFactory.getRfm(rfmName[j]);
			rfmParameters = rfm.getRfmParameters();
			// A response class exists only when the module has export or table parameters.
			// Otherwise the generated method returns void and Responses gets no factory for it.
			if (countOutputParameters(rfm) > 0) {
				p.println(concat("  public class ", rfm.getName(), "Response {"));
				p.println("    private JCO.AbapException[] exceptionList = null;");
				p.println("    public JCO.AbapException[] getAbapExceptions() {");
				p.println("      return exceptionList;");
				p.println("    }");
				p.println(concat("    private ", rfm.getName(), "Response() throws Exception {"));
				p.println(concat("      function = context.createFunction(", "\"", rfm.getName(), "\"", ");"));
				p.println("      exceptionList = function.getExceptionList();");
				p.println("    }");

				for (int i = 0, ii = rfmParameters.getSize(); i < ii; i++) {
					rfmParameter = rfmParameters.getRfmParameter(i);
					if ((rfmParameter.isExportParameter()) || (rfmParameter.isTableParameter())) {
						String parameterFieldName = rfmParameter.getName();
						if ( parameterFieldName.equals(className) ) {
							  /* There where heavy name conflict for this case, therefore appending a suffix ... */
							  parameterFieldName = suffixedParameterName(rfmParameter, parameterFieldName);
							}
						
						if (rfmParameter.isStructure()) {
							/* This is a structure */
							if ((packageName != null) && (!packageName.equals("")))
								p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".", rfmParameter.getStructureName(),
										".Structure {"));
							else
								p.println(concat("    public class ", parameterFieldName, " extends ", rfmParameter.getStructureName(), ".Structure {"));
							p.println(concat("      private ", parameterFieldName, "(JCO.Structure structure) {"));
							p.println("        super(structure);");
							p.println("      }");
							p.println("    }");
							String fieldName = concat("field", rfmParameter.getName());
							p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
							p.println(concat("    public ", parameterFieldName, " get", rfmParameter.getName(), "() {"));
							p.println(concat("      return ", fieldName, ";"));
							p.println("    }");
							p.println(concat("    private ", parameterFieldName, " create", rfmParameter.getName(), "Parameter(JCO.Structure s) {"));
							p.println(concat("      return new ", className, ".", rfm.getName(), "Response", ".", parameterFieldName, "(s);"));
							p.println("    }");
						}
						else {
							if (rfmParameter.isTable()) {
								/* This is a table */
								if ((packageName != null) && (!packageName.equals("")))
									p.println(concat("    public class ", parameterFieldName, " extends ", packageName, ".", rfmParameter.getStructureName(),
											".Table {"));
								else
									p.println(concat("    public class ", parameterFieldName, " extends ", rfmParameter.getStructureName(), ".Table {"));
								p.println(concat("      private ", parameterFieldName, "(JCO.Table table) {"));
								p.println("        super(table);");
								p.println("      }");
								p.println("    }");
								String fieldName = concat("field", rfmParameter.getName());
								p.println(concat("    private ", parameterFieldName, " ", fieldName, " = null;"));
								p.println(concat("    public ", parameterFieldName, " get", rfmParameter.getName(), "() {"));
								p.println(concat("      return ", fieldName, ";"));
								p.println("    }");
								p.println(concat("    private ", parameterFieldName, " create", rfmParameter.getName(), "Parameter(JCO.Table s) {"));
								p.println(concat("      return new ", className, ".", rfm.getName(), "Response.", parameterFieldName, "(s);"));
								p.println("    }");
							}
							else {
								/* This is a scalar */
								String fieldName = concat("field", rfmParameter.getName());								
								p.println(concat("    private JCO.Field ", fieldName, " = null;"));
								p.println(concat("    public JCO.Field get", rfmParameter.getName(), "() {"));
								p.println(concat("      return ", fieldName, ";"));
								p.println("    }");
							}
						}
					}
				}
				p.println("  }");
			}
			p.println();
		}

		/* Responses */
		p.println("  private class Responses {");
		for (int j = 0, jj = rfmName.length; j < jj; j++) {
			rfm = objectFactory.getRfm(rfmName[j]);
			if (countOutputParameters(rfm) > 0) {
				p.println(concat("    ", rfm.getName(), "Response create", rfm.getName(), "Response() throws Exception {"));
				p.println(concat("      return new ", rfm.getName(), "Response();"));
				p.println("    }");
			}
		}
		p.println("  }");
		p.println("  Responses responses = new Responses();");

		/* now all the methods for this proxy itsef ...
		 *  one method using the context and one using a JCO client.
		 */
		for (int j = 0, jj = rfmName.length; j < jj; j++) {
			rfm = objectFactory.getRfm(rfmName[j]);
			// Two methods are written per module: one executing through the context, one through a
			// JCO.Client passed in by the caller.
			writeFunctionModuleMethod(className, rfm, p, false);
			writeFunctionModuleMethod(className, rfm, p, true);
		}

		/* now all the exceptions whe found any in this repository  ...
	     */
	    if (exceptions.size() > 0) {
	    	/* when we have found any exceptions while browsing to the functional
	    	 * modules for this proxy, then write all the exceptions which are
	    	 * directly defined as inner classes for the generated containing class
	    	 * of this proxy.
	    	 */
	    	p.println("  public static class Exceptions {");
	    
	    	/* write all the classes for the exceptions defined for the
	    	 * used functional modules. More the one function modules mens:
	    	 * Map the exceptions of all of them in this exceptions lists.
	    	 */
	    	ListIterator l = exceptions.listIterator();
	    	String exceptionName;
	    	while(l.hasNext()) {
	    		exceptionName = (String)l.next();
	    		// Static nested classes can be constructed inside the generated catch blocks
	    		// without a proxy instance. Each one passes the caught JCO.AbapException to its
	    		// ProxyException superclass.
	    		p.println(concat("    public static class ", exceptionName, " extends ProxyException {"));
	    		p.println(concat("      public ", exceptionName, "(JCO.AbapException ex) {"));
	    		p.println("        super(ex);");
	    		p.println("      }");
	    		p.println("    }");
	    	}
	    	p.println("  }");
	    }	
	    /* finnish = close all ...
	     */
	    p.println("}");
		p.flush();
		p.close();

		/* Collect the structures of the parameter/table collection of all written
		 * functions modules.
		 */
		for (int j = 0, jj = rfmName.length; j < jj; j++) {
			rfm = objectFactory.getRfm(rfmName[j]);
			rfmParameters = rfm.getRfmParameters();
			for (int i = 0, ii = rfmParameters.getSize(); i < ii; i++) {
				rfmParameter = rfmParameters.getRfmParameter(i);
				if ((rfmParameter.isStructure()) || (rfmParameter.isTable())) {
					Structure structure = rfmParameter.getStructure();
					if (generatedStructures.contains(structure)) continue;
					else {
						generatedStructures.add(structure);
					}
				}
			}
		}

		/* Write all the structures of all the get structure parameters found in
		 * all the function modules, written above.
		 */
		this.writeStructures(packageName, addDocumentation);
	  } catch (ARAsoftException e) {
		// This is the same rule as in writeBusinessObject: only exceptions of other types are
		// wrapped.
		throw e;
	  } catch (Exception e) {
		throw new ARAsoftException(e);
	  }
	}

	/**
	 * Generate a class with all method and structure for the function modules
	 * delivered. The class will be written as 'className.java' in the source
	 * directory together with all top level structure classes and all structure
	 * classes referenced by top level structure classes.<br>
	 * This method generates code within a wrapper class for a simules call of
	 * multiple RFMs.<br>
	 * 
	 *@param sourceDirectory directory for all the generated structures and for
	 *            the class itself.
	 *@param packageName package of the generated structures.
	 *@param rfmName array for all the function modules to build a proxy method
	 *            for.
	 *@param functionPrefix prefix for the name of this proxy.
	 *@param proxyClassName name of the class to write containing all the
	 *            proxy methods for each RFM delivered.
	 *@param addDocumentation flag for writing source code messages from SAP.
	 */
	@SneakyThrows
	public final void generateFunctionModules(String sourceDirectory, String packageName, String[] rfmName, String functionPrefix, String proxyClassName,
			boolean addDocumentation) {
	  try {

		FileOutputStream fileOutputStream;
		BufferedOutputStream bufferedOutputStream;
		PrintStream printStream;

		String packageDir = packageName.replace('.', '/') + '/';
		String tempDir = sourceDirectory.replace('\\', '/');
		if (!tempDir.endsWith("/")) tempDir = tempDir + '/';
		// This is the directory writeStructures uses for all structure files of this call.
		this.outputDirectory = concat(tempDir, packageDir);

		File dir = new File(outputDirectory);
		if (!dir.exists()) {
			if (!dir.mkdirs()) throw new ARAsoftException("Directory " + outputDirectory + " could not be created.");
		}

		String className = proxyClassName;
		// The prefixed name is both the file name and the class name, and it is the name parameter
		// names are checked against for clashes.
		if (functionPrefix != null) className = concat(functionPrefix.trim(), className);

		String fileName = concat(tempDir, packageDir, className, ".java");
		File file = new File(fileName);
		file.createNewFile();

		fileOutputStream = new FileOutputStream(file);
		bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 60000);
		printStream = new PrintStream(bufferedOutputStream);

		try {
			writeFunctionModules(printStream, packageName, rfmName, className, addDocumentation);
		} finally {
			printStream.close();
		}

		/* If any other method will be called, we have to create all the structure
		 * classes. */
		generatedStructures = new ArrayList();
	  } catch (ARAsoftException e) {
		throw e;
	  } catch (Exception e) {
		throw new ARAsoftException(e);
	  }
	}

	/**
	 * Count the number of IMPORT and TABLE parameter of this Rfm.
	 * 
	 *@param rfm the RFM definition to analyse.
	 */
	private static int countInputParameters(Rfm rfm) {
		// Table parameters count both as input and as output, since they are sent with the request
		// and read back into the response. With 2 imports, 1 export and 3 tables, input is 5 and
		// output is 4.
		RfmParameters importParameters = rfm.getRfmParameters().getImportParameters();
		RfmParameters tableParameters = rfm.getRfmParameters().getTableParameters();
		return importParameters.getSize() + tableParameters.getSize();
	}

	/**
	 * Count the number of EXPORT and TABLE parameter of this Rfm.
	 * 
	 *@param rfm the RFM definition to analyse.
	 */
	private static int countOutputParameters(Rfm rfm) {
		RfmParameters exportParameters = rfm.getRfmParameters().getExportParameters();
		RfmParameters tableParameters = rfm.getRfmParameters().getTableParameters();
		return exportParameters.getSize() + tableParameters.getSize();
	}

	/**
	 * Write the methode using function modules for a specific function modules.<br>
	 * 
	 *@param proxyClassName name of the class to write containing all the
	 *            proxy methods for each RFM delivered.
	 *@param rfm the function modules to process
	 *@param p the object to write into ...
	 *@param useJcoClient the flag used writing the code with or without
	 *            "client" for the execution by JCO
	 */
	private void writeFunctionModuleMethod(String proxyClassName, Rfm rfm, PrintStream p, boolean useJcoClient)
			throws MetaDataAccessNotScalarException {
	
		// outputc and inputc choose one of four signatures for each of the two execution modes.
		int outputc = countOutputParameters(rfm);
		RfmParameters importParameters = rfm.getRfmParameters().getImportParameters();
		RfmParameters exportParameters = rfm.getRfmParameters().getExportParameters();
		RfmParameters tableParameters = rfm.getRfmParameters().getTableParameters();
	
		int inputc = countInputParameters(rfm);
	
		String methodName = rfm.getName();
	
		boolean requestInvolved = false;
	
		String throwsItem = " throws Exception, JCO.Exception";
		RfmExceptions exceptions = rfm.getRfmExceptions();
		for (int k = 0, kk = exceptions.getSize(); k < kk; k++) {
			// Each declared exception is added to the throws clause. Exceptions A and B give "
			// throws Exception, JCO.Exception, Exceptions.A, Exceptions.B".
			throwsItem = concat(throwsItem, ", Exceptions.", exceptions.getRfmException(k).getName());
		}
	
		if ( useJcoClient ) {
  		if (outputc > 0) { /* inspite of req./resp. we have to have a respnse with JCoClient */
  			if (inputc > 0) {
  				p.println(concat("  public ", proxyClassName, ".", rfm.getName(), "Response ", methodName, "(", rfm.getName(), "Request request, JCO.Client client)", throwsItem, " {"));
  				requestInvolved = true;
  			}
  			else {
  				p.println(concat("  public ", proxyClassName, ".", rfm.getName(), "Response ", methodName, "(JCO.Client client)", throwsItem, " {"));
  			}
  		}
  		else {
  			if (inputc > 0) {
  				p.println(concat("  public void ", methodName, "(", rfm.getName(), "Request request, JCO.Client client)", throwsItem, " {"));
  				requestInvolved = true;
  			}
  			else {
  				p.println(concat("  public void ", methodName, "(JCO.Client client)", throwsItem, " {"));
  			}
  		}
	  } else {
  		/* -----------------------------------------------------
  		 * simple execution with JCO context ...
  		 */
	  	if (outputc > 0) {
	  		if (inputc > 0) {
	  			p.println(concat("  public ", proxyClassName, ".", rfm.getName(), "Response ", methodName, "(", rfm.getName(), "Request request)", throwsItem, " {"));
	  			requestInvolved = true;
	  		}
	  		else {
	  			p.println(concat("  public ", proxyClassName, ".", rfm.getName(), "Response ", methodName, "()", throwsItem, " {"));
	  		}
	  	}
	  	else {
	  		if (inputc > 0) {
	  			p.println(concat("  public void ", methodName, "(", rfm.getName(), "Request request)", throwsItem, " {"));
	  			requestInvolved = true;
	  		}
	  		else {
	  			p.println(concat("  public void ", methodName, "()", throwsItem, " {"));
	  		}
	  	}
	  }
	   
		// This local function hides the outer function field that the Request and Response
		// constructors overwrite; execution uses only this fresh one.
		p.println(concat("    JCO.Function function = context.createFunction(", "\"", rfm.getName(), "\"", ");"));
		// A null request skips all import and table assignments, so the function executes with
		// whatever values the freshly created function holds.
		if (requestInvolved) p.println("    if ( request != null ) {");
	
		RfmParameter parameter = null;
		for (int i = 0, ii = importParameters.getSize(); i < ii; i++) {
	  	parameter = importParameters.getRfmParameter(i);      
			if (parameter.isStructure()) {
				p.println(concat("      function.getImportParameterList().setValue(", "request.get", parameter.getName(), "().getJCoStructure(), ", "\"",
						parameter.getName(), "\"", ");"));
			}
			else {
				if (parameter.isTable()) {
					p.println(concat("      function.getImportParameterList().setValue(", "request.get", parameter.getName(), "().getJCoTable(), ", "\"",
							parameter.getName(), "\"", ");"));
				}
				else {
					String mwTypeString = abapTypeToAccessorType(parameter.getScalarDataTypeABAP());
	
					p.println(concat("      function.getImportParameterList().setValue(request.get", parameter.getName(), "().get", mwTypeString, "(), ",
							"\"", parameter.getName(), "\"", ");"));
				}
			}
		}
		for (int i = 0, ii = tableParameters.getSize(); i < ii; i++) {
	  	parameter = tableParameters.getRfmParameter(i);   
			p.println(concat("      function.getTableParameterList().setValue(", "request.get", parameter.getName(), "().getJCoTable(), ", "\"", parameter.getName(),
					"\"", ");"));
		} 
		if (requestInvolved) p.println("    }");
	  
		/* --------------------------------------------------------------------
		 * we call the execution methode of the client parameter when the meth has not 
		 * been defined for use with a JCO context in it's constructor ...
		 */
		if ( useJcoClient ) {
  		if ( exceptions.getSize() > 0 ) {
  			p.println("    try {");
  			p.println("      client.execute(function);");
  			p.println("    }");
  			// Each declared ABAP exception is matched by key to its generated class in Exceptions.
  			// A key that matches none is rethrown unchanged.
  			p.println("    catch (JCO.AbapException ex) {");
  			for (int l = 0, ll = exceptions.getSize(); l < ll; l++) {
  				String exceptionName = exceptions.getRfmException(l).getName();
  				p.println(concat("      if ( ex.getKey().equals(", "\"", exceptionName, "\"", ") ) { throw new Exceptions.", exceptionName, "(ex); }"));
  			}
  			p.println("      throw ex;");
          p.println("    }");
  		} else {
  			p.println("    client.execute(function);");
  		}
	  }	else {
	  	/* -----------------------------------------------------
  		 * simple execution with JCO context ...
  		 */
  		if ( exceptions.getSize() > 0 ) {
  			p.println("    try {");
  			p.println("      context.execute(function);");
  			p.println("    }");
  			p.println("    catch (JCO.AbapException ex) {");
  			for (int l = 0, ll = exceptions.getSize(); l < ll; l++) {
  				String exceptionName = exceptions.getRfmException(l).getName();
  				p.println(concat("      if ( ex.getKey().equals(", "\"", exceptionName, "\"", ") ) { throw new Exceptions.", exceptionName, "(ex); }"));
  			}
  			p.println("      throw ex;");
          p.println("    }");
  		} else {
  			p.println("    context.execute(function);");
  		}
	  }

		// With no export or table parameters the method is void and nothing is read back.
		if (outputc > 0) {
			p.println(concat("    ", rfm.getName(), "Response response = responses.create", rfm.getName(), "Response();"));
	
			for (int i = 0, ii = exportParameters.getSize(); i < ii; i++) {
				parameter = exportParameters.getRfmParameter(i);           
				String fieldName = concat("field", parameter.getName());
	
				if (parameter.isStructure()) {
					/* This is a structure */
					p.println(concat("    response.", fieldName, " = response.create", parameter.getName(), "Parameter("));
					p.println(concat("      function.getExportParameterList().getStructure(", "\"", parameter.getName(), "\"", "));"));
				}
				else {
					if (parameter.isTable()) {
						/* This is a table */
						p.println(concat("    response.", fieldName, " = response.create", parameter.getName(), "Parameter("));
						p.println(concat("      function.getExportParameterList().getTable(", "\"", parameter.getName(), "\"", "));"));
					}
					else {
						/* This is a scalar */
						p.println(concat("    response.", fieldName, " = function.getExportParameterList().getField(", "\"", parameter.getName(), "\"",
								");"));
					}
				}
			}
			// Table parameters are read back from the table list into the response after
			// execution, including tables that were sent with the request.
			for (int i = 0, ii = tableParameters.getSize(); i < ii; i++) {
				parameter = tableParameters.getRfmParameter(i); 
				// The inner concat runs to completion as an argument before the outer one replaces
				// the shared buffer, so nesting concat calls gives the joined text as expected.
				p.println(concat("    response.", concat("field", parameter.getName()), " = response.create", parameter.getName(), "Parameter("));
				p.println(concat("      function.getTableParameterList().getTable(", "\"", parameter.getName(), "\"", "));"));
			}
			p.println("    return response;");
		}
		p.println("  }");
		p.println();
	}
	
	/**
	 * Write the methode for a specific BAPI.<br>
	 * 
	 *@param proxyClassName name of the class to write containing all the
	 *            proxy methods for each RFM delivered.
	 *@param boType the businessobject using this methode
	 *@param boMethod the methode description
	 *@param p the object to write into ...
	 *@param useJcoClient the flag used writing the code with or without
	 *            "client" for the execution by JCO
	 */
	private void writeBusinessObjectMethod(String proxyClassName, BOType boType, BOMethod boMethod, PrintStream p, boolean useJcoClient, boolean useInstanceKey, boolean addDocumentation)
			throws MetaDataAccessNotScalarException {
		/* ************************************************************** */
		/* Write all methodes for this class, where the second methode    */
		/* has some instancemethodes tree (when some get key's are found) */
		/* ************************************************************** */
		int i = 0; /* Counter/integer helper variable for many things ... */
		BOKeyFields boKeyFields = null; /* The key Fields */
		boKeyFields = boType.getBOKeyFields();         		
		   
		BOKeyField boKeyField = null;   
		BOParameters boImportParameters = null;
		BOParameters boExportParameters = null;
		String methodName = toJavaMethodName(boMethod.getName());
		
		String description = boMethod.getDescription();
		if (description != null && !description.equals("")) {
		  if (!description.endsWith(".")) description = concat(description, ".");
		}
		String[] documentation = null;
		if (addDocumentation) {
			documentation = boMethod.getDocumentation();
			if (description != null && !description.equals("")) {
				p.println("/**");
				p.println(concat(" * ", description, " <br>"));
				if (documentation != null)
					for (i = 0; i < documentation.length; i++) p.println(concat(" * ", documentation[i], " <br>"));
				p.println(" */");
			}
		}
		// requestInvolved is true only for signatures that declare a request parameter; it decides
		// whether the assignments below are wrapped in a null check.
		boolean requestInvolved = false;
		
		/* In Methodenkopf schreiben. */
		if ( useInstanceKey ) {
		  /* Methode write with the Keys ... */
		  i = boKeyFields.getSize();
		  if ( useJcoClient ) {
		    if (boMethod.getBOParameters().getBOImportParameters().getSize() > 0) {
		      p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "(", boMethod.getName(), "Request request, JCO.Client client"));
		      requestInvolved = true;
		      // Key parameters follow the request and client parameters, each line starting with a
		      // comma.
		      for (int k=0; k< i; k++)  {
		      	boKeyField = boKeyFields.getBOKeyField(k);
		      	p.println(concat("        , String ", StringUtilities.toLowerCaseFirstChar(boKeyField.getName())));			 
		      }
		      p.println("        ) throws Exception {");
		    }
		    else {
		      p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "(JCO.Client client"));
		      for (int k=0; k < i; k++)  {
		      	boKeyField = boKeyFields.getBOKeyField(k);
		      	p.println(concat("        , String ", StringUtilities.toLowerCaseFirstChar(boKeyField.getName())));				 
		      }
		      p.println("        ) throws Exception {");
		    }
		  } else {
		  	/* -------------------------------------------------------------------
  		   * simple execution with JCO context ...
		  	 */
		  	if (boMethod.getBOParameters().getBOImportParameters().getSize() > 0) {
		  		p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "(", boMethod.getName(), "Request request"));
		  		requestInvolved = true;  
      	        for (int k=0; k< i; k++)  {
      	        	boKeyField = boKeyFields.getBOKeyField(k);
      	        	p.println(concat("        , String ", StringUtilities.toLowerCaseFirstChar(boKeyField.getName())));
      	        }
    	        p.println("        ) throws Exception {");
		    }
		    else {
		      p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "("));
		      for (int k=0; k< i; k++)  {
    	      	boKeyField = boKeyFields.getBOKeyField(k);
    	      	// With no request or client parameter in front, every key except the last gets a
    	      	// trailing comma. For two keys a and b the lines are "String a," and "String b".
    	      	// The other branches prefix ", " instead, because a parameter already precedes the
    	      	// keys.
    	      	p.println(concat("        String ", StringUtilities.toLowerCaseFirstChar(boKeyField.getName()), k < (boKeyFields.getSize() - 1) ? "," : ""));
    	      }
    	      p.println("        ) throws Exception {");
 		    }
		  }
		} else {
			/* Methode write withOUT the Keys ... */
			if ( useJcoClient ) {
			  if (boMethod.getBOParameters().getBOImportParameters().getSize() > 0) {
				p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "(", boMethod.getName(), "Request request, JCO.Client client) throws Exception {"));
				requestInvolved = true;
			  }
			  else {
				p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "(JCO.Client client) throws Exception {"));
			  }
		    } else {
		    	/* -------------------------------------------------------------------
  	    		 * simple execution with JCO context ...
		    	 */
		    	if (boMethod.getBOParameters().getBOImportParameters().getSize() > 0) {
		    		p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "(", boMethod.getName(), "Request request) throws Exception {"));
		    		requestInvolved = true;
		    	}
		    	else {
		    		p.println(concat("  public ", proxyClassName, ".", boMethod.getName(), "Response ", methodName, "() throws Exception {"));
		    	}  
		    }
		}
		 
		/* JCO Function ausprogrammieren */
		p.println(concat("    JCO.Function function = context.createFunction(", "\"", boMethod.getRfmName(), "\"", ");"));
		 if (requestInvolved) p.println("    if ( request != null ) {");  
		 
		/* the scalar values in function */ 
		boImportParameters = boMethod.getBOParameters().getBOImportParameters();
		BOParameter boParameter = null;
		for (i=0; i<boImportParameters.getSize(); i++) {
			boParameter = boImportParameters.getBOParameter(i);      
			if (boParameter.isStructure()) {
				p.println(concat("      function.getImportParameterList().setValue(", "request.get", boParameter.getName(), "().getJCoStructure(), ", "\"",
						boParameter.getRfmParameterName(), "\"", ");"));
			}
			else {
				if (boParameter.isTable()) {
					// For business object methods, import-side tables are set through the table
					// parameter list under the RFM parameter name.
					p.println(concat("      function.getTableParameterList().setValue(", "request.get", boParameter.getName(), "().getJCoTable(), ", "\"",
							boParameter.getRfmParameterName(), "\"", ");"));
				}
				else {
					String mwTypeString = abapTypeToAccessorType(boParameter.getScalarDataTypeABAP());
					p.println(concat("      function.getImportParameterList().setValue(request.get", boParameter.getName(), "().get", mwTypeString, "(), ",
							"\"", boParameter.getRfmParameterName(), "\"", ");"));
				}
			}
		}
		if (requestInvolved) p.println("    }");
		 
		/* the keys in function */

		i = boKeyFields.getSize();
		if ( !useInstanceKey ) {
		  if ( boMethod.isReallyInstanceMethod() && i > 0) { 
		    /* Over all keys for the request ... */
		    for (int k = 0; k< i; k++) {
		      boKeyField = boKeyFields.getBOKeyField(k);
              // Without explicit key arguments, the keys are read as strings from the KeyFields
              // object. That object holds the fields set by its constructor or by the last factory
              // call.
              p.println(concat("    function.getImportParameterList().setValue(getKeyFields().get", boKeyField.getName(), "().getString(), ", "\"", boKeyField.getName().toUpperCase(), "\"", ");"));
		    }
		  };
		} else {
		  if ( boMethod.isReallyInstanceMethod() && i > 0) { 	  	
			for (int k = 0; k < i; k++) {
				boKeyField = boKeyFields.getBOKeyField(k);
				// The keyed variant passes its String arguments straight in. Each argument name is
				// the key name with a lower-case first character, matching the signature written
				// above.
				p.println(concat("    function.getImportParameterList().setValue(", StringUtilities.toLowerCaseFirstChar(boKeyField.getName()),
								", ", "\"",	boKeyField.getName().toUpperCase(), "\"", ");"));									
			}
		  };
		};
				
		/* Execution */
		if ( useJcoClient ) {
		  // Business object methods do not map ABAP exceptions; anything thrown by execute reaches
		  // the caller as is.
		  p.println("    client.execute(function);");
		} else {
		  p.println("    context.execute(function);");
		}

		/* The responses, wenn sich welche im export finden */
		p.println(concat("    ", boMethod.getName(), "Response response = responses.create", boMethod.getName(), "Response();"));   
		boParameter = null;
		boExportParameters = boMethod.getBOParameters().getBOExportParameters();
		for (i=0; i<boExportParameters.getSize(); i++) {
			boParameter = boExportParameters.getBOParameter(i);      
			String fieldName = concat("field", boParameter.getName());
			if (boParameter.isStructure()) {
				/* This is a structure */
				p.println(concat("    response.", fieldName, " = response.create", boParameter.getName(), "Parameter("));
				p.println(concat("      function.getExportParameterList().getStructure(", "\"", boParameter.getRfmParameterName(), "\"", "));"));
			}
			else {
				if (boParameter.isTable()) {
					/* This is a table */
					p.println(concat("    response.", fieldName, " = response.create", boParameter.getName(), "Parameter("));
					p.println(concat("      function.getTableParameterList().getTable(", "\"", boParameter.getRfmParameterName(), "\"", "));"));
				}
				else {
					/* This is a scalar */
					p.println(concat("    response.", fieldName, " = function.getExportParameterList().getField(", "\"", boParameter.getRfmParameterName(), "\"",
							");"));
				}
			}
		}

		/* A factory method delivers the keys of the new instance */
		i = boKeyFields.getSize();
		if ( boMethod.isReallyFactoryMethod() && i > 0) {
			for (int k = 0; k < i; k++) {
				boKeyField = boKeyFields.getBOKeyField(k);
				// After a factory call the key fields are repointed to the export fields of this
				// call's function. Later calls of the variants without key arguments therefore
				// address the newly created object.
				p.println(concat("    getKeyFields().field", boKeyField.getName(), " = function.getExportParameterList().getField(", "\"", boKeyField.getName().toUpperCase(),
						"\"", ");"));
			}
		}
		p.println("    return response;");
		p.println("  }");
		p.println();
	}

	/**
	 * Test whether or not the filter methode is into the generated code ...
	 */
	private static boolean isMethodIncluded(BOMethod boMethod, boolean withoutObsolete, boolean releasedOnly, boolean withoutDialog ) {
		// If reading a status flag throws, the method counts as included. Every pass of
		// writeBusinessObject calls this with the same flags, so a method is either in all
		// generated parts or in none.
		try {
	        /* skip methodes when exclude conditions are true */ 
			if ((withoutObsolete) && (boMethod.isObsolete())) return false;
			if ((releasedOnly) && (!boMethod.isReleased())) return false;
			if ((withoutDialog) && (boMethod.isUsingDialog())) return false;
			return true;
		} catch (Exception e) {
			return true;
		}
	};
		
	/****************************************************************************
	 * 
	 * Generation of structure
	 * 
	 **************************************************************************/

	private void writeStructureClass(PrintStream p, Structure structure, String packageName, boolean addDocumentation) {
		/* ******************************************************************* */
		/* First we write the header of the top structure class.               */
		/* ******************************************************************* */

		String structureName = structure.getName();
		// Writes one structure class: a base class with positional field accessors, plus nested
		// Structure and Table subclasses for the two kinds of JCO record. The stream is closed at
		// the end.
		String[] documentation = null;
		
		/* Package */
		if ((packageName != null) && (!packageName.equals(""))) {
			p.println(concat("package ", packageName, ";"));
			p.println();
		}

		p.println("import java.util.Date;");
		p.println("import java.math.BigDecimal;");
		p.println("import com.sap.mw.jco.*;");  /* SAP JCO package */
		p.println();
		p.println("/**");
		String description = structure.getDescription();
		if (description != null && !description.equals("")) {
		  if (!description.endsWith(".")) description = concat(description, ".");
		}
		if (description != null && !description.equals("")) {
			p.println(concat(" * ", description, " <br>"));
			p.println(" *");
		}
		p.println(concat(" * Generated by: ", Copyright.getComponentName(), " - ", Copyright.getRelease(), " <br>"));
		p.println(concat(" * Date/Time:    ", generationDate.toString(), " <br>"));
		p.println(concat(" * SAP System:   ", connector.getAttributes().getSystemID(), " <br>"));
		p.println(concat(" * SAP Release:  ", connector.getAttributes().getPartnerRelease(), " <br>"));
		p.println(" */"); 
		// The public class takes the SAP structure name, and writeStructures names the file after
		// the same value, as Java requires for a public top-level class.
		p.println(concat("public class ", structureName, " {"));
		p.println();
		p.println(concat("  public static class Structure extends ", structureName, " {"));
		// The Structure and Table constructors are package-private. The proxy inner classes and
		// the nested structure getters call them, which works because every generated file shares
		// one package and directory.
		p.println("    Structure(JCO.Record record) {");
		p.println("      super(record);");
		p.println("    }");
		p.println("    public JCO.Structure getJCoStructure() {");
		// This cast holds only for instances built from a JCO.Structure; the Table subclass has
		// its own accessor.
		p.println("      return (JCO.Structure) this.getJCoRecord();");
		p.println("    }");
		p.println("  }");
		p.println();
		p.println(concat("  public static class Table extends ", structureName, " {"));
		p.println("    Table(JCO.Table table) {");
		p.println("      super(table);");
		p.println("    }");
		p.println("    public JCO.Table getJCoTable() {");
		p.println("      return (JCO.Table) this.getJCoRecord();");
		p.println("    }"); 
		p.println("    public void firstRow() {");
		p.println("      ((JCO.Table)this.getJCoRecord()).firstRow();");
		p.println("    }");
		p.println("    public void lastRow() {");
		p.println("      ((JCO.Table)this.getJCoRecord()).lastRow();");
		p.println("    }");
		p.println("    public boolean nextRow() {");
		p.println("      return ((JCO.Table)this.getJCoRecord()).nextRow();");
		p.println("    }");
		p.println("    public boolean previousRow() {");
		p.println("      return ((JCO.Table)this.getJCoRecord()).previousRow();");
		p.println("    }");
		p.println("    public int getNumRows() {");
		p.println("      return ((JCO.Table)this.getJCoRecord()).getNumRows();");
		p.println("    }");
		p.println("    public int getRow() {");
		p.println("      return ((JCO.Table)this.getJCoRecord()).getRow();");
		p.println("    }");
		p.println("    public void setRow(int pos) {");
		p.println("      ((JCO.Table)this.getJCoRecord()).setRow(pos);");
		p.println("    }");
		p.println("    public void appendRow() {");
		p.println("      ((JCO.Table)this.getJCoRecord()).appendRow();");
		p.println("    }");
		p.println("    public void appendRows(int num_rows) {");
		p.println("      ((JCO.Table)this.getJCoRecord()).appendRows(num_rows);");
		p.println("    }");
		p.println("    public void deleteAllRows() {");
		p.println("      ((JCO.Table)this.getJCoRecord()).deleteAllRows();");
		p.println("    }");
		p.println("    public void deleteRow() {");
		p.println("      ((JCO.Table)this.getJCoRecord()).deleteRow();");
		p.println("    }");
		p.println("    public void deleteRow(int pos) {");
		p.println("      ((JCO.Table)this.getJCoRecord()).deleteRow(pos);");
		p.println("    }");
		p.println("    public void insertRow(int pos) {");
		p.println("      ((JCO.Table)this.getJCoRecord()).insertRow(pos);");
		p.println("    }");
		p.println("  }");
		p.println();
		p.println("  private JCO.Record jcoRecord = null;");
		p.println();
		p.println("  public class JCoFields {");
		p.println();
		p.println("    private JCoFields() {}");
		p.println();

		Fields fields = structure.getFields();
		Field field = null;
		for (int i = 0, ii = fields.getSize(); i < ii; i++) {
			field = fields.getField(i);

			/* Documentation for every scalar methods. */
			if ( field.isScalar() ) {
			  try {
			  	// If the documentation for a field cannot be read, the JCoFields getter is still
			  	// written, just without a comment.
			  	description = field.getDescription();
			  	if (description != null && !description.equals("")) {
			  		if (!description.endsWith(".")) description = concat(description, ".");
			  	}
			  	if (addDocumentation) {
			  		documentation = field.getDocumentation();
			  		if (description != null && !description.equals("")) {
			  			p.println("/**");
			  			p.println(concat(" * ", description, " <br>"));
			  			if (documentation != null)
			  				for (int j = 0; j < documentation.length; j++) p.println(concat(" * ", documentation[j], " <br>"));
			  			p.println(" */");
			  		}
			  	}
			  } catch (Exception e) {
			  	/* no documentation is written when the field data cannot be read. */
			  };
			}
			
			/* Methode writer */
			p.println(concat("    public JCO.Field get", field.getName(), "() {"));
			// This uses the same positional access as the typed getters; i is the field's index in
			// the structure metadata.
			p.println(concat("      return jcoRecord.getField(", String.valueOf(i), ");"));
			p.println("    }");
			p.println();
		}
		p.println("  }");
		p.println();
		p.println("  private JCoFields jcoFields = new JCoFields();");
		p.println();

		p.println(concat("  public ", structureName, "(JCO.Record record) {"));
		p.println("    jcoRecord = record;");
		p.println("  }");
		p.println();
		p.println("  public JCO.Record getJCoRecord() {");
		p.println("    return jcoRecord;");
		p.println("  }");
		p.println();
		p.println("  public JCoFields getJCoFields() {");
		p.println("    return jcoFields;");
		p.println("  }");
		p.println();
		for (int i = 0, ii = fields.getSize(); i < ii; i++) {
			field = fields.getField(i);
			if (field.isScalar()) {

				String fieldJavaType;
				if (field.getDataTypeABAP().equals("C")) fieldJavaType = "String";
				else if (field.getDataTypeABAP().equals("N")) fieldJavaType = "String";
				else if (field.getDataTypeABAP().equals("g")) fieldJavaType = "String";
				else if (field.getDataTypeABAP().equals("b")) fieldJavaType = "int";
				else if (field.getDataTypeABAP().equals("s")) fieldJavaType = "int";
				else if (field.getDataTypeABAP().equals("I")) fieldJavaType = "int";
				else if (field.getDataTypeABAP().equals("P")) fieldJavaType = "BigDecimal";
				else if (field.getDataTypeABAP().equals("D")) fieldJavaType = "Date";
				else if (field.getDataTypeABAP().equals("T")) fieldJavaType = "Date";
				else if (field.getDataTypeABAP().equals("F")) fieldJavaType = "double";
				else if (field.getDataTypeABAP().equals("X")) fieldJavaType = "byte[]";
				else if (field.getDataTypeABAP().equals("y")) fieldJavaType = "byte[]";
				else fieldJavaType = "[incorrect ABAP field type]";

				String fieldJavaTypeGetterName;
				if (field.getDataTypeABAP().equals("C")) fieldJavaTypeGetterName = "String";
				else if (field.getDataTypeABAP().equals("N")) fieldJavaTypeGetterName = "String";
				else if (field.getDataTypeABAP().equals("g")) fieldJavaTypeGetterName = "String";
				else if (field.getDataTypeABAP().equals("b")) fieldJavaTypeGetterName = "Int";
				else if (field.getDataTypeABAP().equals("s")) fieldJavaTypeGetterName = "Int";
				else if (field.getDataTypeABAP().equals("I")) fieldJavaTypeGetterName = "Int";
				else if (field.getDataTypeABAP().equals("P")) fieldJavaTypeGetterName = "BigDecimal";
				else if (field.getDataTypeABAP().equals("D")) fieldJavaTypeGetterName = "Date";
				else if (field.getDataTypeABAP().equals("T")) fieldJavaTypeGetterName = "Date";
				else if (field.getDataTypeABAP().equals("F")) fieldJavaTypeGetterName = "Double";
				else if (field.getDataTypeABAP().equals("X")) fieldJavaTypeGetterName = "ByteArray";
				else if (field.getDataTypeABAP().equals("y")) fieldJavaTypeGetterName = "ByteArray";
				else fieldJavaTypeGetterName = "[incorrect ABAP field type]";
				
				description = field.getDescription();
				if (description != null && !description.equals("")) {
					if (!description.endsWith(".")) description = concat(description, ".");
				}
				if (addDocumentation) {
					documentation = field.getDocumentation();
					if (description != null && !description.equals("")) {
						p.println("/**");
						p.println(concat(" * ", description, " <br>"));
						if (documentation != null)
							for (int j = 0; j < documentation.length; j++) p.println(concat(" * ", documentation[j], " <br>"));
						p.println(" */");
					}
				}

				p.println(concat("  public ", fieldJavaType, " get", field.getName(), "() {"));
				// Getters and setters address the record by field position, not by name. A field
				// of type P at index 3 gives "return jcoRecord.getBigDecimal(3);", so the runtime
				// record must have the same field order as the metadata read here.
				p.println(concat("    return jcoRecord.get", fieldJavaTypeGetterName, "(", String.valueOf(i), ");"));
				p.println("  }");
				p.println(concat("  public void set", field.getName(), "(", fieldJavaType, " value) {"));
				p.println(concat("    jcoRecord.setValue(value, ", String.valueOf(i), ");"));
				p.println("  }");
				p.println();
			}
			else {
				if (field.isStructure()) {
					String nestedStructureName = field.getNestedStructureName();
					p.println(concat("  public ", nestedStructureName, ".Structure", " get", field.getName(), "() {"));
					// Each call wraps the JCO sub-record in a new object. The nested class is
					// named by its simple name, so its file must be generated into the same
					// package, which collectNestedStructures ensures.
					p.println(concat("    return new ", nestedStructureName, ".Structure(jcoRecord.getStructure(", String.valueOf(i), "));"));
					p.println("  }");
					p.println();
				}
				else {
					if (field.isTable()) {
						String nestedStructureName = field.getNestedStructureName();
						p.println(concat("  public ", nestedStructureName, ".Table", " get", field.getName(), "() {"));
						p.println(concat("    return new ", nestedStructureName, ".Table(jcoRecord.getTable(", String.valueOf(i), "));"));
						p.println("  }");
						p.println();
					}
				}
			}
		}
		p.println("}");
		p.flush();
		p.close();
	}

	/**
	 * Write all structures to the source directory.
	 * 
	 *@param packageName package in which all the structures will be
	 *            generated.
	 *@param addDocumentation flag for writing source code messages from
	 *            SAP.
	 */
	private void writeStructures(String packageName, boolean addDocumentation) throws MetaDataAccessScalarException, FileNotFoundException {

		FileOutputStream fileOutputStream;
		BufferedOutputStream bufferedOutputStream;
		PrintStream printStream;

		/* ************************************************************** */
		/* First we collecting all rescursive dependent structures.       */
		/* ************************************************************** */

		ListIterator iter = generatedStructures.listIterator();
		// The first pass grows generatedStructures in place with every nested structure reachable
		// from the top-level ones. The second loop then writes one file per entry, and the
		// contains checks keep each structure to a single entry.
		while (iter.hasNext()) {
			Structure struct = (Structure) iter.next();
			collectNestedStructures(struct, iter);
		}

		/* ************************************************************** */
		/* Second we write all structures in the list.                    */
		/* ************************************************************** */

		iter = generatedStructures.listIterator();
		while (iter.hasNext()) {
			Structure struct = (Structure) iter.next();
			String structureName = struct.getName();
			// Structure files go into the directory of the most recent generate call. An existing
			// file of the same name is overwritten, so a structure used by several generate calls
			// is written again by each.
			File file = new File(concat(outputDirectory, structureName, ".java"));
			fileOutputStream = new FileOutputStream(file);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 60000);
			printStream = new PrintStream(bufferedOutputStream);
			try {
				writeStructureClass(printStream, struct, packageName, addDocumentation);
			} finally {
				printStream.close();
			}
		}
	}

	/**
	 * Scan all the fileds and tables of a structure for nested structures and all
	 * recursively.
	 * 
	 *@param structure the structure do analyse.
	 *@param iter  a ListInterator active on the list of all structures to be
	 *            processed. All new detected structures are added through it
	 *            and processed within this method call.
	 */
	private void collectNestedStructures(Structure structure, ListIterator iter) throws MetaDataAccessScalarException {

		Field field = null;
		Fields fields = structure.getFields();
		Structure nestedStructure = null;

		for (int j = 0, jj = fields.getSize(); j < jj; j++) {
			field = fields.getField(j);
			if (field.isStructure() || field.isTable()) {
				nestedStructure = field.getNestedStructure();
				// A structure already in the list is skipped. Because a structure is added before
				// its fields are scanned, one that reaches itself again through its fields stops
				// the recursion instead of looping.
				if (generatedStructures.contains(nestedStructure)) continue;
				else {
					// ListIterator.add inserts the new structure just before the cursor of the
					// loop in writeStructures, so that loop's next() never returns it. This
					// recursive call is therefore the only place where the new structure's own
					// nested fields get scanned.
					iter.add(nestedStructure);
					collectNestedStructures(nestedStructure, iter);
				}
			}
		}
	}

	/****************************************************************************
	 * 
	 * Helper methods
	 * 
	 **************************************************************************/

	/**
	 * Create a unique name for a parameter and hiding the possible name
	 * conflict.
	 * 
	 *@param parameter this object describe the parameter defined in the
	 *            function module or in a business object.
	 *@param name the delivered name of the parameter.
	 *@return a modified name with appended type information.
	 */
	private String suffixedParameterName(BOParameter parameter, String name) {
	  // The suffix names the parameter kind: Customer becomes Customer$Structure, Customer$Table
	  // or Customer$Scalar. The $ character is legal in Java identifiers.
	  if (parameter.isStructure()) {
		return Generator.this.concat(name, "$Structure");
	  }
	  else {
		if (parameter.isTable()) {
		  return concat(name, "$Table");
		}
		else {
		  return concat(name, "$Scalar");
		}
	  }		
	}

	// This must produce the same suffixes as the business object variant above.
	private String suffixedParameterName(RfmParameter parameter, String name) {
	  if (parameter.isStructure()) {
		return Generator.this.concat(name, "$Structure");
	  }
	  else {
		if (parameter.isTable()) {
		  return concat(name, "$Table");
		}
		else {
		  return concat(name, "$Scalar");
		}
	  }		
	}
	    
	/**
	 * Map SAP method names to java compatible Method names.
	 * 
	 * Names that would clash with methods of java.lang.Object like
	 * "getClass()" keep their capital first char.
	 * 
	 *@param sapMethodName SAP method name to convert.
	 *@return java comformant method name.
	 */
	private static String toJavaMethodName(String sapMethodName) {
		// Only these exact spellings keep their capital. The comparison is case-sensitive, so
		// "clone" or "CLONE" goes through the lower-casing below.
		if (sapMethodName.equals("Clone")) 			return sapMethodName;
		if (sapMethodName.equals("Equals")) 		return sapMethodName;
		if (sapMethodName.equals("Finalize")) 	return sapMethodName;
		if (sapMethodName.equals("GetClass")) 	return sapMethodName;
		if (sapMethodName.equals("HashCode")) 	return sapMethodName;
		
		/* When has not been mapped until now, then the return value is the
		   delivered parameter but the first char is lower even now ... */		
		return StringUtilities.toLowerCaseFirstChar(sapMethodName);
	}
	
  /**
   * Map a Abap fieldtype to the name of the JCO accessor used to read the value.
   * 
   * @param abapType The Abap field type as String to be mapped.
   *@return The mapped calculated method access as String.
   */
	private static String abapTypeToAccessorType(String abapType) {
		// This must stay in step with the two mappings in writeStructureClass. An unknown code
		// returns text with brackets and spaces, which is not a legal identifier, so the generated
		// source does not compile for that parameter.
		if (abapType.equals("C"))
			return "String";
		else if (abapType.equals("N"))
			return "String";
		else if (abapType.equals("g"))
			return "String";
		else if (abapType.equals("b"))
			return "Int";
		else if (abapType.equals("s"))
			return "Int";
		else if (abapType.equals("I"))
			return "Int";
		else if (abapType.equals("P"))
			return "BigDecimal";
		else if (abapType.equals("D"))
			return "Date";
		else if (abapType.equals("T"))
			return "Date";
		else if (abapType.equals("F"))
			return "Double";
		else if (abapType.equals("X"))
			return "ByteArray";
		else if (abapType.equals("y"))
			return "ByteArray";
		else
			return "[incorrect ABAP field type]";
	}

	/**
	 * Verbindet die uebergebenen Strings ueber den Member StringBuffer.
	 * 
	 *@param b first string
	 *@param c string to append
	 *@return the joined string.
	 */
	private String concat(String b, String c) {
		// Each call replaces the shared buffer with a new one, so no text carries over between
		// calls. new StringBuffer throws a NullPointerException when the first argument is null; a
		// null in any later position is appended as the text null.
		buffer = new StringBuffer(b);
		buffer.append(c);
		return buffer.toString();
	}

	private String concat(String b, String c, String d) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e, String f) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		buffer.append(f);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e, String f, String g) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		buffer.append(f);
		buffer.append(g);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e, String f, String g, String h) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		buffer.append(f);
		buffer.append(g);
		buffer.append(h);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e, String f, String g, String h, String i) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		buffer.append(f);
		buffer.append(g);
		buffer.append(h);
		buffer.append(i);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e, String f, String g, String h, String i, String j) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		buffer.append(f);
		buffer.append(g);
		buffer.append(h);
		buffer.append(i);
		buffer.append(j);
		return buffer.toString();
	}

	private String concat(String b, String c, String d, String e, String f, String g, String h, String i, String j,
			String k, String l) {
		buffer = new StringBuffer(b);
		buffer.append(c);
		buffer.append(d);
		buffer.append(e);
		buffer.append(f);
		buffer.append(g);
		buffer.append(h);
		buffer.append(i);
		buffer.append(j);
		buffer.append(k);
		buffer.append(l);
		return buffer.toString();
	}
}
