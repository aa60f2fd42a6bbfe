/*
 * Loads the contacts once at construction into contacts, which the adapter shows and confirm reads
 * back by position, so rows and list stay aligned; confirm then hands the checked ones to the
 * caller through the activity result.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnera.bean.Contact;
import com.pop.top.callflash.callerid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact picker: the phone's contacts with check boxes; confirming returns result 101 with
 * the checked ones as "changeList", or no result when none is checked. The source the picker was
 * opened from does not change it.
 */
public class ContactPresenter extends BasePresenter<ContactView> {
    public static final int RESULT_CONTACTS = 101;
    public final Activity activity;
    public final List<Contact> contacts;
    public final ListView list;

    public ContactPresenter(Activity activity, int resource) {
        this.activity = activity;
        // Needs activity set first, as loadContacts uses it; the list it returns is the one the
        // adapter shows and confirm indexes.
        contacts = loadContacts();
        list = activity.findViewById(R.id.contact_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // ArrayAdapter shows each Contact through its toString.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, contacts));
        activity.findViewById(R.id.contact_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    /** The phone's contacts by name; none without the permission to read them. */
    public List<Contact> loadContacts() {
        List<Contact> result = new ArrayList<>();
        // Without READ_CONTACTS the query would fail, so an empty list is returned and the picker
        // shows no rows.
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        // Only id and name are read, sorted by display name; getString(0) and getString(1) below
        // rely on this column order.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, columns,
                null, null, ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                result.add(new Contact(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public void confirm() {
        ArrayList<Contact> chosen = new ArrayList<>();
        // The array holds only positions ever toggled; get returns false for the rest, so
        // untouched rows count as unchecked.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                chosen.add(contacts.get(i));
            }
        }
        // With none checked setResult is skipped, and the caller sees the default RESULT_CANCELED
        // with no data.
        if (!chosen.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("changeList", chosen);
            activity.setResult(RESULT_CONTACTS, data);
        }
        activity.finish();
    }
}
