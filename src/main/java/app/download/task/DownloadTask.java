/*
 * Holds one download task's fields and keeps a string-keyed map beside them, which toString
 * renders as a JSON object. There are two ways to build it. One constructor takes every field and
 * copies each into the map. The other adopts a ready map and reads the fields back out of it. Both
 * constructors end by calling resolveMessage, which works out the message from priority, height
 * and status and adds it to the map.
 */
package app.download.task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.util.text.decoder.ByteDecoder;
import app.core.util.text.decoder.StringDecoder;
import app.ads.manager.AdSlot;

public class DownloadTask
{
	public String name;
	public int count;
	public String url;
	public String title;
	public String author;
	public String status;
	/**
	 * Both constructors overwrite this default: 1 when the task is built with inter false (or read
	 * as 1 from a map), 0 otherwise.
	 */
	public int enabled = 1;
	public int priority;
	public String message;
	public int width;
	public int height;
	public String label;

	/**
	 * Snapshot that toString serializes; later writes to the public fields or setMessage do not
	 * reach it, only resolveMessage puts into it after construction.
	 */
	public Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * Fields are assigned first so the map entries and resolveMessage below see the final values.
	 */
	public DownloadTask(String name, int count, String url, String title, String author, String status, int priority, int width, int height, String label, boolean inter)
	{
		this.name = name;
		this.count = count;
		this.url = url;
		this.title = title;
		this.author = author;
		this.status = status;
		this.priority = priority;
		this.width = width;
		this.height = height;
		this.label = label;
		// Inverts the flag: inter false gives 1, inter true gives 0.
		this.enabled = (inter == false) ? 1 : 0;
		// Each field is copied into the map under a decoded key; the map, not the fields, is what
		// toString outputs.
		this.values.put(ByteDecoder.decode(new byte[] { }, 46), this.name);
		this.values.put(StringDecoder.decode(new byte[] { }, 222), this.count);
		this.values.put(ByteDecoder.decode(new byte[] { }, 226), this.url);
		this.values.put(ByteDecoder.decode(new byte[] { }, 212), this.title);
		this.values.put(ByteDecoder.decode(new byte[] { }, 199), this.author);
		this.values.put(StringDecoder.decode(new byte[] { }, 126), this.status);
		this.values.put(StringDecoder.decode(new byte[] { }, 43), this.priority);
		this.values.put(ByteDecoder.decode(new byte[] { }, 233), this.width);
		this.values.put(StringDecoder.decode(new byte[] { }, 79), this.height);
		this.values.put(ByteDecoder.decode(new byte[] { }, 54), this.label);
		this.values.put(ByteDecoder.decode(new byte[] { }, 56), this.enabled);
		// Must run after status, priority and height are set, because it reads them and adds the
		// message entry.
		this.resolveMessage();
	}

	@Override
	public String toString()
	{
		// Serializes the map as it stands; for a map-built task this includes any extra entries
		// the caller's map held, and org.json's map constructor leaves out entries whose value is
		// null.
		JSONObject jsonObject = new JSONObject(this.values);
		return jsonObject.toString();
	}

	/**
	 * Changes only the field; toString keeps showing the old message until resolveMessage runs,
	 * and for priority 0 that call overwrites the set text anyway.
	 */
	public void setMessage(String msg)
	{
		this.message = msg;
	}

	public String getTitle()
	{
		return this.title;
	}

	public String getStatus()
	{
		return this.status;
	}

	public String getAuthor()
	{
		return this.author;
	}

	public int getEnabled()
	{
		return this.enabled;
	}

	public String getLabel()
	{
		return this.label;
	}

	public int getPriority()
	{
		return this.priority;
	}

	public int getCount()
	{
		return this.count;
	}

