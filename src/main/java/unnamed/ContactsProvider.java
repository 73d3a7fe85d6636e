/*
 * Reads and writes the Android contacts database through the ContentResolver of one shared
 * Context, held by a singleton that is created on first use. insertContact, updateContact and
 * deleteContact work on raw contact ids and write one Data row for each phone, email, address,
 * organization or website field of a Contact. updateContact first queries each kind of row so that
 * it can either update an existing row or insert a missing one. loadAllContacts rebuilds Contact
 * objects from aggregated contacts. isNumberSaved and the search methods all go through
 * queryContacts, which filters phone rows by a prefix and stores the cursor it returns in a field;
 * each caller closes that cursor after reading it.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method uses the stored context and has no synchronization, so the singleton and its cached
 * cursor are shared by all callers of getInstance.
 */
public class ContactsProvider {

  /**
   * Shared instance; getInstance creates it and clearInstance drops it, after which the next
   * getInstance builds a new one with that caller's context.
   */
  private static ContactsProvider cp;

  /**
   * Used for every ContentResolver call; set at construction and replaced by getInstance only when
   * it is null.
   */
  private Context context;
  /**
   * Phone-row cursor kept by queryContacts; callers close it, so the next unfiltered call finds it
   * closed and queries again.
   */
  private Cursor cursor;

  private ContactsProvider(Context context) {
    this.context = context;
  }

  /**
   * Only removes the reference; the old instance's context and any cursor it still holds are not
   * touched here.
   */
  public static void clearInstance() {
    if (cp != null) {
      cp = null;
    }
  }

  /**
   * A later call with a different context does not replace the stored one unless that one is null,
   * so the context passed on first creation stays in use.
   */
  public static ContactsProvider getInstance(Context context) {
    if (cp == null) {
      cp = new ContactsProvider(context);
    } else {
      if (cp.context == null) {
        cp.context = context;
      }
    }

    return cp;
  }

  /**
   * Returns the upper-cased string when every character is a letter, else null; queryContacts uses
   * it to decide whether to also match the sort key. "li" gives "LI", "l1" gives null, and ""
   * skips the loop and returns "".
   */
  private String toUpperIfLetters(String p) {
    for (char c : p.toCharArray()) {
      if (!Character.isLetter(c)) {
        return null;
      }
    }
    return p.toUpperCase();
  }

  /**
   * Writes one Data row for each supplied field of pc, tags each row with the id from the first
   * insert and with its MIMETYPE, and returns that id. Most optional fields are skipped when
   * StringUtils2.isEmpty says so. The name row and the TYPE_OTHER phone row are written
   * regardless, and the organization row only needs company or title to be non-null.
   */
  public long insertContact(Contact pc) {
    // 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
    ContentValues values = new ContentValues();
    Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI,
        values);
    // parseId reads the trailing numeric path segment of the returned URI; a URI ending in
    // /raw_contacts/42 gives 42.
    long rawContactId = ContentUris.parseId(rawContactUri);
    // values is reused for every row, so each block clears it first; otherwise a key left over
    // from the previous row would be written into the next one.
    values.clear();

    // 往data表入姓名数据
    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    values.put(ContactsContract.Data.MIMETYPE,
        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
    // Only DISPLAY_NAME is set; no given or family name columns are supplied.
    values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, pc.name);
    context.getContentResolver().insert(
        ContactsContract.Data.CONTENT_URI, values);

    // 往data表入(Phone.CONTENT_ITEM_TYPE)数据
    if (!StringUtils2.isEmpty(pc.mphone1)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.mphone1);
      // Each phone field maps to a fixed TYPE: mphone1 mobile, mphone2 other, hphone home, ofphone
      // work, fax work fax. loadAllContacts and updateContact read the fields back by the same
      // mapping.
      values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
          ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    // This TYPE_OTHER row has no emptiness check, so it is inserted even when mphone2 is empty or
    // null.
    values.clear();
    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    values.put(ContactsContract.Data.MIMETYPE,
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.mphone2);
    values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
    context.getContentResolver().insert(
        ContactsContract.Data.CONTENT_URI, values);

