/*
 * Exercises PaperTrailModel's storage against a DocumentServer stub: each model becomes a document
 * that can be queried by its @Table name, with its fields as metadata. start() registers the
 * remote admin session in Kernel, so the models, which are given no session, can reach the server,
 * and stop() clears that registration again. removeModelSetFile deletes test.json after each test,
 * so a file written during one test is not read by the next.
 */
package com.dorsatec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsatec.DocumentModel;
import com.dorsatec.Session;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.remote.ModelSet;
import com.dorsatec.remote.RemoteSessionImpl;
import com.dorsatec.stub.DocumentServer;
import com.dorsatec.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.function.Supplier;

import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PaperTrailModelTest {

	@Table(name = "Customers")
	public static class Customer extends PaperTrailModel {
		@Id
		String code;
		String name;
		Date since;
	}

	@Table(name = "Purchases")
	public static class Purchase extends PaperTrailModel {
		@Id
		String number;
		Customer customer;
	}

	@Table(name = "Notes")
	public static class Note extends PaperTrailModel {
		String text;
	}

	static DocumentServer server;
	static Session session;

	@BeforeAll
	static void start() throws IOException {
		server = new DocumentServer(0);
		session = new RemoteSessionImpl(server.getUrl(), "admin", "admin");
		Kernel.register(Session.class, session);
	}

	@AfterAll
	static void stop() {
		Kernel.register(Session.class, null);
		server.stop();
	}

	@AfterEach
	void removeModelSetFile() {
		new File("test.json").delete();
	}

	static Customer customer(String code, String name) {
		Customer customer = new Customer();
		customer.code = code;
		customer.name = name;
		customer.since = new Date();
		return customer;
	}

	@Test
	void modelsAreInsertedFoundAndUpdated() throws IOException {
		// insert returns the model itself, and its id is the @Id field's value; the stored
		// document is a generated PDF named after the class, with each field as a metadata value
		// and the date in DateUtils' text form.
		Customer acme = (Customer) customer("C-1", "ACME").insert();
		assertEquals("C-1", acme.getId());
		DocumentModel doc = session.getDocument("SELECT * FROM 'Customers' WHERE code = 'C-1'");
		assertEquals("Customer.pdf", doc.getFilename());
		assertTrue(doc.content().readString().startsWith("%PDF"));
		assertEquals("ACME", doc.metadata().get("name"));
		assertEquals(DateUtils.getDate(acme.since), doc.metadata().get("since"));

		// Both save and update write the changed name, and findById and reload read the stored
		// values back.
		acme.name = "ACME Ltd";
		acme.save();
		Customer found = PaperTrailModel.findById(Customer.class, "C-1");
		assertEquals("ACME Ltd", found.name);
		assertEquals(DateUtils.getDate(acme.since), DateUtils.getDate(found.since));
		found.name = "ACME Group";
		found.update();
		assertEquals("ACME Group", ((Customer) found.reload()).name);
		assertEquals("C-1", PaperTrailModel.findBy(Customer.class, "name", "ACME Group").getId());
		assertEquals(1, PaperTrailModel.queryBy(Customer.class, "name", "ACME Group").size());
		assertTrue(PaperTrailModel.queryBy(Customer.class, "name", "Nobody").isEmpty());
		// An id with no stored document gives null, and a query with no match gives an empty list.
		assertNull(PaperTrailModel.findById(Customer.class, "C-404"));
		// waitFor returns the same model instance here.
		assertEquals(acme, acme.waitFor());

		// toModel builds the model from the document when given either the class or its name.
		assertEquals("C-1", ((Customer) doc.toModel(Customer.class)).getId());
		assertEquals("C-1", ((Customer) doc.toModel(Customer.class.getName())).getId());
		String properties = Mapping.mapper(Customer.class).generate();
		// generate writes an empty "Customers.field=" line for each index, the same key form that
		// renaming by system property uses.
		assertTrue(properties.contains("Customers.node=\n") && properties.contains("Customers.since=\n"), properties);
	}

	@Test
	void aModelWithoutAnIdFieldIsKnownByItsDocumentId() {
		Note note = new Note();
		note.text = "call back";
		note.insert();
		// With no @Id field, the id is the stored document's id as text.
		assertEquals(note.model.getDocId() + "", note.getId());
		note.save();
		assertEquals(note, note.waitFor());
		assertEquals("call back", PaperTrailModel.findById(Note.class, note.getId()).text);
	}

	@Test
	void aModelFieldIsStoredAsItsId() {
		Customer bolt = (Customer) customer("C-2", "Bolt").insert();
		Purchase purchase = new Purchase();
		purchase.number = "P-1";
		purchase.customer = bolt;
		purchase.insert();

		// A field holding another model is stored as that model's id, "C-2", and findById loads
		// the referenced model back in full, so its name can be read.
		assertEquals("C-2", session.getDocument("SELECT * FROM 'Purchases' WHERE number = 'P-1'").metadata().get("customer"));
		Purchase found = PaperTrailModel.findById(Purchase.class, "P-1");
		assertEquals("Bolt", found.customer.name);
	}

	@Test
	void modelSetKeepsEntitiesAcrossRuns() {
		int[] created = { 0 };
		Supplier<Customer> make = () -> {
			created[0]++;
			// The counter records how often the supplier runs, and each run inserts a customer
			// with a fresh code.
			return (Customer) customer("MS-" + created[0], "Kept").insert();
		};
		ModelSet set = new ModelSet().load();
		Customer kept = set.add(Customer.class, "main", make);
		set.save();
		assertEquals(1, created[0]);

		ModelSet next = new ModelSet().load();
		// A second ModelSet loaded from what the first saved returns the kept customer under
		// "main" without calling the supplier, so the count stays at 1 and the ids match.
		Customer again = next.add(Customer.class, "main", make);
		next.save();
		assertEquals(1, created[0]);
		assertEquals(kept.getId(), again.getId());
	}
}
