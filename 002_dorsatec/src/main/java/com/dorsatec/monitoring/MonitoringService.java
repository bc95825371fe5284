/*
 * Declares a service contract that returns a long count for a name, either over a named period or
 * since a date.
 */
package com.dorsatec.monitoring;

import com.dorsatec.kernel.service.ServiceInterface;

import java.util.Date;

@ServiceInterface
public interface MonitoringService {
    public long getForPeriod(String name, String period);

    public long getSince(String name, Date since);
}
