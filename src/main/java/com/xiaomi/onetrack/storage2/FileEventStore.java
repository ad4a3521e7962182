/*
 * Buffers records in dated files under the app's files directory and hands them to a listener.
 * Each record is a JSON object holding its two strings. It is encrypted, Base64-encoded and
 * appended as one line. dispatchRecords runs only when no dispatch is in progress, hasData is set
 * and a marker file is absent. It sets dispatching and schedules StoredEventDispatcher on the
 * thread pool, which reads today's file, forwards the records and deletes the files. The static
 * hasData and dispatching flags are the shared state. Every method that touches the log files is
 * synchronized on the class.
 */
package com.xiaomi.onetrack.storage2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.RecordListener;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.Base64Utils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;
import com.xiaomi.onetrack.util.ThreadPool;

import stringguard.runtime.core.text.decoding.ByteDecoder;
import stringguard.runtime.core.text.decoding.StringDecoder;

public class FileEventStore {
	public static final long MODE_OFF = 0;
	public static final long MODE_ON = 1;
	public static final long MODE_ALWAYS = 2;

	private static String fileNameFormat = StringDecoder.decode(
			new byte[]{}, 234);
	/**
	 * SimpleDateFormat is not thread-safe. It is used only inside the class-synchronized methods,
	 * which serialize access to this shared instance.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			ByteDecoder.decode(new byte[]{},
					112));
	private static boolean enabled = false;
	/**
	 * Starts true, so the first dispatch attempt proceeds before any file has been checked. It is
	 * set true on a successful append or a non-empty read, and false when the directory is missing
	 * or left empty.
	 */
	private static volatile boolean hasData = true;
	private static volatile boolean dispatching = false;

	private static final String primaryFileName = ByteDecoder.decode(new byte[]{}, 61);
	private static final String secondaryFileName = StringDecoder.decode(
			new byte[]{}, 143);

	public static final String TAG = ByteDecoder.decode(new byte[]{},
			85);
	public static final String DIR_NAME = StringDecoder.decode(new byte[]{},
			126);

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Writes on the caller's thread, unlike addRecord, which goes through the thread pool.
	 */
	public static void writeRecord(String macro, String macroContent) {
		appendRecord(macro, macroContent);
	}

