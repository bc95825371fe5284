/*
 * Document facet for workflow state: field values, starting a workflow, completing tasks with
 * data, and ending. It also queries or sets the current task id, label, status and history. The
 * base class stores the task id in metadata, and an empty id means the document is outside any
 * workflow.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.dorsatec.data.WorkflowHistory;

import java.util.Map;

@Facet
public interface Workflow {

    void set(String field, String value);

    Object get(String field);

    void set(Map<String, String> data);

    Map<String, String> getAll();

    void completeTask(String taskId, Map<String, String> data);

    void completeTask(Map<String, String> data);

    void completeTask();

    void end();

    void startWorkflow(String workflowId);

    boolean inTask(String taskId);

    boolean inWorkflow();

    String getCurrentTaskId();

    String getCurrentTaskLabel();

    void setTaskId(String taskId);

    void setStatus(String taskId, String status);

    WorkflowHistory getCurrentHistory();
}
