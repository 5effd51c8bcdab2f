package com.fendedex.rexue.tc;

/**
 * The collector's endpoints for GameSendDataPT. Each one receives an md5-signed form body built
 * from the device fields.
 */
public class GlobalParam {
	public static final String GAMELANGUAGE = "CN";

	/**
	 * The collector's host and port, from the system property fendedex.collector.host.
	 */
	static final String COLLECTOR = System.getProperty("fendedex.collector.host", "203.0.113.10:3010");

	/**
	 * One endpoint per report: start, login, enter game and error.
	 */
	public static final String STARTNETWORK = "http://" + COLLECTOR + "/collect_init";
	public static final String LOGINNETWORK = "http://" + COLLECTOR + "/collect_login_register";
	public static final String ENTERGAMENETWORK = "http://" + COLLECTOR + "/collect_enter_game";
	public static final String ERRORNETWORK = "http://" + COLLECTOR + "/collect_error_msg";
	public static final String LVCHANGENETWORK = "";
	public static final String COPYCHANGENETWORK = "";
	public static final String POWERCHANGENETWORK = "";
	public static final String RECHANGENETWORK = "";
	public static final String USERACTIONNETWORK = "";
	public static final String SATFFCHANGENETWORK = "";
	public static final String QUITNETWORK = "";
}
