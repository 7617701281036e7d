/*
 * Data holder for a server-info reply: a result code, a login configuration and user configuration
 * values. It only has getters and setters. BaseLoginFragment fills it with Gson from the response
 * body and treats code "0000" as a successful login. Gson maps fields to JSON keys by field name
 * by default, so renaming a field, including the underscored ones, stops that key from being read.
 */
package com.pingan.gamecenter.entry;

public class ServerInfoEntry {

	/**
	 * Compared with "0000" in BaseLoginFragment.login; null when the reply has no code key, which
	 * counts as a failure there.
	 */
	private String code;
	private LoginConfig loginConfig;
	private Configs configs;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Configs getConfigs() {
		return configs;
	}

	public void setConfigs(Configs configs) {
		this.configs = configs;
	}

	/**
	 * User values from the reply. Each int field stays 0 when its key is missing from the JSON, so
	 * a 0 cannot be told apart from an absent key.
	 */
	public static class Configs {
		private String userId;
		private String parterType;
		private String parterId;
		private String passportId;
		private String nickName;
		private int isNewUser;
		private int appFlag;
		private int loginFlag;
		private int isVistor;
		private String ssoKey;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getParterType() {
			return parterType;
		}

		public void setParterType(String parterType) {
			this.parterType = parterType;
		}

		public String getParterId() {
			return parterId;
		}

		public void setParterId(String parterId) {
			this.parterId = parterId;
		}

		public String getPassportId() {
			return passportId;
		}

		public void setPassportId(String passportId) {
			this.passportId = passportId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getIsNewUser() {
			return isNewUser;
		}

		public void setIsNewUser(int isNewUser) {
			this.isNewUser = isNewUser;
		}

		public int getAppFlag() {
			return appFlag;
		}

		public void setAppFlag(int appFlag) {
			this.appFlag = appFlag;
		}

		public int getLoginFlag() {
			return loginFlag;
		}

		public void setLoginFlag(int loginFlag) {
			this.loginFlag = loginFlag;
		}

		public int getIsVistor() {
			return isVistor;
		}

		public void setIsVistor(int isVistor) {
			this.isVistor = isVistor;
		}

		public String getSsoKey() {
			return ssoKey;
		}

		public void setSsoKey(String ssoKey) {
			this.ssoKey = ssoKey;
		}

	}

	public LoginConfig getLoginConfig() {
		return loginConfig;
	}

	public void setLoginConfig(LoginConfig loginConfig) {
		this.loginConfig = loginConfig;
	}

	/**
	 * Login configuration from the reply. All fields are strings and are left null when absent;
	 * their underscored names follow the JSON keys, not Java naming.
	 */
	public static class LoginConfig {
		private String id;
		private String main_login_type;
		private String other_login_type;
		private String default_main_login_type;
		private String reg_flag;
		private String otp_flag;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMain_login_type() {
			return main_login_type;
		}

		public void setMain_login_type(String main_login_type) {
			this.main_login_type = main_login_type;
		}

		public String getOther_login_type() {
			return other_login_type;
		}

		public void setOther_login_type(String other_login_type) {
			this.other_login_type = other_login_type;
		}

		public String getDefault_main_login_type() {
			return default_main_login_type;
		}

		public void setDefault_main_login_type(String default_main_login_type) {
			this.default_main_login_type = default_main_login_type;
		}

		public String getReg_flag() {
			return reg_flag;
		}

		public void setReg_flag(String reg_flag) {
			this.reg_flag = reg_flag;
		}

		public String getOtp_flag() {
			return otp_flag;
		}

		public void setOtp_flag(String otp_flag) {
			this.otp_flag = otp_flag;
		}
	}
}