    if (!StringUtils2.isEmpty(pc.hphone)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.hphone);
      values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
          ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    if (!StringUtils2.isEmpty(pc.ofphone)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.ofphone);
      values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
          ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }
    if (!StringUtils2.isEmpty(pc.fax)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.fax);
      values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
          ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    //往data表入Email数据
    if (!StringUtils2.isEmpty(pc.email1)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      // Email rows follow the same pattern: email1 home, email2 work, email3 other, matching the
      // types that loadAllContacts and updateContact use.
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email1);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE,
          ContactsContract.CommonDataKinds.Email.TYPE_HOME);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    if (!StringUtils2.isEmpty(pc.email2)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email2);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE,
          ContactsContract.CommonDataKinds.Email.TYPE_WORK);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    if (!StringUtils2.isEmpty(pc.email3)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email3);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE,
          ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    //向data表入地址数据
    if (!StringUtils2.isEmpty(pc.faddress)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
      // Addresses go only into FORMATTED_ADDRESS, with TYPE_HOME for faddress and TYPE_WORK for
      // waddress. The street, city and region columns are not set here.
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, pc.faddress);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }
    if (!StringUtils2.isEmpty(pc.waddress)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, pc.waddress);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }
    //向data表入company 数据
    if (pc.company != null || pc.title != null) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, pc.company);
      values.put(ContactsContract.CommonDataKinds.Organization.TYPE,
          ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
      values.put(ContactsContract.CommonDataKinds.Organization.TITLE, pc.title);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    //向Data表 入网页数据
    if (!StringUtils2.isEmpty(pc.homepage)) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
      // Website rows get no TYPE value.
      values.put(ContactsContract.CommonDataKinds.Website.URL, pc.homepage);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    // The id is returned as a long; updateContact and deleteContact take the same raw contact id
    // as a string.
    return rawContactId;
  }

  /**
   * Brings the Data rows of raw contact contact_raw_id in line with pc. For each kind it first
   * reads the existing rows of this raw contact. Then, for each sub-type, it either updates every
   * row of that type or inserts a new row when none was found. Apart from the name, it does not
   * check pc's fields for null or empty, so such values are written or inserted as they are.
   */
  public void updateContact(String contact_raw_id, Contact pc) {
    Log.i("ContactsProvider", "update pc:" + pc);

    // 首先UPDATE姓名数据
    ContentValues values = new ContentValues();
    // A null name leaves the name row alone; otherwise every StructuredName row of this raw
    // contact gets the new display name.
    if (pc.name != null) {
      values.clear();
      values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
          pc.name);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.StructuredName
                  .CONTENT_ITEM_TYPE });
    }
    //UPDATE Phone.CONTENT_ITEM_TYPE数据
    Cursor phoneCur = context.getContentResolver().query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        null,
        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ?",
        new String[] { contact_raw_id }, null);
    // When the raw contact has no phone rows every phone kind is inserted, as in the email,
    // address, organization and website sections below.
    {
      String uphone1 = null;
      String uphone2 = null;
      String uhomephone = null;
      String uofphone = null;
      String uffax = null;
      // The do-while is the body of the if, so it runs only when at least one row exists. For each
      // recognised TYPE it keeps the number of the last such row and ignores other types. These
      // values only mark which types are present; the branches below write pc's numbers, not
      // these.
      if (phoneCur.moveToFirst()) do {
        String data2code = phoneCur
            .getString(phoneCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
        int data1code = phoneCur
            .getInt(phoneCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

        if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == data1code) {
          uhomephone = data2code;
        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == data1code) {
          uofphone = data2code;
        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == data1code) {
          uphone1 = data2code;
        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_OTHER == data1code) {
          uphone2 = data2code;
        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK == data1code) {
          uffax = data2code;
        }
      } while (phoneCur.moveToNext());
      // A non-null value means a home row exists, so every home row of this raw contact gets
      // pc.hphone; otherwise a new home row is inserted. If the stored number itself was null, the
      // type counts as absent and another home row is inserted.
      if (uhomephone != null) {
        values.clear();
        Log.i("ContactsProvider", "update homephone:" + pc.hphone);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.hphone);
        // DATA2 is the column behind Phone.TYPE, so "1" selects Phone.TYPE_HOME rows. The blocks
        // below use "3" for work, "2" for mobile, "7" for other and "4" for work fax, each equal
        // to the TYPE constant of its branch.
        context.getContentResolver().update(
            ContactsContract.Data.CONTENT_URI,
            values,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " =? and"
                + " " + ContactsContract.Data.MIMETYPE + " =? and "
                + ContactsContract.Data.DATA2 + " =?",
            new String[] {
                contact_raw_id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "1" });
      } else {
        // The insert path puts RAW_CONTACT_ID as the string id and uses the same home TYPE as
        // insertContact.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID,
            contact_raw_id);
        values.put(ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
            pc.hphone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        context.getContentResolver().insert(
            ContactsContract.Data.CONTENT_URI, values);
      }
      if (uofphone != null) {
        Log.i("ContactsProvider", "update upc.getOfphone():" + pc.ofphone);
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.ofphone);
        context.getContentResolver().update(
            ContactsContract.Data.CONTENT_URI,
            values,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " =? and"
                + " " + ContactsContract.Data.MIMETYPE + " =? and "
                + ContactsContract.Data.DATA2 + " =?",
            new String[] {
                contact_raw_id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "3" });
      } else {
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID,
            contact_raw_id);
        values.put(ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
            pc.ofphone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.getContentResolver().insert(
            ContactsContract.Data.CONTENT_URI, values);
      }

      if (uphone1 != null) {
        Log.i("ContactsProvider", "update upc.getMphone1():" + pc.mphone1);
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.mphone1);
        context.getContentResolver().update(
            ContactsContract.Data.CONTENT_URI,
            values,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " =? and"
                + " " + ContactsContract.Data.MIMETYPE + " =? and "
                + ContactsContract.Data.DATA2 + " =?",
            new String[] {
                contact_raw_id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "2" });
      } else {
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID,
            contact_raw_id);
        values.put(ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
            pc.mphone1);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(
            ContactsContract.Data.CONTENT_URI, values);
      }
      if (uphone2 != null) {
        Log.i("ContactsProvider", "update upc.getMphone2():" + pc.mphone2);
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.mphone2);
        context.getContentResolver().update(
            ContactsContract.Data.CONTENT_URI,
            values,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " =? and"
                + " " + ContactsContract.Data.MIMETYPE + " =? and "
                + ContactsContract.Data.DATA2 + " =?",
            new String[] {
                contact_raw_id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "7" });
      } else {
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID,
            contact_raw_id);
        values.put(ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
            pc.mphone2);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
        context.getContentResolver().insert(
            ContactsContract.Data.CONTENT_URI, values);
      }

      // The fax block builds the same selection with different spacing; only the bound values
      // decide which rows match.
      if (uffax != null) {
        Log.i("ContactsProvider", "update fax:" + pc.fax);
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, pc.fax);
        context.getContentResolver().update(
            ContactsContract.Data.CONTENT_URI,
            values,
            ContactsContract.Data.RAW_CONTACT_ID + "=? and "
                + ContactsContract.Data.MIMETYPE + "=? and "
                + ContactsContract.Data.DATA2 + "=?",
            new String[] {
                contact_raw_id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                "4" });
      } else {
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID,
            contact_raw_id);
        values.put(ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
            pc.fax);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        context.getContentResolver().insert(
            ContactsContract.Data.CONTENT_URI, values);
      }
    }

    // The cursor is closed only after all phone writes, although those writes use nothing but the
    // presence values gathered from it.
    if (phoneCur != null) {
      phoneCur.close();
    }

    // UPDATE Email数据
    Cursor emailCur = context.getContentResolver().query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        null,
        ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + " = ?",
        new String[] { contact_raw_id }, null);
    String emailhome = null;
    String emailwork = null;
    String emailother = null;
    // Same scan as for phones: the last address of each email TYPE marks that type as present, and
    // a row whose address is null counts as absent.
    if (emailCur.moveToFirst()) {
      do {
        String e_email = emailCur
            .getString(emailCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        int data2code = emailCur
            .getInt(emailCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

        if (ContactsContract.CommonDataKinds.Email.TYPE_HOME == data2code) {
          emailhome = e_email;
        } else if (ContactsContract.CommonDataKinds.Email.TYPE_WORK == data2code) {
          emailwork = e_email;
        } else if (ContactsContract.CommonDataKinds.Email.TYPE_OTHER == data2code) {
          emailother = e_email;
        }
      } while (emailCur.moveToNext());
    }

    // Closing before the writes is enough, because the three presence values already hold
    // everything the writes need.
    if (emailCur != null) {
      emailCur.close();
    }
    // String.valueOf turns the TYPE constant into the bound text for DATA2, the column Email.TYPE
    // maps to; every home email row of this raw contact receives pc.email1.
    if (emailhome != null) {
      values.clear();
      Log.i("ContactsProvider", "update email1");
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email1);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + "=? and "
              + ContactsContract.Data.MIMETYPE + "=? and "
              + ContactsContract.Data.DATA2 + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
              String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME) });
    } else {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email1);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE,
          ContactsContract.CommonDataKinds.Email.TYPE_HOME);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }
    if (emailwork != null) {
      Log.i("ContactsProvider", "update email2");
      values.clear();
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email2);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + "=? and "
              + ContactsContract.Data.MIMETYPE + "=? and "
              + ContactsContract.Data.DATA2 + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
              String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK) });
    } else {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email2);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE,
          ContactsContract.CommonDataKinds.Email.TYPE_WORK);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    if (emailother != null) {
      values.clear();
      Log.i("ContactsProvider", "update email3");
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email3);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + "=? and "
              + ContactsContract.Data.MIMETYPE + "=? and "
              + ContactsContract.Data.DATA2 + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
              String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_OTHER) });
    } else {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Email.DATA, pc.email3);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE,
          ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    // UPDATE地址数据
    Cursor addrCur = context
        .getContentResolver()
        .query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID
                + " = ?", new String[] { contact_raw_id }, null);
    String familyAdd = null;
    String workAdd = null;
    // Presence of a home or work address is judged from the STREET column, so an existing address
    // row whose STREET is null is treated as missing and a new row is inserted below.
    if (addrCur.moveToFirst()) {
      do {
        String addr = addrCur
            .getString(addrCur
                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
        int data2code = addrCur
            .getInt(addrCur
                .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

        if (ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME == data2code) {
          familyAdd = addr;
        } else if (ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK == data2code) {
          workAdd = addr;
        }
      } while (addrCur.moveToNext());
    }

    if (addrCur != null) {
      addrCur.close();
    }

    // The update writes pc.faddress into STREET of every home address row, while the insert path
    // below uses FORMATTED_ADDRESS like insertContact. The literals "1" and "2" in these
    // selections are the values of StructuredPostal.TYPE_HOME and TYPE_WORK.
    if (familyAdd != null) {
      Log.i("ContactsProvider", "update familyAdd");
      values.clear();
      values.put(
          ContactsContract.CommonDataKinds.StructuredPostal.STREET,
          pc.faddress);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID
              + "=? and " + ContactsContract.Data.MIMETYPE + "=? and "
              + ContactsContract.Data.DATA2 + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
              "1" });
    } else {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
          pc.faddress);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    if (workAdd != null) {
      Log.i("ContactsProvider", "update workAdd");
      values.clear();
      values.put(
          ContactsContract.CommonDataKinds.StructuredPostal.STREET,
          pc.waddress);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID
              + "=? and " + ContactsContract.Data.MIMETYPE + "=? and "
              + ContactsContract.Data.DATA2 + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
              "2" });
    } else {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
          pc.waddress);
      values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
          ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

    //向Data表 更新company数据
    String company = null;
    String work = null;
    Cursor organizationCur = context
        .getContentResolver()
        .query(
            ContactsContract.Data.CONTENT_URI,
            new String[] {
                ContactsContract.CommonDataKinds.Organization.DATA,
                ContactsContract.CommonDataKinds.Organization.TITLE },
            ContactsContract.Data.RAW_CONTACT_ID
                + "=?"
                + " AND "
                + ContactsContract.Data.MIMETYPE
                + "='"
                + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                + "'", new String[] { contact_raw_id }, null);
    // With several organization rows, only the last row's company and title are kept; they serve
    // only to tell whether any non-null value exists.
    if (organizationCur.moveToFirst()) {
      do {

        company = organizationCur
            .getString(organizationCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));

        work = organizationCur
            .getString(organizationCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

      } while (organizationCur.moveToNext());
    }
    if (organizationCur != null) {
      organizationCur.close();
    }
    // No organization row, or only rows with both columns null, leads to an insert. Otherwise
    // company and title are written in two separate updates, each reaching every organization row
    // of this raw contact.
    if (company == null && work == null) {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Organization.COMPANY,
          pc.company);
      values.put(ContactsContract.CommonDataKinds.Organization.TYPE,
          ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
      values.put(ContactsContract.CommonDataKinds.Organization.TITLE,
          pc.title);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    } else {
      values.clear();
      values.put(ContactsContract.CommonDataKinds.Organization.DATA,
          pc.company);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.Data.RAW_CONTACT_ID + "=? and "
              + ContactsContract.Data.MIMETYPE + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE });
      values.clear();
      values.put(ContactsContract.CommonDataKinds.Organization.TITLE,
          pc.title);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.Data.RAW_CONTACT_ID + "=? and "
              + ContactsContract.Data.MIMETYPE + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE });
    }

    // Website handling mirrors the organization case: the last URL read decides presence, an
    // update reaches every website row of this raw contact, and a missing or null URL leads to an
    // insert.
    String website = null;
    Cursor websiteCur = context.getContentResolver().query(
        ContactsContract.Data.CONTENT_URI,
        new String[] { ContactsContract.CommonDataKinds.Website.DATA1 },
        ContactsContract.Data.RAW_CONTACT_ID + " = ?"
            + " AND " + ContactsContract.Data.MIMETYPE + "='"
            + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'",
        new String[] { contact_raw_id }, null);
    if (websiteCur.moveToFirst()) {
      do {

        website = websiteCur
            .getString(websiteCur
                .getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA1));

      } while (websiteCur.moveToNext());
    }
    if (websiteCur != null) {
      websiteCur.close();
    }

    if (website != null) {
      Log.i("ContactsProvider", "update homepage");
      values.clear();
      values.put(ContactsContract.CommonDataKinds.Website.DATA1,
          pc.homepage);
      context.getContentResolver().update(
          ContactsContract.Data.CONTENT_URI,
          values,
          ContactsContract.Data.RAW_CONTACT_ID + "=? and "
              + ContactsContract.Data.MIMETYPE + "=?",
          new String[] {
              contact_raw_id,
              ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE });
    } else {
      values.clear();
      values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_raw_id);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
      values.put(ContactsContract.CommonDataKinds.Website.DATA1,
          pc.homepage);
      context.getContentResolver().insert(
          ContactsContract.Data.CONTENT_URI, values);
    }

  }

  /**
   * Deletes the raw contact with a batch of one operation. Long.parseLong runs outside the try, so
   * a non-numeric id throws NumberFormatException to the caller. Any failure from applyBatch is
   * swallowed and the method returns normally.
   */
  public void deleteContact(String contact_raw_id) {
    long rawContactId = Long.parseLong(contact_raw_id);
    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
    ops.add(ContentProviderOperation.newDelete(
        ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
            rawContactId)).build());
    try {
      context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    } catch (Exception e) {
    }
  }

  /**
   * Builds one Contact per aggregated contact, running five or six extra queries for each: raw id,
   * phones, emails, addresses, organization and website. The cost therefore grows with the number
   * of contacts. For each kind the last row of a given type wins. Text is normalised: spaces are
   * removed from names, dashes and spaces from numbers, all whitespace from addresses, and nulls
   * become empty strings.
   */
  public ArrayList<Contact> loadAllContacts() {
    ArrayList<Contact> pclist = new ArrayList<Contact>();

    ContentResolver resolver = context.getContentResolver();

    // Get Contact list
    Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
        null, null, null);
    // An empty contacts table skips the loop, and an empty list is returned.
    if (cur.moveToFirst()) {

      int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
      int nameColumn = cur
          .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

      do {
        // Get contact details
        Contact pc = new Contact();
        // contactId is the aggregated contact id; it is concatenated unquoted into the selections
        // below.
        String contactId = cur.getString(idColumn);

        // Get raw contact id
        Cursor rawcur = context.getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
            null, null);

        // uuid joins the value from PhoneUtils.getDeviceId and the aggregated id with '*'; a value
        // D and contact 17 give "D*17".
        String uuid = PhoneUtils.getDeviceId(context) + "*" + contactId;
        pc.uuid = uuid;

        if (rawcur.moveToFirst()) {
          do {
            String rawid = rawcur
                .getString(rawcur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            if (rawid == null) {
              rawid = "";
            }
            pc.contactId = rawid;
          } while (rawcur.moveToNext());

        }
        if (rawcur != null) {
          rawcur.close();
        }
        // Get name
        String name = cur.getString(nameColumn);
        if (name == null)
          name = "";
        // Only plain spaces are removed, so "A B C" becomes "ABC"; tabs and other whitespace stay.
        if (name.contains(" ")) {
          name = name.replace(" ", "");
        }
        pc.name = name;

        //Get Number
        int numberFlag = cur.getInt(cur
            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        // The phone query runs only when HAS_PHONE_NUMBER is positive, so contacts without numbers
        // leave every phone field unset.
        if (numberFlag > 0) {
          Cursor pCur = context.getContentResolver().query(
              ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
              null,
              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                  + contactId, null, null);
          if (pCur.moveToFirst()) {
            do {
              String pNum = pCur
                  .getString(pCur
                      .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));

              if (pNum == null) {
                pNum = "";
              } else {
                // Only '-' and ' ' are removed: "555-12 34" becomes "5551234", while brackets or a
                // leading '+' stay.
                if (pNum.contains("-")) {
                  pNum = pNum.replace("-", "");
                }
                if (pNum.contains(" ")) {
                  pNum = pNum.replace(" ", "");
                }
              }

              int pNumCode = pCur
                  .getInt(pCur
                      .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

              // TYPE chooses the Contact field by the same mapping insertContact uses. Numbers of
              // other types are dropped, and a later number of the same type overwrites an earlier
              // one.
              if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == pNumCode) {
                pc.hphone = pNum;
              } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == pNumCode) {
                pc.ofphone = pNum;
              } else if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == pNumCode) {
                pc.mphone1 = pNum;
              } else if (ContactsContract.CommonDataKinds.Phone.TYPE_OTHER == pNumCode) {
                pc.mphone2 = pNum;
              } else if (ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK == pNumCode) {
                pc.fax = pNum;
              }
            } while (pCur.moveToNext());
          }

          if (pCur != null) {
            pCur.close();
          }
        }

        //get Email Address
        Cursor emailCur = context.getContentResolver().query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
                + contactId, null, null);
        if (emailCur.moveToFirst()) {
          do {
            String e_email = emailCur
                .getString(emailCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            int data2code = emailCur
                .getInt(emailCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

            // A null address becomes "" only for the three recognised types; any other email type
            // is ignored.
            if (ContactsContract.CommonDataKinds.Email.TYPE_HOME == data2code) {
              if (e_email == null) {
                e_email = "";
              }
              pc.email1 = e_email;
            } else if (ContactsContract.CommonDataKinds.Email.TYPE_WORK == data2code) {
              if (e_email == null) {
                e_email = "";
              }
              pc.email2 = e_email;
            } else if (ContactsContract.CommonDataKinds.Email.TYPE_OTHER == data2code) {
              if (e_email == null) {
                e_email = "";
              }
              pc.email3 = e_email;
            }
          } while (emailCur.moveToNext());
        }

        if (emailCur != null) {
          emailCur.close();
        }

        //查询地址数据
        Cursor addrCur = context
            .getContentResolver()
            .query(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
                    + " = " + contactId, null, null);
        if (addrCur.moveToFirst()) {
          do {
            String region = addrCur
                .getString(addrCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
            String city_temp = addrCur
                .getString(addrCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
            String street = addrCur
                .getString(addrCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
            int data2code = addrCur
                .getInt(addrCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

            // The address is rebuilt from REGION, CITY and STREET in that order, skipping empty
            // parts, and then all whitespace is removed. Region "R", city "C X" and street "S 1"
            // give "RCXS1".
            String addr = "";
            if (!StringUtils2.isEmpty(region)) {
              addr = addr + region;
            }
            if (!StringUtils2.isEmpty(city_temp)) {
              addr = addr + city_temp;
            }
            if (!StringUtils2.isEmpty(street)) {
              addr = addr + street;
            }
            addr = stripWhitespace(addr);
            if (ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME == data2code) {
              pc.faddress = addr;
            } else if (ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK == data2code) {
              pc.waddress = addr;
            }
          } while (addrCur.moveToNext());
        }

        if (addrCur != null) {
          addrCur.close();
        }

        //向Data 查询Company数据

        Cursor organizationCur = context
            .getContentResolver()
            .query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    ContactsContract.CommonDataKinds.Organization.DATA,
                    ContactsContract.CommonDataKinds.Organization.TITLE },
                ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                    + ContactsContract.Data.MIMETYPE + "='"
                    + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'",
                null, null);
        if (organizationCur.moveToFirst()) {
          do {

            // With several organization rows the last one wins; a null company or title becomes
            // "".
            String company = organizationCur
                .getString(organizationCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
            if (company == null)
              company = "";

            String work = organizationCur
                .getString(organizationCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

            pc.company = company;
            pc.title = work == null ? "" : work;
          } while (organizationCur.moveToNext());
        }
        if (organizationCur != null) {
          organizationCur.close();
        }

        // 查询网页数据
        Cursor websiteCur = context.getContentResolver().query(
            ContactsContract.Data.CONTENT_URI,
            new String[] { ContactsContract.CommonDataKinds.Website.DATA1 },
            ContactsContract.Data.CONTACT_ID + " = " + contactId + " AND "
                + ContactsContract.Data.MIMETYPE + "='"
                + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'",
            null, null);
        if (websiteCur.moveToFirst()) {
          do {

            String website = websiteCur
                .getString(websiteCur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA1));

            if (website == null)
              website = "";
            pc.homepage = website;
          } while (websiteCur.moveToNext());
        }
        if (websiteCur != null) {
          websiteCur.close();
        }

        // Contacts whose name is empty after space removal, including those with no display name,
        // are left out of the result.
        if (!"".equals(pc.name) && !"".equals(pc.uuid)) {
          pclist.add(pc);
        }
      } while (cur.moveToNext());
    }
    if (cur != null) {
      cur.close();
    }

    return pclist;
  }

  /**
   * Removes every whitespace character. The \s* alternative also matches empty runs, which
   * replaceAll replaces with nothing, so the net effect is deleting all whitespace: "a b\tc"
   * becomes "abc". A null source yields "".
   */
  public static String stripWhitespace(String source) {
    String dest = "";
    if (source != null) {
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(source);
      dest = m.replaceAll("");
    }
    return dest;
  }

  /**
   * Queries phone Data rows, optionally filtered by prefix. With a prefix it matches the display
   * name or the number as a substring, and also the number with spaces, full-width spaces or
   * dashes removed. For letter-only prefixes on newer SDKs it also matches the start of the sort
   * key.
   */
  private Cursor queryContacts(String prefix) {
    if (prefix != null) {
      // Single quotes are doubled before the prefix goes into the bound LIKE patterns, so the
      // prefix "O'B" is matched as "%O''B%".
      prefix = prefix.replaceAll("'", "''");
    }
    String where = null;
    ArrayList<String> param = new ArrayList<String>();
    if (prefix != null) {
      where = "display_name like ? or data1 like ?";
      param.add("%" + prefix + "%");
      param.add("%" + prefix + "%");

      where += " or replace(data1,' ','') like ?";
      param.add("%" + prefix + "%");

      where += " or replace(data1,'　','') like ?";
      param.add("%" + prefix + "%");

      where += " or replace(data1,'-','') like ?";
      param.add("%" + prefix + "%");

      // Parentheses wrap the whole condition before the sort_key clause is appended, keeping one
      // OR group. The prefix "li" adds "LI%", which matches sort keys starting with those letters.
      // An empty prefix passes toUpperIfLetters and adds "%", which matches every row.
      if (Build.VERSION.SDK_INT > 7) {
        String initial = toUpperIfLetters(prefix);
        if (initial != null) {
          where = "(" + where;
          where += " or sort_key like ?)";
          param.add(initial + "%");
        }
      }
    }

    // With no prefix the array is empty and where stays null, so the query returns every phone
    // row.
    String selectionArgs[] = new String[param.size()];
    param.toArray(selectionArgs);

    // the cached cursor is reused only for an unfiltered query
    if (cursor == null || cursor.isClosed() || where != null) {

      // The Phone content URI returns only rows of the phone MIME type, so every search built on
      // this method finds only contacts that have a number.
      Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
      String sortOrder = null;
      // SORT_KEY_PRIMARY is used only when SDK_INT is above 7, here, in the projection, and where
      // callers read the sort column; otherwise DISPLAY_NAME is used.
      if (Build.VERSION.SDK_INT > 7) {
        sortOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY
            + " COLLATE LOCALIZED ASC";
      } else {
        sortOrder = ContactsContract.Contacts.DISPLAY_NAME
            + " COLLATE LOCALIZED ASC";
      }

      // On older SDKs DISPLAY_NAME is listed twice, so the projection still has five columns.
      String[] columns = Build.VERSION.SDK_INT > 7 ? new String[] {
          ContactsContract.Data.RAW_CONTACT_ID,
          ContactsContract.Data.CONTACT_ID,
          ContactsContract.Contacts.DISPLAY_NAME,
          ContactsContract.CommonDataKinds.Phone.NUMBER,
          ContactsContract.Contacts.SORT_KEY_PRIMARY } : new String[] {
          ContactsContract.Data.RAW_CONTACT_ID,
          ContactsContract.Data.CONTACT_ID,
          ContactsContract.Contacts.DISPLAY_NAME,
          ContactsContract.CommonDataKinds.Phone.NUMBER,
          ContactsContract.Contacts.DISPLAY_NAME };

      // The new cursor replaces the field even for filtered queries, so the field always holds the
      // cursor from the last query made here.
      cursor = context.getContentResolver().query(uri, columns,
          where, selectionArgs, sortOrder);
    }

    return cursor;
  }

  /**
   * Reports whether contact appears among stored phone numbers. It collects the numbers of rows
   * matching the normalised input, keyed by StringUtils2.formatPhone. It then checks several
   * spellings of the input against those keys; which spellings depends on whether the account's
   * country code equals AppConstants.DEFAULT_COUNTRY_CODE. An empty input returns false without
   * querying.
   */
  public boolean isNumberSaved(String contact) {
    boolean isSaved = false;

    if (!StringUtils2.isEmpty(contact)) {
      LinkedHashMap<String, Object> dataMap = buildPhoneMap(StringUtils2.normalizePhone(contact));

      String telFormat = AccountManager.getInstance().getCountryCode();
      if (AppConstants.DEFAULT_COUNTRY_CODE.equals(telFormat)) {
        // For a country code "0099" and contact "12345", tel is "009912345" and mtel is
        // "+9912345".
        String tel = telFormat + contact;
        String mtel = telFormat.replaceFirst("00", "+") + contact;
        // && binds tighter than ||, so the null check guards only the first lookup. buildPhoneMap
        // always returns a map, so the other lookups are still reached.
        if (dataMap != null && dataMap.containsKey(contact) || dataMap.containsKey(tel) || dataMap.containsKey(mtel)) {
          isSaved = true;
        }
      } else {
        String fcontact = null;
        // fcontact drops the first occurrence of the account's country code. Only for the code
        // "00254" is a "0" put in front of the remainder, so the contact "0025412" gives "012".
        if ("00254".equals(AccountManager.getInstance().getCountryCode())) {
          fcontact = "0" + contact.replaceFirst(AccountManager.getInstance().getCountryCode(), "");
        } else {
          fcontact = contact.replaceFirst(AccountManager.getInstance().getCountryCode(), "");
        }
        String ncontact = null;
        // ncontact swaps a leading "00" for "+", so "0099123" becomes "+99123"; other inputs are
        // used unchanged.
        if (contact.startsWith("00")) {
          ncontact = contact.replaceFirst("00", "+");
        } else {
          ncontact = contact;
        }
        String scontact = StringUtils2.normalizePhone(contact);
        if (dataMap != null && dataMap.containsKey(contact) || dataMap.containsKey(fcontact) || dataMap.containsKey(ncontact) || dataMap.containsKey(scontact))
        {
          isSaved = true;
        }
      }
    }
    return isSaved;
  }

  /**
   * Collects the formatted numbers of the phone rows matched by queryFlag into a map whose key and
   * value are the same string, so duplicates collapse and lookups compare exact formatted text.
   * Any exception is logged, and whatever was collected so far is returned. The cursor, which is
   * also queryContacts' cached field, is closed in finally.
   */
  private LinkedHashMap<String, Object> buildPhoneMap(String queryFlag) {
    LinkedHashMap<String, Object> phonemap = new LinkedHashMap<String, Object>();
    Cursor cursor = null;
    try {
      cursor = queryContacts(queryFlag);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          String num = cursor.getString(cursor
              .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
          // Only the empty string is skipped; a null number still reaches formatPhone.
          if (!"".equals(num)) {
            num = StringUtils2.formatPhone(num);
            phonemap.put(num, num);
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    } finally {
      try {
        if (cursor != null) {
          cursor.close();
        }
      } catch (Exception e) {
        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
      }
    }
    return phonemap;
  }

  /**
   * Returns one item per distinct formatted number among phone rows matching prefix, sorted with
   * ItemComparator. Items are keyed by formatted number, so when two rows share a number the later
   * row's item replaces the value while the entry keeps its first position. Exceptions are logged,
   * and the items gathered so far are still returned.
   */
  public ArrayList<PhoneBookContact> searchContacts(String prefix) {
    ArrayList<PhoneBookContact> contactItems = new ArrayList<PhoneBookContact>();

    Cursor cursor = null;
    LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
    try {
      cursor = queryContacts(prefix);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          PhoneBookContact ci = new PhoneBookContact();
          String content_rawid = cursor
              .getString(cursor
                  .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));

          String Displayname = cursor
              .getString(cursor
                  .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
          ci.id = content_rawid;
          ci.name = Displayname;

          String num = cursor.getString(cursor
              .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
          if (!"".equals(num)) {
            ci.mobile = StringUtils2.formatPhone(num);
            // The sort column is chosen by the same SDK test as in queryContacts, and the chosen
            // column is always in that method's projection.
            String dn = cursor.getString(cursor.getColumnIndex(Build.VERSION.SDK_INT > 7 ? ContactsContract.Contacts.SORT_KEY_PRIMARY
                : ContactsContract.Contacts.DISPLAY_NAME));
            ci.sortKey = StringUtils2.toSortKey(dn);
            dataMap.put(StringUtils2.formatPhone(num), ci);
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    } finally {
      try {
        if (cursor != null) {
          cursor.close();
        }
      } catch (Exception e) {
        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
      }
    }
    contactItems = collectValues(dataMap, contactItems);

    // ItemComparator, given this provider, decides the final order; the query's sort order only
    // sets the order in which numbers are first seen.
    Collections.sort(contactItems, new ItemComparator(this));
    return contactItems;
  }

  /**
   * Appends each map value, cast to PhoneBookContact, to contactItems in map insertion order and
   * returns the same list. A value of another type throws ClassCastException.
   */
  public static ArrayList<PhoneBookContact> collectValues(
      LinkedHashMap<String, Object> dataMap, ArrayList<PhoneBookContact> contactItems) {

    for (Map.Entry<String, Object> ent : dataMap.entrySet()) {
      PhoneBookContact ci = (PhoneBookContact) ent.getValue();
      contactItems.add(ci);
    }

    return contactItems;
  }

  /**
   * For each phone row matching prefix, looks up the contact's emails and adds items carrying the
   * row's name and raw number. A contact with two phone rows and two non-empty addresses yields
   * four items. The result is not de-duplicated and keeps the query's order. Exceptions are
   * logged, and the items gathered so far are returned.
   */
  public ArrayList<PhoneBookContact> searchContactsByEmail(String prefix) {
    ArrayList<PhoneBookContact> contactItems = new ArrayList<PhoneBookContact>();
    Cursor cursor = null;
    try {
      cursor = queryContacts(prefix);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          PhoneBookContact ci = new PhoneBookContact();
          // Unlike searchContacts, id here is the aggregated CONTACT_ID, because getEmailItems
          // filters email rows by contact id.
          String contact_id = cursor
              .getString(cursor
                  .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

          String Displayname = cursor
              .getString(cursor
                  .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
          ci.id = contact_id;
          ci.name = Displayname;
          String num = cursor.getString(cursor
              .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
          ci.mobile = num;

          // ci.id holds a contact id here and is used to look up every email of that contact; one
          // row of the phone cursor adds a separate item per non-empty address, each keeping its
          // own address.
          ArrayList<EmailItem> mList = getEmailItems(ci.id);
          if (mList != null && mList.size() > 0) {
            for (EmailItem ei : mList) {
              // Null addresses pass this test, since only the empty string is filtered out.
              if (!"".equals(ei.address)) {
                PhoneBookContact item = new PhoneBookContact();
                item.id = ci.id;
                item.name = ci.name;
                item.mobile = ci.mobile;
                item.email = ei.address;

                String dn = cursor.getString(cursor
                    .getColumnIndex(Build.VERSION.SDK_INT > 7 ? ContactsContract.Contacts.SORT_KEY_PRIMARY
                        : ContactsContract.Contacts.DISPLAY_NAME));
                item.sortKey = StringUtils2.toSortKey(dn);
                contactItems.add(item);
              }
            }
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
    } finally {
      try {
        if (cursor != null) {
          cursor.close();
        }
      } catch (Exception e) {
        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
      }
    }

    return contactItems;
  }

  /**
   * Returns one ContactItem per phone row matching prefix that has a non-empty number, in the
   * query's sort order. Duplicates are dropped with contains, which relies on ContactItem's
   * equals. There is no exception handling, so errors while reading propagate to the caller.
   */
  public ArrayList<ContactItem> searchContactSummaries(String prefix) {
    ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
    final Cursor cursor = queryContacts(prefix);
    if (cursor != null && cursor.moveToFirst()) {
      do {
        String contact_id = cursor.getString(cursor
            .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        ContactItem ci = new ContactItem();
        String Displayname = cursor.getString(cursor
            .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        ci.name = Displayname;

        String num = cursor.getString(cursor
            .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
        ci.contactId = contact_id;

        if (!"".equals(num)) {
          ci.mobile = StringUtils2.formatPhone(num);

          String dn = cursor.getString(cursor.getColumnIndex(Build.VERSION.SDK_INT > 7 ? ContactsContract.Contacts.SORT_KEY_PRIMARY
              : ContactsContract.Contacts.DISPLAY_NAME));
          ci.sortKey = StringUtils2.toSortKey(dn);

          // contains scans the list, so each check costs time in proportion to the items already
          // added.
          if (!contactItems.contains(ci)) {
            contactItems.add(ci);
          }
        }

      } while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return contactItems;
  }

  /**
   * Returns the address of the last email row of aggregated contact contactId, or "" when there is
   * none or that value is null. Each row's type and address are logged.
   */
  public String getEmailAddress(String contactId) {
    String result = null;
    Cursor cursor = context.getContentResolver().query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
        new String[] { contactId }, null);
    if (cursor.moveToFirst()) {
      do {
        String emailAddress = cursor
            .getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
        String type = cursor.getString(cursor
            .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2));
        Log.i("ContactsProvider", "类型:" + type + "邮箱: " + emailAddress);
        result = emailAddress;
      } while (cursor.moveToNext());
    }
    if (cursor != null) {
      cursor.close();
    }

    if (result == null) {
      result = "";
    }

    return result;
  }

  /**
   * Returns every email row of aggregated contact contactId as an EmailItem holding the DATA1
   * address and the DATA2 type text, in provider order; an address may be null. An exception is
   * printed, the list built so far is returned, and the cursor is closed in finally.
   */
  public ArrayList<EmailItem> getEmailItems(String contactId) {

    ArrayList<EmailItem> result = new ArrayList<EmailItem>();

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
          ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
          new String[] { contactId }, null);
      if (cursor != null)
        if (cursor.moveToFirst()) {
          do {
            EmailItem ei = new EmailItem();
            String emailAddress = cursor
                .getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
            String type = cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2));
            ei.address = emailAddress;
            ei.type = type;

            result.add(ei);

            Log.i("ContactsProvider", "类型:" + type + "邮箱: " + emailAddress);

          } while (cursor.moveToNext());
        }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return result;
  }

  /**
   * Looks up a display name through PhoneLookup, which compares numbers the way the contacts
   * provider matches phone numbers rather than by exact text. The number is URI-encoded so that
   * characters such as '+' or '#' survive in the path. Returns the first match's name, or "" when
   * nothing matches or the cursor is null.
   */
  public String getDisplayNameByPhone(String num) {

    String[] projection = { ContactsContract.PhoneLookup.DISPLAY_NAME };

    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));

    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

    String contactName = "";
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
      }
    }
    if (cursor != null)
      cursor.close();

    return contactName;
  }
}
