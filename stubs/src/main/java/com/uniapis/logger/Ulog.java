// Small stand-in for the outside library class com.uniapis.logger.Ulog, which cannot be had.
// It holds only the member this program calls (premium/), and logs through com.jalnerix.log.Ulog.
package com.uniapis.logger;

public final class Ulog {

	private Ulog() {}

	public static void info(String msg) {
		com.jalnerix.log.Ulog.info(msg);
	}
}
