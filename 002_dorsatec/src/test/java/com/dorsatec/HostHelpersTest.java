/*
 * Tests helpers that run work under sessions and managers held by Kernel, against a DocumentServer
 * stub created with port 0. start() opens an admin RemoteSessionImpl and registers the stub's
 * Host. stop() registers null for Repository, DbManager, WebServer and PermLinkBuilder before it
 * stops the server. All tests share the one server, so documents made in one test stay there for
 * the others.
 */
package com.dorsatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dorsatec.data.document.Document;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.document.DocumentNote;
import com.dorsatec.data.node.Node;
import com.dorsatec.data.party.User;
import com.dorsatec.document.IndexTextFilter;
import com.dorsatec.document.facets.CompositeIndexFilter;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.kernel.db.DbManager;
import com.dorsatec.kernel.web.WebServer;
import com.dorsatec.notification.NotificationDTO;
import com.dorsatec.remote.RemoteSessionImpl;
import com.dorsatec.stub.DocumentServer;
import com.dorsatec.stub.Host;
import com.dorsatec.utils.pdf.PdfUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class HostHelpersTest {

	static DocumentServer server;
	static RemoteSessionImpl session;

	@BeforeAll
	static void start() throws IOException {
		server = new DocumentServer(0);
		session = new RemoteSessionImpl(server.getUrl(), "admin", "admin");
		// permLinksPointAtContentOrItsPdf reads PermLinkBuilder from Kernel, so this registration
		// has to run before any test.
		new Host(server).register();
	}

	@AfterAll
	static void stop() {
		for (Class type : new Class[] { Repository.class, DbManager.class, WebServer.class, PermLinkBuilder.class }) {
			Kernel.register(type, null);
		}
		server.stop();
	}

	/**
	 * Creates a document on the "Host" node from the content's bytes in the platform's default
	 * charset.
	 */
	static DocumentModel create(String filename, String content) {
		return session.createDocument("Host", filename, new ByteArrayInputStream(content.getBytes()));
	}

	@Test
	void processesRunInSystemAndUserSessions() {
		List<String> seen = new ArrayList<>();
		new SystemProcess() {
			@Override
			public void execute(Session system) {
				// Inside a SystemProcess, the system session is the one Kernel hands out for
				// Session, and its user is admin, as the expected "admin:system.txt" shows.
				assertSame(system, Kernel.get(Session.class));
				seen.add(system.getUser().getLogin() + ":" + system.createDocument("Host", "system.txt").getFilename());
			}
		}.run();
		// call() returns whatever execute returns; here it is the new document's id, which is
		// checked against a later fetch.
		long id = new SystemResponseProcess<Long>() {
			@Override
			public Long execute(Session system) {
				return system.createDocument("Host", "answer.txt").getDocId();
			}
		}.call();
		User jane = session.resolveUser("jane");
		new UserProcess(jane) {
			@Override
			public void execute(Session user) {
				// A UserProcess runs as the given user, so the document's creator is that user's
				// display name rather than admin.
				seen.add(user.createDocument("Host", "jane.txt").getDocumentDetail().getCreatedBy());
			}
		}.run();

		assertEquals(List.of("admin:system.txt", "Jane Smith"), seen);
		assertEquals("answer.txt", session.getDocument(id).getFilename());
		// Once the processes have ended, Kernel holds no Session again.
		assertNull(Kernel.safeGet(Session.class));
	}

	@Test
	void templatesHandOnTheSessionAndTheDbManager() {
		List<String> seen = new ArrayList<>();
		// Without a user the template runs as admin, and the second form runs as the given user;
		// db.resolve finds a user by login here and by display name in the DbProcess below.
		SessionTemplate.execute((user, db) -> seen.add(user.getUser().getLogin() + ":" + db.resolve(User.class, "jane").getName()));
		SessionTemplate.execute(session.resolveUser("jane"), (user, db) -> seen.add(user.getUser().getLogin()));
		new DbProcess() {
			@Override
			public void process(DbManager db) {
				seen.add(db.resolve(User.class, "Jane Smith").getLogin());
			}
		}.run();
		assertEquals(List.of("admin:Jane Smith", "jane", "jane"), seen);
	}

	@Test
	void permLinksPointAtContentOrItsPdf() {
		PermLinkBuilder links = Kernel.get(PermLinkBuilder.class);
		DocumentModel report = create("my report.txt", "text");
		String file = server.getUrl() + "/document/file/" + report.getDocId();
		// The space in the filename is encoded as %20, and download=true is added as a second
		// query parameter.
		assertEquals(file + "/my%20report.txt?path=source", links.build(report).getUrl());
		assertEquals(file + "/my%20report.txt?path=source&download=true", links.build(report, true).getUrl());

		DocumentModel scan = create("scan.tif", "II*");
		// Once a "pdf" rendition is written, the link points at it, with the .tif name changed to
		// .pdf and path=pdf; the document is fetched again so the link sees the new content.
		scan.content().write("pdf", PdfUtils.createPdf("scan"));
		assertEquals(server.getUrl() + "/document/file/" + scan.getDocId() + "/scan.pdf?path=pdf",
				links.build(session.getDocument(scan.getDocId())).getUrl());
		// A document created with no content gets no link.
		assertNull(links.build(session.createDocument("Host", "record")));

		// A view link is the server address with the document id as the whole query, whether it is
		// built from a document or from a bare id such as 42.
		assertEquals(server.getUrl() + "?" + report.getDocId(), links.getViewLink(report).getUrl());
		assertEquals(server.getUrl() + "?42", links.getViewLink(42).getUrl());
	}

	@Test
	void notificationsCarryTheDocumentAndParties() {
		DocumentModel doc = session.createDocument("Host/Mail", "letter.txt", Map.of("ref", "L-1"));
		Node node = new Node();
		node.setFullPath(doc.getNodePath());
		Document record = new Document();
		record.setDocId(doc.getDocId());
		record.setFilename(doc.getFilename());
		record.setNode(node);
		User admin = session.getUser();
		User jane = session.resolveUser("jane");

		DocumentAllocation allocation = new DocumentAllocation();
		allocation.setDocument(record);
		allocation.setDocId(doc.getDocId());
		allocation.setCreatedBy(admin);
		allocation.setUser(jane);
		NotificationDTO dto = NotificationDTO.getDto(allocation, doc);
		// For an allocation the comment is empty, createdBy and from are the allocating admin,
		// user is the receiver, and node, filename and index values come from the document.
		assertEquals(List.of("", "Administrator", "Administrator", "Jane Smith", "Host/Mail", "letter.txt", "L-1"),
				List.of(dto.getComment(), dto.getCreatedBy(), dto.getFrom(), dto.getUser(), dto.getNode(), dto.getFilename(), dto.getIndexes().get("ref")));
		assertEquals(server.getUrl() + "?" + doc.getDocId(), dto.getUrl());

		DocumentNote note = new DocumentNote();
		note.setDocument(record);
		note.setNote("Please sign");
		note.setCreatedBy(jane);
		dto = NotificationDTO.getDto(note, doc);
		// For a note, createdBy, from and user are all the note's author, and the comment is the
		// note text.
		assertEquals(List.of("Please sign", "Jane Smith", "Jane Smith", "Jane Smith", "Host/Mail"),
				List.of(dto.getComment(), dto.getCreatedBy(), dto.getFrom(), dto.getUser(), dto.getNode()));
		assertEquals(server.getUrl() + "?" + doc.getDocId(), dto.getUrl());
	}

	@Test
	void indexFiltersRunInOrder() {
		CompositeIndexFilter filters = new CompositeIndexFilter(new IndexTextFilter(t -> t + "1"), new IndexTextFilter(t -> t.trim() + "2"));
		// The filters run left to right: "x " becomes "x 1", then trim leaves "x 1" and "2" is
		// added, giving "x 12"; with no filters the text comes back unchanged, spaces included.
		assertEquals("x 12", filters.filter("x ", null));
		assertEquals(" x ", new CompositeIndexFilter().filter(" x ", null));
	}

	@Test
	void allocationOptionsCloneShallowly() {
		AllocationOptions options = new AllocationOptions().read(true).instruction("sign").fireEvent(false);
		// clone copies the flags but keeps the very same parties object, and isRead stays null
		// until it is set.
		AllocationOptions copy = options.clone();
		assertEquals(List.of(true, "sign", false), List.of(copy.isRead(), copy.getInstruction(), copy.isFireEvent()));
		assertSame(options.getParties(), copy.getParties());
		assertNull(new AllocationOptions().isRead());
	}

	@Test
	void documentEventsDescribeARemoteDocument() {
		DocumentModel doc = create("event.txt", "e");
		DocumentEvent event = new DocumentEvent(doc);
		// The headers carry the document id, the node path and the filename, and toString shows
		// them as "Doc(node/filename)".
		assertEquals(Map.of("docId", doc.getDocId(), "node", "Host", "filename", "event.txt"), event.getHeaders());
		assertEquals("Doc(Host/event.txt)", event.toString());
		assertEquals(doc.getNodeId(), event.getNodeId());
	}
}
