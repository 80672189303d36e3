package com.jidesoft.grid;

import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

import sun.swing.PrintingStatus;

class TableScrollPane$8 implements Runnable {
	final PrinterJob job;
	final PrintRequestAttributeSet copyAttr;
	final Object lock;
	final PrintingStatus printingStatus;
	final TableScrollPane scrollPane;

	TableScrollPane$8(TableScrollPane scrollPane, PrinterJob job, PrintRequestAttributeSet copyAttr, Object lock,
			PrintingStatus printingStatus) {
		this.scrollPane = scrollPane;
		this.job = job;
		this.copyAttr = copyAttr;
		this.lock = lock;
		this.printingStatus = printingStatus;
	}

	/**
	 * Any Throwable from printing is stored under the lock for another thread to read. The
	 * printing status is disposed whether printing succeeds or fails.
	 */
	public void run() {
		try {
			job.print(copyAttr);
		}
		catch (Throwable t) {
			synchronized (lock) {
				scrollPane.printException = t;
			}
		}
		finally {
			printingStatus.dispose();
		}
	}
}
