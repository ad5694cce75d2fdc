/*
 * Shared base whose static print writes each message as one line to standard output.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

public class Log {

	public static void print(String msg) {
		System.out.println(msg);
	}

}
