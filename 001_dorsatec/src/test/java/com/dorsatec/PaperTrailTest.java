/*
 * Tests the PaperTrail client end to end against a DocumentServer stub: sign-in, import, content
 * and check-in, indexes, paged queries, list values, users and groups, routing and folders. The
 * server and client are static fields shared by all tests, and no test cleans up after itself. So
 * each test that imports works in its own folder and builds its own documents. Helpers turn text
 * into streams and back, and isOpen proves that a File handed to the client was closed.
 */
package com.dorsatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsatec.stub.DocumentServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PaperTrailTest {

	static DocumentServer server;
	static PaperTrail client;

	@BeforeAll
	static void start() throws IOException {
		server = new DocumentServer(0);
		client = new PaperTrail(server.getUrl(), "admin", "admin");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Whether this process holds the file open (Linux).
	 */
	static boolean isOpen(File file) throws IOException {
		// The path is resolved to its real path because the links under /proc/self/fd point at
		// real paths, and the temp directory may itself be reached through a symbolic link.
		Path real = file.toPath().toRealPath();
		// Each entry is a link named by a descriptor number, and try-with-resources closes the
		// listing's own descriptor.
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(real);
				} catch (IOException gone) {
					return false;
				}
			});
		}
	}

	static InputStream text(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void signIn() {
		client.validate();
		RuntimeException e = assertThrows(RuntimeException.class, () -> new PaperTrail(server.getUrl(), "admin", "wrong").validate());
		assertEquals("Invalid username or password", e.getMessage());
	}

	@Test
	void importFromFileAndStreamWithIndexes(@TempDir File dir) throws IOException {
		File file = new File(dir, "letter.txt");
		Files.writeString(file.toPath(), "Dear Sir");
		DocumentDetail fromFile = client.importDocument("Letters", file, Map.of("client", "ACME"));
		// The stream form takes the filename as an argument, since a stream carries none, and its
		// folder path is nested.
		DocumentDetail fromStream = client.importDocument("Letters/2026", "memo.txt", text("memo"), Map.of("topic", "budget"));

		DocumentDetail read = client.getDocumentMetadata(fromFile.getDocId() + "");
		assertEquals("letter.txt", read.getFilename());
		assertEquals("Letters", read.getNode());
		assertEquals("ACME", read.getIndexes().get("client"));
		read = client.getDocumentMetadata(fromStream.getDocId() + "");
		assertEquals("memo.txt", read.getFilename());
		assertEquals("Letters/2026", read.getNode());
		assertEquals("budget", read.getIndexes().get("topic"));
	}

	@Test
	void contentIsReadReplacedAndCheckedIn(@TempDir File dir) throws IOException {
		String id = client.importDocument("Content", "notes.txt", text("first")).getDocId() + "";
		assertEquals("first", read(client.getDocument(id)));

		client.updateDocument(id, text("second"));
		assertEquals("second", read(client.getDocument(id)));

		client.checkout(id);
		assertEquals("Out", client.getDocumentMetadata(id).getStatus());
		client.checkin(id, text("third"), "0.2", "edited");
		DocumentDetail detail = client.getDocumentMetadata(id);
		assertEquals("Current", detail.getStatus());
		assertEquals("notes.txt", detail.getFilename());
		assertEquals("third", read(client.getDocument(id)));
		// After version 0.2 is checked in, the current content and that version's source are the
		// same text.
		assertEquals("third", read(client.getDocument(id, "versions/0.2/source")));

		File file = new File(dir, "fourth.txt");
		Files.writeString(file.toPath(), "fourth");
		client.checkin(id, file, "0.3", "from a file");
		assertEquals("fourth", read(client.getDocument(id)));
		// Checks that the client closes the File it opened, once after check-in and again after a
		// plain post.
		assertFalse(isOpen(file), "the checked-in file is left open");
		client.post("public/file/" + id, file);
		assertFalse(isOpen(file), "the posted file is left open");
	}

	@Test
	void metadataIsUpdated() {
		String id = client.importDocument("Metadata", "a.txt", text("a"), Map.of("colour", "red")).getDocId() + "";
		// Updates one existing index and adds two, and the key with an ampersand and a space
		// checks that such characters arrive intact.
		client.updateMetadata(id, Map.of("colour", "blue", "size", "L", "R&D budget", "5"));
		Map<String, String> indexes = client.getDocumentMetadata(id).getIndexes();
		assertEquals("blue", indexes.get("colour"));
		assertEquals("L", indexes.get("size"));
		assertEquals("5", indexes.get("R&D budget"));
	}

	@Test
	void queryGivesPagedSortedRowsAndTotal() {
		for (String name : new String[] { "c.txt", "a.txt", "b.txt" }) {
			client.importDocument("Query", name, text(name), Map.of("kind", "letter"));
		}
		client.importDocument("Query", "z.txt", text("z"), Map.of("kind", "memo"));

		// The three letters sorted DESC by filename come out as c, b, a, so start 1 with limit 1
		// skips c and returns only b.txt, while the total still counts all three matches. The memo
		// is left out by the WHERE clause but counted by the unfiltered query below, which gives
		// 4.
		QueryResults results = client.query("SELECT filename FROM 'Query' WHERE kind = 'letter'")
				.columns("filename,kind").sort("filename", "DESC").start(1).limit(1).execute();
		assertEquals(3, results.getTotal());
		assertEquals(1, results.getResults().size());
		assertEquals("b.txt", results.getResults().get(0).get("filename"));
		assertEquals("letter", results.getResults().get(0).get("kind"));
		assertEquals(4, client.query("SELECT * FROM 'Query'").execute().getTotal());
	}

	@Test
	void listValues() {
		List<ListValue> countries = client.getListValues("1");
		assertEquals(3, countries.size());
		assertEquals("South Africa", countries.get(0).getValue());
		List<ListValue> cities = client.getListChildValues(countries.get(0).getId());
		assertEquals("Cape Town", cities.get(0).getValue());
		assertEquals(2, cities.size());
		List<ListValue> south = client.queryListValues("1", "south");
		assertEquals(2, south.size());
	}

	@Test
	void partiesAreCreatedUpdatedAndQueried() {
		assertTrue(client.createUser("bob", "Bob Brown").contains("\"login\":\"bob\""));
		Map<String, String> options = new HashMap<>(Map.of("email", "carol@example.com"));
		String carol = client.createUser("carol", "Carol Brown", options);
		// Pulls the numeric userId out of the returned JSON text with a regex.
		String userId = carol.replaceAll(".*\"userId\":([0-9]+).*", "$1");
		assertTrue(client.updateUser(userId, Map.of("email", "carol@example.org")).contains("carol@example.org"));

		assertEquals(List.of("Bob Brown", "Carol Brown"), client.queryParties("brown"));
		// The plain search by name finds both users, while with the two extra arguments only
		// Managers matches "a".
		assertEquals(List.of("Managers"), client.queryParties("a", "Group", "Inbox"));
	}

	@Test
	void routingAllocatesDeletesAndExecutes() {
		String id = client.importDocument("Routing", "task.txt", text("task")).getDocId() + "";
		client.allocate(id, "jane");
		// Allocating to an unknown user fails, and the message names that user.
		RuntimeException e = assertThrows(RuntimeException.class, () -> client.allocate(id, "nobody"));
		assertTrue(e.getMessage().contains("nobody"), e.getMessage());

		// execute returns Object, and its type follows the action: a DocumentDetail for
		// edit_indexes and a Map for delete_file.
		Object detail = client.execute("edit_indexes", id, new HashMap<>(Map.of("indexes.stage", "2")));
		assertEquals("2", ((DocumentDetail) detail).getIndexes().get("stage"));
		Object deleted = client.execute("delete_file", id, null);
		assertEquals("deleted", ((Map) deleted).get("result"));
		assertThrows(RuntimeException.class, () -> client.getDocumentMetadata(id));
	}

	@Test
	void foldersAreAddedAndListed() throws IOException {
		client.addNode("A", "folder");
		// A child is added after its parent, and the X/Y case shows that a missing parent is
		// refused with that exact message.
		client.addNode("A/B", "folder");
		client.addNode("My Folder", "folder");
		client.addNode("My Folder/Sub", "folder");
		RuntimeException e = assertThrows(RuntimeException.class, () -> client.addNode("X/Y", "folder"));
		assertEquals("Parent node: X does not exist", e.getMessage());

		List<String> nodes = client.getNodes();
		// getNodes gives full paths, and the structure stream holds JSON with fullPath fields.
		assertTrue(nodes.contains("A") && nodes.contains("A/B") && nodes.contains("My Folder/Sub"), nodes.toString());
		assertTrue(read(client.getStructure()).contains("\"fullPath\":\"A/B\""));
	}
}
