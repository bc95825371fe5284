/*
 * Service contract returning a signature string for a user, optionally for a location.
 */
package com.dorsatec;

import com.dorsatec.data.party.User;
import com.dorsatec.kernel.service.Service;

@Service
public interface UserSignatureService
{
	public String getSignature( User user, String location );

	public String getSignature( User user );
}
