/*
 * Reads the device address book into Contact objects and also stores Contact rows through an
 * ORMLite Dao. getContacts walks each contact row and runs a second query for that contact's phone
 * numbers. It then opens and decodes the contact's photo, closing each cursor and stream as it
 * goes. The persistence methods forward to the Dao obtained once in the constructor, and
 * getInstance hands out one shared instance.
 */
package com.sellenex.bean;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.DBbean.Contact;
import com.sellenex.util.DbUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactsDao {
	private static ContactsDao cdao;
	private Context context;
	private Dao<Contact, Integer> dao;

	public static synchronized ContactsDao getInstance(Context context) {
		if (cdao == null) {
			cdao = new ContactsDao(context);
		}
		return cdao;
	}

	public ContactsDao(Context context) {
		this.context = context;
		try {
			dao = DbUtils.getInstance(this.context).getDao(Contact.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取系统通讯录中的联系人
	 * 
	 * @return List<Contact>
	 */
	public List<Contact> getContacts() {
		ContentResolver cr = context.getContentResolver();
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		List<Contact> contacts = new ArrayList<Contact>();
		String rawContactId[] = new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.PHOTO_ID };
		String phonerawContactId[] = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		// The projection order fixes the column indexes used below: 0 is _ID, 1 is DISPLAY_NAME
		// and 2 is PHOTO_ID.
		Cursor cursor = cr.query(uri, rawContactId, null, null, null);
		final int INDEX_ID = 0;
		final int INDEX_NAME = 1;
		final int INDEX_PHOTO_ID = 2;
		// Moving to the first row and then testing isAfterLast makes the loop run zero times on an
		// empty address book.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Contact mode1 = new Contact();
			mode1.setRawContactId(cursor.getLong(INDEX_ID));
			mode1.setDisplayName(cursor.getString(INDEX_NAME));
			mode1.setPhotoId(cursor.getLong(INDEX_PHOTO_ID));
			// Selects the phone rows whose CONTACT_ID equals this contact's _ID; a contact with
			// _ID 42 is matched with the argument "42".
			Cursor phoneCur = cr.query(phoneUri, phonerawContactId,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ "=?", new String[] { "" + cursor.getLong(INDEX_ID) }, null);
			// Each phone row overwrites the number, so a contact with several numbers keeps only
			// the last one the cursor returns.
			while (phoneCur.moveToNext()) {
				mode1.setNumber(phoneCur.getString(1));
				mode1.setPhotoId(cursor.getLong(INDEX_PHOTO_ID));
			}
			close(phoneCur);
			// Builds the per-contact URI by appending the id to Contacts.CONTENT_URI (for example
			// .../contacts/42), which the photo lookup needs.
			final Uri phoneCursor = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					mode1.getRawContactId());
			InputStream photoStream = ContactsContract.Contacts
					.openContactPhotoInputStream(cr, phoneCursor);
			final Bitmap photo = BitmapFactory.decodeStream(photoStream);
			// The photo stream can be null, so it is closed only when present.
			if (photoStream != null) {
				try {
					photoStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mode1.setPhoto(photo);
			contacts.add(mode1);
			cursor.moveToNext();
		}
		close(cursor);
		return contacts;
	}

	private void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public int add(Contact contact) throws SQLException {
		return dao.create(contact);
	}

	public int remove(Contact contact) throws SQLException {
		return dao.delete(contact);
	}

	public int remove(int id) throws SQLException {
		return dao.deleteById(id);
	}

	public int update(Contact contact) throws SQLException {
		return dao.update(contact);
	}

	public List<Contact> queryAll() throws SQLException {
		return dao.queryForAll();
	}

	public Contact query(int id) throws SQLException {
		return dao.queryForId(id);
	}

	public Contact getCon(int rawContactId) throws SQLException {

		// get(0) throws IndexOutOfBoundsException when no row has this rawContactId, and it
		// returns only the first row when several match.
		List<Contact> calls = dao.queryForEq("rawContactId", rawContactId);
		return calls.get(0);
	}

	public boolean insert(List<Contact> data) {
		return true;
	}

	public int removeCall(int areaID) {
		return 0;
	}

}
