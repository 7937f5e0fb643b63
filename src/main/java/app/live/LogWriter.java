/*
 * Wraps android.util.Log and also appends warn and error messages to a daily text file under the
 * app's external files directory. verbose, debug and info print only when enabled is true; warn
 * and error print under the same switch but write to the file whatever its value. Each file write
 * picks the log folder, appends one timestamped line to the file named after the current day, then
 * prunes older files in that folder. All state is static and shared by every caller.
 */
package app.live;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 日志输出工具
 */
public class LogWriter {

	/**
	 * Switch for console output only; it does not stop warn and error from writing to the file.
	 */
	public static boolean enabled = false;

	private static int maxFiles = 5;

	private static String fileExtension = ".txt";

	private static String logDirectory;

	/**
	 * timeFormat stamps each line to the second, and dayFormat names the file, so one day's
	 * messages share a file whose eight-digit name sorts by date.
	 */
	@SuppressLint({"SdCardPath", "SimpleDateFormat"})
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	public static void verbose(String tag, String msg) {
		if (enabled) {
			Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
		}
	}

	public static void debug(String tag, String msg) {
		if(enabled) {
			Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled){
			Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
		}
	}

	public static void warn(String tag, String msg) {
		if(enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.w(tag, msg);
		}
		// Called even when enabled is false; msg is then written as given, without the "msg is
		// null" substitution.
		writeToFile("warn的日志", tag, msg);

	}

	public static void error(String tag, String msg) {
		if(enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.e(tag, msg);
		}
		writeToFile("error的日志", tag, msg);
	}

	/**
	 * 写入到日志
	 */
	private static void writeToFile(String header, String tag, String msg) {
		// One Date feeds both formats, so the line's timestamp and the file's day come from the
		// same instant and a message logged just before midnight stays in that day's file.
		Date now = new Date();
		String today = dayFormat.format(now);
		String data = timeFormat.format(now) + " " + header + " " + tag + " "
				+ msg;

		// The switch is on a fixed string, so only the "cn.manufacturing_cost" case can match and
		// logDirectory is always "/costlog/".
		switch ("cn.manufacturing_cost") {
			case "com.prisavan_fire":
				logDirectory = "/firelog/";//com.prisavan_fire
				break;
			case "com.prisavan_junioraccountant":
				logDirectory = "/junioraccountantlog/";//com.prisavan_junioraccountant
				break;
			case "com.prisavan_security":
				logDirectory = "/securitylog/";//com.prisavan_security
				break;
			case "com.prisavan_abuilding":
				logDirectory = "/abuildinglog/";//com.prisavan_abuilding
				break;
			case "com.prisavan_registaccountant":
				logDirectory = "/registaccountantlog/";//com.prisavan_registaccountant
				break;
			case "com.prisavan_erjian":
				logDirectory = "/erjianlog/";//com.prisavan_erjian
				break;
			case "com.prisavan_teacher":
				logDirectory = "/teacherlog/";//com.prisavan_teacher
				break;
			case "com.prisavan_institute":
				logDirectory = "/institutelog/";//com.prisavan_institute
				break;
			case "com.prisavan_meconomist":
				logDirectory = "/meconomistlog/";//com.prisavan_meconomist
				break;
			case "com.prisavan_maccounting":
				logDirectory = "/maccountinglog/";//com.prisavan_maccounting
				break;
			case "com.prisavan_bank":
				logDirectory = "/banklog/";//com.prisavan_bank
				break;
			case "com.prisavan_futures":
				logDirectory = "/futureslog/";//com.prisavan_futures
				break;
			case "com.prisavan_bankrecruit":
				logDirectory = "/bankrecruitlog/";//com.prisavan_bankrecruit
				break;
			case "bcom.prisavan_health":
				logDirectory = "/healthlog/";//bcom.prisavan_health
				break;
			case "cn.manufacturing_cost":
				logDirectory = "/costlog/";//cn.manufacturing_cost
				break;
			case "bkw_fire_control":
				logDirectory = "/controllog/";//bkw_fire_control
				break;
			case "com.bkquestionbank_abuilding":
				logDirectory = "/bktkabuilding/";//com.bkquestionbank_abuilding
				break;
			case "cn.bkw_cpa":
				logDirectory = "/bktkcpa/";//cn.bkw_cpa
				break;
			case "cn.bkw_fire_control":
				logDirectory = "/bkcontrol/";//cn.bkw_fire_control
				break;
			case "com.prisavan_abuildingtfw":
				logDirectory = "/abuildingtfw/";//com.prisavan_abuildingtfw
				break;
			case "com.cqwgquestionbank_firetfw":
				logDirectory = "/firetfw/";//com.cqwgquestionbank_firetfw
				break;
			case "com.prisavan_registaccountanttfw":
				logDirectory = "/registaccountanttfw/";//com.prisavan_registaccountanttfw
				break;
			default:
				logDirectory = "/ytklog/";
				break;
		}

		// The folder is appended to the app's external files directory, and mkdirs creates it on
		// first use.
		String logPath = org.xutils.x.app().getExternalFilesDir("") + logDirectory;
		File file = new File(logPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File logFile = new File(logPath, today + fileExtension);
		// Opened in append mode, so each call adds one line to today's file; both writers are
		// closed even when the write fails.
		try (FileWriter fileWriter = new FileWriter(logFile, true);
				BufferedWriter writer = new BufferedWriter(fileWriter)) {
			writer.write(data);
			writer.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Pruning runs after every write, so the folder is scanned once per warn or error call.
		pruneOldFiles();
	}

	/**
	 * 只保留最新的15个日志文件，更早的删除
	 */
	private static void pruneOldFiles() {
		// 返回一个文件路径
		File logPath = new File(org.xutils.x.app().getExternalFilesDir("") + logDirectory);
		// Uses the logDirectory set by the writeToFile call that just ran.
		if (logPath.isDirectory()) {
			// 返回目录文件下的所有文件数组
			File[] files = logPath.listFiles();
			ArrayList<String> logfiles = new ArrayList<String>();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					String filename = files[i].getName();
					// 判断日志文件
					if (filename != null && filename.length() > 0
							&& filename.endsWith(fileExtension)) {
						logfiles.add(filename);
					}
				}
			}

			if (logfiles.size() > 0) {
				// Names are yyyyMMdd plus ".txt", so string order is date order with the oldest
				// first; with 17 files the loop deletes indexes 0 and 1 and keeps the newest 15.
				Collections.sort(logfiles);
				// With 15 or fewer files the bound is zero or negative and nothing is deleted.
				for (int i = 0; i < logfiles.size() - 15; i++) {
					new File(logPath, logfiles.get(i)).delete();

				}
			}
		}
	}
}
