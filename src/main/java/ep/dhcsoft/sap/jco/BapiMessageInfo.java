/*
 * Holds one message as a BAPI reports it: type, class and number, up to four variables, text, log
 * references and documentation lines. It is built either from explicit class, number and variable
 * values or from a RETURN-style record. In the first case, text and documentation can be fetched
 * later through loadDetails, which calls BAPI_MESSAGE_GETDETAIL and caches the result. The
 * isBapiReturnCodeOkay overloads classify the message by its type, and can accept information and
 * warning messages either as a whole or by message key.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;

import lombok.SneakyThrows;

public class BapiMessageInfo {
	private String[] documentation = new String[0];
	private String messageType = "";
	private String messageText = "";
	private String messageNumber = null;
	private String messageClass = null;
	private String messageVariable1 = "";
	private String messageVariable2 = "";
	private String messageVariable3 = "";
	private String messageVariable4 = "";
	private String applicationLogNumber = null;
	private String applicationLogMessageNumber = null;
	/**
	 * Set only by the full constructor or by a successful loadDetails; while it is false, the
	 * getters that take a connector make a remote lookup.
	 */
	private boolean loaded = false;

	public BapiMessageInfo(
		String	messageClass,
		String	messageNumber,
		String	messageVariable1,
		String	messageVariable2,
		String	messageVariable3,
		String	messageVariable4,
		String	messageText,
		String[] documentation)
	{
		super();
		this.messageClass = messageClass;
		this.messageNumber = messageNumber;
		this.messageVariable1 	= messageVariable1;
		this.messageVariable2 	= messageVariable2;
		this.messageVariable3 	= messageVariable3;
		this.messageVariable4 	= messageVariable4;
		this.messageText = messageText;
		this.documentation = documentation;
		// Text and documentation are supplied here, so no remote lookup will ever be made.
		this.loaded = true;
	}
			  

	public BapiMessageInfo(
		String	messageClass,
		String	messageNumber,
		String	messageVariable1,
		String	messageVariable2,
		String	messageVariable3,
		String	messageVariable4)
	{
		// The shorter constructors keep the field defaults for whatever they do not take: empty
		// type, variables and text, empty documentation, null log numbers, and loaded false.
		// Because the type is empty, isBapiReturnCodeOkay reports true for these.
		super();
		this.messageClass = messageClass;
		this.messageNumber = messageNumber;
		this.messageVariable1 	= messageVariable1;
		this.messageVariable2 	= messageVariable2;
		this.messageVariable3 	= messageVariable3;
		this.messageVariable4 	= messageVariable4;
	}

	public BapiMessageInfo(
		String	messageClass,
		String	messageNumber,
		String	messageVariable1,
		String	messageVariable2,
		String	messageVariable3)
	{
		super();
		this.messageClass = messageClass;
		this.messageNumber = messageNumber;
		this.messageVariable1 	= messageVariable1;
		this.messageVariable2 	= messageVariable2;
		this.messageVariable3 	= messageVariable3;
	}
			  

	public BapiMessageInfo(
		String	messageClass,
		String	messageNumber,
		String	messageVariable1,
		String	messageVariable2)
	{
		super();
		this.messageClass = messageClass;
		this.messageNumber = messageNumber;
		this.messageVariable1 	= messageVariable1;
		this.messageVariable2 	= messageVariable2;
	}

	public BapiMessageInfo(
		String	messageClass,
		String	messageNumber,
		String	messageVariable1)
	{
		super();
		this.messageClass = messageClass;
		this.messageNumber = messageNumber;
		this.messageVariable1 	= messageVariable1;
	}

	public BapiMessageInfo(
		String	messageClass,
		String	messageNumber)
	{
		super();
		this.messageClass = messageClass;
		this.messageNumber = messageNumber;
	}

	@SneakyThrows
	public BapiMessageInfo(JCO.Record messageRecord) {
		super();
		// Any missing field or access failure ends in the same ARAsoftException, and the original
		// cause is dropped.
		try {
			this.messageType 				= messageRecord.getString("TYPE");
			this.messageText 				= messageRecord.getString("MESSAGE");
			this.messageVariable1 	= messageRecord.getString("MESSAGE_V1");
			this.messageVariable2 	= messageRecord.getString("MESSAGE_V2");
			this.messageVariable3 	= messageRecord.getString("MESSAGE_V3");
			this.messageVariable4 	= messageRecord.getString("MESSAGE_V4");
			this.applicationLogNumber 	= messageRecord.getString("LOG_NO");
			this.applicationLogMessageNumber 	= messageRecord.getString("LOG_MSG_NO");
			
			// A CODE field takes precedence over ID and NUMBER. Its first two characters become
			// the class and the rest the number, so "XY123" gives class "XY" and number "123". A
			// code shorter than three characters becomes the class, with an empty number.
			if (messageRecord.hasField("CODE")) {
				
				String code = messageRecord.getString("CODE");
				if(code.length() < 3 ) {
					this.messageClass 				= code;
					this.messageNumber 				= "";
				} else {
					this.messageClass 				= code.substring(0,2);
					this.messageNumber 				= code.substring(2);
				}
				
			} else {
			
				this.messageClass 				= messageRecord.getString("ID");
				this.messageNumber 				= messageRecord.getString("NUMBER");
			}

		} catch (Exception ee) {
			throw new ARAsoftException("Not a valid Return record.");			
		}
	}

	public String getApplicationLogNumber() {
		return this.applicationLogNumber;
	}
	
	public String getApplicationLogMessageNumber() {
		return this.applicationLogMessageNumber;
	}
	
	public String getMessageType() {
		return this.messageType;
	}

	/**
	 * Plain concatenation, e.g. class "XY" and number "123" give "XY123"; this is the form the
	 * okay lists are compared against.
	 */
	public String getMessageKey() {
		return this.messageClass+this.messageNumber;
	}
	
	public String getMessageClass() {
		return this.messageClass;
	}
	
	public String getMessageNumber() {
		return this.messageNumber;
	}

	public String getMessageVariable1() {
		return this.messageVariable1;
	}

	public String getMessageVariable2() {
		return this.messageVariable2;
	}

	public String getMessageVariable3() {
		return this.messageVariable3;
	}

	public String getMessageVariable4() {
		return this.messageVariable4;
	}
	
	public String getMessageText() {
		return this.messageText;
	}		

	/**
	 * Fetches text and documentation on first use; once they are loaded, later calls return the
	 * cached text without a remote call.
	 */
	public String getMessageText(JCoComponentConnector jcoComponentConnector) {
		if (!this.loaded) {
			this.loadDetails(jcoComponentConnector);
		}
		return this.messageText;
	}		

	public String[] getDocumentation() {
		return this.documentation;
	}

	synchronized public String[] getDocumentation(JCoComponentConnector connector) {
		if (!this.loaded) {
			this.loadDetails(connector);
		}
		return this.documentation;
	}

	synchronized public String[] getDocumentation(JCoRepository repository) {
		return getDocumentation(repository.getJCoComponentConnector());
	}
	
	/**
	 * Produces "type class-number: text", e.g. "E XY-123: Some text"; a null part prints as
	 * "null".
	 */
	public String getFormattedMessage() {
		StringBuffer formattedMessage = new StringBuffer();
		formattedMessage.append(this.getMessageType()+" ");
		formattedMessage.append(this.getMessageClass()+"-");
		formattedMessage.append(this.getMessageNumber()+": ");
		formattedMessage.append(this.getMessageText());
		return formattedMessage.toString();
	}

	/**
	 * Only an empty type or "S" counts as okay; every other type, including "I" and "W", does not.
	 */
	public boolean isBapiReturnCodeOkay() {
		if (			this.getMessageType().equals("")
						|| this.getMessageType().equals("S") ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isBapiReturnCodeOkay(boolean informationOkay, boolean warningOkay) {
		if (			this.getMessageType().equals("")
						|| this.getMessageType().equals("S")
						|| (this.getMessageType().equals("I") && informationOkay)
						|| (this.getMessageType().equals("W") && warningOkay) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The key lists are consulted only when the flag check fails, and only the list that matches
	 * the type: "I" against okayInformations, "W" against okayWarnings. Null lists and null
	 * entries are skipped. E.g. a "W" message with key "XY123" passes with warningOkay false if
	 * okayWarnings contains "XY123".
	 */
	public boolean isBapiReturnCodeOkay(
		boolean informationOkay, 
		boolean warningOkay,
		String[] okayInformations,
		String[] okayWarnings ) {
		
		if (			this.getMessageType().equals("")
						|| this.getMessageType().equals("S")
						|| (this.getMessageType().equals("I") && informationOkay)
						|| (this.getMessageType().equals("W") && warningOkay) ) {
			return true;
		} else if ( okayInformations != null && this.getMessageType().equals("I") ) {
			for (int i=0; i < okayInformations.length; i++) {
				String information = okayInformations[i];
				if (information == null) { continue; }
				if (information.equals(this.getMessageKey()) ) {
					return true;
				}
			}
		} else if ( okayWarnings != null && this.getMessageType().equals("W") ) {
			for (int i=0; i < okayWarnings.length; i++) {
				String warning = okayWarnings[i];
				if (warning == null) { continue; }
				if (warning.equals(this.getMessageKey()) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isBapiReturnCodeOkay(
		boolean informationOkay, 
		boolean warningOkay,
		String okayInformation,
		String okayWarning ) {
		// Each single key becomes a one-element array; a null key becomes a null entry, which the
		// loops skip.
		return isBapiReturnCodeOkay(informationOkay, warningOkay, new String[]{okayInformation}, new String[]{okayWarning});
	}
	

	/**
	 * Asks the backend to resolve class, number and variables into text and documentation in the
	 * connector user's language. On success both fields are replaced and loaded is set. On any
	 * failure loaded stays false, so the next getter call tries again. ARAsoftException passes
	 * through unchanged; anything else is wrapped.
	 */
	@SneakyThrows
	private void loadDetails(JCoComponentConnector jcoComponentConnector) {
		
		JCO.Function function = null;
		try {
			
			function = jcoComponentConnector.createFunction("BAPI_MESSAGE_GETDETAIL");				
			// A null function is reported as the function not being available, before any
			// parameter is set on it.
			if (function == null) {
				throw new ARAsoftException("BAPI_MESSAGE_GETDETAIL not found in SAP.");
			}
	
			function.getImportParameterList().setValue(this.getMessageClass(),"ID");
			function.getImportParameterList().setValue(this.getMessageNumber(),"NUMBER");
			function.getImportParameterList().setValue(jcoComponentConnector.getUserLanguage(),"LANGUAGE");
			function.getImportParameterList().setValue("ASC","TEXTFORMAT");
			function.getImportParameterList().setValue(this.getMessageVariable1(),"MESSAGE_V1");
			function.getImportParameterList().setValue(this.getMessageVariable2(),"MESSAGE_V2");
			function.getImportParameterList().setValue(this.getMessageVariable3(),"MESSAGE_V3");
			function.getImportParameterList().setValue(this.getMessageVariable4(),"MESSAGE_V4");
	
			jcoComponentConnector.executeStateless(function);

			JCO.Structure returnCode = function.getExportParameterList().getStructure("RETURN");
			// The call's own RETURN structure is parsed with the record constructor, so a
			// malformed structure raises "Not a valid Return record.".
			BapiMessageInfo bapiReturnInfo = new BapiMessageInfo(returnCode);
	
			// Besides a clean return, a returned message number of "104" is also accepted.
			if (	bapiReturnInfo.isBapiReturnCodeOkay() 
						|| bapiReturnInfo.getMessageNumber().equals("104") )
			{
				this.messageText = function.getExportParameterList().getString("MESSAGE");
				JCO.Table documentationTable = function.getTableParameterList().getTable("TEXT");
				// The array is sized to the row count, so an empty TEXT table gives an empty
				// array. Each pass reads column 0 of the current row and then moves on; nextRow is
				// needed because getString reads the row the table is positioned on.
				String[] documentation = new String[documentationTable.getNumRows()];
				int i=0;
				while (i < documentationTable.getNumRows()) {
					documentation[i] = documentationTable.getString(0);
					i++;
					documentationTable.nextRow();
				}
				this.documentation = documentation;
				this.loaded = true;
			} else {
				throw new ARAsoftException(bapiReturnInfo.getFormattedMessage());			
			}
	
		} catch (JCO.Exception ee) {
	
			throw new ARAsoftException(ee);
	
		} catch (ARAsoftException ee) {
	
			throw ee;
	
		} catch (Exception ee) {
	
			throw new ARAsoftException(ee);
	
		}
	}

}
