/*
 * Document facet for electronic signing. Signers are added and tracked as pending or done, and the
 * document is prefilled, filled, sent and signed from a stream or a signature DTO. Field
 * definitions, saved values and defaults are exposed as maps. setDefaultValues and assignRole
 * return the facet, so calls can be chained. process optionally reindexes and returns the
 * resulting document model.
 */
package com.dorsatec.document.facets;

import com.dorsatec.DocumentModel;
import com.dorsatec.Facet;
import com.dorsatec.data.party.User;
import com.dorsatec.signature.SignatureDTO;
import com.dorsatec.signature.SignatureField;
import com.dorsatec.signature.SignatureInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@Facet
public interface Signature {
	void addSigners(Collection<User> users);
	List<User> getPendingSigners();
	List<User> getSigners();
	
	boolean isEnabled();
	
	Map sign(InputStream is);
	
	String getTxId();
	
	DocumentModel process();
	DocumentModel process(boolean reindex);

	String getStatus();
	
	void setStatus(String status);
	Map<String,SignatureField> getFields();
	Map<String, SignatureField> getSavedFields();

	Map<String, String> getSavedValues();

	Map<String,String> getDefaultValues();

	Signature setDefaultValues(Map<String,String> map);
	Signature assignRole(String parameterName, User user);
	Signature assignRole(String  parameterName, String userName);

	SignatureInfo getInfo();

	Collection<User> send();

	void enable();

	InputStream prefill(InputStream inputStream);

	void fill(Map<String,String> map);

	Map fill(InputStream documentSource);

	Map sign(SignatureDTO signatureDto);
}
