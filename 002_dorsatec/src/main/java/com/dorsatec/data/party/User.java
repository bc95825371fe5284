package com.dorsatec.data.party;

/**
 * A user of the repository.
 */
public class User extends Party {

	/**
	 * userId has a setter but no getter, so it can be set on a User but not read back through it.
	 */
	private Integer userId;
	private String name;
	private String login;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
