/*
 * Callback through which an implementer is handed a print PageFormat.
 */
package com.britenor.pam.prog.corba_gui;

import java.awt.print.PageFormat;

public interface JResultsInvoker{

     public void putPageFormat(PageFormat pf);
}
