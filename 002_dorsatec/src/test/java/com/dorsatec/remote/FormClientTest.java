/*
 * Runs FormClient end to end against a DocumentServer started once on a free port for the whole
 * class. It checks which form fields each login may fill, how filled values, checkboxes, labels
 * and signature images land in the client's JSON and on the server, and the send, token, info and
 * workflow calls. Each test spawns its own form document, so no test depends on another's data.
 * The server's view is read back through the shared admin RemoteSessionImpl.
 */
package com.dorsatec.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsatec.DocumentModel;
import com.dorsatec.PaperTrail;
import com.dorsatec.stub.DocumentServer;
import com.dorsatec.utils.JSON;
import com.dorsatec.utils.ValidationException;
import com.dorsatec.utils.http.HttpSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FormClientTest {

	static DocumentServer server;
	static RemoteSessionImpl session;

	@BeforeAll
	static void start() throws IOException {
		// Port 0 lets the system pick any free port; getUrl() reads the chosen one back.
		server = new DocumentServer(0);
		session = new RemoteSessionImpl(server.getUrl(), "admin", "admin");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/**
	 * The login doubles as the password, so these settings only work for users whose password
	 * equals their login, such as admin and jane here.
	 */
	static HttpSettings http(String login) {
		return new HttpSettings().host(server.getUrl()).basic(login, login);
	}

	static FormClient spawn() {
		// Both calls use the same admin settings: spawnForm creates a new "Leave Request" document
		// and its docId is opened at once.
		return FormClient.open(http("admin"), FormClient.spawnForm(http("admin"), "Leave Request").docId);
	}

	static DocumentModel doc(FormClient form) {
		return session.getDocument(form.docId);
	}

	@Test
	void openKeepsOnlyTheFieldsTheUserMayFill() {
		// json holds the fields this login may fill and other holds the rest; the keys are sorted
		// so the check does not rely on map order.
		FormClient admin = spawn();
		assertEquals(List.of("field-applicant", "field-days", "field-paid-no", "field-paid-yes", "field-signature"),
				admin.json.keySet().stream().sorted().toList());
		assertEquals(List.of("field-manager", "field-total"), admin.other.keySet().stream().sorted().toList());

		// The same document opened as jane gives a different fillable set, including
		// field-manager, which admin cannot fill.
		FormClient jane = FormClient.open(http("jane"), admin.docId);
		assertEquals(List.of("field-days", "field-manager", "field-paid-no", "field-paid-yes"),
				jane.json.keySet().stream().sorted().toList());
		// login() returns the client for chaining; after load() the same object sees field-manager
		// as fillable.
		admin.login("jane", "jane").load();
		assertTrue(admin.json.containsKey("field-manager"));
		// An unknown form name surfaces as a ValidationException.
		assertThrows(ValidationException.class, () -> FormClient.spawnForm(http("admin"), "No Such Form"));
	}

	@Test
	void openWithAWrongPasswordIsRefused() {
		HttpSettings wrong = new HttpSettings().host(server.getUrl()).basic("jane", "wrong");
		ValidationException e = assertThrows(ValidationException.class, () -> FormClient.open(wrong, "1"));
		// The message names the login but not the password that was tried.
		assertEquals("Invalid username pass: jane", e.getMessage());
	}

	@Test
	void fieldsAreFilledSignedAndSaved() throws IOException {
		FormClient form = spawn();
		// "paid" set to "No" lands in field-paid-no, while field-paid-yes is cleared to the empty
		// string.
		form.fill(new HashMap<>(Map.of("days", "3", "paid", "No")));
		assertEquals("No", ((JSON) form.json.get("field-paid-no")).get("value"));
		assertEquals("", ((JSON) form.json.get("field-paid-yes")).get("value"));
		form.check(Map.of("paid", "Yes"));
		assertEquals("Yes", ((JSON) form.json.get("field-paid-yes")).get("value"));
		// fillLabels is given a mutable map because it removes each label it matches; an empty map
		// afterwards shows that both labels were used.
		Map<String, String> labels = new HashMap<>(Map.of("paid", "No", "applicant", "Ann"));
		form.fillLabels(labels);
		assertEquals("No", ((JSON) form.json.get("field-paid-no")).get("value"));
		assertTrue(labels.isEmpty());

		form.sign("signature");
		String img = ((JSON) form.json.get("field-signature")).getString("img");
		// The signature image is stored Base64-encoded under "img" and is expected to decode to an
		// image 50 pixels high.
		assertEquals(50, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(img))).getHeight());
		form.save();

		// After save, days and applicant are document indexes, and the saved values also record
		// the signer's display name for the signature field.
		DocumentModel doc = doc(form);
		assertEquals("3", doc.metadata().get("days"));
		assertEquals("Ann", doc.metadata().get("applicant"));
		assertEquals(Map.of("days", "3", "paid", "No", "applicant", "Ann", "signature", "Administrator"),
				doc.signature().getSavedValues());
		assertEquals("No", ((JSON) form.getFields().get("field-paid-no")).get("value"));
	}

	@Test
	void signAndSaveAndFillAndSaveReachTheServer() {
		FormClient form = spawn();
		form.signAndSave("signature", "Admin Person", new HashMap<>(Map.of("days", "5")));
		assertEquals("5", doc(form).metadata().get("days"));
		assertTrue(doc(form).signature().getSavedValues().containsKey("signature"));

		form.fillAndSave(new HashMap<>(Map.of("days", "6")));
		assertEquals("6", doc(form).metadata().get("days"));
		// The days index moves from 5 to 6, but no saved signature value becomes "6", so
		// fillAndSave is expected to update indexes only.
		assertFalse(doc(form).signature().getSavedValues().containsValue("6"));
	}

	@Test
	void sendTokenInfoAndWorkflow() {
		FormClient form = spawn();
		// The form's own fields are sent back as UTF-8 JSON bytes.
		form.send(new ByteArrayInputStream(form.getFields().toString().getBytes(StandardCharsets.UTF_8)));
		Map info = form.getInfo();
		assertEquals(doc(form).metadata().get("txId"), info.get("txId"));
		assertEquals("Sent", info.get("status"));
		// owners lists each distinct owner name once.
		assertEquals(List.of("{Creator}", "Jane Smith"), info.get("owners"));

		String token = form.token(Map.of("mode", "view"));
		// Expected form: a 36-character id of hex digits and dashes, then "?", the docId and the
		// given parameters; the token itself is the failure message.
		assertTrue(token.matches("[0-9a-f-]{36}\\?" + form.docId + "&mode=view"), token);

		// Allocating to the Approval workflow puts the document on its first task; completing it
		// through workflowForm moves it on to approve-task.
		new PaperTrail(server.getUrl(), "admin", "admin").allocate(form.docId, "Approval");
		Map<String, String> params = new HashMap<>(Map.of("comment", "fine"));
		form.workflowForm("Review", params);
		assertEquals("approve-task", doc(form).workflow().getCurrentTaskId());
		assertEquals("fine", doc(form).metadata().get("comment"));
		// The server drops formName when storing completion values, so the form name passed to
		// workflowForm never becomes an index.
		assertNull(doc(form).metadata().get("formName"));
	}

	@Test
	void debugPrintsALineAField() {
		FormClient form = spawn();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is restored in finally, so a failing debug() cannot leave later tests
		// printing into the buffer.
		System.setOut(new PrintStream(printed));
		try {
			form.debug();
		} finally {
			System.setOut(out);
		}
		// One line per fillable field: admin's five, as listed in the first test.
		assertEquals(5, printed.toString().split("\n").length);
		assertTrue(printed.toString().contains("days"));
	}
}