	// Builds the message for priority-0 tasks from height and status, then stores it in the values map.
	public void resolveMessage()
	{
		// For any other priority the message keeps its current value (null straight after
		// construction), and that value is still stored below.
		if (this.priority == 0) {
			// Picks the base text by whether the height equals AdSlot.TARGET_HEIGHT.
			if (this.height == AdSlot.TARGET_HEIGHT) {
				this.message = ByteDecoder.decode(new byte[] { }, 127);
			} else {
				this.message = ByteDecoder.decode(new byte[] { }, 13);
			}

			// Tests the status against each decoded value in turn. The first match wraps the base
			// text in its own prefix and suffix, and no match leaves the base as is. Status must
			// not be null here or equals throws NullPointerException.
			if (this.status.equals(StringDecoder.decode(new byte[] { }, 130))) {
				this.message = (
						StringDecoder.decode(new byte[] { }, 252) +
								this.message +
								StringDecoder.decode(new byte[] { }, 203)
				);
			} else if (this.status.equals(ByteDecoder.decode(new byte[] { }, 27))) {
				this.message = (
						StringDecoder.decode(new byte[] { }, 230) +
								this.message +
								StringDecoder.decode(new byte[] { }, 236)
				);
			} else if (this.status.equals(ByteDecoder.decode(new byte[] { }, 221))) {
				this.message = (
						StringDecoder.decode(new byte[] { }, 167) +
								this.message +
								ByteDecoder.decode(new byte[] { }, 188)
				);
			} else if (this.status.equals(StringDecoder.decode(new byte[] { }, 21))) {
				this.message = (
						ByteDecoder.decode(new byte[] { }, 60) +
								this.message +
								StringDecoder.decode(new byte[] { }, 171)
				);
			} else if (this.status.equals(StringDecoder.decode(new byte[] { }, 186))) {
				this.message = (
						ByteDecoder.decode(new byte[] { }, 184) +
								this.message +
								ByteDecoder.decode(new byte[] { }, 237)
				);
			} else if (this.status.equals(StringDecoder.decode(new byte[] { }, 136))) {
				this.message = (
						StringDecoder.decode(new byte[] { }, 56) +
								this.message +
								StringDecoder.decode(new byte[] { }, 72)
				);
			} else if (this.status.equals(ByteDecoder.decode(new byte[] { }, 245))) {
				this.message = (
						ByteDecoder.decode(new byte[] { }, 81) +
								this.message +
								StringDecoder.decode(new byte[] { }, 50)
				);
			} else if (this.status.equals(StringDecoder.decode(new byte[] { }, 149))) {
				this.message = (
						ByteDecoder.decode(new byte[] { }, 28) +
								this.message +
								ByteDecoder.decode(new byte[] { }, 171)
				);
			} else if (this.status.equals(StringDecoder.decode(new byte[] { }, 132))) {
				this.message = (
						ByteDecoder.decode(new byte[] { }, 9) +
								this.message +
								StringDecoder.decode(new byte[] { }, 28)
				);
			} else if (this.status.equals(ByteDecoder.decode(new byte[] { }, 88))) {
				this.message = (
						ByteDecoder.decode(new byte[] { }, 96) +
								this.message +
								StringDecoder.decode(new byte[] { }, 120)
				);
			} else if (this.status.equals(StringDecoder.decode(new byte[] { }, 5))) {
				this.message = (
						StringDecoder.decode(new byte[] { }, 65) +
								this.message +
								ByteDecoder.decode(new byte[] { }, 73)
				);
			}
		}
		// Runs for every priority, so the map always gets a message entry, possibly null.
		this.values.put(ByteDecoder.decode(new byte[] { }, 146), this.message);
	}

	public int getWidth()
	{
		return this.width;
	}

	public String getUrl()
	{
		return this.url;
	}

	public String getName()
	{
		return this.name;
	}

	/**
	 * Every Integer entry must be present and hold an Integer, or intValue throws
	 * NullPointerException or the cast throws ClassCastException; absent String entries just leave
	 * those fields null.
	 */
	public DownloadTask(Map<String, Object> input)
	{
		// Keeps the caller's map itself, so the message put by resolveMessage lands in that map
		// too.
		this.values = input;
		this.name = ((String) this.values.get(StringDecoder.decode(new byte[] { }, 56)));
		this.count = ((Integer) this.values.get(StringDecoder.decode(new byte[] { }, 135))).intValue();
		this.url = ((String) this.values.get(ByteDecoder.decode(new byte[] { }, 47)));
		this.title = ((String) this.values.get(ByteDecoder.decode(new byte[] { }, 123)));
		this.author = ((String) this.values.get(StringDecoder.decode(new byte[] { }, 174)));
		this.status = ((String) this.values.get(ByteDecoder.decode(new byte[] { }, 130)));
		this.priority = ((Integer) this.values.get(ByteDecoder.decode(new byte[] { }, 160))).intValue();
		this.width = ((Integer) this.values.get(StringDecoder.decode(new byte[] { }, 9))).intValue();
		this.height = ((Integer) this.values.get(ByteDecoder.decode(new byte[] { }, 222))).intValue();
		this.label = ((String) this.values.get(StringDecoder.decode(new byte[] { }, 181)));
		this.enabled = ((Integer) this.values.get(ByteDecoder.decode(new byte[] { }, 47))).intValue();
		// Rebuilds the message from the loaded fields, replacing any message entry the map already
		// had.
		this.resolveMessage();
	}
}
