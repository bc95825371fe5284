package com.dorsatec.kernel;

import com.dorsatec.kernel.db.DbManager;

/**
 * Runs a callback with the registered DbManager.
 */
public class TxTemplate {

	public static void execute(TxCallback callback) {
		// Throws IllegalStateException when no DbManager is registered.
		callback.doInTx(Kernel.get(DbManager.class));
	}
}
