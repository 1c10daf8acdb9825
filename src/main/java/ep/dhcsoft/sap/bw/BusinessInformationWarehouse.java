/*
 * Calls BW function modules through a JCo connector and turns their result tables into this
 * package's objects. getInfoCubes fetches the cube list once and caches it. Each InfoCube and
 * InfoObject calls back into the package-private loaders here for cube details, InfoObject details
 * and characteristic values. All four entry points share the single function field, and each uses
 * it while holding this object's monitor. The InfoObjects cache is built with the warehouse and
 * shared by every cube.
 */
package ep.dhcsoft.sap.bw;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.sap.jco.BapiMessageInfo;
import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.JCoUtilities;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import lombok.SneakyThrows;

public final class BusinessInformationWarehouse {

// EVALUATION COPY EXPIRATION DATE

	private static final GregorianCalendar EVAL_EXPIRE_DATE = new GregorianCalendar(2099, 12, 1);

private JCoComponentConnector connector = null;
private JCO.Function function = null;
/**
 * Built eagerly with a back-reference to this warehouse, so InfoObjects loaded through it can
 * reach loadInfoObject and loadCharacteristicValues.
 */
private InfoObjects infoObjects = new InfoObjects(this);
/**
 * Null until getInfoCubes succeeds, then returned on every later call without calling SAP.
 */
private InfoCubes infoCubes = null;

public BusinessInformationWarehouse(JCoComponentConnector connector) throws ARAsoftException
{
	super();
	Date currentDate = (new GregorianCalendar()).getTime();
	// Construction fails with ARAsoftException once the current time passes the stored expiry
	// calendar.
	if (currentDate.after(EVAL_EXPIRE_DATE.getTime()))
		throw new ARAsoftException("This evaluation copy has expired.");
	this.connector = connector;
}

// LOADING CHARACTERISTIC VALUES

final synchronized void loadCharacteristicValues(String iobj, CharacteristicValues values)
{
	int lindex;

	try
	{
		function = connector.createFunction("RSSHWD_CHA_GET_VALUES_RFC");
		if (function == null) throw new ARAsoftException("RSSHWD_CHA_GET_VALUES_RFC not found in SAP.");
		function.getImportParameterList().setValue(iobj, "I_IOBJNM");
		connector.executeStateless(function);
		// Each E_T_CHAVT row becomes a value in constructor order: short text, external value,
		// internal value.
		JCO.Table tv = function.getExportParameterList().getTable("E_T_CHAVT");
		for (lindex = 0; lindex < tv.getNumRows(); ++lindex)
		{
			tv.setRow(lindex);
			values.add(new CharacteristicValue(
				tv.getString("TXTSH"),
				tv.getString("CHAVL_EXT_NC"),
				tv.getString("CHAVL_INT_NC")));
		}
	}
	catch (Exception e)
	{
		// Errors are ignored; the values loaded so far are kept.
	}
}

// LOADING CUBE DETAILS

@SneakyThrows
final synchronized void loadCubeDetails(String cube, InfoObjectLinks links, Dimensions dimensions)
{
	int lindex;

	try
	{
		function = connector.createFunction("BAPI_CUBE_GETDETAIL");
		if (function == null) throw new ARAsoftException("BAPI_CUBE_GETDETAIL not found in SAP.");
		function.getImportParameterList().setValue(cube, "INFOCUBE");
		connector.executeStateless(function);
		JCO.Structure ret = function.getExportParameterList().getStructure("RETURN");
		// A non-okay RETURN becomes an ARAsoftException carrying the BAPI message, and the first
		// catch rethrows it unwrapped.
		if (!JCoUtilities.isBapiReturnCodeOkay(ret)) throw new ARAsoftException(new BapiMessageInfo(ret).getFormattedMessage());
		JCO.Table td = function.getTableParameterList().getTable("DIMENSIONS");
		for (lindex = 0; lindex < td.getNumRows(); ++lindex)
		{
			td.setRow(lindex);
			dimensions.add(new Dimension(
				td.getString("DIMENSION"),
				td.getString("TEXTLONG"),
				td.getString("IOBJTP")));
		}
		// Maps an InfoObject name to its dimension and position; a name listed twice keeps its
		// last row.
		Hashtable<String, DimensionPosition> positions = new Hashtable<String, DimensionPosition>(42);
		JCO.Table tp = function.getTableParameterList().getTable("DIMENSIONINFOOBJECTS");
		for (lindex = 0; lindex < tp.getNumRows(); ++lindex)
		{
			tp.setRow(lindex);
			positions.put(tp.getString("INFOOBJECT"), new DimensionPosition(tp.getString("DIMENSION"), tp.getInt("POSIT")));
		}
		// All tables are held in locals because infoObjects.get can call loadInfoObject, which
		// re-enters this monitor and replaces the function field.
		JCO.Table ti = function.getTableParameterList().getTable("INFOOBJECTS");
		for (lindex = 0; lindex < ti.getNumRows(); ++lindex)
		{
			ti.setRow(lindex);
			// Rows flagged X in ATRNAVFL are skipped, and so are names that infoObjects.get cannot
			// resolve, including the case where loadInfoObject returns null.
			if (ti.getString("ATRNAVFL").equals("X")) continue;
			InfoObject io = infoObjects.get(ti.getString("INFOOBJECT"));
			if (io == null) continue;
			DimensionPosition dimpos = positions.get(io.getName());
			InfoObjectLink link;
			// An InfoObject with no DIMENSIONINFOOBJECTS row gets a link with a null dimension and
			// position -1; the others carry the row's DIMENSION and POSIT.
			if (dimpos == null) link = new InfoObjectLink(io);
			else link = new InfoObjectLink(io, dimpos.dimension, dimpos.position);
			links.add(link);
		}
	}
	catch (ARAsoftException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		// Any other failure, such as a missing table or field, is wrapped, and rows already added
		// stay in the passed collections.
		throw new ARAsoftException("Problem invoking BAPI_CUBE_GETDETAIL.", e);
	}
}

// PUBLIC INTERFACE

/**
 *	Returns a list of all Business Information Warehouse InfoCubes available via JCo.
 *
 *	@return InfoCubes.
 *	@see InfoCubes
 */

@SneakyThrows
public final InfoCubes getInfoCubes()
{
	synchronized (this)
	{
		if (infoCubes != null) return infoCubes;
		int lindex;

		try
		{
			function = connector.createFunction("BAPI_CUBE_GETLIST");
			if (function == null) throw new ARAsoftException("BAPI_CUBE_GETLIST not found in SAP.");
			connector.executeStateless(function);
			JCO.Structure ret = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(ret))
				throw new ARAsoftException(new BapiMessageInfo(ret).getFormattedMessage());
			// Assigned only after RETURN is okay and reset if reading the rows fails, so a failed
			// call leaves the cache null and the next call tries again.
			infoCubes = new InfoCubes(this);
			JCO.Table tl = function.getTableParameterList().getTable("INFOCUBELIST");
			for (lindex = 0; lindex < tl.getNumRows(); ++lindex)
			{
				tl.setRow(lindex);
				// active is true only for the exact string X, and each cube keeps a reference to
				// the list so it can reach this warehouse.
				InfoCube infoCube = new InfoCube(
					infoCubes,
					tl.getString("INFOCUBE"),
					tl.getString("OBJVERS"),
					tl.getString("TEXTLONG"),
					tl.getString("OBJSTAT"),
					tl.getString("ACTIVFL").equals("X"),
					tl.getString("INFOAREA"),
					tl.getString("CUBETYPE"));
				infoCubes.add(infoCube);
			}
		}
		catch (ARAsoftException e)
		{
			// A missing function or a bad RETURN throws before infoCubes is assigned, so no reset
			// is needed on this path.
			throw e;
		}
		catch (Exception e)
		{
			infoCubes = null;
			throw new ARAsoftException("Problem invoking BAPI_CUBE_GETLIST.", e);
		}
		return infoCubes;
	}
}

