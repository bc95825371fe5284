/*
 * Signature facet for a document reached through the remote session. Its one working operation,
 * getFields(String), reads a content stream at the given path from the document and hands it to
 * the inherited stream parser. Every other listed operation throws IllegalStateException through
 * notSupported.
 */
package com.dorsatec.remote;

import com.dorsatec.DocumentModel;
import com.dorsatec.StorageStream;
import com.dorsatec.data.party.User;
import com.dorsatec.document.facets.Signature;
import com.dorsatec.signature.SignatureDTO;
import com.dorsatec.signature.SignatureField;
import com.dorsatec.signature.SignatureInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RemoteCompatible
public class RemoteSignatureImpl extends AbstractSignature {

	/**
	 * The document goes into the inherited doc field, which getFields(String) reads content from.
	 */
	public RemoteSignatureImpl(DocumentModel doc) {
		this.doc = doc;
	}

	@Override
	public void addSigners(Collection<User> signers) {
		notSupported();
	}

	@Override
	public List<User> getPendingSigners() {
		return notSupported();
	}

	@Override
	public List<User> getSigners() {
		return notSupported();
	}

	@Override
	public Map sign(InputStream jsonStream) {
		return notSupported();
	}

	@Override
	public DocumentModel process() {
		return notSupported();
	}

	@Override
	public DocumentModel process(boolean send) {
		return notSupported();
	}

	@Override
	public void setStatus(String status) {
		notSupported();
	}

	@Override
	public Signature setDefaultValues(Map<String, String> values) {
		return notSupported();
	}

	@Override
	public Signature assignRole(String name, User to) {
		return notSupported();
	}

	@Override
	public Signature assignRole(String name, String to) {
		return notSupported();
	}

	@Override
	public SignatureInfo getInfo() {
		return notSupported();
	}

	@Override
	public Collection<User> send() {
		return notSupported();
	}

	@Override
	public void enable() {
		notSupported();
	}

	@Override
	public InputStream prefill(InputStream json) {
		return notSupported();
	}

	@Override
	public void fill(Map<String, String> fields) {
		notSupported();
	}

	@Override
	public Map fill(InputStream is) {
		return notSupported();
	}

	@Override
	public Map sign(SignatureDTO dto) {
		return notSupported();
	}

	<T> T notSupported() {
		// The generic return lets both void and value-returning overrides delegate here; it always
		// throws.
		throw new IllegalStateException("Not Supported");
	}

	@Override
	public Map<String, SignatureField> getFields(String path) {
		StorageStream json = doc.content().read(path);
		// A missing or zero-length stream gives an immutable empty map without parsing; otherwise
		// the inherited getFields(StorageStream) does the parsing.
		if (json == null || json.length == 0) {
			return Collections.emptyMap();
		}
		return getFields(json);
	}

}
