/*
 * Checks Mapping, which turns a PaperTrailModel subclass's fields into a map of index values and
 * back, taking the id from the @Id field and the table from @Table. The second test shows that a
 * system property named "Table.field" replaces the index name of a field, the id field included.
 */
package com.dorsatec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dorsatec.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.jupiter.api.Test;

public class MappingTest {

	@Table(name = "Invoices")
	public static class Invoice extends PaperTrailModel {
		@Id
		String number;
		String customer;
		Date due;
		int amount;
	}

	@Table(name = "Orders")
	public static class Order extends PaperTrailModel {
		@Id
		String code;
		String customer;
	}

	@Test
	public void savesAndLoadsAModelByItsIdAndTable() {
		Invoice invoice = new Invoice();
		invoice.number = "INV-1";
		invoice.customer = "ACME";
		invoice.due = new Date();
		invoice.amount = 42;

		Map<String, Object> saved = (Map) Mapping.save(invoice);
		assertEquals("number", Mapping.getId(Invoice.class));
		assertEquals("Invoices", Mapping.getTable(Invoice.class));
		assertEquals("INV-1", saved.get("number"));
		assertEquals(DateUtils.getDate(invoice.due), saved.get("due"));

		Map<String, String> indexes = new HashMap<>();
		// Keys are upper-cased and values turned into text, so the test shows that load matches
		// index names regardless of case and converts text back into the int and Date fields.
		saved.forEach((k, v) -> indexes.put(k.toUpperCase(), v == null ? null : String.valueOf(v)));
		Invoice loaded = Mapping.load(new Invoice(), indexes);
		assertEquals("INV-1", loaded.getId());
		assertEquals("ACME", loaded.customer);
		assertEquals(42, loaded.amount);
		assertEquals(DateUtils.getDate(invoice.due), DateUtils.getDate(loaded.due));
	}

	@Test
	public void aSystemPropertyRenamesTheIndexOfAField() {
		// These properties stay set for the rest of the JVM run, so any later mapping of Orders
		// sees the renamed indexes.
		System.setProperty("Orders.customer", "client_name");
		System.setProperty("Orders.code", "order_code");
		Order order = new Order();
		order.code = "O-7";
		order.customer = "Bob";

		Map<String, String> saved = Mapping.save(order);
		assertEquals("Bob", saved.get("client_name"));
		assertNull(saved.get("customer"));
		assertEquals("order_code", Mapping.getId(Order.class));
		Order loaded = Mapping.load(new Order(), Map.of("client_name", "Ann"));
		assertEquals("Ann", loaded.customer);
	}
}
