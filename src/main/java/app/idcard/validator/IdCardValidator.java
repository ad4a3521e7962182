/*
 * Checks an identity-card string of 15 or 18 characters and returns a decoded message string for
 * the first check that fails, or a final decoded string when every check passes. validateIdCard
 * first rebuilds the input into a prefix and then runs its checks in a fixed order. The order is
 * the pattern test in isNumericBody, the date pattern test in isBirthDateFormatValid, an age and
 * not-in-future test, month and day ranges, and a lookup of the first two characters in the table
 * from getProvinceCodes. For 18-character input only, a weighted checksum comes last. All
 * patterns, messages, table entries and weights come from StringDecoder or AlternateStringDecoder
 * calls, and no state is kept between calls.
 */
package app.idcard.validator;

import app.text.text.decoder.AlternateStringDecoder;
import app.text.text.decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
	/**
	 * Returns whether the whole of paramString matches the pattern from the StringDecoder call,
	 * since matches() needs the entire string to fit and not just a part. The pattern is compiled
	 * anew on each call, and a null argument throws inside matcher.
	 */
	public static boolean isBirthDateFormatValid(String paramString) {
		if (Pattern
				.compile(
						StringDecoder
								.decode(
										new byte[] {},
										176))
				.matcher(paramString).matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does the same whole-string match as isBirthDateFormatValid but with the pattern from
	 * AlternateStringDecoder. validateIdCard applies it to the prefix before any date substring or
	 * parseInt, so input rejected here never reaches the numeric steps.
	 */
	public static boolean isNumericBody(String paramString) {
		if (Pattern
				.compile(
						AlternateStringDecoder
								.decode(
										new byte[] {},
										180))
				.matcher(paramString).matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a new Hashtable on every call from 35 decoded key and value pairs. validateIdCard
	 * only tests whether a key maps to a non-null value and never reads the value itself. Because
	 * Hashtable.put replaces the value of a key already present, two puts that produce the same
	 * key leave one entry holding the later value.
	 */
	public static Hashtable getProvinceCodes() {
		Hashtable hashtable = new Hashtable();
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								238),
				StringDecoder
						.decode(
								new byte[] {},
								128));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								233),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								52));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								136),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								45));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								2),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								244));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								130),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								83));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								240),
				StringDecoder
						.decode(
								new byte[] {},
								167));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								210),
				StringDecoder
						.decode(
								new byte[] {},
								116));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								67),
				StringDecoder
						.decode(
								new byte[] {},
								124));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								146),
				StringDecoder
						.decode(
								new byte[] {},
								246));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								37),
				StringDecoder
						.decode(
								new byte[] {},
								202));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								239),
				StringDecoder
						.decode(
								new byte[] {},
								133));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								229),
				StringDecoder
						.decode(
								new byte[] {},
								177));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								171),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								123));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								21),
				StringDecoder
						.decode(
								new byte[] {},
								76));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								79),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								198));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								74),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								142));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								170),
				StringDecoder
						.decode(
								new byte[] {},
								81));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								70),
				StringDecoder
						.decode(
								new byte[] {},
								101));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								65),
				StringDecoder
						.decode(
								new byte[] {},
								154));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								100),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								196));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								173),
				StringDecoder
						.decode(
								new byte[] {},
								5));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								55),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								81));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								208),
				StringDecoder
						.decode(
								new byte[] {},
								141));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								229),
				StringDecoder
						.decode(
								new byte[] {},
								66));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								124),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								191));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								76),
				StringDecoder
						.decode(
								new byte[] {},
								128));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								113),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								30));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								164),
				StringDecoder
						.decode(
								new byte[] {},
								133));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								112),
				StringDecoder
						.decode(
								new byte[] {},
								71));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								199),
				StringDecoder
						.decode(
								new byte[] {},
								174));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								151),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								90));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								34),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								79));
		hashtable.put(
				AlternateStringDecoder
						.decode(
								new byte[] {},
								107),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								143));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								67),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								72));
		hashtable.put(
				StringDecoder
						.decode(
								new byte[] {},
								100),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								18));
		return hashtable;
	}

	/**
	 * Returns the message for the first failed check, so the order of the steps below decides
	 * which message a caller sees when several checks would fail.
	 */
	public static String validateIdCard(String idCard) {
		// Holds the check characters, indexed by the remainder of the weighted sum modulo 11; the
		// array has 11 entries, one for each remainder from 0 to 10.
		String[] idCardType = { AlternateStringDecoder
				.decode(
						new byte[] {},
						4),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								52),
				StringDecoder
						.decode(
								new byte[] {},
								166),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								11),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								232),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								205),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								38),
				StringDecoder
						.decode(
								new byte[] {},
								70),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								79),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								45),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								98) };
		// Holds seventeen weights, one per prefix position, each parsed with Integer.parseInt
		// inside the loop, so a decoded weight that is not an integer throws and ends in the
		// catch.
		String[] weight = {
				StringDecoder
						.decode(
								new byte[] {},
								83),
				StringDecoder
						.decode(
								new byte[] {},
								21),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								5),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								58),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								31),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								236),
				StringDecoder
						.decode(
								new byte[] {},
								234),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								61),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								49),
				StringDecoder
						.decode(
								new byte[] {},
								210),
				StringDecoder
						.decode(
								new byte[] {},
								95),
				StringDecoder
						.decode(
								new byte[] {},
								190),
				StringDecoder
						.decode(
								new byte[] {},
								84),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								183),
				StringDecoder
						.decode(
								new byte[] {},
								45),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								133),
				AlternateStringDecoder
						.decode(
								new byte[] {},
								216) };
		try {
			// Rejects any length other than 15 or 18 before substring is used; a null idCard
			// throws here and is handled by the catch.
			if ((idCard.length() != 15) && (idCard.length() != 18)) {
				return StringDecoder
						.decode(
								new byte[] {},
								65);
			}
			String idCardPrefix = "";
			// An 18-character input keeps its first 17 characters and drops the last one, which is
			// compared at the end. A 15-character input keeps its first 6 characters, gets a
			// decoded insert, then its remaining 9 characters, and the later positions are read
			// against this rebuilt prefix.
			if (idCard.length() == 18) {
				idCardPrefix = idCard.substring(0, 17);
			} else if (idCard.length() == 15) {
				idCardPrefix = idCard.substring(0, 6) + AlternateStringDecoder.decode(new byte[] {}, 54)
						+ idCard.substring(6, 15);
			}
			if (!isNumericBody(idCardPrefix)) {
				return AlternateStringDecoder.decode(new byte[] {}, 198);
			}
			// Positions 6 to 9 give the year, 10 to 11 the month and 12 to 13 the day; a prefix
			// shorter than 14 characters makes substring throw, which lands in the catch.
			String birthYear = idCardPrefix.substring(6, 10);
			String birthMonth = idCardPrefix.substring(10, 12);
			String birthDay = idCardPrefix.substring(12, 14);
			// Joins the three parts with decoded separators so the combined string, not each part
			// alone, is tested against the date pattern.
			if (!isBirthDateFormatValid(birthYear + StringDecoder.decode(new byte[] {}, 36) + birthMonth
					+ AlternateStringDecoder.decode(new byte[] {}, 84) + birthDay)) {
				return StringDecoder.decode(new byte[] {}, 57);
			}
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat dateFormat = new SimpleDateFormat(AlternateStringDecoder.decode(new byte[] {}, 193));
			// Rejects a birth year more than 150 below the current year, or a parsed birth date
			// later than now. For a current year N, a birth year of N-151 gives 151 > 150 and
			// fails, while N-150 passes this test. A string dateFormat cannot parse throws
			// ParseException, which the catch turns into the same message call as the format
			// failure.
			if ((calendar.get(Calendar.YEAR) - Integer.parseInt(birthYear) > 150)
					|| (calendar.getTime().getTime()
							- dateFormat.parse(birthYear + StringDecoder.decode(new byte[] {}, 10) + birthMonth
									+ AlternateStringDecoder.decode(new byte[] {}, 69) + birthDay).getTime() < 0L)) {
				return StringDecoder.decode(new byte[] {}, 12);
			}
			// Rejects months outside 1 to 12, so "00" and "13" both fail.
			if ((Integer.parseInt(birthMonth) > 12) || (Integer.parseInt(birthMonth) == 0)) {
				return StringDecoder.decode(new byte[] {}, 19);
			}
			// Rejects days outside 1 to 31; this range does not depend on the month.
			if ((Integer.parseInt(birthDay) > 31) || (Integer.parseInt(birthDay) == 0)) {
				return StringDecoder.decode(new byte[] {}, 152);
			}
			// Requires the first two prefix characters to be a key in the table; a fresh table is
			// built for this single lookup.
			if (getProvinceCodes().get(idCardPrefix.substring(0, 2)) == null) {
				return AlternateStringDecoder.decode(new byte[] {}, 157);
			}
			// weighted sum of the first 17 digits selects the check character
			int sum = 0;
			// Parses each of the 17 characters as its own integer and multiplies it by the weight
			// at the same position; a prefix with fewer than 17 characters throws from charAt and
			// reaches the catch.
			for (int i = 0; i < 17; i++) {
				sum += Integer.parseInt(String.valueOf(idCardPrefix.charAt(i))) * Integer.parseInt(weight[i]);
			}
			// With a non-negative sum the remainder lies in 0 to 10; for example, a sum of 100
			// gives 100 % 11 = 1 and selects idCardType[1].
			int mod = sum % 11;
			String checkCharacter = idCardType[mod];
			String rebuiltIdCard = idCardPrefix + checkCharacter;
			// Compares only 18-character input with the rebuilt string, so the whole original,
			// including its last character, must equal the prefix plus the computed check
			// character. 15-character input has no check character and skips this.
			if (idCard.length() == 18) {
				if (!rebuiltIdCard.equals(idCard)) {
					return AlternateStringDecoder.decode(new byte[] {}, 171);
				}
			}
		} catch (Exception e) {
			// Every exception in the steps above, such as NullPointerException,
			// NumberFormatException, ParseException or an index error, is printed and answered
			// with the same decoder call as the birth-date format failure.
			e.printStackTrace();
			return StringDecoder.decode(new byte[] {}, 57);
		}
		// Reached only when every check above has passed.
		return AlternateStringDecoder.decode(new byte[] {}, 66);
	}
}
