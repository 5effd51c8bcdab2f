/*
 * Carries the game's current role as a mutable bean nested in an otherwise empty interface. The
 * game sets what it knows, and every unset field stays null or 0.
 */
package com.galvolin.manager;

public interface UserManager {

	/**
	 * The game's role data, reported to the platform by GalvolinPlatform.updateGameUserInfo.
	 */
	class GameUserInfo {
		private String userId;
		private String username;
		private String serverId;
		private String serverName;
		/**
		 * Levels are plain ints with no range check; unset, they are 0.
		 */
		private int userLevel;
		private int vipLevel;
		private String type;
		/**
		 * Kept as text; this class neither parses it nor checks its format.
		 */
		private String roleCreateAt;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getServerId() {
			return serverId;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public int getUserLevel() {
			return userLevel;
		}

		public void setUserLevel(int userLevel) {
			this.userLevel = userLevel;
		}

		public void setVipLevel(int vipLevel) {
			this.vipLevel = vipLevel;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRoleCreateAt() {
			return roleCreateAt;
		}

		public void setRoleCreateAt(String roleCreateAt) {
			this.roleCreateAt = roleCreateAt;
		}
	}
}