/**
 *	Returns a loader for InfoObjects.
 *
 *	@return InfoObjects.
 */

public final InfoObjects getInfoObjects()
{
	return infoObjects;
}

/**
 * SneakyThrows lets the checked ARAsoftException escape without a throws clause, so
 * InfoObjects.get and loadCubeDetails receive it without declaring it.
 */
@SneakyThrows
final synchronized InfoObject loadInfoObject(InfoObjects infoObjects, String name)
{
	try
	{
		function = connector.createFunction("BAPI_IOBJ_GETDETAIL");
		if (function == null) throw new ARAsoftException("BAPI_IOBJ_GETDETAIL not found in SAP.");
		function.getImportParameterList().setValue(name, "INFOOBJECT");
		connector.executeStateless(function);
		JCO.Structure ret = function.getExportParameterList().getStructure("RETURN");
		// A RETURN NUMBER of 316 yields null before the return-code check, so that case never
		// throws, and InfoObjects.get stores nothing.
		if (ret.getString("NUMBER").equals("316")) return null;
		if (!JCoUtilities.isBapiReturnCodeOkay(ret)) throw new ARAsoftException(new BapiMessageInfo(ret).getFormattedMessage());
		JCO.Structure details = function.getExportParameterList().getStructure("DETAILS");
		// mixedCase is true whenever LOWERCASE is non-empty; DECIMALS, INTLEN and LENG are read as
		// ints.
		InfoObject infoObject = new InfoObject(
			infoObjects,
			details.getString("INFOOBJECT"),
			details.getString("TYPE"),
			details.getInt("DECIMALS"),
			details.getString("UNINM"),
			details.getString("TEXTSHORT"),
			details.getString("TEXTLONG"),
			details.getString("AGGRGEN"),
			details.getString("AGGREXC"),
			details.getString("NCUMFL"),
			details.getString("CONVEXIT"),
			details.getInt("INTLEN"),
			details.getString("CHNTAB"),
			details.getString("TXTTAB"),
			!details.getString("LOWERCASE").equals(""),
			details.getInt("LENG"));
		return infoObject;
	}
	catch (ARAsoftException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new ARAsoftException("Problem invoking BAPI_IOBJ_GETDETAIL.", e);
	}
}

/**
 * Pairs a dimension name with a position from one DIMENSIONINFOOBJECTS row, and is used only by
 * loadCubeDetails to build links.
 */
private static final class DimensionPosition
{
	String dimension;
	int position;

	DimensionPosition(String dimension, int position)
	{
		this.dimension = dimension;
		this.position = position;
	}
}

}
