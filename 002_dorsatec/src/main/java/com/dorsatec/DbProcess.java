/*
 * Runs a subclass's process step inside a transaction through TxTemplate. run is final, so every
 * run goes through that wrapper.
 */
package com.dorsatec;

import com.dorsatec.kernel.TxCallback;
import com.dorsatec.kernel.TxTemplate;
import com.dorsatec.kernel.db.DbManager;

public abstract class DbProcess implements Runnable {

	@Override
	public final void run() {
		TxTemplate.execute(new TxCallback() {

			@Override
			public void doInTx(DbManager db) {
				process(db);
			}
		});

	}

	public abstract void process(DbManager db);

}
