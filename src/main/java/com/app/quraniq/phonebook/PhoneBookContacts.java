package com.app.quraniq.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the phone numbers stored in the device's contacts. Needs READ_CONTACTS.
 */
public class PhoneBookContacts {
	private Context context;

	public PhoneBookContacts(Context context) {
		this.context = context;
	}

	/**
	 * Every contact phone number once, with spaces, dashes and brackets removed, e.g.
	 * "+1 (555) 010-2030" gives "+15550102030".
	 */
	public ArrayList<String> getAllPhoneBookContacts() {
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return numbers;
		}
		while (cursor.moveToNext()) {
			String number = cursor.getString(0);
			if (number == null) {
				continue;
			}
			number = number.replaceAll("[^0-9+]", "");
			if (!number.isEmpty() && !numbers.contains(number)) {
				numbers.add(number);
			}
		}
		cursor.close();
		return numbers;
	}
}
