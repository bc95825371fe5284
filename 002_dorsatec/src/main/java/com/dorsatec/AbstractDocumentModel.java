/*
 * Supplies shared document behaviour on top of a few accessors that a concrete subclass provides:
 * getDoc, getFilename, getStatus, getValueResolver, metadata, parties and hasForm. Status tests
 * compare getStatus with DocumentStatus constants. File-type tests read the profile ids from
 * getDoc and from the filename. Variable lookups, interpolation and dynamic property reads all go
 * through the value resolver. Writes by key go to the metadata facet, and file and allocate change
 * the parties facet and return this so calls can be chained.
 */
package com.dorsatec;

import com.dorsatec.data.document.DocumentStatus;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.Kernel;
import com.dorsatec.model.Model;
import com.dorsatec.utils.CompositeListValueResolver;
import com.dorsatec.utils.ExpressionUtils;
import com.dorsatec.utils.MapValueResolver;
import com.dorsatec.utils.Reflection;
import com.dorsatec.utils.ValueResolver;

import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public abstract class AbstractDocumentModel implements DocumentModel {

	@Override
	public <T extends Model> T toModel(Class<? extends Model> clz) {
		// Reflection.create builds the instance and loadFrom then fills it from this document. The
		// cast to T is unchecked, so a mismatched target type fails only where the caller uses the
		// result.
		T model = (T) Reflection.create(clz);
		model.loadFrom(this);
		return model;
	}

	@Override
	public Model toModel(String clz) {
		// A null from Kernel.safeGet sends the lookup to Reflection.forName. When a ScriptService
		// is present, it resolves the class name instead.
		ScriptService scripts = Kernel.safeGet(ScriptService.class);
		if (scripts != null) {
			return toModel(scripts.getClass(clz));
		}
		return  toModel(Reflection.forName(clz));
	}
	
	@Override
	public User getCreatedBy() {
		return getDoc().getCreatedBy();
	}

	@Override
	public boolean hasImage() {
		// A profile id equal to the literal FAILED_CONVERSION does not count as an image, and
		// hasPdf builds on this test.
		return getImageProfileId() != null && !getImageProfileId().equals("FAILED_CONVERSION");
	}

	@Override
	public boolean hasPdf() {
		// Example: with no image, the filename Report.PDF is lowercased to report.pdf and so
		// counts as a PDF.
		return hasImage() || getFilename().toLowerCase().endsWith(".pdf");
	}

	@Override
	public boolean hasContent() {
		return getContentProfileId() != null;
	}

	public String getContentProfileId() {
		return getDoc().getContentProfileId();
	}

	public String getImageProfileId() {
		return getDoc().getImageProfileId();
	}

	@Override
	public boolean canCheckout() {
		// Checkout is refused for form documents and for the content profile DIAGRAM. A null
		// profile id passes, because equals is called on the literal.
		return !hasForm() && !"DIAGRAM".equals(getContentProfileId());
	}

	@Override
	public String getExtension() {
		return FilenameUtils.getExtension(getFilename());
	}

	@Override
	public String getBaseName() {
		return FilenameUtils.getBaseName(getFilename());
	}

	@Override
	public boolean isFiled() {
		return getStatus() == DocumentStatus.Filed;
	}
	
	@Override
	public boolean isCurrent() {
		return getStatus() == DocumentStatus.Current;
	}

	@Override
	public boolean isOut() {
		return getStatus() == DocumentStatus.Out;
	}

	@Override
	public String interpolate(String expr) {
		return ExpressionUtils.interpolate(expr, getValueResolver());
	}

	@Override
	public String interpolate(String expr, Map<String, String> extraData) {
		// The extra-data resolver is listed ahead of the document's own resolver in the composite.
		CompositeListValueResolver list = new CompositeListValueResolver(new MapValueResolver(extraData), getValueResolver());
		return ExpressionUtils.interpolate(expr, list);
	}

	public Object getAt(String index) {
		return getValueResolver().resolveVariable(index);
	}

	public void putAt(String index, Object val) {
		// Values are stored as their toString text, so val must not be null.
		metadata().set(index, val.toString());
	}

	// These allow to use the . shortcut
	public Object getProperty(String index) {
		return resolveVariable(index);
	}

	public Object propertyMissing(String index) {
		return resolveVariable(index);
	}

	public void propertyMissing(String index, String value) {
		metadata().set(index, value);
	}

	@Override
	public Object resolveVariable(String key) {
		return getValueResolver().resolveVariable(key);
	}

	@Override
	public void close() {
		
	}

	@Override
	public DocumentModel file() {
		// Filing passes the full list from getAll back to remove, which clears every current
		// allocation.
		parties().remove(parties().getAll());
		return this;
	}

	@Override
	public DocumentModel allocate(String parties) {
		// The whole string goes to parties().add in one call; per the interface it may list
		// several parties separated by commas.
		parties().add(parties);
		return this;
	}
}
