/*
 * Workflow facet of a remote document. It posts task completion and looks up task labels through
 * the owning RemoteSessionImpl's authenticated helpers, and it starts a workflow by allocating the
 * model to it. Every other listed operation throws IllegalStateException.
 */
package com.dorsatec.remote;

import com.dorsatec.data.WorkflowHistory;
import com.dorsatec.document.facets.AbstractWorkflow;
import com.dorsatec.utils.JSON;

import java.util.Map;

public class RemoteWorkflowImpl extends AbstractWorkflow {

	private RemoteSessionImpl session;

	public RemoteWorkflowImpl(RemoteDocumentModel model) {
		this.model = model;
		// The cast requires the model's session to be a RemoteSessionImpl; any other session fails
		// here with a ClassCastException.
		this.session = (RemoteSessionImpl) model.getSession();
	}
	
	@Override
	public void completeTask(String taskId, Map<String, String> data) {
		// The task data is posted as the request body, keyed by document id rather than task id;
		// the response is checked for an error and closed.
		session.post("/workflow/completeTask/" + model.getDocId(), data).execute().maybeThrowError().close();
	}
	
	@Override
	public void startWorkflow(String workflow) {
		this.model.allocate(workflow);
	}
	
	@Override
	public String getCurrentTaskLabel() {
		// Looks up the workflow node for the inherited current task id and returns the "label"
		// member of the returned JSON.
		String json = session.get("/workflow/nodeById/" + getCurrentTaskId()).execute().getString();
		return (String) new JSON(json).get("label");
	}
	
	@Override
	public void setStatus(String index, String value) {
		notSupported();
	}

	@Override
	public void setTaskId(String taskId) {
		notSupported();
	}

	@Override
	public WorkflowHistory getCurrentHistory() {
		return notSupported();
	}

	@Override
	public void set(String name, String value) {
		notSupported();
	}

	@Override
	public Object get(String name) {
		return notSupported();
	}

	@Override
	public void set(Map<String, String> map) {
		notSupported();
	}

	@Override
	public Map<String, String> getAll() {
		return notSupported();
	}

	<T> T notSupported() {
		throw new IllegalStateException("Not Supported");
	}

	
}
