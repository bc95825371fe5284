/*
 * Tests RemoteSessionImpl and the DocumentModel views it returns (metadata, content, parties,
 * workflow, signature) against a DocumentServer started once for the class. A PaperTrail client on
 * the same server covers calls the session does not make, such as checkout, queryParties, raw
 * detail reads and execute. fresh() re-reads a document by id, so assertions see what the server
 * stored rather than the local object. Each test writes to its own folder, so folder-wide counts
 * such as the four Session documents are not disturbed by other tests.
 */
package com.dorsatec.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsatec.DocumentModel;
import com.dorsatec.PaperTrail;
import com.dorsatec.data.Template;
import com.dorsatec.data.party.User;
import com.dorsatec.signature.SignatureField;
import com.dorsatec.stub.DocumentServer;
import com.dorsatec.utils.FileObject;
import com.dorsatec.utils.pdf.PdfUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RemoteSessionTest {

	static DocumentServer server;
	static RemoteSessionImpl session;
	static PaperTrail client;

	@BeforeAll
	static void start() throws IOException {
		server = new DocumentServer(0);
		session = new RemoteSessionImpl(server.getUrl(), "admin", "admin");
		client = new PaperTrail(server.getUrl(), "admin", "admin");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static InputStream text(String text) {
		// UTF-8 bytes, so "abc" is 3 bytes, as the size check below expects.
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	static DocumentModel fresh(DocumentModel doc) {
		return session.getDocument(doc.getDocId());
	}

	@Test
	void sessionCreatesAndFindsDocuments() {
		assertEquals("Administrator", session.getUser().getName());
		assertEquals("admin", session.getUser().getLogin());

		// Four ways to create: from a stream, empty, with indexes, and from a template whose
		// document path is "_empty_".
		DocumentModel withContent = session.createDocument("Session", "a.txt", text("abc"));
		DocumentModel empty = session.createDocument("Session", "b.txt");
		DocumentModel indexed = session.createDocument("Session", "c.txt", Map.of("ref", "R-1"));
		Template template = new Template();
		template.setDocumentPath("_empty_");
		DocumentModel fromTemplate = session.createDocument(template, "Session/Templates", "report.docx");

		assertEquals(3L, withContent.getSize());
		// A document created without a stream has no content at all, not zero-length content.
		assertFalse(empty.hasContent());
		assertEquals("R-1", indexed.metadata().get("ref"));
		// Created as report.docx from a template, the filename reads back without its extension,
		// and the node is the full folder path.
		assertEquals("report", fromTemplate.getFilename());
		assertEquals("Session/Templates", fromTemplate.getNodePath());

		assertEquals("a.txt", session.getDocument(withContent.getDocId()).getFilename());
		// getDocument also accepts a PQL query, giving the matching document or null when nothing
		// matches.
		assertEquals(indexed.getDocId(), session.getDocument("SELECT * FROM 'Session' WHERE ref = 'R-1'").getDocId());
		assertNull(session.getDocument("SELECT * FROM 'Session' WHERE ref = 'none'"));
		// Four, because the server matches a folder and everything beneath it, so
		// Session/Templates counts under Session.
		assertEquals(4, session.query("SELECT * FROM 'Session'").size());
		// queryData gives one map per row, keyed by the requested columns only.
		List<Map<String, String>> rows = session.queryData("SELECT * FROM 'Session' WHERE ref = 'R-1'", "filename", "ref");
		assertEquals(List.of(Map.of("filename", "c.txt", "ref", "R-1")), rows);
	}

	@Test
	void sessionResolvesCreatesAndGroupsUsers() {
		// resolveUser accepts either a display name or a login.
		assertEquals("jane", session.resolveUser("Jane Smith").getLogin());
		assertEquals("Jane Smith", session.resolveUser("jane").getName());
		RuntimeException e = assertThrows(RuntimeException.class, () -> session.resolveUser("Nobody Here"));
		assertEquals("Cannot resolver user: Nobody Here", e.getMessage());

		User dave = session.createUser("dave", "Dave Doe");
		assertEquals("Dave Doe", dave.getName());
		// A second user with the same login is refused.
		assertThrows(RuntimeException.class, () -> session.createUser("dave", "Dave Again"));
		session.addToGroup("dave", "Auditors");
		assertEquals(List.of("Auditors"), client.queryParties("Auditors", "Group", "Inbox"));
	}

	@Test
	void documentMetadataIsSavedAndInterpolated() {
		DocumentModel doc = session.createDocument("Docs", "Report.final.pdf", Map.of("Colour", "red"));
		// Index names match regardless of case: stored as Colour, then read as colour and COLOUR.
		assertEquals("red", doc.metadata().get("colour"));
		doc.metadata().set("size", "L");
		doc.save();
		DocumentModel again = fresh(doc);
		assertEquals("L", again.metadata().get("size"));
		assertEquals("red", again.metadata().get("COLOUR"));

		// Report.final.pdf splits at its last dot into basename Report.final and ext pdf; with no
		// content the size formats as 0 bytes; ${@year} takes year from the passed map, while the
		// other names come from the document and its indexes.
		assertEquals("Report.final.pdf|Report.final|pdf|Current|0 bytes|Administrator|red|2026",
				doc.interpolate("${filename}|${basename}|${ext}|${status}|${sizeFormatted}|${createdBy}|${colour}|${@year}",
						Map.of("year", "2026")));
		assertEquals("Doc[Docs/Report.final.pdf (" + doc.getDocId() + ")]", doc.toString());
		assertEquals("admin", doc.getCreatedBy().getLogin());
		assertTrue(doc.isCurrent());

		DocumentModel big = session.createDocument("Docs", "big.bin", new ByteArrayInputStream(new byte[2048]));
		// 2048 zero bytes: size shows the raw count, and 2048 / 1024 formats as 2.0 KB.
		assertEquals("2048 2.0 KB", big.interpolate("${size} ${sizeFormatted}"));
		// checkout takes the id as a string; a fresh copy then reports the document as out.
		client.checkout(big.getDocId() + "");
		assertTrue(fresh(big).isOut());
	}

	@Test
	void contentIsWrittenAndRead() throws IOException {
		DocumentModel doc = session.createDocument("Content", "c.txt", text("old"));
		// write replaces "old" and returns the byte count, 5 for "hello".
		assertEquals(5, doc.content().write(text("hello")));
		assertEquals("hello", doc.content().readString());
		assertEquals(5, doc.content().length());
		// The server gives the MD5 of the stored source bytes as lowercase hex.
		assertEquals("5d41402abc4b2a76b9719d911017c592", doc.content().getChecksum("source"));
		assertEquals("hello", new String(doc.content().readVersion("latest").readAllBytes(), StandardCharsets.UTF_8));
		// A plain text document has no PDF rendition, so readPdf gives null.
		assertNull(doc.content().readPdf());

		DocumentModel pdf = session.createDocument("Content", "page.pdf", PdfUtils.createPdf("A page"));
		// ISO-8859-1 maps each byte to one char, so the %PDF header reads back unchanged.
		assertTrue(new String(pdf.content().readPdf().readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		FileObject file = pdf.content().getPdf();
		assertEquals("page.pdf", file.getName());
		// PDFBox ends extracted text with line breaks, hence trim().
		assertEquals("A page", new PDFTextStripper().getText(Loader.loadPDF(file.getInputStream().readAllBytes())).trim());
	}

	@Test
	void routingAllocatesToParties() {
		DocumentModel doc = session.createDocument("Routing", "r.txt", text("r"));
		// A comma-separated list: the server stores a login as the user's display name and a group
		// as given, so jane becomes Jane Smith.
		doc.allocate("jane,Managers");
		doc.parties().add("Administrator");
		// parties().add appends after the two allocations already made, and the raw details JSON
		// keeps that order.
		assertTrue(client.get("document/details/" + doc.getDocId()).contains("\"allocations\":[\"Jane Smith\",\"Managers\",\"Administrator\"]"));
		// An unknown party makes allocate throw, and the message names that party.
		RuntimeException e = assertThrows(RuntimeException.class, () -> doc.allocate("jane,ghost"));
		assertTrue(e.getMessage().contains("ghost"), e.getMessage());
	}

	@Test
	void workflowMovesThroughItsTasks() {
		DocumentModel doc = session.createDocument("Workflow", "w.txt", text("w"));
		assertFalse(doc.workflow().inWorkflow());
		// Starting puts the document on the workflow's first task; each completeTask stores its
		// values as indexes and moves to the next task, and after the last one inWorkflow is false
		// again.
		doc.workflow().startWorkflow("Approval");

		DocumentModel started = fresh(doc);
		assertTrue(started.workflow().inWorkflow());
		assertEquals("review-task", started.workflow().getCurrentTaskId());
		assertEquals("Review the document", started.workflow().getCurrentTaskLabel());
		started.workflow().completeTask(Map.of("reviewer", "Ann"));

		DocumentModel second = fresh(doc);
		assertEquals("Approve the document", second.workflow().getCurrentTaskLabel());
		assertEquals("Ann", second.metadata().get("reviewer"));
		second.workflow().completeTask(new HashMap<>());
		assertFalse(fresh(doc).workflow().inWorkflow());
	}

	@Test
	void signatureFieldsAreOrderedAndOwned() {
		DocumentModel doc = session.createDocument("Signing", "s.txt", text("s"));
		// fields.json is written directly; the _properties entry is a plain string rather than a
		// field, so getFields returns three fields.
		doc.content().write("fields.json", text("{"
				+ "\"f3\": {\"id\": \"f3\", \"fieldName\": \"sign\", \"name\": \"{Creator}\", \"type\": \"signature\"},"
				+ "\"f1\": {\"id\": \"f1\", \"fieldName\": \"city\", \"value\": \"Durban\", \"type\": \"text\"},"
				+ "\"f2\": {\"id\": \"f2\", \"fieldName\": \"ok\", \"name\": \"Jane Smith\", \"type\": \"text\", \"tab\": 9},"
				+ "\"_properties\": \"plain\"}"));
		Map<String, SignatureField> fields = doc.signature().getFields();
		assertEquals(3, fields.size());
		assertEquals(0, fields.get("f1").tab);
		assertEquals(9, fields.get("f2").tab);
		// f2 keeps its explicit tab of 9, while f1 and f3 have no tab and are expected at 0 and 2.
		assertEquals(2, fields.get("f3").tab);
		assertFalse(fields.get("f1").disabled);
		// f2 belongs to Jane Smith and is disabled for the admin session; the unnamed f1 and the
		// {Creator} field f3 stay enabled.
		assertTrue(fields.get("f2").disabled);
		assertFalse(fields.get("f3").disabled);
		// Default values come from each field's value, keyed by fieldName.
		assertEquals("Durban", doc.signature().getDefaultValues().get("city"));

		doc.content().write("saved.json", text("{"
				+ "\"b\": {\"id\": \"b\", \"fieldName\": \"city\", \"value\": \"Durban\", \"timestamp\": 200},"
				+ "\"a\": {\"id\": \"a\", \"fieldName\": \"city\", \"value\": \"Cape Town\", \"timestamp\": 100},"
				+ "\"c\": {\"id\": \"c\", \"fieldName\": \"sign\", \"user\": \"Administrator\", \"timestamp\": 50}}"));
		// Durban wins over Cape Town even though Cape Town comes later in the file, because its
		// timestamp is higher (200 against 100); a signature entry's value is its user.
		assertEquals(Map.of("city", "Durban", "sign", "Administrator"), doc.signature().getSavedValues());

		assertFalse(doc.signature().isEnabled());
		// signature_send sets the txId index to a random 36-character UUID and the status to Sent;
		// without a txId, signing reports as not enabled.
		client.execute("signature_send", doc.getDocId() + "", null);
		DocumentModel sent = fresh(doc);
		assertTrue(sent.signature().isEnabled());
		assertEquals(36, sent.signature().getTxId().length());
		assertEquals("Sent", sent.signature().getStatus());

		// A document with no fields.json gives an empty map rather than an error.
		assertTrue(session.createDocument("Signing", "empty").signature().getFields().isEmpty());
	}
}
