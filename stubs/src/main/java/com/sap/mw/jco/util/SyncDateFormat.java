package com.sap.mw.jco.util;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Replacement of SAP JCo 2's SyncDateFormat: a SimpleDateFormat that several threads may share.
 * Written for this project; not SAP's code.
 */
public class SyncDateFormat extends SimpleDateFormat {

    private static final long serialVersionUID = 1L;

    public SyncDateFormat(String pattern) {
        super(pattern);
    }

    public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        return super.format(date, toAppendTo, pos);
    }

    public synchronized Date parse(String text, ParsePosition pos) {
        return super.parse(text, pos);
    }
}
