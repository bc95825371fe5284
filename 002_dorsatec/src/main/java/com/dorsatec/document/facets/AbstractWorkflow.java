/*
 * Keeps the current task id in the document's metadata under workflow_id and derives the shortcut
 * calls from it. These shortcuts complete the current task with given or empty data, end the
 * workflow by storing an empty id, and check whether any workflow or a given task is active.
 */
package com.dorsatec.document.facets;

import com.dorsatec.DocumentModel;
import com.dorsatec.remote.RemoteCompatible;
import com.dorsatec.utils.Is;

import java.util.HashMap;
import java.util.Map;

@RemoteCompatible()
public abstract class AbstractWorkflow implements Workflow {
    protected DocumentModel model;

    @Override
    public void completeTask() {
        completeTask(getCurrentTaskId(), new HashMap<String, String>());
    }

    @Override
    public void end() {
        setTaskId("");
    }

    @Override
    public void completeTask(Map<String, String> data) {
        completeTask(getCurrentTaskId(), data);
    }

    @Override
    public boolean inWorkflow() {
        // An empty or missing id, as left by end(), means the document is outside any workflow.
        return !Is.empty(getCurrentTaskId());
    }

    @Override
    public boolean inTask(String taskId) {
        // taskId must not be null; a null current id simply compares unequal.
        return taskId.equals(getCurrentTaskId());
    }

    @Override
    public String getCurrentTaskId() {
        return model.metadata().get("workflow_id");
    }

}
