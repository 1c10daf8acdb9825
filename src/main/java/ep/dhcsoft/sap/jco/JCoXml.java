package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.StringUtilities;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import lombok.SneakyThrows;

/**
 * Implementation of an XML interface for the RFC API - static class only.
 *
 */
public final class JCoXml {

	/**
	 * No one can intantiate this class.
	 */
	private JCoXml() {
	}
		
	/**
	 * Result returned by invokeRfm.
	 *
	 */
	public static class RfmResult {
		/**
		 * These fields are package-private and filled only by invokeRfm. On success the two XML
		 * strings are set; on an ABAP exception only the exception fields are set.
		 */
		String exportXml;
		String tablesXml;
		String exceptionXml;
		JCO.AbapException abapException;
		RfmResult() {}
		public String getExportXML()	{ return exportXml; }
		public String getTablesXML()	{ return tablesXml; }
		public String getExceptionXML()	{ return exceptionXml; }
		/**
		 * This tests exceptionXml, which invokeRfm always sets together with abapException.
		 */
		public boolean isAbapException() { if (exceptionXml != null) return true; else return false; }
		public JCO.AbapException getAbapException()	{ return abapException; }
	}
	
	/**
	 * Invoke RFM with GET/SET XML approach.
	 * 
	 * The result XML strings are not unmarshalled - this is the responsibility of the caller.
	 * 
	 * For common use, an exception handler will be used when declaring an object of
	 * this class and this handler should be able to test for AbapException:
	 * 
     * if (rfmRes.isAbapException()) {
     * 	   throw rfiRes.getAbapException();
     * }
     * 
     * In case you need details of the caught exception for further processing, use some code like this:
	 * 
     * if (rfmRes.isAbapException()) {
     * 	   JCO.AbapException excObj = rfiRes.getAbapException();
     * }

     * @param	rfmName			The name of the RFM to be called.
	 * @param	importXML		contains a list of importing parameters ("<IMPORT>...</IMPORT>").
	 * @param	tableXML		contains a list including tabular parameters ("<TABLES>...</TABLES>").
	 * @param	context			Current context.
	 * @param	stateless		<code>true</code> if RFC call is stateless, otherwise <code>false</code> .
	 * @return	RfmResult Object containing the result values	
	 * @see ep.dhcsoft.sap.jco.JCoXml#invokeRfm(String,String,String,JCoComponentConnector)
	 */
	@SneakyThrows
	public static RfmResult invokeRfm(String rfmName, String importXML, String tableXML, JCoContext context, boolean stateless) {
		String msg;
		RfmResult result;
		JCO.Function fun;

		try {

			fun = context.createFunction(rfmName);

			// A null XML string leaves the parameter list as createFunction returned it.
			if (importXML != null) {
				fun.getImportParameterList().fromXML(importXML);
			}
			if (tableXML != null) {
				fun.getTableParameterList().fromXML(tableXML);
			}

			// The flag only chooses which context method performs the call.
			if (stateless) {
				context.executeStateless(fun);
			} else {
				context.execute(fun);
			}

			result = new RfmResult();

			result.exportXml = fun.getExportParameterList().toXML();
			result.tablesXml = fun.getTableParameterList().toXML();

			return result;

		} catch (JCO.AbapException e) {
			result = new RfmResult();
			result.abapException = e;
			msg = "<Code>" + e.getKey() + "</Code><Text>" + StringUtilities.escapeXml(e.getMessage()) + "</Text>";
			result.exceptionXml = msg;
			return result;
		} catch (Exception e) {
			msg = "An exception occurred while invoking " + rfmName;
			throw new ARAsoftException(msg, e);
		}
	}
	
	/**
	 * Invokes a SAP RFM using a component connector.
	 * 
	 * @param	rfmName			The name of the RFM to be called.
	 * @param	importXML		contains a list of importing parameters ("<IMPORT>...</IMPORT>").
	 * @param	tableXML		contains a list including tabular parameters ("<TABLES>...</TABLES>").
	 * @param	componentConnector Current connector.
     * @return	RfmResult Object containing the result values	
	 */
	@SneakyThrows
	public static RfmResult invokeRfm(String rfmName, String importXML, String tableXML, JCoComponentConnector componentConnector) {
		String msg;
		RfmResult result;
		JCO.Function fun;

		try {

			fun = componentConnector.createFunction(rfmName);

			if (importXML != null) {
				fun.getImportParameterList().fromXML(importXML);
			}
			if (tableXML != null) {
				fun.getTableParameterList().fromXML(tableXML);
			}

			// This variant always calls statelessly.
			componentConnector.executeStateless(fun);

			result = new RfmResult();

			result.exportXml = fun.getExportParameterList().toXML();
			result.tablesXml = fun.getTableParameterList().toXML();

			return result;

		} catch (JCO.AbapException e) {
			result = new RfmResult();
			result.abapException = e;
			msg = "<Code>" + e.getKey() + "</Code><Text>" + StringUtilities.escapeXml(e.getMessage()) + "</Text>";
			result.exceptionXml = msg;
			return result;
		} catch (Exception e) {
			msg = "An exception occurred while invoking " + rfmName;
			throw new ARAsoftException(msg, e);
		}
	}
	
