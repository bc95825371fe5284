package com.dorsatec.kernel;

import com.dorsatec.kernel.db.DbManager;

/**
 * Work done inside a transaction.
 */
public interface TxCallback {
	/**
	 * Run by TxTemplate with the DbManager registered in the Kernel.
	 */
	void doInTx(DbManager db);
}
