/*
 * Declares two ways to notify: a party from a prepared DTO and template, or from a Notification
 * with document, allocation and extra properties.
 */
package com.dorsatec.notification;

import com.dorsatec.DocumentModel;
import com.dorsatec.data.Notification;
import com.dorsatec.data.document.DocumentAllocation;
import com.dorsatec.data.party.Party;
import com.dorsatec.kernel.service.ServiceInterface;

import java.io.Serializable;
import java.util.Map;

@ServiceInterface
public interface NotificationService {
    void notify(Party party, NotificationDTO dto, String template);

    void notify(Notification notification, DocumentModel doc, DocumentAllocation allocation, Map<String, Serializable> properties);
}
