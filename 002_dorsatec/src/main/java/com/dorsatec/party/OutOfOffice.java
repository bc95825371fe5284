/*
 * Declares out-of-office handling: string constants for status and stored keys, delegate lookups,
 * and enabling over a date range or disabling.
 */
package com.dorsatec.party;

import com.dorsatec.data.party.User;

import java.util.Date;
import java.util.List;

public interface OutOfOffice {

    static final String IN = "in";

    static final String OUT = "out";

    static final String OTHER = "other";

    static final String REASON = "out_of_office_reason";

    static final String DELEGATE = "out_of_office_delegate";

    static final String FROM = "out_of_office_from";

    static final String UNTIL = "out_of_office_until";

    User getDelegate();

    List<User> getDelegatesFor();

    void enable(Date from, Date until, String reason, String delegate);

    void disable();
}
