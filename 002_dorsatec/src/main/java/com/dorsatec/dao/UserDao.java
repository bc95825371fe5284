/*
 * Declares user account persistence beyond the generic DAO: lookup by login, activation,
 * deactivation with a second party, password reset, and group membership keyed by login and group
 * name. It also covers reassigning documents between users, copying, and renaming. The @ParamName
 * annotations attach parameter names to the annotated arguments.
 */
package com.dorsatec.dao;

import com.dorsatec.data.party.Party;
import com.dorsatec.data.party.User;
import com.dorsatec.kernel.db.dao.DAO;
import com.dorsatec.utils.ParamName;

public interface UserDao extends DAO<User> {

    User findByLogin(String name);

    void activate(User user);

    void resetPassword(@ParamName("user") User user);

    void deactivate(User userToDeactivate, Party newOwner);

    void reassignDocuments(User fromUser, User toUser);

    void addUserToGroup(String login, String groupName);

    void removeUserFromGroup(String login, String groupName);

    String addGroups(@ParamName("user") User user, @ParamName("groups") String newGroups);

    String modifyGroups(@ParamName("user") User user, @ParamName("groups") String newGroups);

    void safeRemove(User user);

    void copyFromUser(@ParamName("user") User user, @ParamName("name") String newLogin);

    void rename(@ParamName("user") User user, @ParamName("toName") String newLogin);
}
