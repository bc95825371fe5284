/*
 * Implements the convenience overloads of Session by wrapping their arguments in a DocumentDTO. It
 * then delegates to the two-argument createDocument(node, dto) or to the template variant, both of
 * which the subclass and the template document supply. Node and user lookups follow a
 * get-then-create pattern. Data sources and user names are resolved through services fetched from
 * the Kernel, and permission checks go through the UserModel of the session's current user.
 */
package com.dorsatec;

import com.dorsatec.data.Securable;
import com.dorsatec.data.Template;
import com.dorsatec.data.party.User;
import com.dorsatec.data.security.Permission;
import com.dorsatec.datasource.DataSource;
import com.dorsatec.datasource.DataSourceManager;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.kernel.db.DbManager;
import com.dorsatec.utils.Utils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public abstract class AbstractSession implements Session {

	@Override
	public DocumentModel createDocument(Object node, String filename, InputStream content) {
		// Only this overload validates its arguments; the filename-only, index and item overloads
		// put their values straight into the DTO.
		if (node == null)
			throw new IllegalArgumentException("Must specify a node");
		if (Utils.isEmpty(filename))
			throw new IllegalArgumentException("Must specify a filename");
		if (content == null)
			throw new IllegalArgumentException("Must specify content InputStream");
		DocumentDTO dto = new DocumentDTO();
		dto.setContent(content);
		dto.setFilename(filename);
		return createDocument(node, dto);
	}

	@Override
	public DocumentModel createDocument(Object node, String filename) {
		DocumentDTO dto = new DocumentDTO();
		dto.setFilename(filename);
		return createDocument(node, dto);
	}

	/**
	 * Create a copy of a document based on a document template
	 */
	@Override
	public DocumentModel createDocument(Template template, Object node, DocumentDTO dto) {
		// Note, if path is _empty_ then no template will be applied (ie an empty document)
		if (template.getDocumentPath().equals("_empty_")) {
			// The extension is stripped, so letter.docx becomes letter, and the document is
			// created without copying any template.
			dto.setFilename(FilenameUtils.removeExtension(dto.getFilename()));
			return createDocument(node, dto);
		} else {
			DocumentModel templateModel = getDocument(template.getDocumentPath());
			if (templateModel == null) {
				// A template path that resolves to no document is a hard error; it does not fall
				// back to an empty document.
				throw new IllegalStateException("Missing document: "+template.getDocumentPath());
			} else {
				// Fix the filename
				dto.setFilename(FilenameUtils.removeExtension(dto.getFilename())+"."+FilenameUtils.getExtension(templateModel.getFilename()));
				// Example: a requested name of letter.txt with template file base.docx gives
				// letter.docx. The template document performs the copy into node itself.
				return templateModel.copyTo(node, dto);
			}
		}

	}

	@Override
	public DocumentModel createDocument(Template template, Object node, String filename) {
		DocumentDTO dto = new DocumentDTO();
		dto.setFilename(filename);
		return createDocument(template, node, dto);
	}

	@Override
	public DocumentModel createDocument(Object node, String filename, Map<String, String> indexes) {
		DocumentDTO dto = new DocumentDTO();
		dto.setFilename(filename);
		dto.setIndexes(indexes);
		return createDocument(node, dto);
	}

	@Override
	public DocumentModel createItem(Object node, DocumentDTO dto) {
		return createDocument(node, dto);
	}

	@Override
	public DocumentModel createItem(Object node, String filename) {
		DocumentDTO dto = new DocumentDTO();
		dto.setFilename(filename);
		return createDocument(node, dto);
	}

	@Override
	public NodeModel createNode(String path) {
		// Nodes created through this overload always get the FOLDER type.
		return createNode(path, "FOLDER");
	}

	@Override
	public NodeModel node(String path) {
		return createOrGetNode(path);
	}

	@Override
	public NodeModel createOrGetNode(String path) {
		// Looks up first and creates only on a miss, so repeated calls with the same path return
		// the existing node.
		NodeModel node = getNode(path);
		if (node==null) {
			node = createNode(path);
		}
		return node;
	}

	@Override
	public User createOrGetUser(String logon, String name) {
		// An existing user keeps its stored name; name is used only when a new user has to be
		// created.
		UserModel user = getUserModel(logon);
		if (user==null)
			return createUser(logon, name);
		return user.getUser();
	}
	
	@Override
	public List<DocumentModel> query(String query) {
		return query(query, DocumentModel.class);
	}

	@Override
	public DataSource getDataSource(String name) {
		return Kernel.get(DataSourceManager.class).get(name);
	}

	@Override
	public User resolveUser(String name) {
		return Kernel.get(DbManager.class).resolve(User.class, name);
	}

	@Override
	public boolean hasPermission(Securable obj, Permission perm) {
		// Each check resolves the UserModel of the session's current user anew.
		return getUserModel(getUser()).has(obj, perm);
	}

	@Override
	public boolean hasGlobal(Permission perm) {
		return getUserModel(getUser()).has(perm);
	}
	
	@Override
	public boolean hasAny(Permission... permission) {
		return getUserModel(getUser()).hasAny(permission);
	}

	
}
