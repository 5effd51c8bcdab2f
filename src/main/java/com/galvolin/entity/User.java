/*
 * Immutable user record of id, token and username. UserSession.registerUser builds one without a
 * token, so getToken may return null.
 */
package com.galvolin.entity;

public class User {
	private final String userId;
	private final String token;
	private final String username;

	public User(String userId, String token, String username) {
		this.userId = userId;
		this.token = token;
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}
}
