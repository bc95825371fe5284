/*
 * Declares a service contract for license queries: validity and trial or standard status, named
 * features, per-user add and update checks, tenancy, company, a license listing and an integer
 * user session lock value.
 */
package com.dorsatec.license;

import com.dorsatec.data.party.User;
import com.dorsatec.kernel.service.ServiceInterface;

@ServiceInterface
public interface LicenseService {

    boolean isValid();

    void licenseCheck();

    boolean hasFeature(String feature);

    boolean isStandard();

    String getCompany();

    String getFeature(String feature);

    boolean canAdd(User user);

    boolean canUpdate(User user);

    boolean isTrial();
    
    boolean isMultiTenanted();

    String getLicenses();

    int getUserSessionLock();
}