	private static synchronized void appendRecord(String macro, String macroContent) {
		// The file name comes from the current date, so records land in today's file, the only one
		// readRecords reads.
		String fileName = String.format(fileNameFormat, dateFormat.format(new Date()));
		File file = new File(FileEventStore.getLogDir(), fileName);
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			if (!file.exists()) {
				if (file.getParentFile().exists()) {
					file.createNewFile();
				} else {
					new File(file.getParentFile().getAbsolutePath()).mkdirs();
					file.createNewFile();
				}
			}

			JSONObject recordData = new JSONObject();
			recordData.put(StringDecoder.decode(new byte[]{},
					27), macro);
			recordData.put(StringDecoder.decode(new byte[]{},
					80), macroContent);

			// Base64 of the encrypted JSON has no line breaks, so each record takes exactly one
			// line. readRecords depends on this when it reads line by line.
			byte[] data = EventStore.encrypt(recordData.toString());
			fw = new FileWriter(file, true);
			bw = new BufferedWriter(fw);
			String record = Base64Utils.encode(data);
			bw.write(record);
			bw.newLine();
			// Reached only after the write succeeded. On failure the exception is logged and the
			// caller gets no signal.
			hasData = true;

		} catch (Exception e) {
			Logger2.warn(ByteDecoder.decode(new byte[]{},
					172), ByteDecoder.decode(new byte[]{}, 194) + e.toString());
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(bw);
			StreamUtils.closeQuietly(fw);
		}
	}

	public static boolean setDispatching(boolean dispatching) {
		FileEventStore.dispatching = dispatching;
		// Returns the value just set, not the previous one.
		return dispatching;
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	private static String getLogDir() {
		StringBuilder sb = new StringBuilder();
		String filesDir = AppContext.getContext().getFilesDir().getAbsolutePath();
		sb.append(filesDir)
				.append(File.separator)
				.append(ByteDecoder.decode(new byte[]{},
						228));
		return sb.toString();

	}

	/**
	 * Creates the marker for the given value and deletes the other if it exists. An IOException is
	 * logged, not rethrown.
	 */
	public static void toggleMarker(boolean canUpload) {
		File trueMarker = new File(AppContext.getContext().getFilesDir(),
				StringDecoder.decode(new byte[]{}, 149));
		File falseMarker = new File(AppContext.getContext().getFilesDir(),
				ByteDecoder.decode(new byte[]{}, 47));
		try {
			if (canUpload) {
				trueMarker.createNewFile();
				if (falseMarker.exists()) {
					falseMarker.delete();
				}
			} else {
				falseMarker.createNewFile();
				if (trueMarker.exists()) {
					trueMarker.delete();
				}
			}
		} catch (IOException e) {
			Logger2.warn(ByteDecoder.decode(new byte[]{},
					219),
					ByteDecoder.decode(new byte[]{}, 123) + canUpload
							+ StringDecoder.decode(new byte[]{},
									194), e);
		}
	}

	public static boolean hasNoMarker() {
		return !new File(AppContext.getContext().getFilesDir(),
				StringDecoder.decode(new byte[]{}, 123)).exists();
	}

	/**
	 * Dispatch needs both no run in progress and possible stored data.
	 */
	public static boolean canDispatch() {
		return !dispatching && hasData;
	}

	public static void addRecord(String macro, String macroContent) {
		ThreadPool.execute(new RecordTask(macro, macroContent));
	}

	/**
	 * Being synchronized makes the check and the set of dispatching atomic among callers of this
	 * method. A null listener or a present marker returns without setting the flag.
	 */
	public static synchronized void dispatchRecords(RecordListener listener) {
		if (canDispatch()) {
			if (listener == null || !hasNoMarker()) {
				return;
			}
			dispatching = true;
			ThreadPool.execute(new StoredEventDispatcher(listener));
		}
	}

	/**
	 * When isAll is false, the file whose name matches today's name, ignoring case, is kept.
	 * Subdirectories are never deleted.
	 */
	public static synchronized void deleteStaleFiles(boolean isAll) {
		try {
			File file = new File(getLogDir());
			if (!file.exists() || !file.isDirectory()) {
				hasData = false;
				return;
			} else {
				String fileName = String.format(fileNameFormat,
						dateFormat.format(new Date()));
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						if (!isAll) {
							if (files[i].getName().equalsIgnoreCase(fileName)) {
								continue;
							}
						}
						files[i].delete();

					}
				}
				// hasData is cleared only if the directory has no entries left, so a failed delete
				// or a subdirectory keeps it true.
				if (file.listFiles().length == 0) {
					hasData = false;
				}
			}
		} catch (Exception e) {
			Logger2.warn(
					ByteDecoder.decode(new byte[]{}, 103),
					StringDecoder.decode(new byte[]{}, 55)
							+ e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when today's file does not exist, and an empty list when it exists with no
	 * lines.
	 */
	public static synchronized List<JSONObject> readRecords() {
		String fileName = String.format(fileNameFormat, dateFormat.format(new Date()));
		File file = new File(FileEventStore.getLogDir(), fileName);
		if (!file.exists()) {
			return null;
		}

		List<JSONObject> records = new ArrayList<>();
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			String line;

			// A line that fails to decode or parse ends the loop, and the records parsed before it
			// are still returned.
			while ((line = br.readLine()) != null) {
				byte[] data = Base64Utils.decode(line);
				JSONObject record = new JSONObject(EventStore.decrypt(data));
				records.add(record);
			}

		} catch (Exception e) {
			Logger2.warn(
					ByteDecoder.decode(new byte[]{}, 206),
					ByteDecoder.decode(new byte[]{}, 119) + e.toString());
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(br);
			StreamUtils.closeQuietly(fr);
		}

		// keep only the newest 100 records
		if (records.size() > 100) {
			// With 250 records this takes subList(150, 250), the last 100 lines written. The
			// result is a view backed by the ArrayList.
			records = records.subList(records.size() - 100, records.size());
		}
		// A read never sets hasData to false; only deleteStaleFiles does.
		if (records.size() > 0) {
			hasData = true;
		}
		return records;
	}
}