	/**
	 * Invoke RFM with GET/SET XML approach.
	 * 
	 * The XML strings are unmarshalled (serialized).
	 * 
	 * @param	rfmName	The name of the RFM to be called.
	 * @param	input The input DOM document.
	 * @param	context	Current context.
	 * @param	stateless <code>true</code> if RFC call is stateless, otherwise <code>false</code> .
     * @return	The result document.
	 * @see ep.dhcsoft.sap.jco.JCoXml#invokeRfm(String,Document,JCoComponentConnector)
	 */
	@SneakyThrows
	public static Document invokeRfm(String rfmName, Document input, JCoContext context, boolean stateless) {
		String msg;
		JCO.Function fun;
		Transformer serializer;
		DocumentBuilder builder = null;

		// create builder and serializer for building DOM objects
		try {
			// A new builder and serializer are made on every call. A setup failure is wrapped
			// without a message.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			TransformerFactory tf = TransformerFactory.newInstance();
			serializer = tf.newTransformer();
			Properties oprops = new Properties();
			oprops.put("method", "xml");
			serializer.setOutputProperties(oprops);
		} catch (Exception e) {
			throw new ARAsoftException(e);
		}

		try {
			
			StringWriter ostr;
			String inputXML = null, tablesXML = null;
			StringReader istr;
			
			// Only the first TABLES element and the first INPUT element are used. A missing
			// element leaves its parameter list untouched.
			NodeList list = input.getElementsByTagName("TABLES");
			if (list != null && list.getLength() > 0) {
				ostr = new StringWriter();
				serializer.transform (new DOMSource(list.item(0)), new StreamResult(ostr));
				tablesXML = ostr.toString();
			}
			list = input.getElementsByTagName("INPUT");
			if (list != null && list.getLength() > 0) {
				ostr = new StringWriter();
				serializer.transform (new DOMSource(list.item(0)), new StreamResult(ostr));
				inputXML = ostr.toString();
			}

			// ---------------------------------------------
			//	establish parameters for calling the RFM
			// ---------------------------------------------
	
			fun = context.createFunction(rfmName);

			if (inputXML != null) {
				fun.getImportParameterList().fromXML(inputXML);
			}
			if (tablesXML != null) {
				fun.getTableParameterList().fromXML(tablesXML);
			}

			if (stateless) {
				context.executeStateless(fun);
			} else {
				context.execute(fun);
			}

			// ---------------------------------------------
			//	create XML result string
			// ---------------------------------------------

			istr = new StringReader("<DOC>"+ fun.getExportParameterList().toXML() + fun.getTableParameterList().toXML() + "</DOC>");	
			// The export and table XML are wrapped in DOC so that the two fragments parse as one
			// document.
			return builder.parse( new InputSource(istr));	

		} catch (JCO.AbapException e) {
			// The ABAP exception becomes a document with an EXCEPTION root instead of being
			// thrown, so callers must test the root element.
			msg = "<EXCEPTION><Code>" + e.getKey() + "</Code><Text>" + StringUtilities.escapeXml(e.getMessage()) + "</Text></EXCEPTION>";
			try {
				StringReader istr = new StringReader(msg);
				return builder.parse(new InputSource(istr));	
			} catch (Exception ee) {
				// If that document cannot be parsed, the original ABAP exception is wrapped, not
				// the parse error.
				throw new ARAsoftException(e);
			}
		} catch (Exception e) {
			throw new ARAsoftException("An exception occurred while invoking " + rfmName, e);
		}
	
	}
	
	/**
	 * Invoke RFM with GET/SET XML approach (uses a component connector).
	 * 
	 * The XML strings are unmarshalled (serialized).
	 * 
	 * @param	rfmName		The name of the RFM to be called.
	 * @param	input	The input DOM document.
	 * @param	componentConnector	Connection object.
     * @return	The result document.
	 */
	@SneakyThrows
	public static Document invokeRfm(String rfmName, Document input, JCoComponentConnector componentConnector) {
		String msg;
		JCO.Function fun;
		Transformer serializer;
		DocumentBuilder builder = null;

		// create builder and serializer for building DOM objects
		try {
			// These are the same steps as the context variant, except that the call is always
			// stateless.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			TransformerFactory tf = TransformerFactory.newInstance();
			serializer = tf.newTransformer();
			Properties oprops = new Properties();
			oprops.put("method", "xml");
			serializer.setOutputProperties(oprops);
		} catch (Exception e) {
			throw new ARAsoftException(e);
		}

		try {
			
			StringWriter ostr;
			String inputXML = null, tablesXML = null;
			StringReader istr;
			
			NodeList list = input.getElementsByTagName("TABLES");
			if (list != null && list.getLength() > 0) {
				ostr = new StringWriter();
				serializer.transform (new DOMSource(list.item(0)), new StreamResult(ostr));
				tablesXML = ostr.toString();
			}
			list = input.getElementsByTagName("INPUT");
			if (list != null && list.getLength() > 0) {
				ostr = new StringWriter();
				serializer.transform (new DOMSource(list.item(0)), new StreamResult(ostr));
				inputXML = ostr.toString();
			}

			// ---------------------------------------------
			//	establish parameters for calling the RFM
			// ---------------------------------------------
	
			fun = componentConnector.createFunction(rfmName);

			if (inputXML != null) {
				fun.getImportParameterList().fromXML(inputXML);
			}
			if (tablesXML != null) {
				fun.getTableParameterList().fromXML(tablesXML);
			}

			componentConnector.executeStateless(fun);

			// ---------------------------------------------
			//	create XML result string
			// ---------------------------------------------

			istr = new StringReader("<DOC>"+ fun.getExportParameterList().toXML() + fun.getTableParameterList().toXML() + "</DOC>");	
			return builder.parse( new InputSource(istr));	

		} catch (JCO.AbapException e) {
			msg = "<EXCEPTION><Code>" + e.getKey() + "</Code><Text>" + StringUtilities.escapeXml(e.getMessage()) + "</Text></EXCEPTION>";
			try {
				StringReader istr = new StringReader(msg);
				return builder.parse(new InputSource(istr));	
			} catch (Exception ee) {
				throw new ARAsoftException(e);
			}
		} catch (Exception e) {
			throw new ARAsoftException("An exception occurred while invoking " + rfmName, e);
		}
	
	}
}
