/*
 * Runs one import, read, edit and read-back round trip, importing and reading details through
 * PaperTrail and editing through RemoteSessionImpl's DocumentModel, printing each state; any
 * RuntimeException ends the run with exit code 1.
 */
package com.dorsatec.example;

import com.dorsatec.DocumentDetail;
import com.dorsatec.DocumentModel;
import com.dorsatec.PaperTrail;
import com.dorsatec.remote.RemoteSessionImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Imports a document through PaperTrail, opens it through a RemoteSessionImpl, changes an index
 * and reads the details back. Arguments: server URL, login, password.
 */
public class QuickStart {

	public static void main(String[] args) {
		// Only the URL and login are required, and a missing password becomes the empty string;
		// usage errors exit with 2, apart from run failures, which exit with 1.
		if (args.length < 2) {
			System.err.println("Usage: QuickStart <url> <login> <password>");
			System.exit(2);
		}
		String url = args[0];
		String login = args[1];
		String password = args.length > 2 ? args[2] : "";
		try {
			PaperTrail client = new PaperTrail(url, login, password);
			client.validate();

			// LinkedHashMap sends customer before amount, in insertion order.
			Map<String, String> indexes = new LinkedHashMap<>();
			indexes.put("customer", "ACME");
			indexes.put("amount", "100");
			DocumentDetail imported = client.importDocument("Examples", "invoice.txt",
					new ByteArrayInputStream("Invoice 1: 100".getBytes(StandardCharsets.UTF_8)), indexes);
			print("Before", imported);

			DocumentModel doc = new RemoteSessionImpl(url, login, password).getDocument(imported.getDocId());
			System.out.println("Filename: " + doc.getFilename());
			System.out.println("Indexes:  " + doc.metadata().getAll());
			System.out.println(doc.interpolate("${filename} by ${createdBy}"));

			doc.metadata().set("amount", "120");
			doc.save();
			// The details are read again through PaperTrail, not the edited object, so the printed
			// amount of 120 is what the server stored.
			print("After", client.getDocumentMetadata(imported.getDocId() + ""));
		} catch (RuntimeException e) {
			System.err.println("Error: " + e.getMessage());
			System.exit(1);
		}
	}

	private static void print(String when, DocumentDetail detail) {
		System.out.println(when + ": #" + detail.getDocId() + " " + detail.getNode() + "/" + detail.getFilename() + " "
				+ detail.getStatus() + " by " + detail.getCreatedBy() + " " + detail.getIndexes());
	}
}
